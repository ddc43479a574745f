/*
 * Shows a weather screen: it requests one JSON document, parses it with fastjson into a result
 * tree, and writes it into the views. When the view is created, initView binds every widget and
 * then starts the request. onHandleResponse fills seven fixed day rows through setTemp01 to
 * setTemp07, then the current conditions and life indexes, and last hands the day list to the
 * adapter in fillData. The setTempNN methods and fillData all write the shared field
 * data_weather_info, so its value depends on which of them ran last. Any day whose data cannot be
 * read has its row hidden instead of failing the whole screen.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.WeatherAdapter;
import com.cyvonia.app.qingdaonorthstation.custom.PullToRefreshView;
import com.cyvonia.app.qingdaonorthstation.domain.DataLifeEntity;
import com.cyvonia.app.qingdaonorthstation.domain.DataLifeInfoEntity;
import com.cyvonia.app.qingdaonorthstation.domain.DataRealTime;
import com.cyvonia.app.qingdaonorthstation.domain.DataRealTimeWeatherEntity;
import com.cyvonia.app.qingdaonorthstation.domain.DataWeatherEntity;
import com.cyvonia.app.qingdaonorthstation.domain.DataWeatherInfoEntity;
import com.cyvonia.app.qingdaonorthstation.domain.ResultDataEntity;
import com.cyvonia.app.qingdaonorthstation.domain.ResultWeatherEntity;
import com.cyvonia.app.qingdaonorthstation.domain.WeatherResultEntity;
import com.cyvonia.app.qingdaonorthstation.utils.ChangeData;
import com.cyvonia.app.qingdaonorthstation.utils.Constants;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;

import java.util.ArrayList;

/**
 * 天气
 */
public class WeatherFragment extends BaseFragment {
	/**
	 * Tag
	 */
	public static final String TAG = "WeatherActivity";

	/**
	 * 天气功能选项
	 */
	private TextView tv_moon_index, tv_contaminated_index, tv_car_wash_index,
			tv_cold_index, tv_sport_index, tv_dressing_index;

	/**
	 * listView
	 */
	private ListView lv;

	private PullToRefreshView mPullToRefreshView;

	private Button btn_right;

	/**
	 * 天气数据
	 */
	private DataWeatherEntity data_weather;

	/**
	 * 天气头部 信息
	 */
	private TextView weather_info_location, weather_info, weather_info_date,
			weather_info_temperature, weather_info_week;

	/**
	 * 天气头部 实时信息
	 */
	private DataRealTime real_time, data_real_time;

	/**
	 * 设置天气信息
	 */
	private DataRealTimeWeatherEntity dataRealTimeWeather;

	/**
	 * 生活数据
	 */
	private DataLifeEntity data_life;

	/**
	 * Life index block taken from the parsed response; its arrays are shown by their first element
	 * only.
	 */
	private DataLifeInfoEntity data_life_info;
	/**
	 * 天气信息
	 */
	DataWeatherInfoEntity data_weather_info;

	/**
	 * 返回天气结果信息
	 */
	private ResultWeatherEntity result_weather;

	/**
	 * 返回天气结果
	 */
	private ResultDataEntity result_data;
	/**
	 * Day entries from the latest successful response; index 0 feeds row 01, index 6 feeds row 07,
	 * and the adapter gets the same list.
	 */
	private ArrayList<DataWeatherEntity> al_data_weather;

	/**
	 * 适配器
	 */
	private WeatherAdapter adapter;

	/**
	 * url
	 */
	protected String url;

	/**
	 * 天气预报每日布局
	 */
	private LinearLayout linearLayout_01; // 第一天
	private LinearLayout linearLayout_02; // 第二天
	private LinearLayout linearLayout_03; // 第三天
	private LinearLayout linearLayout_04; // 第四天
	private LinearLayout linearLayout_05; // 第五天
	private LinearLayout linearLayout_06; // 第六天
	private LinearLayout linearLayout_07; // 第七天

	private TextView weather_week_01, weather_week_02, weather_week_03,
			weather_week_04, weather_week_05, weather_week_06,
			weather_week_07; // 周（day,week）

	private TextView weather_time_01, weather_time_02, weather_time_03,
			weather_time_04, weather_time_05, weather_time_06,
			weather_time_07; // 时间 (day,date)(月 号)

	private TextView weather_min_temp_01, weather_min_temp_02,
			weather_min_temp_03, weather_min_temp_04, weather_min_temp_05,
			weather_min_temp_06, weather_min_temp_07; // （day,day,night）

	private TextView weather_max_temp_01, weather_max_temp_02,
			weather_max_temp_03, weather_max_temp_04, weather_max_temp_05,
			weather_max_temp_06, weather_max_temp_07;

	private ImageView weather_image_01, weather_image_02, weather_image_03,
			weather_image_04, weather_image_05, weather_image_06,
			weather_image_07; // 天气icon

	private TextView weather_desc_01, weather_desc_02, weather_desc_03,
			weather_desc_04, weather_desc_05, weather_desc_06, weather_desc_07;

	private ImageView image_weather_icon;// 天气icon

	/**
	 * 刷新延迟时间
	 */
	public static final int REFRESH_DELAY = 4000;

	/**
	 * Inflates the layout without attaching it, since the fragment manager attaches the returned
	 * view itself, then binds widgets before returning.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_weather, container,
				false);
		initView(view);
		return view;
	}

	/**
	 * Every widget field must be bound here before any response is handled, because
	 * onHandleResponse writes to them without null checks on the views.
	 */
	protected void initView(View view) {
		weather_info = getView(view, R.id.weather_info);
		weather_info_date = getView(view, R.id.weather_info_date);
		weather_info_week = getView(view, R.id.weather_info_week);
		weather_info_temperature = getView(view,
				R.id.weather_info_temperature);

		weather_info_location = getView(view,
				R.id.weather_info_location);

		tv_contaminated_index = getView(view,
				R.id.tv_contaminated_index);
		tv_moon_index = getView(view, R.id.tv_moon_index);
		tv_car_wash_index = getView(view, R.id.tv_car_wash_index);
		tv_cold_index = getView(view, R.id.tv_cold_index);
		tv_sport_index = getView(view, R.id.tv_sport_index);
		tv_dressing_index = getView(view, R.id.tv_dressing_index);

		lv = getView(view, R.id.lv_weather);

		weather_week_01 = getView(view, R.id.weather_week_01);
		weather_time_01 = getView(view, R.id.weather_time_01);
		weather_min_temp_01 = getView(view, R.id.weather_min_temp_01);
		weather_max_temp_01 = getView(view, R.id.weather_max_temp_01);
		weather_image_01 = getView(view, R.id.weather_image_01);
		weather_desc_01 = getView(view, R.id.weather_desc_01);

		weather_week_02 = getView(view, R.id.weather_week_02);
		weather_time_02 = getView(view, R.id.weather_time_02);
		weather_min_temp_02 = getView(view, R.id.weather_min_temp_02);
		weather_max_temp_02 = getView(view, R.id.weather_max_temp_02);
		weather_image_02 = getView(view, R.id.weather_image_02);
		weather_desc_02 = getView(view, R.id.weather_desc_02);

		weather_week_03 = getView(view, R.id.weather_week_03);
		weather_time_03 = getView(view, R.id.weather_time_03);
		weather_min_temp_03 = getView(view, R.id.weather_min_temp_03);
		weather_max_temp_03 = getView(view, R.id.weather_max_temp_03);
		weather_image_03 = getView(view, R.id.weather_image_03);
		weather_desc_03 = getView(view, R.id.weather_desc_03);

		weather_week_04 = getView(view, R.id.weather_week_04);
		weather_time_04 = getView(view, R.id.weather_time_04);
		weather_min_temp_04 = getView(view, R.id.weather_min_temp_04);
		weather_max_temp_04 = getView(view, R.id.weather_max_temp_04);
		weather_image_04 = getView(view, R.id.weather_image_04);
		weather_desc_04 = getView(view, R.id.weather_desc_04);

		weather_week_05 = getView(view, R.id.weather_week_05);
		weather_time_05 = getView(view, R.id.weather_time_05);
		weather_min_temp_05 = getView(view, R.id.weather_min_temp_05);
		weather_max_temp_05 = getView(view, R.id.weather_max_temp_05);
		weather_image_05 = getView(view, R.id.weather_image_05);
		weather_desc_05 = getView(view, R.id.weather_desc_05);

		weather_week_06 = getView(view, R.id.weather_week_06);
		weather_time_06 = getView(view, R.id.weather_time_06);
		weather_min_temp_06 = getView(view, R.id.weather_min_temp_06);
		weather_max_temp_06 = getView(view, R.id.weather_max_temp_06);
		weather_image_06 = getView(view, R.id.weather_image_06);
		weather_desc_06 = getView(view, R.id.weather_desc_06);

		weather_week_07 = getView(view, R.id.weather_week_07);
		weather_time_07 = getView(view, R.id.weather_time_07);
		weather_min_temp_07 = getView(view, R.id.weather_min_temp_07);
		weather_max_temp_07 = getView(view, R.id.weather_max_temp_07);
		weather_image_07 = getView(view, R.id.weather_image_07);
		weather_desc_07 = getView(view, R.id.weather_desc_07);

		image_weather_icon = getView(view, R.id.image_weather_icon);

		linearLayout_01 = getView(view, R.id.linearLayout_01);
		linearLayout_02 = getView(view, R.id.linearLayout_02);
		linearLayout_03 = getView(view, R.id.linearLayout_03);
		linearLayout_04 = getView(view, R.id.linearLayout_04);
		linearLayout_05 = getView(view, R.id.linearLayout_05);
		linearLayout_06 = getView(view, R.id.linearLayout_06);
		linearLayout_07 = getView(view, R.id.linearLayout_07);
		// Started only after all lookups above, so a response arriving on any later callback finds
		// every view field set.
		onNetRequest();
	}

	/**
	 * Builds the weather URL each time, so a refresh always uses the current value from Constants.
	 */
	@Override
	protected void onNetRequest() {
		try {
			url = Constants.getWeather();
			// Only starts the GET; the body is handled later by onHandleResponse, not returned
			// here.
			executeRequestGet(false, true, url, getActivity(), "天气");

		} catch (Exception e) {
			// Any exception while building or starting the request ends here as a short toast;
			// nothing is retried.
			T.showShort(getActivity(), "请求失败,请稍后再试");
		}
	}

	/**
	 * Parses the body, checks its status pair, then fills day rows, header and life indexes in
	 * that order.
	 */
	@Override
	protected void onHandleResponse(String response, String flag) {
		// The base class handling runs first, before any parsing here.
		super.onHandleResponse(response, flag);
		try {
			// A null or unparsable body throws here or on the next line and falls into the final
			// catch, showing the generic failure toast.
			WeatherResultEntity bean = JSON.parseObject(response,
					WeatherResultEntity.class);
			// Both checks must pass: reason equal to "successed!" and error_code equal to "0";
			// anything else only shows the failure toast and leaves the previous screen as it was.
			if (bean.reason.equals("successed!") && bean.error_code.equals("0")) {
				result_weather = bean.result;
				result_data = result_weather.data;
				al_data_weather = result_data.weather;

				// Each day setter catches its own exceptions, so a short list such as five entries
				// fills rows 01 to 05 and hides rows 06 and 07 without stopping the rest of this
				// method.
				setTemp01();
				setTemp02();
				setTemp03();
				setTemp04();
				setTemp05();
				setTemp06();
				setTemp07();
				L.i(TAG, al_data_weather.toString());
				// From here on there is no per-field catch: an exception in the header or index
				// code skips fillData and ends in the outer toast, while the day rows set above
				// stay filled.
				real_time = result_data.realtime;
				data_life = result_data.life;
				data_life_info = data_life.info;

				weather_info_location.setText(real_time.city_name);
				tv_moon_index.setText(real_time.moon);
				// 污染感染指数
				String[] wuran = data_life_info.wuran;
				// Only the pollution array is checked for null; each index shows its first
				// element, or an empty string when that element is null or blank.
				if (wuran != null) {
					if (wuran[0] == null || wuran[0].equals("")) {
						tv_contaminated_index.setText("");
					} else {
						tv_contaminated_index.setText(wuran[0]);
					}
				}
				// 洗车
				String[] xiche = data_life_info.xiche;

				if (xiche[0] == null || xiche[0].equals("")) {
					tv_car_wash_index.setText("");
				} else {
					tv_car_wash_index.setText(xiche[0]);
				}
				// 运动状态
				String[] sport = data_life_info.yundong;
				if (sport[0] == null || sport[0].equals("")) {
					tv_sport_index.setText("");
				} else {
					tv_sport_index.setText(sport[0]);
				}
				// 穿衣
				String[] dressing = data_life_info.chuanyi;
				if (dressing[0] == null || dressing[0].equals("")) {
					tv_dressing_index.setText("");
				} else {
					tv_dressing_index.setText(dressing[0]);
				}
				// 感冒
				String[] ganmao = data_life_info.ganmao;
				if (ganmao[0] == null || ganmao[0].equals("")) {
					tv_cold_index.setText("");
				} else {
					tv_cold_index.setText(ganmao[0]);
				}
				// The header date is shown as received, unlike the day rows, which reformat
				// theirs.
				weather_info_date.setText(real_time.date);
				dataRealTimeWeather = real_time.weather;
				// The temperature is concatenated with ℃ as is, so a null value would show as
				// "null℃".
				weather_info_temperature.setText(dataRealTimeWeather.temperature
						+ "℃");
				// The empty-string concatenation turns week into a String of whatever type it has
				// before conversion; the result is prefixed with 周.
				weather_info_week.setText("周"
						+ ChangeData.changeData(real_time.week + ""));
				weather_info.setText(dataRealTimeWeather.info);
				// The header icon uses the same substring matching as the day rows; a null info
				// throws here and lands in the outer catch.
				setImageIcon(image_weather_icon, dataRealTimeWeather.info);
				// Runs last, so the list is only refreshed after the header and indexes were all
				// set without error.
				fillData();
			} else {
				T.showShort(getActivity(), "获取天气信息失败，请稍后再试");
			}
			// The raw body is logged after both the success and the status-failure branch, but not
			// when parsing threw.
			L.i(TAG, response);
		} catch (Exception e) {
			// Catches parse errors and any exception from the header and index steps, showing one
			// generic message.
			T.showShort(getActivity(), "请求失败,请稍后再试");
		}
	}

	/**
	 * 设置第7天天气信息
	 */
	private void setTemp07() {
		// 判断是否空指针
		try {
			// Index 6 must exist; on a list of six or fewer entries get throws and the catch hides
			// this row.
			data_weather_info = al_data_weather.get(6).info;
			DataWeatherEntity entity = al_data_weather.get(6);
			weather_week_07.setText("周" + entity.week);
			String date;
			date = entity.date;
			// Expects three dash-separated parts with month at index 1 and day at index 2; for
			// example "x-3-9" shows as "3 - 9", and a value with fewer parts throws and hides the
			// row.
			String[] splitTimeYearMouthAndDay = date.split("-");
			String Mouth = splitTimeYearMouthAndDay[1];
			String Day = splitTimeYearMouthAndDay[2];
			weather_time_07.setText(Mouth + " - " + Day);

			// 白天
			String[] sun_weather_info = data_weather_info.day;

			// 白天最高温度
			if (sun_weather_info[2] == null || sun_weather_info[2].equals("")) {
				weather_max_temp_07.setText("暂无");
			} else {
				weather_max_temp_07.setText(sun_weather_info[2] + "℃");
			}

			// 夜晚
			String[] night_weather_info = data_weather_info.night;
			// The night array's index 2 supplies the low shown in the min field, while the day
			// array's index 2 supplies the high; both arrays need at least three entries.
			if (night_weather_info[2] == null
					|| night_weather_info[2].equals("")) {
				weather_min_temp_07.setText("暂无数据");
			} else {

				weather_min_temp_07.setText(night_weather_info[2] + "℃");
			}

			// 白天天气描述
			if (sun_weather_info[1] == null || sun_weather_info[1].equals("")) {
				weather_desc_07.setText("暂无");
			} else {
				weather_desc_07.setText(sun_weather_info[1]);
			}
			// Called even when the description is empty; an empty string matches no branch and
			// leaves the image as it was, while null throws into the catch and hides the row.
			setImageIcon(weather_image_07, sun_weather_info[1]);
		} catch (Exception e) {
			// Hiding is the only failure handling; a later successful response does not make the
			// row visible again.
			linearLayout_07.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置第6天天气信息
	 */
	private void setTemp06() {
		// Same steps as setTemp07 for index 5; leaves data_weather_info set to this day's info
		// unless the get throws first.
		try {
			data_weather_info = al_data_weather.get(5).info;

			DataWeatherEntity entity = al_data_weather.get(5);
			weather_week_06.setText("周" + entity.week);
			String date;
			date = entity.date;
			String[] splitTimeYearMouthAndDay = date.split("-");
			String Mouth = splitTimeYearMouthAndDay[1];
			String Day = splitTimeYearMouthAndDay[2];
			weather_time_06.setText(Mouth + " - " + Day);

			// 白天
			String[] sun_weather_info = data_weather_info.day;

			// 白天最高温度
			if (sun_weather_info[2] == null || sun_weather_info[2].equals("")) {
				weather_max_temp_06.setText("暂无");
			} else {
				weather_max_temp_06.setText(sun_weather_info[2] + "℃");
			}

			// 夜晚
			String[] night_weather_info = data_weather_info.night;
			if (night_weather_info[2] == null
					|| night_weather_info[2].equals("")) {
				weather_min_temp_06.setText("暂无数据");
			} else {

				weather_min_temp_06.setText(night_weather_info[2] + "℃");
			}

			// 白天天气描述
			if (sun_weather_info[1] == null || sun_weather_info[1].equals("")) {
				weather_desc_06.setText("暂无");
			} else {
				weather_desc_06.setText(sun_weather_info[1]);
			}
			setImageIcon(weather_image_06, sun_weather_info[1]);
		} catch (Exception e) {
			// Row 06 stays gone once hidden, even if a later response has a sixth day.
			linearLayout_06.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置第5天天气信息
	 */
	private void setTemp05() {
		// 判断是否空指针
		try {
			// Same steps for index 4, feeding row 05; a short list or a malformed date hides that
			// row.
			data_weather_info = al_data_weather.get(4).info;
			DataWeatherEntity entity = al_data_weather.get(4);
			weather_week_05.setText("周" + entity.week);
			String date;
			date = entity.date;
			String[] splitTimeYearMouthAndDay = date.split("-");
			String Mouth = splitTimeYearMouthAndDay[1];
			String Day = splitTimeYearMouthAndDay[2];
			weather_time_05.setText(Mouth + " - " + Day);

			// 白天
			String[] sun_weather_info = data_weather_info.day;

			// 白天最高温度
			if (sun_weather_info[2] == null || sun_weather_info[2].equals("")) {
				weather_max_temp_05.setText("暂无");
			} else {
				weather_max_temp_05.setText(sun_weather_info[2] + "℃");
			}

			// 夜晚
			String[] night_weather_info = data_weather_info.night;
			if (night_weather_info[2] == null
					|| night_weather_info[2].equals("")) {
				weather_min_temp_05.setText("暂无数据");
			} else {

				weather_min_temp_05.setText(night_weather_info[2] + "℃");
			}

			// 白天天气描述
			if (sun_weather_info[1] == null || sun_weather_info[1].equals("")) {
				weather_desc_05.setText("暂无");
			} else {
				weather_desc_05.setText(sun_weather_info[1]);
			}
			setImageIcon(weather_image_05, sun_weather_info[1]);
		} catch (Exception e) {
			// Any failure inside, including a null array or a missing element, ends here with the
			// row hidden.
			linearLayout_05.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置第4天天气信息
	 */
	private void setTemp04() {
		// 判断是否空指针
		try {
			// Index 3 feeds row 04 with the same date split and the same temperature and
			// description fallbacks.
			data_weather_info = al_data_weather.get(3).info;
			DataWeatherEntity entity = al_data_weather.get(3);
			weather_week_04.setText("周" + entity.week);
			String date;
			date = entity.date;
			String[] splitTimeYearMouthAndDay = date.split("-");
			String Mouth = splitTimeYearMouthAndDay[1];
			String Day = splitTimeYearMouthAndDay[2];
			weather_time_04.setText(Mouth + " - " + Day);

			// 白天
			String[] sun_weather_info = data_weather_info.day;

			// 白天最高温度
			if (sun_weather_info[2] == null || sun_weather_info[2].equals("")) {
				weather_max_temp_04.setText("暂无");
			} else {
				weather_max_temp_04.setText(sun_weather_info[2] + "℃");
			}

			// 夜晚
			String[] night_weather_info = data_weather_info.night;
			if (night_weather_info[2] == null
					|| night_weather_info[2].equals("")) {
				weather_min_temp_04.setText("暂无数据");
			} else {

				weather_min_temp_04.setText(night_weather_info[2] + "℃");
			}

			// 白天天气描述
			if (sun_weather_info[1] == null || sun_weather_info[1].equals("")) {
				weather_desc_04.setText("暂无");
			} else {
				weather_desc_04.setText(sun_weather_info[1]);
			}
			setImageIcon(weather_image_04, sun_weather_info[1]);
		} catch (Exception e) {
			// Hides row 04 only; other rows are unaffected because each setter has its own catch.
			linearLayout_04.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置第3天天气信息
	 */
	private void setTemp03() {
		// 判断是否空指针
		try {
			// Index 2 feeds row 03; the low and high come from different arrays, night and day, at
			// the same index 2.
			data_weather_info = al_data_weather.get(2).info;
			DataWeatherEntity entity = al_data_weather.get(2);
			weather_week_03.setText("周" + entity.week);
			String date;
			date = entity.date;
			String[] splitTimeYearMouthAndDay = date.split("-");
			String Mouth = splitTimeYearMouthAndDay[1];
			String Day = splitTimeYearMouthAndDay[2];
			weather_time_03.setText(Mouth + " - " + Day);

			// 白天
			String[] sun_weather_info = data_weather_info.day;

			// 白天最高温度
			if (sun_weather_info[2] == null || sun_weather_info[2].equals("")) {
				weather_max_temp_03.setText("暂无");
			} else {
				weather_max_temp_03.setText(sun_weather_info[2] + "℃");
			}

			// 夜晚
			String[] night_weather_info = data_weather_info.night;
			if (night_weather_info[2] == null
					|| night_weather_info[2].equals("")) {
				weather_min_temp_03.setText("暂无数据");
			} else {

				weather_min_temp_03.setText(night_weather_info[2] + "℃");
			}

			// 白天天气描述
			if (sun_weather_info[1] == null || sun_weather_info[1].equals("")) {
				weather_desc_03.setText("暂无");
			} else {
				weather_desc_03.setText(sun_weather_info[1]);
			}
			setImageIcon(weather_image_03, sun_weather_info[1]);
		} catch (Exception e) {
			// A failure here leaves any fields already set above in place, but the whole row is
			// hidden.
			linearLayout_03.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置第2天天气信息
	 */
	private void setTemp02() {
		// 判断是否空指针
		try {
			// Index 1 feeds row 02; the fallback for a missing low here is 暂无数据, while the high
			// and description fall back to 暂无.
			data_weather_info = al_data_weather.get(1).info;
			DataWeatherEntity entity = al_data_weather.get(1);
			weather_week_02.setText("周" + entity.week);
			String date;
			date = entity.date;
			String[] splitTimeYearMouthAndDay = date.split("-");
			String Mouth = splitTimeYearMouthAndDay[1];
			String Day = splitTimeYearMouthAndDay[2];
			weather_time_02.setText(Mouth + " - " + Day);

			// 白天
			String[] sun_weather_info = data_weather_info.day;

			// 白天最高温度
			if (sun_weather_info[2] == null || sun_weather_info[2].equals("")) {
				weather_max_temp_02.setText("暂无");
			} else {
				weather_max_temp_02.setText(sun_weather_info[2] + "℃");
			}

			// 夜晚
			String[] night_weather_info = data_weather_info.night;
			if (night_weather_info[2] == null
					|| night_weather_info[2].equals("")) {
				weather_min_temp_02.setText("暂无数据");
			} else {

				weather_min_temp_02.setText(night_weather_info[2] + "℃");
			}

			// 白天天气描述
			if (sun_weather_info[1] == null || sun_weather_info[1].equals("")) {
				weather_desc_02.setText("暂无");
			} else {
				weather_desc_02.setText(sun_weather_info[1]);
			}
			setImageIcon(weather_image_02, sun_weather_info[1]);
		} catch (Exception e) {
			linearLayout_02.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置第一天天气信息
	 */
	private void setTemp01() {
		// Index 0 feeds row 01; an empty or null list throws right away and hides this row without
		// touching data_weather_info.
		try {
			data_weather_info = al_data_weather.get(0).info;
			DataWeatherEntity entity = al_data_weather.get(0);
			weather_week_01.setText("周" + entity.week);
			String date = entity.date;
			String[] splitTimeYearMouthAndDay = date.split("-");
			String Mouth = splitTimeYearMouthAndDay[1];
			String Day = splitTimeYearMouthAndDay[2];
			weather_time_01.setText(Mouth + " - " + Day);
			// 白天
			String[] sun_weather_info = data_weather_info.day;

			// 白天最高温度
			if (sun_weather_info[2] == null || sun_weather_info[2].equals("")) {
				weather_max_temp_01.setText("暂无");
			} else {
				weather_max_temp_01.setText(sun_weather_info[2] + "℃");
			}

			// 夜晚
			String[] night_weather_info = data_weather_info.night;
			if (night_weather_info[2] == null
					|| night_weather_info[2].equals("")) {
				// In this row a missing low shows 暂无, where rows 02 to 07 show 暂无数据.
				weather_min_temp_01.setText("暂无");
			} else {
				weather_min_temp_01.setText(night_weather_info[2] + "℃");
			}

			// 白天天气描述
			if (sun_weather_info[1] == null || sun_weather_info[1].equals("")) {
				weather_desc_01.setText("暂无");
			} else {
				weather_desc_01.setText(sun_weather_info[1]);
			}
			setImageIcon(weather_image_01, sun_weather_info[1]);
		} catch (Exception e) {
			linearLayout_01.setVisibility(View.GONE);
		}

	}

	/**
	 * Picks a drawable by substring, testing in order so the first match wins; for example "晴转多云"
	 * contains 多云 and gets the cloudy icon from the first branch, so the 晴转 branch is reached only
	 * by text such as "晴转阴". 雷阵雨 is tested before 阵雨 so thunderstorms keep their own icon, and
	 * text matching no branch leaves the current image unchanged.
	 */
	private void setImageIcon(ImageView imageIcon, String desc) {
		if (desc.contains("多云")) {
			imageIcon.setImageResource(R.drawable.icon_duo_yuns);
		} else if (desc.contains("雷阵雨")) {
			imageIcon.setImageResource(R.drawable.icon_lei_zhen_yu);
		} else if (desc.contains("小雨") || desc.contains("中雨")) {
			imageIcon.setImageResource(R.drawable.icon_light_rain);
		} else if (desc.contains("晴") && !desc.contains("晴转")) {
			imageIcon.setImageResource(R.drawable.icon_sun_refresh);
		} else if (desc.contains("晴转")) {
			imageIcon.setImageResource(R.drawable.icon_turn_cloudy);
		} else if (desc.contains("阵雨")) {
			imageIcon.setImageResource(R.drawable.icon_shower);
		} else if (desc.contains("大雨")) {
			imageIcon.setImageResource(R.drawable.icon_shower);
		} else if (desc.contains("阴")) {
			imageIcon.setImageResource(R.drawable.icon_duo_yuns);
		}
	};

	/**
	 * Binds the day list to the ListView, creating the adapter once and only notifying it on later
	 * calls.
	 */
	private void fillData() {
		// After the loop data_weather_info holds the info of the last entry; an empty list leaves
		// whatever the setters or an earlier response put there.
		for (DataWeatherEntity entity : al_data_weather) {
			data_weather_info = entity.info;
		}

		// Null here means no usable info from any source, so only a log line is written and the
		// list is left alone.
		if (data_weather_info == null) {
			L.i(TAG, "数据获取失败");
		} else {
			// The adapter receives the info and list references present on first creation; later
			// responses only call notifyDataSetChanged on that same adapter.
			if (adapter == null) {
				adapter = new WeatherAdapter(data_weather_info, getActivity(),
						al_data_weather);
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Dropping the adapter makes the next onCreateView and response build a new one for the new
	 * ListView instead of notifying one bound to the destroyed view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			adapter = null;
		}
	}

}
