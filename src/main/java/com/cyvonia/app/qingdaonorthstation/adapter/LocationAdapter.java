/*
 * Produces a fixed eight rows from a booking-location layout without reading any per-row data.
 * getItem returns null, and getView only inflates the row, caches its views in a ViewHolder tag
 * and prints a console message. Nothing is written to the cached views, so every row shows the
 * layout's own content.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeDetailsEntityData;

import java.util.ArrayList;

public class LocationAdapter extends BaseAdapter {

	private ArrayList<LineTimeDetailsEntityData> locationList;// 定义一个集合
	private LayoutInflater inflater;
	private Context context;

	/**
	 * The list is kept as a field but is not consulted by getCount, getItem or getView, which do
	 * not depend on its size or contents.
	 */
	public LocationAdapter(ArrayList<LineTimeDetailsEntityData> list,
			Context context) {
		this.locationList = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	
	}

	/**
	 * The row count is a constant 8, whatever the list passed to the constructor holds.
	 */
	@Override
	public int getCount() {
		return 8;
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
	 * Inflating with a null parent means the row's root layout parameters from XML are not applied
	 * against the list; the lint warning for that is suppressed here.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_query_booking_location, null);
			holder.StationName=(TextView) convertView.findViewById(R.id.LocationStationName);
			holder.startStation = (TextView) convertView.findViewById(R.id.start_Station);
			holder.endStation = (TextView) convertView.findViewById(R.id.end_Station);
			holder.startTime = (TextView) convertView.findViewById(R.id.start_time);
			holder.endTime = (TextView) convertView.findViewById(R.id.end_time);
			holder.totalTime = (TextView) convertView.findViewById(R.id.totalTime);
			holder.trainType = (TextView) convertView.findViewById(R.id.train_type);
			holder.ll_farming_review= (RelativeLayout) convertView.findViewById(R.id.ll_farming_review);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Only a console print runs here, so no binding happens for any position.
		try {
			System.out.println(" 查票系统被执行了...");

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("错误信息");
		}
		return convertView;
	}

	/**
	 * Holds the row's text fields and the layout container so a recycled row skips the lookups.
	 */
	public static class ViewHolder {
		private TextView StationName;
		private TextView startStation;
		private TextView endStation;
		private TextView startTime;
		private TextView endTime;
		private TextView totalTime;
		private TextView trainType;
		RelativeLayout ll_farming_review;
	}

}
