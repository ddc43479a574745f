/*
 * Shows the "my orders" title bar over a list whose rows come from MyOrderFormAdapter; no requests
 * or clicks are handled here, and back navigation also calls openOrCloseActivity.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.MyOrderFormAdapter;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;

public class MyOrderFormActivity extends BaseActivity {

    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_title_listview, null);
        setContentView(view);
        color = ActionBar.getShareIntance(this).showTitle(view, "我的订单");
        initView();
    }

    protected void initView() {
        ListView listView = getView(R.id.listview);
        // The adapter is built with this activity and supplies every row; this screen loads no
        // data itself.
        MyOrderFormAdapter myOrderFormAdapter = new MyOrderFormAdapter(this);
        listView.setAdapter(myOrderFormAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onNetRequest() {

    }

    @Override
    public void onBackPressed() {
        // Base back handling runs first, then openOrCloseActivity.
        super.onBackPressed();
        openOrCloseActivity();
    }
}
