/*
 * A LinearLayout that only passes its layout constructor through and adds no behaviour.
 */
package com.cyvonia.app.qingdaonorthstation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 标题栏容器
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
