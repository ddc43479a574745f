/*
 * Shows each bus route plan from a route search as one list row: the title is the plan's 1-based
 * number, and the second line joins the plan's readable duration, readable distance and fare in
 * yuan. Row count, items and drawn rows all read the result's path list at the same index, so the
 * rows stay in step with the result passed in.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.utils.AMapUtil;

/**
 * 公交路线结果列表：第 i 行是 result.getPaths().get(i)
 */
public class BusResultListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final BusRouteResult result;

    public BusResultListAdapter(Context context, BusRouteResult result) {
        this.inflater = LayoutInflater.from(context);
        this.result = result;
    }

    @Override
    public int getCount() {
        return result.getPaths().size();
    }

    @Override
    public Object getItem(int position) {
        return result.getPaths().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_bus_result, parent, false);
        }
        // Duration, distance and cost are each cast to int before formatting, so any fraction is
        // dropped; a fare of 2.5 shows as 票价2元.
        BusPath path = result.getPaths().get(position);
        ((TextView) convertView.findViewById(R.id.bus_path_title)).setText("方案" + (position + 1));
        ((TextView) convertView.findViewById(R.id.bus_path_des)).setText(
                AMapUtil.getFriendlyTime((int) path.getDuration()) + " | "
                        + AMapUtil.getFriendlyLength((int) path.getDistance()) + " | 票价" + (int) path.getCost() + "元");
        return convertView;
    }
}
