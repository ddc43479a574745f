/*
 * Lists per-app traffic entries with an icon, a name, and received and sent byte counts that the
 * platform formats into readable sizes. Each row is built once with a holder kept in its view tag
 * and afterwards only refilled, so every recycled row gets all four fields set again from the
 * entry at its position.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.TrafficInfo;

import java.util.List;

/**
 * 流量统计：每行一个应用的图标、名称、接收和发送的流量
 */
public class TrafficStatisticsAdapter extends BaseAdapter {

    private Context context;
    private List<TrafficInfo> trafficInfos;
    private LayoutInflater inflater;

    public TrafficStatisticsAdapter(Context context, List<TrafficInfo> trafficInfos) {
        this.context = context;
        this.trafficInfos = trafficInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return trafficInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return trafficInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_traffic_info, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.traffic_icon);
            holder.name = (TextView) convertView.findViewById(R.id.traffic_name);
            holder.rx = (TextView) convertView.findViewById(R.id.traffic_rx);
            holder.tx = (TextView) convertView.findViewById(R.id.traffic_tx);
            // Tagging the row with its holder lets later calls for this row reuse the four views
            // found here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The entry is read from the list directly, because getItem returns a plain Object.
        TrafficInfo info = trafficInfos.get(position);
        holder.icon.setImageDrawable(info.icon);
        holder.name.setText(info.appName);
        // formatFileSize turns a byte count into a short size string with units; it takes a
        // context because its output follows the device locale.
        holder.rx.setText("接收：" + Formatter.formatFileSize(context, info.rx));
        holder.tx.setText("发送：" + Formatter.formatFileSize(context, info.tx));
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView rx;
        TextView tx;
    }
}
