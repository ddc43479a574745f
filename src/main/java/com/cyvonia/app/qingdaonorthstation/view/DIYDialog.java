/*
 * Dialog subclass that adds nothing but a constructor requiring a theme resource id.
 */
package com.cyvonia.app.qingdaonorthstation.view;

import android.app.Dialog;
import android.content.Context;

//自定义对话框
public class DIYDialog extends Dialog {

    public DIYDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
