/*
 * Collects a start point, an end point and an optional waypoint, then opens the map route screen
 * with them. initView reads any preset places from the launching intent, binds the views, shows a
 * progress dialog and starts AMap location. A repeating alarm broadcasts LOCATION every 5 seconds,
 * and alarmReceiver restarts location on each broadcast. onLocationChanged passes the first named
 * fix to mHandler, which fills the location label and, if it is blank, the start field. Tapping a
 * field opens RouteSearchActivity for a result, and onActivityResult writes the picked name back
 * according to the result code.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

/**
 * Description: 路线规划
 */
public class RoutePlanActivity extends BaseActivity implements AMapLocationListener{
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult branches on the result code
	 * instead, so these values are not checked there.
	 */
	public static final int END = 16;
	/**
	 * Extra keys shared with the map route screen; initView reads the same keys from this
	 * activity's own launching intent.
	 */
	public static final String END_PLACE = "end_place" ;
	public static final String FLAG = "flag";
	public static final int START = 17;
	public static final String START_PLACE = "start_place" ;
	public static final int TUJING = 273;

	/**
	 * 出行方式
	 */
	private ImageView route_drive ;
	private ImageView route_bus ;
	private ImageView route_walk ;
	private TextView tv_type ;
	private TextView tv_location ;
	private Button btn_route_search ;
	/**
	 * Snapshots of the field texts, refreshed at the start of every onClick and in isEmpty.
	 */
	private String str_start , str_end , str_type ;
	private EditText et_search_start , et_search_end;
	private Intent intent ;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private Intent alarmIntent = null;
	private PendingIntent alarmPi = null;
	private AlarmManager alarm = null;
	
	/**
	 * Stays true until the first fix with a non-empty name is handed to mHandler. After that, every
	 * later fix from onLocationChanged is dropped.
	 */
	private boolean awaitingFirstFix = true ;
	
	/**
	 * Most recently created instance, set in onCreate; onDestroy clears it only while it still
	 * points to this activity, so destroying an older instance leaves a newer one in place.
	 */
	public static RoutePlanActivity instance = null;
	
	private String end_place,start_place = "";
	private ImageView image_end_station_tujing;
	private ImageView image_end_station_tujing2;

	private RelativeLayout layout_tujing;
	private EditText et_search_tujing;
	private String bus_plan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_route_search);
		initView();
	}
	
	/**
	 * Clears only the end field; being public, it can be reached through instance.
	 */
	public void setText(){
		et_search_end.setText("");
	}

	protected void initView() {
		intent = getIntent();
		// Either place may be absent; a null one leaves its field as the layout sets it.
		if(intent != null){
			end_place = intent.getStringExtra(END_PLACE);
			start_place = intent.getStringExtra(START_PLACE);
			bus_plan = intent.getStringExtra("bus_plan");
		}
		et_search_start = getView(R.id.et_search_start);
		et_search_end = getView(R.id.et_search_end);
		
		// The fields are not focusable, so a tap raises onClick and opens the search screen
		// instead of the keyboard.
		et_search_end.setFocusable(false);
		et_search_start.setFocusable(false);
		
		et_search_start.setOnClickListener(this);
		et_search_end.setOnClickListener(this);
		
		route_drive = getView(R.id.route_drive);
		route_bus = getView(R.id.route_bus);
		route_walk = getView(R.id.route_walk);
		tv_type = getView(R.id.tv_type);
		tv_location = getView(R.id.tv_location);
		tv_location.setOnClickListener(this);
		btn_route_search = getView(R.id.btn_route_search);
		btn_route_search.setOnClickListener(this);
		image_end_station_tujing = getView(R.id.image_end_station_tujing);
		image_end_station_tujing.setOnClickListener(this);
		layout_tujing = getView(R.id.layout_tujing);
		image_end_station_tujing2 = getView(R.id.image_end_station_tujing2);
		image_end_station_tujing2.setOnClickListener(this);
		et_search_tujing = getView(R.id.et_search_tujing);
		et_search_tujing.setFocusable(false);
		et_search_tujing.setOnClickListener(this);
		// Stays open until the first fix with a non-empty name reaches mHandler. A fix with an
		// empty name is not forwarded.
		showProgressDialog(this, "");
		
		if (end_place != null) {
			et_search_end.setText(end_place);
		}
		
		
		if (start_place != null) {
			et_search_start.setText(start_place);
		}
		// Normalised to an empty string, so the equals call below and the extra sent in goToRoute
		// never see null.
		if(bus_plan == null){
			bus_plan = "";
		}
		// When the launcher passes "bus_plan", the add-waypoint button is hidden from the start,
		// so no waypoint row can be opened.
		if(bus_plan.equals("bus_plan")){
			image_end_station_tujing.setVisibility(View.GONE);
		}
		
		// initLocation must run first, because getLocation uses the client, option and alarm
		// manager that it creates.
		initLocation();
		getLocation();
		
	}
	
	private void initLocation(){
		locationClient = new AMapLocationClient(this);
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		locationClient.setLocationListener(this);

		//设置闹钟
		alarmIntent = new Intent();
		// Action matched by alarmReceiver, registered below; each alarm broadcast restarts
		// location.
		alarmIntent.setAction("LOCATION");
		new IntentFilter();
		alarmPi = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
		alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

		IntentFilter alarfilter = new IntentFilter();
		alarfilter.addAction("LOCATION");
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(alarmReceiver, alarfilter);
	}
	
	@Override
	public void onClick(View v) {
		// The texts are captured before the switch, so the validation under btn_route_search sees
		// what is on screen at the moment of the tap.
		str_start = etString(et_search_start);
		str_end = etString(et_search_end);
		str_type = tv_type.getText().toString().trim();
		switch (v.getId()) {
		case R.id.et_search_start://起点
			intent = new Intent(this , RouteSearchActivity.class);
			// START makes RouteSearchActivity answer with result code 2, which onActivityResult
			// writes into the start field.
			intent.putExtra(RouteSearchActivity.FLAG, RouteSearchActivity.START);
			startActivityForResult(intent,START);
			openOrCloseActivityBottom();
			break;
		case R.id.image_end_station_tujing://添加途经点
			image_end_station_tujing.setVisibility(View.GONE);
			layout_tujing.setVisibility(View.VISIBLE);
			image_end_station_tujing2.setVisibility(View.VISIBLE);
			break;
		case R.id.image_end_station_tujing2://取消途经点
			image_end_station_tujing2.setVisibility(View.GONE);
			layout_tujing.setVisibility(View.GONE);
			image_end_station_tujing.setVisibility(View.VISIBLE);
			//清空文本
			et_search_tujing.setText("");
			break;
			
		case R.id.et_search_tujing://途经点搜索
			intent = new Intent(this , RouteSearchActivity.class);
			// "tujing" makes RouteSearchActivity answer with result code 4 and key LOCATION_J.
			intent.putExtra(RouteSearchActivity.FLAG, "tujing");
			startActivityForResult(intent,TUJING);
			openOrCloseActivityBottom();
			break;
		case R.id.et_search_end://终点
			intent = new Intent(this , RouteSearchActivity.class);
			intent.putExtra(RouteSearchActivity.FLAG, RouteSearchActivity.END);
			startActivityForResult(intent,END);
			openOrCloseActivityBottom();
			break;
			
		case R.id.tv_location://定位
			// If the label equals the current start, a toast is shown and nothing changes; any
			// other non-empty label replaces the start; an empty label means no fix has arrived
			// yet.
			String loactionCurrent = tv_location.getText().toString().trim();
			if (!TextUtils.isEmpty(loactionCurrent) && loactionCurrent.equals(str_start)) {
				T.showShort(this, "已设置为起点位置，不需要重复设置");
			}else if(!TextUtils.isEmpty(loactionCurrent)){
				et_search_start.setText(loactionCurrent);
			}else{
				T.showShort(this, "定位失败,请稍后再试");
			}
			break;

		case R.id.btn_route_search://路径规划（地图）
			
			// Start is checked before end, so when both are empty only the start field is flagged.
			if (TextUtils.isEmpty(str_start)) {
				T.showShort(this, "还没有选择起点");
				Animation(et_search_start);
			}else if (TextUtils.isEmpty(str_end)) {
				T.showShort(this, "还没有选择终点");
				Animation(et_search_end);
			}else{
				goToRoute();
			}
			break;

		default:
			break;
		}
	}
	
	public void back(View view){
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
	}
	
	/**
	 * Returns true only when both fields have text, and shows a toast for the first one that is
	 * empty.
	 */
	private boolean isEmpty(){
		boolean empty = false;
		str_start = etString(et_search_start);
		str_end = etString(et_search_end);
		if (TextUtils.isEmpty(str_start)) {
			T.showShort(this, "还没有选择起点");
		}else if (TextUtils.isEmpty(str_end)) {
			T.showShort(this, "还没有选择终点");
		}else{
			empty = true;
		}
		
		return empty;
	}

	/**
	 * 进入路径规划
	 */
	private void goToRoute(){
		// Fully qualified because the map package has a class with the same simple name as this
		// one.
		intent = new Intent(this , com.cyvonia.app.qingdaonorthstation.map.RoutePlanActivity.class);
		intent.putExtra(START_PLACE, str_start);
		intent.putExtra(END_PLACE, str_end);
		intent.putExtra("bus_plan",bus_plan);
		// The waypoint is sent only when its trimmed text is non-empty; otherwise the map screen
		// gets no tujing_plan extra.
		if(!et_search_tujing.getText().toString().trim().equals("")){
			intent.putExtra("tujing_plan", et_search_tujing.getText().toString().trim());
		}
		startActivity(intent);
		openOrCloseActivity();
	}
	
	private void getTextString(){
		str_type = tv_type.getText().toString().trim();
	}

	/**
	 * Each mode handler selects one icon, resets the other two and writes the mode into tv_type,
	 * which getTextString copies into str_type.
	 */
	public void onDriveClick(View view){
		route_drive.setImageResource(R.drawable.route_drive_select);
		route_bus.setImageResource(R.drawable.route_bus_normal);
		route_walk.setImageResource(R.drawable.route_walk_normal);
		tv_type.setVisibility(View.VISIBLE);
		tv_type.setText("开车去");
		getTextString();
	}
	
	public void onBusClick(View view){
		route_drive.setImageResource(R.drawable.route_drive_normal);
		route_bus.setImageResource(R.drawable.route_bus_select);
		route_walk.setImageResource(R.drawable.route_walk_normal);
		tv_type.setVisibility(View.VISIBLE);
		tv_type.setText("坐公交");
		getTextString();
	}
	
	public void onWalkClick(View view){
		route_drive.setImageResource(R.drawable.route_drive_normal);
		route_bus.setImageResource(R.drawable.route_bus_normal);
		route_walk.setImageResource(R.drawable.route_walk_select);
		tv_type.setVisibility(View.VISIBLE);
		tv_type.setText("走路去");
		getTextString();
	}

	@Override
	protected void onNetRequest() {
		
	}
	
	
	private void getLocation(){
		// Alarm period in seconds. Parsing str gives 5, so the first alarm fires 2000 ms after
		// start and then every 5 * 1000 = 5000 ms.
		int interval = 5;

		initOption();

		String str = "5";
		if(!TextUtils.isEmpty(str)){
			interval = Integer.parseInt(str);
		}

		// The option must be set before startLocation for the interval from initOption to apply.
		locationClient.setLocationOption(locationOption);
		//启动定位
		locationClient.startLocation();
		mHandler.sendEmptyMessage(0);

		if(null != alarm){
			// ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
			// device to deliver alarmPi.
			alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 2000, interval * 1000, alarmPi);
		}
	}

	private void initOption(){
		// Client update interval in milliseconds: Long.valueOf("1000") gives 1000, which is one
		// second.
		String strInterval = "1000";
		if(!TextUtils.isEmpty(strInterval))
			locationOption.setInterval(Long.valueOf(strInterval));
	}

	Handler mHandler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			//定位结果
			case 1:
				// msg.obj is the AMapLocation attached in onLocationChanged.
				AMapLocation loc = (AMapLocation)msg.obj;
				String result = Utils.getLocationName(loc);
				Log.e("---", "------------"+loc.getCity().toString());
				// A fix outside Qingdao only raises a toast; its name is still shown and can still
				// fill the start field below.
				if(!loc.getCity().toString().equals("青岛市"))
					T.showShort(RoutePlanActivity.this, "只限于青岛市");
				if (!result.equals("")) {
					tv_location.setText(result);
					// The fix fills the start only while that field is blank, so a start taken
					// from the intent or set by the user is kept.
					if (et_search_start.getText().toString().trim().equals("")) {
						et_search_start.setText(result);
					}
					// The dialog opened in initView is closed only here, once a non-empty name has
					// arrived.
					closeProgressDialog();
				}
				
				L.i("BaseActivity", result);
				break;

			default:
				break;
			}
		};
	};
	
	private BroadcastReceiver alarmReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// Location restarts only for the LOCATION action and only while the client exists;
			// onDestroy sets the client to null.
			if(intent.getAction().equals("LOCATION")){
				if(locationClient != null){
					locationClient.startLocation();
				}
			}
		}
	};
	
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Only the first fix with a name is forwarded, as message what 1; a failed fix has none.
		if(awaitingFirstFix){
			if (null != aMapLocation && !TextUtils.isEmpty(Utils.getLocationName(aMapLocation))) {
				Message msg = mHandler.obtainMessage();
				msg.obj = aMapLocation;
				msg.what = 1;
				mHandler.sendMessage(msg);
				awaitingFirstFix = false;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes come from RouteSearchActivity: 2 for the start, 1 for the end and 4 for the
		// waypoint. A cancelled search returns a code that matches none of these, so data is not
		// read. The request code is ignored.
		if (resultCode == 2) {
			String location = data.getStringExtra(RouteSearchActivity.LOCATION_A);
			et_search_start.setText(location);
			L.i("BaseActivity", location);
		}else if(resultCode == 1){
			String location = data.getStringExtra(RouteSearchActivity.LOCATION_B);
			et_search_end.setText(location);
			L.i("BaseActivity", location);
		}else if(resultCode == 4){
			String location = data.getStringExtra("LOCATION_J");
			et_search_tujing.setText(location);
			L.i("BaseActivity", location);
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the client makes a late alarm broadcast skip startLocation; the receiver and the
		// alarm are released after it.
		if (null != locationClient) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
		if (alarmReceiver != null) {
			unregisterReceiver(alarmReceiver);
		}
		if (null != alarm) {
			alarm.cancel(alarmPi);
		}
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}
}
