/*
 * Lists entries as two text lines, with the content above and the publish time below, using the
 * same two-line row layout as the title-and-value list. A holder in the row tag keeps both text
 * views, so recycled rows are refilled without searching the layout again.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.domain.AddLineEntityData;

import java.util.ArrayList;

/**
 * 两行文字的列表：内容与发布时间
 */
public class TwoLinesAdapter extends BaseAdapter {

    private ArrayList<AddLineEntityData> datas;
    private LayoutInflater inflater;

    public TwoLinesAdapter(Context context, ArrayList<AddLineEntityData> datas) {
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With no parent given, the row gets the list's default layout parameters instead of
            // those set on the layout's root.
            convertView = inflater.inflate(R.layout.adapter_twolines, null);
            viewHolder.tv_line1 = (TextView) convertView.findViewById(R.id.tv_line1);
            viewHolder.tv_line2 = (TextView) convertView.findViewById(R.id.tv_line2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AddLineEntityData data = datas.get(position);
        // Both lines are set on every call, because a recycled row still shows the text of the
        // entry it held before.
        viewHolder.tv_line1.setText(data.CONTENT);
        viewHolder.tv_line2.setText(data.BILLTIME);
        return convertView;
    }

    class ViewHolder {
        TextView tv_line1;
        TextView tv_line2;
    }
}
