/*
 * Shows a fixed five order rows, each inflated from the order-form layout, with no data source
 * behind them. getItem returns null for every position. getView caches the row's TextViews in a
 * tag on first inflation and sets no text, so each row keeps the layout's default content.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;

public class MyOrderFormAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater; //布局加载器

    public MyOrderFormAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A constant five rows are shown, so list length does not follow any data.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflating against parent with attachToRoot false keeps the XML layout parameters while
     * letting the list attach the row itself. A recycled view only has its holder read back, and
     * nothing is bound in either branch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_my_order_form, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.train_number = (TextView) convertView.findViewById(R.id.train_number);
            viewHolder.start_time = (TextView) convertView.findViewById(R.id.start_time);
            viewHolder.from_to = (TextView) convertView.findViewById(R.id.from_to);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money);
            viewHolder.passenger = (TextView) convertView.findViewById(R.id.passenger);
            viewHolder.tickets_state = (TextView) convertView.findViewById(R.id.tickets_state);
            convertView.setTag(viewHolder);
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        TextView train_number;
        TextView start_time;
        TextView from_to;
        TextView money;
        TextView passenger;
        TextView tickets_state;
    }
}
