/*
 * Shows the "rate us" screen. It tints the commit button's rounded background with the color the
 * title bar returns. The button has no click listener, so nothing is submitted.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;

/**
 * 评价我们
 */
public class EvaluationUSActivity extends BaseActivity {

    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(
                R.layout.activity_ecaluate_us, null);
        setContentView(view);
        // showTitle returns the theme color that initView applies to the button.
        color = ActionBar.getShareIntance(this).showTitle(view, "评价我们");
        initView();

    }

    /**
     * The cast works only while the button background in the layout is a shape drawable.
     */
    protected void initView() {
        Button button = getView(R.id.bt_commit);
        GradientDrawable myGrad = (GradientDrawable) button.getBackground();
        myGrad.setColor(color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openOrCloseActivity();
    }

    @Override
    protected void onNetRequest() {

    }

}
