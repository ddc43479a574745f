/*
 * CheckBox subclass with no added behaviour; its three constructors pass their arguments straight
 * to CheckBox, so it can be built in code or inflated from layout XML with attributes and a
 * default style.
 */
package com.cyvonia.app.qingdaonorthstation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class dynamic_checkbox extends CheckBox {
    public dynamic_checkbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public dynamic_checkbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public dynamic_checkbox(Context context) {
        super(context);
    }
}
