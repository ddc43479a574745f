package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;

/**
 * 代售点区域列表
 */
public class TicketsOnSaleAdapter extends BaseAdapter {

    private String[] title;
    private LayoutInflater inflater;

    public TicketsOnSaleAdapter(Context context, String[] title) {
        this.title = title;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public Object getItem(int position) {
        return title[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_twolines, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_line1)).setText(title[position]);
        return convertView;
    }
}
