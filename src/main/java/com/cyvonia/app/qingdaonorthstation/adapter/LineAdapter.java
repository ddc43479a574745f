/*
 * Binds a list of train timetable entries to rows that show the train number, first and last
 * station with their times, and the total travel time. Each row reads one LineTimeEntityData
 * through getItem and uses the first and last elements of its STATION list as the start and end of
 * the trip. Inflated rows are reused through a ViewHolder kept in the view tag, so views are
 * looked up only once per row view.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeEntityData;
import com.cyvonia.app.qingdaonorthstation.utils.T;

import java.util.ArrayList;

/**
 * 综合车次所查到的信息
 *
 */
public class LineAdapter extends BaseAdapter {

    /**
     * Assigned by reference in the constructor, not copied, and read directly by getCount and
     * getItem, so it must be non-null before the list view asks for rows.
     */
    private ArrayList<LineTimeEntityData> lineList;// 定义一个集合
    private LayoutInflater inflater;
    private Context context;

    public LineAdapter(ArrayList<LineTimeEntityData> list, Context context) {
        this.lineList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return lineList.size();
    }

    @Override
    public Object getItem(int position) {
        return lineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when given, otherwise inflates a row and caches its six TextViews. It
     * then fills them from the entry at position. Any exception during binding is caught and
     * printed, and the row is returned with whatever text it already had.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_line_index, null);
            holder.index = (TextView) convertView.findViewById(R.id.line_index);
            holder.allTime = (TextView) convertView.findViewById(R.id.line_all_time);
            holder.startStation = (TextView) convertView.findViewById(R.id.line_start_station);
            holder.startTime = (TextView) convertView.findViewById(R.id.line_start_time);
            holder.endStation = (TextView) convertView.findViewById(R.id.line_end_station);
            holder.endTime = (TextView) convertView.findViewById(R.id.line_end_time);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        try {

            LineTimeEntityData lineTimeEntityData = (LineTimeEntityData) getItem(position);
            // A null STATION list gives -1, so a null list and an empty list both take the no-data
            // branch below.
            int stationCount = lineTimeEntityData.STATION == null ? -1 : lineTimeEntityData.STATION.size();
            if (stationCount > 0) {
                String startTime = lineTimeEntityData.STATION.get(0).getSTARTTIME();
                // The arrival time comes from the last stop, index stationCount - 1; for three
                // stops that is index 2.
                String endTime = lineTimeEntityData.STATION.get(stationCount - 1).getARRIVALTIME();
                holder.index.setText(lineTimeEntityData.TRAIN);
                holder.startStation.setText(lineTimeEntityData.STATION.get(0).getTRAINSTATION());
                holder.startTime.setText(startTime);
                holder.endStation.setText(lineTimeEntityData.STATION.get(stationCount - 1)
                        .getTRAINSTATION());
                holder.endTime.setText(endTime);
                String allTime = lineTimeEntityData.INTERVALTIME;
                // The literal text "null" is treated as no duration and clears the field.
                if (allTime.equals("null"))
                    holder.allTime.setText("");
                else {
                // The duration is expected as hours:minutes, for example "02:35" splits into "02"
                // and "35" and shows as "2小时35分钟". Integer.valueOf drops the leading zero. "00:45"
                // shows only "45分钟".
                String[] hourMinute = allTime.split(":");
                    if (hourMinute[0].equals("00"))
                        holder.allTime.setText(hourMinute[1] + "分钟");
                    else
                    holder.allTime.setText(Integer.valueOf(hourMinute[0])+ "小时" + hourMinute[1] + "分钟");
                }
            } else
                T.showShort(context, "暂无数据");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("错误信息");
        }
        return convertView;
    }

    /**
     * Caches the row's TextViews so a recycled row skips the findViewById calls.
     */
    public static class ViewHolder {

        private TextView index;
        private TextView allTime;
        private TextView startStation;
        private TextView startTime;
        private TextView endStation;
        private TextView endTime;
    }

}
