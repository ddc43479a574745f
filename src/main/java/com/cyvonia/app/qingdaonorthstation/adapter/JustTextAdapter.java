/*
 * Lists an array of strings, one per row in a single text view; the row position is both the array
 * index and the item id, and a recycled row only gets its text replaced instead of being inflated
 * again.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;

/**
 * 只显示一行文字的列表
 */
public class JustTextAdapter extends BaseAdapter {

    private String[] titles;
    private LayoutInflater inflater;

    public JustTextAdapter(Context context, String[] titles) {
        this.titles = titles;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against the parent without attaching it lets the layout's own size attributes
        // apply; the list view adds the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_just_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.adapter_just_text)).setText(titles[position]);
        return convertView;
    }
}
