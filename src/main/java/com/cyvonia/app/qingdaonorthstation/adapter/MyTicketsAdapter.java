/*
 * Shows a fixed five itinerary rows, each labelled with its one-based position and given an edit
 * action. getView inflates or recycles a row, caches its TextViews in a ViewHolder tag, then sets
 * the label and attaches a click listener. Tapping edit on any row starts AddItineraryActivity
 * from the stored context with the same extra, so the target screen cannot tell rows apart.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.ui.AddItineraryActivity;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

public class MyTicketsAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater; //布局加载器
    private Context context;

    /**
     * The context is kept because it is needed both to inflate rows and to start the edit screen
     * from the click listener.
     */
    public MyTicketsAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A constant five rows are shown, independent of any data.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_mytickets, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.strock_index = (TextView) convertView.findViewById(R.id.strock_index);
            viewHolder.edit = (TextView) convertView.findViewById(R.id.edit);
            viewHolder.line_number = (TextView) convertView.findViewById(R.id.line_number);
            viewHolder.setoff_date = (TextView) convertView.findViewById(R.id.setoff_date);
            viewHolder.begin_checked_time = (TextView) convertView.findViewById(R.id.begin_checked_time);
            viewHolder.stop_checked_time = (TextView) convertView.findViewById(R.id.stop_checked_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Labels are one-based, so position 0 becomes "行程" plus Utils.formatInteger(1) plus the
        // full-width colon.
        viewHolder.strock_index.setText("行程" + Utils.formatInteger(position + 1) + "：");
        // A new listener is set on every bind because a recycled row arrives with the listener
        // from its previous use. The current code does not use the captured position.
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddItineraryActivity.class);
                // The extra "index" is always 1, whichever row was tapped.
                intent.putExtra("index", 1);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView strock_index;
        TextView edit;
        TextView line_number;
        TextView setoff_date;
        TextView begin_checked_time;
        TextView stop_checked_time;
    }
}
