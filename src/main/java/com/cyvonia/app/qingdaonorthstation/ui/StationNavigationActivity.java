/*
 * Shows an AMap map centered on the current station with a single marker, and opens that station's
 * diagram when the marker's info window is tapped. onCreate hands savedInstanceState to
 * mapView.onCreate before initView calls getMap. The resume, pause, save and destroy callbacks
 * forward to the MapView the same way. Tapping the marker shows a custom info window and keeps the
 * marker in mlastMarker, and tapping the map hides that window again. The window's title is sent
 * as the place extra to StaNavInfoActivity.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车站导航
 * 
 *
 */

public class StationNavigationActivity extends BaseActivity implements AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.InfoWindowAdapter {

	private int color;
	private MapView mapView;
	private AMap aMap;
	private List<PoiItem> poiItems;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = this.getLayoutInflater().inflate(R.layout.activity_station_nav_qingdao, null);
		this.setContentView(view);

		color = ActionBar.getShareIntance(this).showTitle(view, "车站导航");

		mapView = (MapView) findViewById(R.id.map_qingdao_nav);
		// The MapView must receive onCreate before getMap is used in initView, so this call stays
		// ahead of initView.
		mapView.onCreate(savedInstanceState);

		initView(view);
	}

	protected void initView(View view) {

		// The null check limits map setup and listener registration to a single pass if initView
		// runs again.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setTrafficEnabled(true);
			mUiSettings = aMap.getUiSettings();// 设置控件
			mUiSettings.setLogoPosition(0);// 地图logo的位置
			mUiSettings.setCompassEnabled(true);// 指南针
			mUiSettings.setScaleControlsEnabled(true);// 设置缩放比例的可见性。

			aMap.setOnMapClickListener(this);// 设置地图的点击响应事件。
			aMap.setOnMarkerClickListener(this);// 设置marker的点击响应事件。
			aMap.setOnInfoWindowClickListener(this);// 设置地图信息窗口的点击监听器。
			aMap.setInfoWindowAdapter(this);// 设置信息窗口的监听。
		}

		// When STATIONSTATE is "QDZ", the map centers on 青岛站; any other value uses 青岛北站. Both
		// branches zoom to level 17 and add one marker titled with the station name, which
		// StaNavInfoActivity later compares with 青岛站.
		if (Utils.STATIONSTATE.equals("QDZ")) {
			poiItems = new ArrayList<PoiItem>();
			LatLonPoint lp = new LatLonPoint(36.06431239, 120.31258821);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lp.getLatitude(), lp.getLongitude()), 17f));
			PoiItem poiItem = new PoiItem("", lp, "青岛站", "");
			poiItems.add(poiItem);
			PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
			poiOverlay.removeFromMap();
			poiOverlay.addToMap();
		} else {
			poiItems = new ArrayList<PoiItem>();
			LatLonPoint lp = new LatLonPoint(36.1688749, 120.37460625);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lp.getLatitude(), lp.getLongitude()), 17f));
			PoiItem poiItem = new PoiItem("", lp, "青岛北站", "");
			poiItems.add(poiItem);
			PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
			poiOverlay.removeFromMap();
			poiOverlay.addToMap();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onNetRequest() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Intent intent = new Intent(getApplicationContext(), StaNavInfoActivity.class);
		// The marker title, for example 青岛站, decides which diagram StaNavInfoActivity shows.
		intent.putExtra("place", marker.getTitle());
		startActivity(intent);// 到达对应的页面
		openOrCloseActivityBottom();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// 点击marker时显示其信息窗口
		if (marker.getObject() != null) {
			marker.showInfoWindow();
			if (mlastMarker == null) {
				mlastMarker = marker;
			}
		}
		return true;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Any tap on the map itself hides the remembered marker's window. Before a marker has been
		// tapped, mlastMarker is null and nothing happens.
		if (mlastMarker != null) {
			mlastMarker.hideInfoWindow();
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning a view here supplies the whole info window from the custom layout, showing
		// just the marker title. That is why getInfoContents can return null.
		View view = getLayoutInflater().inflate(R.layout.activity_poiuri_search_nav, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(marker.getTitle());
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the map state here pairs with passing savedInstanceState to mapView.onCreate when
		// the activity is recreated.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the MapView's resources together with the activity.
		mapView.onDestroy();
	}

}
