/*
 * Geocodes start, end and optional waypoint place names passed in the launching intent, then asks
 * AMap RouteSearch for driving, bus or walking routes and shows them on a MapView and in summary
 * rows. The lookups run as a chain: initView asks for the start, and each onGeocodeSearched result
 * triggers the next lookup until the last one starts the first driving search. The flag and
 * tujing_flag fields record which point the next result belongs to. Driving results are told apart
 * by drivingStyle: mode 0 draws route one and requests mode 2 for row two, while the popup's modes
 * 3 and 4 replace row one. drivingType remembers which result the detail row opens, and the static
 * start, end and waypoint state is shared across instances.
 */
package com.cyvonia.app.qingdaonorthstation.map;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.BusResultListAdapter;
import com.cyvonia.app.qingdaonorthstation.ui.BaseActivity;
import com.cyvonia.app.qingdaonorthstation.utils.AMapUtil;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径搜索功能
 */
public class RoutePlanActivity extends BaseActivity implements
		AMap.OnMapClickListener, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,
		RouteSearch.OnRouteSearchListener, GeocodeSearch.OnGeocodeSearchListener {

	public static final String TAG = "RoutePlanActivity";

	/**
	 * Labels of the two driving rows; shijianzuiduan_text names row one and is retitled by the
	 * popup options, and both labels are recolored to mark the selected row.
	 */
	private TextView jvlizuiduan_text,shijianzuiduan_text;// 根据距离
															// 根据时间
	private LinearLayout detail_one,detail_two, detail;
	/**
	 * The activity forwards its own onCreate, onResume, onPause, onSaveInstanceState and onDestroy
	 * to this view.
	 */
	private MapView mapView;
	/**
	 * Built once in initPopupWindow; the listeners for its options are attached each time onClick
	 * shows it.
	 */
	private PopupWindow pop;
	private AMap aMap;
	protected UiSettings mUiSettings;
	/**
	 * One searcher serves all three route kinds; results come back to this activity's bus, drive
	 * and walk callbacks.
	 */
	private RouteSearch mRouteSearch;
	/**
	 * Result of the mode 0 driving search; besides filling row one, its start and target positions
	 * are used when row two's path is drawn in onClick.
	 */
	private DriveRouteResult mDriveRouteResult;
	/**
	 * Mode 2 result shown in row two; while it is null, tapping row two does nothing.
	 */
	private DriveRouteResult mDriveRouteResult_two;
	/**
	 * Results of the popup's mode 3 and mode 4 searches, opened from the detail row when
	 * drivingType is four or five.
	 */
	private DriveRouteResult mDriveRouteResult_four;
	private DriveRouteResult mDriveRouteResult_five;
	private BusRouteResult mBusRouteResult;
	private WalkRouteResult mWalkRouteResult;
	/**
	 * Shown instead of the map in bus mode.
	 */
	private LinearLayout mBusResultLayout;
	/**
	 * Holds the route summary rows; handlers hide it before a new search and the callbacks show it
	 * once a result arrives.
	 */
	private RelativeLayout mBottomLayout;
	private ListView mBusResultList;
	/**
	 * Row one's views are reused for the mode 0, mode 3, mode 4 and walking results; row two's
	 * only for the mode 2 result.
	 */
	private TextView mRotueTimeDes,mRotueTimeDesTwo, mRouteDetailDes,mRouteDetailDesTwo, mRotueTimeDesThree,mRouteDetailDesThree;
	private TextView firstline_jvli,firstline_jvliTwo,firstline_jvliThree;
	private ImageView mBus;
	private ImageView mDrive;
	private ImageView mWalk;
	private ImageButton image_back_route;// 返回按钮
	// 起点和终点
	private static LatLonPoint mStartPoint;
	private static LatLonPoint mEndPoint;
	/**
	 * Set from the waypoint's geocode result and appended to mTuJingPoint, which every driving
	 * query passes as its pass-through points.
	 */
	private static LatLonPoint mTuPoint;
	/**
	 * Static, so the waypoints are shared by every instance. onDestroy clears them so the next
	 * screen does not route through an old waypoint. The start and end points are static as well,
	 * and onDestroy clears them too.
	 */
	private static List<LatLonPoint> mTuJingPoint = new ArrayList<LatLonPoint>();

	/**
	 * Route kinds accepted by searchRouteResult; any other value makes it send nothing.
	 */
	private final int ROUTE_TYPE_BUS = 1;
	private final int ROUTE_TYPE_DRIVE = 2;
	private final int ROUTE_TYPE_WALK = 3;

	private String flagIntent;

	private Marker geoMarker;

	/**
	 * String form of the last geocoded point, split in onGeocodeSearched to rebuild a LatLonPoint.
	 */
	private String location;

	/**
	 * Opens the driving-preference popup; hidden in bus and walk mode and shown again by
	 * onDriveClick.
	 */
	private TextView route_plan_right_select;
	private View popView;
	/**
	 * Place names from the launching intent; a missing or empty name is never geocoded.
	 */
	private String end_palce, start_place,tujing_plan;
	/**
	 * True when the next geocode result is the start or the waypoint, false when it is the end;
	 * onGeocodeSearched flips it after each successful result.
	 */
	boolean flag = true;
	/**
	 * Log text built from the last geocode result and reset after the start or waypoint is
	 * handled.
	 */
	private String addressName = null;
	private GeocodeSearch geocoderSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.route_activity);

		mapView = (MapView) findViewById(R.id.route_map);
		// The saved state goes to the map view before initView, which reads the AMap from this
		// view.
		mapView.onCreate(savedInstanceState);

		initView();

		initPopupWindow();
	}

	/**
	 * Focusable plus outside-touchable lets a tap outside the popup or the Back key close it.
	 */
	private void initPopupWindow() {
		// 右上角弹出pop
		popView = getLayoutInflater().inflate(R.layout.pop_top_right_routeplan, null);
		pop = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true); // 设置pop点击外部取消
		// Older Android versions need a background drawable on a PopupWindow before outside
		// touches dismiss it, so an empty one is set.
		pop.setBackgroundDrawable(new BitmapDrawable());
	}

	protected void initView() {

		// The guard keeps the map setup, marker and geocoder from being made twice if initView
		// runs again; everything below needs aMap, so this block must stay first.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setTrafficEnabled(true);
			// 设置point bitmap
			geoMarker = aMap.addMarker(new MarkerOptions().
					anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
			geocoderSearch = new GeocodeSearch(this);
			geocoderSearch.setOnGeocodeSearchListener(this);
		}
		// Needs aMap from the block above, since it registers this activity on the map.
		registerListener();
		route_plan_right_select = (TextView) findViewById(R.id.route_plan_right_select);
		// Clicks on this view, the three detail rows and the back button all go to onClick, which
		// switches on the view id.
		route_plan_right_select.setOnClickListener(this);

		// The listener set here receives bus, drive and walk results.
		mRouteSearch = new RouteSearch(this);
		mRouteSearch.setRouteSearchListener(this);
		mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		mBusResultLayout = (LinearLayout) findViewById(R.id.bus_result);
		// 时间距离 第一条线路
		mRotueTimeDes = (TextView) findViewById(R.id.firstline);
		mRouteDetailDes = (TextView) findViewById(R.id.secondline);
		firstline_jvli = (TextView) findViewById(R.id.firstline_jvli);
		//第二条线路
		mRotueTimeDesTwo = (TextView) findViewById(R.id.firstline_two);
		mRouteDetailDesTwo = (TextView) findViewById(R.id.secondline_two);
		firstline_jvliTwo = (TextView) findViewById(R.id.firstline_jvli_two);
		
		detail_two = (LinearLayout) findViewById(R.id.detail_two);
		detail_one = (LinearLayout) findViewById(R.id.detail_one);
		detail = (LinearLayout) findViewById(R.id.detail);
		detail.setOnClickListener(this);
		detail_one.setOnClickListener(this);
		detail_two.setOnClickListener(this);
		
		shijianzuiduan_text = (TextView) findViewById(R.id.shijianzuiduan_text);
		jvlizuiduan_text = (TextView) findViewById(R.id.jvlizuiduan_text);
		//第三条线路
		mRotueTimeDesThree = (TextView) findViewById(R.id.firstline_three);
		mRouteDetailDesThree = (TextView) findViewById(R.id.secondline_three);
		firstline_jvliThree = (TextView) findViewById(R.id.firstline_jvli_three);

		mDrive = (ImageView) findViewById(R.id.route_drive);
		mBus = (ImageView) findViewById(R.id.route_bus);
		mWalk = (ImageView) findViewById(R.id.route_walk);
		mBusResultList = (ListView) findViewById(R.id.bus_result_list);
		image_back_route = getView(R.id.image_back_route);
		image_back_route.setOnClickListener(this);
		mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(false);// 隐藏加减
		mUiSettings.setCompassEnabled(true);// 显示指南针
		mUiSettings.setScaleControlsEnabled(true);// 显示比例尺
		mUiSettings.setLogoPosition(2);// 高德Logo位置

		// 接收intent得到跳转前页面的数据,若是为空则停留在当前页面
		Intent intent = getIntent();
		if (intent != null) {
			start_place = intent.getStringExtra("start_place");
			end_palce = intent.getStringExtra("end_place");
			tujing_plan = intent.getStringExtra("tujing_plan");
			L.i(TAG,"tujing_plan"+tujing_plan);
			// Only the start name is geocoded here; the end and waypoint lookups are chained from
			// onGeocodeSearched so each result can be matched to its point by order. If the start
			// is missing, no lookup runs, mStartPoint stays null and searchRouteResult sends
			// nothing.
			if (start_place != null && !start_place.equals("")) {
				getLatlon(start_place);
			}
			if (end_palce != null && !end_palce.equals("")) {
			}
			if (tujing_plan != null && !tujing_plan.equals("")) {
			}
		}

	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Stays null unless the detail case builds it.
		Intent intent = null;
		switch (v.getId()) {
		// 返回按钮
		case R.id.image_back_route:
			// 结束这个页面栈
			finish();
			// 添加推出activity效果
			openOrCloseActivity();
			break;
		// Toggles the popup; the three option listeners are set again on every show, replacing the
		// earlier ones.
		case R.id.route_plan_right_select:
			
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				pop.showAsDropDown(v);
				//默认
				LinearLayout moren = (LinearLayout) popView.findViewById(R.id.routeplan_moren);
				moren.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Default option: clears the map and reruns the mode 0 search through
						// onDriveClick, which also restores row one's label and colors.
						pop.dismiss();
						aMap.clear();
						onDriveClick(v);
						drivingType = "one";
					}
				});
				//不走高速
				LinearLayout buzougaosu = (LinearLayout) popView.findViewById(R.id.routeplan_buzougaosu);
				buzougaosu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Avoid-highways option, mode 3. The map is cleared here because the drive
						// callback clears it only for mode 0; row two is hidden and row one
						// disabled, so only the detail row opens the path, picked by drivingType
						// four.
						aMap.clear();
						pop.dismiss();
						drivingType = "four";
						searchRouteResult(ROUTE_TYPE_DRIVE,3);
						mapView.setVisibility(View.VISIBLE);
						mBusResultLayout.setVisibility(View.GONE);
						detail_two.setVisibility(View.GONE);
						mBottomLayout.setVisibility(View.GONE);
						shijianzuiduan_text.setTextColor(getResources().getColor(R.color.blue_main_home));
						shijianzuiduan_text.setText("不走高速");
						//第一条数据变蓝
						mRotueTimeDes.setTextColor(getResources().getColor(R.color.blue_main_home));
						firstline_jvli.setVisibility(View.GONE);
						detail_one.setEnabled(false);
					}
				});
				//避免拥堵
				LinearLayout bimianyongdu = (LinearLayout) popView.findViewById(R.id.routeplan_bimianyongdu);
				bimianyongdu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Avoid-congestion option: same steps as the avoid-highways option, but
						// with mode 4, drivingType five and its own label.
						aMap.clear();
						pop.dismiss();
						drivingType = "five";
						searchRouteResult(ROUTE_TYPE_DRIVE,4);
						mapView.setVisibility(View.VISIBLE);
						mBusResultLayout.setVisibility(View.GONE);
						detail_two.setVisibility(View.GONE);
						mBottomLayout.setVisibility(View.GONE);
						shijianzuiduan_text.setText("避免拥堵");
						shijianzuiduan_text.setTextColor(getResources().getColor(R.color.blue_main_home));
						//第一条数据变蓝
						mRotueTimeDes.setTextColor(getResources().getColor(R.color.blue_main_home));
						firstline_jvli.setVisibility(View.GONE);
						detail_one.setEnabled(false);
					}
				});
			}
			break;
			//详情界面 1
		case R.id.detail_one:
			// Selects row one: recolors both rows, clears the map and reruns the mode 0 search,
			// whose callback redraws route one and requests mode 2 again.
			drivingType = "one";
			mRotueTimeDes.setTextColor(getResources().getColor(R.color.blue_main_home));
			firstline_jvli.setTextColor(getResources().getColor(R.color.blue_main_home));
			mRouteDetailDes.setTextColor(getResources().getColor(R.color.blue_main_home));
			shijianzuiduan_text.setTextColor(getResources().getColor(R.color.blue_main_home));
			mRotueTimeDesTwo.setTextColor(getResources().getColor(R.color.black));
			firstline_jvliTwo.setTextColor(getResources().getColor(R.color.black));
			mRouteDetailDesTwo.setTextColor(getResources().getColor(R.color.black));
			jvlizuiduan_text.setTextColor(getResources().getColor(R.color.black));
			aMap.clear();
			searchRouteResult(ROUTE_TYPE_DRIVE, 0);
			break;
			//详情界面  2
		case R.id.detail_two:
			// Row two is drawn from the stored mode 2 result, so nothing happens until that result
			// has arrived.
			if (mDriveRouteResult_two != null) {
				drivingType = "two";
				mRotueTimeDes.setTextColor(getResources().getColor(R.color.black));
				firstline_jvli.setTextColor(getResources().getColor(R.color.black));
				mRouteDetailDes.setTextColor(getResources().getColor(R.color.black));
				shijianzuiduan_text.setTextColor(getResources().getColor(R.color.black));
				mRotueTimeDesTwo.setTextColor(getResources().getColor(R.color.blue_main_home));
				firstline_jvliTwo.setTextColor(getResources().getColor(R.color.blue_main_home));
				mRouteDetailDesTwo.setTextColor(getResources().getColor(R.color.blue_main_home));
				jvlizuiduan_text.setTextColor(getResources().getColor(R.color.blue_main_home));
				// Re-requests mode 2 asynchronously; its callback only refreshes row two's text
				// and never touches the map, so the clearing and drawing below are not undone when
				// it returns.
				searchRouteResult(ROUTE_TYPE_DRIVE, 2);
				aMap.clear();
				DrivePath drivePath = mDriveRouteResult_two.getPaths().get(0);
				// The path is from the mode 2 result, but the start and target positions come from
				// the mode 0 result.
				DriverRoute drivingRouteOverlay = new DriverRoute(this, aMap,
						drivePath, mDriveRouteResult.getStartPos(),
						mDriveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			}
			break;
		case R.id.detail:
			// drivingType only ever holds one, two, three, four or five in this class, so one
			// branch always builds the intent; each passes the path shown and the result it came
			// from to the matching detail screen.
			if (drivingType.equals("one")) {
				intent = new Intent(getApplicationContext(), DriveRouteDetailActivity.class);
				intent.putExtra("drive_path", drivePathone);
				intent.putExtra("drive_result", mDriveRouteResult);
			} else if (drivingType.equals("two")) {
				intent = new Intent(getApplicationContext(), DriveRouteDetailActivity.class);
				intent.putExtra("drive_path", drivePathtwo);
				intent.putExtra("drive_result", mDriveRouteResult_two);
			}else if (drivingType.equals("three")) {
				intent = new Intent(getApplicationContext(), WalkRouteDetailActivity.class);
				intent.putExtra("walk_path", walkPath);
				intent.putExtra("walk_result", mWalkRouteResult);
			}else if (drivingType.equals("four")) {
				intent = new Intent(getApplicationContext(), DriveRouteDetailActivity.class);
				intent.putExtra("drive_path", drivePathfour);
				intent.putExtra("drive_result", mDriveRouteResult_four);
				
			}else if (drivingType.equals("five")) {
				intent = new Intent(getApplicationContext(), DriveRouteDetailActivity.class);
				intent.putExtra("drive_path", drivePathfive);
				intent.putExtra("drive_result", mDriveRouteResult_five);
				
			}
			
			startActivity(intent);
			openOrCloseActivity();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onNetRequest() {
	}
	// 响应地理编码
	public void getLatlon(String name) {
		// Asynchronous: the answer arrives in onGeocodeSearched, which uses flag and tujing_flag
		// to decide whether it is the start, end or waypoint.
		GeocodeQuery query = new GeocodeQuery(name, cityName);
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * Reverse geocoding is never requested here, so this callback has no work.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

	}
	// 解析地理编码结果
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// 1000 is the success code every search callback in this class checks; any other code is
		// dropped without a message.
		if (rCode == 1000) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
				L.i(TAG,addressName );
				location = ""+address.getLatLonPoint();
				// Relies on the point's string form being two numbers joined by a comma; fewer
				// parts throw at index 1. The parts go back into the constructor in the order they
				// were printed, so the rebuilt point matches the geocoded one.
				String[] locationSplit = location.split(",");
				String locationLatitude = locationSplit[0];
				String locationLongitude = locationSplit[1];
				// With start, end and waypoint all given, results arrive as: start (flag true,
				// tujinga) stores mStartPoint and asks for the end; end (flag false) stores
				// mEndPoint, asks for the waypoint and sets tujingb; waypoint (flag true, tujingb)
				// adds the point and starts the mode 0 drive search. Without a waypoint, the end
				// result starts the search.
				if (flag) {
					//途经点已解析(tujing_flag为"tujingb")，加入途经点后规划驾车路线
					if (tujing_plan!=null&&!tujing_plan.equals("")&&tujing_flag.equals("tujingb")) {
						mTuPoint = new LatLonPoint(Double.valueOf(locationLatitude), Double.valueOf(locationLongitude));
						mTuJingPoint.add(mTuPoint);
						// The waypoint is the last link in the chain, so the drive search runs
						// only once all three points are known.
						searchRouteResult(ROUTE_TYPE_DRIVE, 0);
						
						mDrive.setImageResource(R.drawable.route_drive_select);
						mBus.setImageResource(R.drawable.route_bus_normal);
						mWalk.setImageResource(R.drawable.route_walk_normal);
						mapView.setVisibility(View.VISIBLE);
						mBusResultLayout.setVisibility(View.GONE);
					}else {
						//否则此时是起点A
						mStartPoint = new LatLonPoint(Double.valueOf(locationLatitude), Double.valueOf(locationLongitude));
						try {
							//将地图中心点移动到当前位置
							aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mStartPoint.getLatitude(), mStartPoint.getLongitude()), 12));
						} catch (Exception e) {
							L.i(TAG, "错误信息:"+e);
							T.showShort(getApplicationContext(), "获取当前位置失败,请稍后再试");
						}
					}
					
					addressName = null;
					L.i(TAG,"mStartPoint--->"+mStartPoint.toString());
				} else {
					//不是A点就是B点
					mEndPoint = new LatLonPoint(Double.valueOf(locationLatitude), Double.valueOf(locationLongitude));
					L.i(TAG,"mEndPoint--->"+mEndPoint.toString());
					//有途经点且tujing_flag仍为"tujinga"时，再根据tujing_plan发起一次请求，并改变tujing_flag = "tujingb"
					if (tujing_plan!=null&&!tujing_plan.equals("")&&tujing_flag.equals("tujinga")) {
						getLatlon(tujing_plan);
						// Set right after the request is sent and before its asynchronous result
						// returns, so the waypoint result sees tujingb.
						tujing_flag = "tujingb";
					}else {
						//如果为空  
						searchRouteResult(ROUTE_TYPE_DRIVE, 0);
						mDrive.setImageResource(R.drawable.route_drive_select);
						mBus.setImageResource(R.drawable.route_bus_normal);
						mWalk.setImageResource(R.drawable.route_walk_normal);
						mapView.setVisibility(View.VISIBLE);
						mBusResultLayout.setVisibility(View.GONE);
					}
					
					
				}
				// Flipped after each success so the next result lands in the other branch.
				flag = !flag;
				// Asks for the end only right after the start was stored (flag now false) and
				// before any waypoint request; after the end or waypoint result this test is
				// false, so the chain stops.
				if (end_palce != null && !end_palce.equals("")&&!flag&&tujing_flag.equals("tujinga")) {
					getLatlon(end_palce);
				}
			} else {
				// No match: no point is stored and flag is not flipped, so the chain stops here.
				T.showShort(getApplicationContext(), "对不起，没有搜索到相关数据！");
			}
		}
	}

	/**
	 * 在地图上添加起点和终点标记
	 */
	private void setfromandtoMarker() {
		aMap.addMarker(new MarkerOptions()
				.position(AMapUtil.convertToLatLng(mStartPoint))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.dir_start))
				);
		aMap.addMarker(new MarkerOptions()
				.position(AMapUtil.convertToLatLng(mEndPoint))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.dir_end))
				);
	}

	private void registerListener() {
		aMap.setOnMapClickListener(RoutePlanActivity.this);
		aMap.setOnMarkerClickListener(RoutePlanActivity.this);
		aMap.setOnInfoWindowClickListener(RoutePlanActivity.this);
		aMap.setInfoWindowAdapter(RoutePlanActivity.this);
	}

	/**
	 * Returning null from both adapter methods leaves AMap to draw its default info window.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	/**
	 * Returning false lets the map run its default marker-click handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	/**
	 * 公交路线查询
	 */
	public void onBusClick(View view) {
		// Mode 0 bus query; the map and popup button are hidden and the bus list is shown instead.
		// drivingType is left as it was.
		searchRouteResult(ROUTE_TYPE_BUS, 0);
		mDrive.setImageResource(R.drawable.route_drive_normal);
		mBus.setImageResource(R.drawable.route_bus_select);
		mWalk.setImageResource(R.drawable.route_walk_normal);
		mapView.setVisibility(View.GONE);
		mBottomLayout.setVisibility(View.GONE);
		mBusResultLayout.setVisibility(View.VISIBLE);
		route_plan_right_select.setVisibility(View.GONE);
	}

	/**
	 * 驾车路线查询
	 */
	public void onDriveClick(View view) {
		// Resets to the mode 0 drive search and restores row one's label, colors and distance
		// field, which the popup options and walk mode change; detail_one is enabled again after
		// the popup disabled it.
		drivingType = "one";
		detail_one.setEnabled(true);
		searchRouteResult(ROUTE_TYPE_DRIVE, 0);
		mBottomLayout.setVisibility(View.GONE);
		mDrive.setImageResource(R.drawable.route_drive_select);
		mBus.setImageResource(R.drawable.route_bus_normal);
		mWalk.setImageResource(R.drawable.route_walk_normal);
		mapView.setVisibility(View.VISIBLE);
		mBusResultLayout.setVisibility(View.GONE);
		firstline_jvli.setVisibility(View.VISIBLE);
		mRotueTimeDes.setTextColor(getResources().getColor(R.color.blue_main_home));
		firstline_jvli.setTextColor(getResources().getColor(R.color.blue_main_home));
		mRouteDetailDes.setTextColor(getResources().getColor(R.color.blue_main_home));
		shijianzuiduan_text.setTextColor(getResources().getColor(R.color.blue_main_home));
		shijianzuiduan_text.setText("时间最短");
		mRotueTimeDesTwo.setTextColor(getResources().getColor(R.color.black));
		firstline_jvliTwo.setTextColor(getResources().getColor(R.color.black));
		mRouteDetailDesTwo.setTextColor(getResources().getColor(R.color.black));
		jvlizuiduan_text.setTextColor(getResources().getColor(R.color.black));
		route_plan_right_select.setVisibility(View.VISIBLE);
	}

	/**
	 * 步行路线查询
	 */
	public void onWalkClick(View view) {
		// drivingType three makes the detail row open the walk detail screen; row two, the
		// distance field and the popup button are hidden because a walk has only one row.
		drivingType = "three";
		detail_one.setEnabled(false);
		searchRouteResult(ROUTE_TYPE_WALK, 0);
		mDrive.setImageResource(R.drawable.route_drive_normal);
		mBus.setImageResource(R.drawable.route_bus_normal);
		mWalk.setImageResource(R.drawable.route_walk_select);
		mapView.setVisibility(View.VISIBLE);
		mBusResultLayout.setVisibility(View.GONE);
		detail_two.setVisibility(View.GONE);
		firstline_jvli.setVisibility(View.GONE);
		mBottomLayout.setVisibility(View.GONE);
		shijianzuiduan_text.setTextColor(getResources().getColor(R.color.blue_main_home));
		mRotueTimeDes.setTextColor(getResources().getColor(R.color.blue_main_home));
		route_plan_right_select.setVisibility(View.GONE);
	}

	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(int routeType, int mode) {

		// Without a start point no request is sent and no progress dialog appears; the end point
		// is passed as it stands.
		if (mStartPoint != null) {
			if (mEndPoint == null) {
			}
			final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
					mStartPoint, mEndPoint);
			if (routeType == ROUTE_TYPE_BUS) {// 公交路径规划
				showProgressDialog(this, "");// 显示进度框
				RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
						fromAndTo, mode, cityName, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
				mRouteSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
			} else if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
				// onDriveRouteSearched reads this to tell which request a result belongs to, so it
				// must still hold this mode when the result arrives. Only mode 0 shows the dialog,
				// because only mode 0's callback closes it.
				drivingStyle = mode;
				if (drivingStyle == 0) {
					showProgressDialog(this, "");// 显示进度框
				}
				RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
						fromAndTo, mode, mTuJingPoint, null, "");
				mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
			} else if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
				showProgressDialog(this, "");// 显示进度框
				RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
						fromAndTo, mode);
				mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
			}
		}
	}

	/**
	 * 公交路线查询回调
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		// Closed before any code check, so the dialog does not stay up when the search fails.
		closeProgressDialog();
		if (errorCode == 1000) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					mBusRouteResult = result;
					// The adapter lists the returned paths; a tap opens the detail screen for the
					// path at that position.
					BusResultListAdapter mBusResultListAdapter = new BusResultListAdapter(
							getApplicationContext(), mBusRouteResult);
					mBusResultList.setAdapter(mBusResultListAdapter);
					mBusResultList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(
											getApplicationContext(),
											BusRouteDetailActivity.class);
									intent.putExtra("bus_path", mBusRouteResult
											.getPaths().get(position));
									intent.putExtra("bus_result",
											mBusRouteResult);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									// 添加推出activity效果
									openOrCloseActivity();
								}
							});
					// Clears anything the drive or walk mode drew on the map.
					aMap.clear();
				} else if (result != null && result.getPaths() == null) {
					T.showShort(getApplicationContext(), "对不起暂未找到相关路线");
				}

			} else {
				T.showShort(getApplicationContext(), "对不起暂未找到相关路线");
			}
		}
	}

	/**
	 * First path of each stored result, kept so the detail row can pass the path the user sees.
	 */
	private DrivePath drivePathone;
	private DrivePath drivePathtwo;
	private DrivePath drivePathfour;
	private DrivePath drivePathfive;
	private WalkPath walkPath;

	/**
	 * 驾车路线查询回调
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// Only mode 0 showed the dialog and starts a fresh display, so only it closes the dialog
		// and clears the map; modes 3 and 4 are cleared by their popup handlers, and mode 2 adds
		// no overlay.
		if (drivingStyle == 0) {
			closeProgressDialog();
			aMap.clear();// 清理地图上的所有覆盖物
		}
		if (errorCode == 1000) {
			if (result != null && result.getPaths() != null) {
				//第一条
				if (result.getPaths().size() > 0 && drivingStyle == 0) {
					mDriveRouteResult = result;
					drivePathone = mDriveRouteResult.getPaths().get(0);
					DriverRoute drivingRouteOverlay = new DriverRoute(this, aMap,
							drivePathone, mDriveRouteResult.getStartPos(),
							mDriveRouteResult.getTargetPos());
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();
					// Distance and duration are cut to whole numbers before AMapUtil formats them.
					int dis = (int) drivePathone.getDistance();
					int dur = (int) drivePathone.getDuration();
					String des = AMapUtil.getFriendlyTime(dur);
					mRotueTimeDes.setText(des);
					firstline_jvli.setText(AMapUtil.getFriendlyLength(dis));
					mRouteDetailDes.setVisibility(View.VISIBLE);
					int taxiCost = (int) mDriveRouteResult.getTaxiCost();
					mRouteDetailDes.setText("打车约"+taxiCost+"元");
					// 继续查询第二条线路: row 2 is filled by its own callback, not by this mode-0 result
					mBottomLayout.setVisibility(View.VISIBLE);
					searchRouteResult(ROUTE_TYPE_DRIVE, 2);
					return;
				}
				//第二条线路
				if (result.getPaths().size() > 0&&drivingStyle == 2) {
					detail_two.setVisibility(View.VISIBLE);
					mDriveRouteResult_two = result;
					drivePathtwo = mDriveRouteResult_two.getPaths().get(0);
					int dis = (int) drivePathtwo.getDistance();// 路程
					int dur = (int) drivePathtwo.getDuration();// 路时间
					String des = AMapUtil.getFriendlyTime(dur);
					mRotueTimeDesTwo.setText(des);
					firstline_jvliTwo.setText(AMapUtil.getFriendlyLength(dis));
					mRouteDetailDesTwo.setVisibility(View.VISIBLE);
					int taxiCost = (int) mDriveRouteResult_two.getTaxiCost();
					mRouteDetailDesTwo.setText("打车约"+taxiCost+"元");
					mBottomLayout.setVisibility(View.VISIBLE);
				} else {
					mBottomLayout.setVisibility(View.VISIBLE);
				}
				//不走高速,第四条数据
				if (result.getPaths().size() > 0&&drivingStyle == 3) {
					mDriveRouteResult_four = result;
					drivePathfour = mDriveRouteResult_four.getPaths().get(0);
					DriverRoute drivingRouteOverlay = new DriverRoute(this, aMap,
							drivePathfour, mDriveRouteResult_four.getStartPos(),
							mDriveRouteResult_four.getTargetPos());
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();
					int dis = (int) drivePathfour.getDistance();
					int dur = (int) drivePathfour.getDuration();
					String des = AMapUtil.getFriendlyTime(dur);
					mRotueTimeDes.setText(des+"("+AMapUtil.getFriendlyLength(dis)+")");
					mRouteDetailDes.setVisibility(View.VISIBLE);
					int taxiCost = (int) mDriveRouteResult_four.getTaxiCost();
					mRouteDetailDes.setText("打车约"+taxiCost+"元");
					
				}
				//避免拥堵
				if (result.getPaths().size() > 0&&drivingStyle == 4) {
					mDriveRouteResult_five = result;
					drivePathfive = mDriveRouteResult_five.getPaths().get(0);
					DriverRoute drivingRouteOverlay = new DriverRoute(this, aMap,
							drivePathfive, mDriveRouteResult_five.getStartPos(),
							mDriveRouteResult_five.getTargetPos());
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();
					int dis = (int) drivePathfive.getDistance();
					int dur = (int) drivePathfive.getDuration();
					String des = AMapUtil.getFriendlyTime(dur);
					mRotueTimeDes.setText(des+"("+AMapUtil.getFriendlyLength(dis)+")");
					mRouteDetailDes.setVisibility(View.VISIBLE);
					int taxiCost = (int) mDriveRouteResult_five.getTaxiCost();
					mRouteDetailDes.setText("打车约"+taxiCost+"元");
					
				}
			}
		}
	}

	/**
	 * 步行路线查询回调
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		// Unlike driving, every walk result closes the dialog and clears the map, matching the
		// dialog shown for each walk request.
		closeProgressDialog();
		aMap.clear();// 清理地图上的所有覆盖物
		if (errorCode == 1000) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					mWalkRouteResult = result;
					walkPath = mWalkRouteResult
							.getPaths().get(0);
					WalkRoute walkRouteOverlay = new WalkRoute(
							this, aMap, walkPath, mWalkRouteResult.getStartPos(),
							mWalkRouteResult.getTargetPos());
					walkRouteOverlay.removeFromMap();
					walkRouteOverlay.addToMap();
					walkRouteOverlay.zoomToSpan();
					int dis = (int) walkPath.getDistance();
					int dur = (int) walkPath.getDuration();
					// Time and length share one text since the distance field is hidden in walk
					// mode; the taxi fare line is hidden as well.
					String des = AMapUtil.getFriendlyTime(dur)+"("+AMapUtil.getFriendlyLength(dis)+")";
					mRotueTimeDes.setText(des);
					mRouteDetailDes.setVisibility(View.GONE);
					mBottomLayout.setVisibility(View.VISIBLE);
				} else if (result != null && result.getPaths() == null) {
				}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view gets no lifecycle events of its own; each of these methods forwards the
		// activity's event to it.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Clearing these keeps a later instance from reusing this screen's waypoint, start and end.
		tujing_plan = "";
		mTuJingPoint.clear();
		mStartPoint = null;
		mEndPoint = null;
	}
	/**
	 * Mode of the last driving request; it starts at 0, so the first drive callback is handled as
	 * mode 0.
	 */
	private int drivingStyle = 0;
	/**
	 * Which shown route the detail row opens: one, two, four and five pick a driving result, three
	 * the walking result.
	 */
	private String drivingType = "one";
	/**
	 * Geocode chain state: tujinga until the waypoint lookup is sent, then tujingb so its result
	 * is stored as the waypoint. Nothing resets it, so the chain runs once per instance.
	 */
	String tujing_flag = "tujinga";
	@Override
	public void onBackPressed() {
		// The transition is applied after super finishes the activity, the same order the back
		// button uses in onClick.
		super.onBackPressed();
		// 添加推出activity效果
		openOrCloseActivity();
	}
}
