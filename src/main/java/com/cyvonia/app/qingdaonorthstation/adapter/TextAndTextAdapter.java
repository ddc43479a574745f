/*
 * Pairs a fixed array of titles with a list of values and draws each pair as the two lines of one
 * row; the item for a position is the value, not the title.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;

import java.util.ArrayList;

/**
 * 标题与内容两行的列表，第 i 行显示 titles[i] 与 values.get(i)
 */
public class TextAndTextAdapter extends BaseAdapter {

    private Context context;
    private String[] titles;
    private ArrayList<String> values;

    public TextAndTextAdapter(Context context, String[] titles, ArrayList<String> values) {
        this.context = context;
        this.titles = titles;
        this.values = values;
    }

    @Override
    public int getCount() {
        // Only positions present in both sources are shown: three titles and five values give
        // three rows, so a missing value shortens the list instead of leaving a blank line.
        return Math.min(titles.length, values.size());
    }

    @Override
    public String getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_twolines, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_line1)).setText(titles[position]);
        ((TextView) convertView.findViewById(R.id.tv_line2)).setText(getItem(position));
        return convertView;
    }
}
