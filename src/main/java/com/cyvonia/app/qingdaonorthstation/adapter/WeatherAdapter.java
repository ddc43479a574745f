/*
 * Binds a list of daily forecast entries to rows showing weekday, date, and day and night
 * conditions, wind and temperature. getView takes the DataWeatherEntity at position and reads its
 * info field's day and night string arrays: index 1 is the description, 2 the temperature and 3
 * and 4 the two wind parts. Fields are checked in a fixed order; the first missing value writes
 * "暂无数据" and throws, so the catch block stops binding for that row. Row views are recycled through
 * a ViewHolder tag.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.domain.DataWeatherEntity;
import com.cyvonia.app.qingdaonorthstation.domain.DataWeatherInfoEntity;
import com.cyvonia.app.qingdaonorthstation.utils.L;

import java.util.ArrayList;

public class WeatherAdapter extends BaseAdapter {

	public static final String TAG = "WeatherAdapter";
	/**
	 * Backing list for rows, held by reference; getCount and getItem read it directly.
	 */
	private ArrayList<DataWeatherEntity> al_data_weather;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Overwritten in getView with each bound row's info, so the constructor's value only lasts
	 * until the first row is shown.
	 */
	private DataWeatherInfoEntity data_weather_info;

	public WeatherAdapter(DataWeatherInfoEntity weatherInfo,
			Context context, ArrayList<DataWeatherEntity> data_weather) {
		this.context = context;
		this.data_weather_info = weatherInfo;
		inflater = LayoutInflater.from(context);
		this.al_data_weather = data_weather;
	}

	@Override
	public int getCount() {
		return al_data_weather.size();// 返回天气个数
	}

	@Override
	public Object getItem(int position) {
		return al_data_weather.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The holder is resolved first so the text setters below always have their targets, whether
	 * the row is new or recycled.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.weather_adapter, null);
			holder.weather_adapter_week = (TextView) convertView
					.findViewById(R.id.weather_adapter_week);
			holder.weather_adapter_date = (TextView) convertView
					.findViewById(R.id.weather_adapter_date);
			holder.weather_adapter_sun_desc = (TextView) convertView
					.findViewById(R.id.weather_adapter_sun_desc);
			holder.weather_adapter_desc_sun_wind = (TextView) convertView
					.findViewById(R.id.weather_adapter_desc_sun_wind);
			holder.weather_adapter_sun_desc_temperature = (TextView) convertView
					.findViewById(R.id.weather_adapter_sun_desc_temperature);
			holder.weather_adapter_night_desc = (TextView) convertView
					.findViewById(R.id.weather_adapter_night_desc);
			holder.weather_adapter_night_desc_wind = (TextView) convertView
					.findViewById(R.id.weather_adapter_night_desc_wind);
			holder.weather_adapter_night_desc_temperature = (TextView) convertView
					.findViewById(R.id.weather_adapter_night_desc_temperature);
			convertView.setTag(holder);
		} else 
			holder = (ViewHolder) convertView.getTag();

		DataWeatherEntity dataWeather = (DataWeatherEntity) getItem(position);
		// Assigning the shared field, not a local, means it always holds the info of the most
		// recently bound row.
		data_weather_info = dataWeather.info;

		try {
			// The weekday value is prefixed with "周", so a week value of "三" shows as "周三".
			holder.weather_adapter_week.setText("周" + dataWeather.week);
			holder.weather_adapter_date.setText(dataWeather.date);

			String[] day = data_weather_info.day;
			// A null or empty description shows the placeholder, then the throw skips every later
			// field in this row. Those later fields keep their layout default or the text from the
			// row this view last showed.
			if (day[1] == null || day[1].equals("")) {
				holder.weather_adapter_sun_desc.setText("暂无数据");
				throw new NullPointerException("sun weather info desc null");
			} else {
				holder.weather_adapter_sun_desc.setText(day[1]);
			}

			// Both wind parts must be present; for example day[3] "北风" and day[4] "3级" combine to
			// "北风3级", while a missing part fails the whole wind field.
			if (day[3] == null || day[3].equals("") || day[4] == null || day[4].equals("")) {
				holder.weather_adapter_desc_sun_wind.setText("暂无数据");
				L.i(TAG, "当前位置--->" + position);
				throw new NullPointerException("sun weather info wind null");
			} else {
				String sun_wind = day[3] + day[4];
				holder.weather_adapter_desc_sun_wind.setText(sun_wind);
			}

			if (day[2] == null || day[2].equals("")) {
				holder.weather_adapter_sun_desc_temperature.setText("暂无数据");
				throw new NullPointerException(
						"sun weather info temperature null");
			} else {
				// The temperature string gets the Celsius sign appended, so "25" shows as "25℃".
				holder.weather_adapter_sun_desc_temperature.setText(day[2] + "℃");
			}

			// The night array uses the same index layout as day and is checked in the same order:
			// description, wind, then temperature.
			String[] night = data_weather_info.night;

			if (night[1] == null || night[1].equals("")) {
				holder.weather_adapter_night_desc.setText("暂无数据");
				throw new NullPointerException(" night weather info desc null");
			} else {
				holder.weather_adapter_night_desc.setText(night[1]);
			}

			if (night[3] == null || night[3].equals("") || night[4] == null || night[4].equals("")) {
				holder.weather_adapter_night_desc_wind.setText("暂无数据");
				throw new NullPointerException(" night weather info wind null");
			} else {
				String night_wind = night[3] + night[4];
				holder.weather_adapter_night_desc_wind.setText(night_wind);
			}

			if (night[2] == null || night[2].equals("")) {
				holder.weather_adapter_night_desc_temperature.setText("暂无数据");
				throw new NullPointerException(
						" night weather info temperature null");
			} else {
				holder.weather_adapter_night_desc_temperature
						.setText(night[2] + "℃");
			}

		} catch (Exception e) {
			// Every failure, including the deliberate throws above and any error from a short or
			// missing array, ends here and is passed with TAG to L.i. The partly bound row is
			// still returned.
			L.i(TAG, "Weather Exception-->" + e);
		}
		return convertView;
	}

	/**
	 * One TextView for each field bound in getView, looked up once when the row is inflated.
	 */
	public static class ViewHolder {
		TextView weather_adapter_week;// 周
		TextView weather_adapter_date;// 日期
		TextView weather_adapter_sun_desc;// 天气
		TextView weather_adapter_desc_sun_wind;// 风
		TextView weather_adapter_sun_desc_temperature;// 温度
		TextView weather_adapter_night_desc;// 晚天气
		TextView weather_adapter_night_desc_wind;// 晚风
		TextView weather_adapter_night_desc_temperature;// 晚温度
	}
}
