/*
 * Shows station-square bus line titles in the platform's single-line list row, with each string as
 * a plain text item.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 车站广场公交线路列表（只显示标题）
 */
public class StationNavigationAdapter extends ArrayAdapter<String> {

    public StationNavigationAdapter(Context context, String[] titles) {
        super(context, android.R.layout.simple_list_item_1, titles);
    }
}
