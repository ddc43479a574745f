/*
 * A GridView that only passes its layout constructor through and adds no behaviour.
 */
package com.cyvonia.app.qingdaonorthstation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 失物公告的启事宫格
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
