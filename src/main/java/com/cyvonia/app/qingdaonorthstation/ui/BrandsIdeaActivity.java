/*
 * Static screen for the brand text: it inflates its layout, lets ActionBar draw the title and
 * return a colour, and paints the text view in that colour. It sends no request, and a back press
 * adds the slide transition.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class BrandsIdeaActivity extends BaseActivity {

    private IWXAPI api;
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_brands_idea, null);
        setContentView(view);
        // The returned int becomes the text colour in initView, so initView must run after this
        // line.
        color = ActionBar.getShareIntance(this).showTitle(view, "品牌理念");
        initView();
    }

    protected void initView() {
        TextView textView = getView(R.id.brands_idea);
        textView.setTextColor(color);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNetRequest() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openOrCloseActivity();
    }

}
