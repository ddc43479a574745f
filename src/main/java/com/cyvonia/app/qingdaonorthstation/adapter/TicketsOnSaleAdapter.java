/*
 * Reuses the plain text list unchanged and passes the area names straight through.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;

/**
 * 代售点区域列表：每行一个区域名
 */
public class TicketsOnSaleAdapter extends JustTextAdapter {

    public TicketsOnSaleAdapter(Context context, String[] title) {
        super(context, title);
    }
}
