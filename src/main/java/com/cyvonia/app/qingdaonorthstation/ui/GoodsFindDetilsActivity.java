/*
 * Displays one lost-item notice passed in through intent extras: a name, a content text and a
 * four-item list that TextAndTextAdapter shows beside the labels in title. No network request is
 * made.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.TextAndTextAdapter;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;

import java.util.ArrayList;

/**寻物启事详情信息界面**/
public class GoodsFindDetilsActivity extends BaseActivity {

    /**
     * Row labels matched by position with the "list" extra: lost place, train number, carriage
     * number and contact phone.
     */
    private String[] title = {"遗失地点", "列车车次", "车箱号", "联系电话"};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(
                R.layout.activity_goods_find_details, null);
        setContentView(view);
        ActionBar actionBar = ActionBar.getShareIntance(this);
        actionBar.showTitle(view, "丢失物品");
        initView();
    }


    protected void initView() {
        ListView listView = getView(R.id.find_goods_listView);
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<String> datas = intent
                    .getStringArrayListExtra("list");
            String name = intent.getStringExtra("name");
            // The literal text "null" in the name or content extra is shown as "--".
            if(name.equals("null")){
                name = "--";
            }
            
            String conent = intent.getStringExtra("content");
            if(conent.equals("null")) conent = "--";
            // Views are filled only when the list has at least one entry; otherwise name and
            // content are left unset as well.
            if (datas != null && datas.size() > 0) {
                TextView lostName = getView(R.id.lose_name);
                TextView lostContent = getView(R.id.lose_content);
                lostName.setText(name);
                lostContent.setText(conent);
                listView.setAdapter(new TextAndTextAdapter(this, title, datas));
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Nothing is requested, because every value comes from the intent.
     */
    @Override
    protected void onNetRequest() {

    }


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}

}
