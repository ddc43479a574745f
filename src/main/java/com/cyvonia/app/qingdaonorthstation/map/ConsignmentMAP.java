/*
 * The work is split across two callbacks: onCreate reads the extras and starts an asynchronous
 * geocode of the address within cityName, and onGeocodeSearched later moves the camera and places
 * the marker, or shows a toast when nothing was found.
 */
package com.cyvonia.app.qingdaonorthstation.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.ui.BaseActivity;
import com.cyvonia.app.qingdaonorthstation.utils.T;

/**
 * 代售点地图：extras "flat"="consignment_name"、"name"（代售点名称）、"address"（地址）。
 * 按地址做地理编码，在该位置标出代售点名称。
 */
public class ConsignmentMAP extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

	private String name, address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = getLayoutInflater().inflate(R.layout.activity_consignment_map, null);
		setContentView(contentView);
		ActionBar.getShareIntance(this).showTitle(contentView, "代售点位置");
		mapview = (MapView) findViewById(R.id.consignment_map);
		// getMap follows mapview.onCreate, which the AMap MapView needs before its map is used.
		mapview.onCreate(savedInstanceState);
		mAMap = mapview.getMap();
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		address = intent.getStringExtra("address");
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		// The query runs asynchronously; its result comes back to this activity, which was
		// registered as listener on the line above before the search starts.
		geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(address, cityName));
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// A hit needs rCode 1000, a non-null result and at least one geocoded address; only the
		// first address is used.
		if (rCode == 1000 && result != null && result.getGeocodeAddressList() != null
				&& result.getGeocodeAddressList().size() > 0) {
			LatLonPoint point = result.getGeocodeAddressList().get(0).getLatLonPoint();
			LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
			mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
			// The marker title is the outlet name and its snippet the address, and showInfoWindow
			// opens the bubble without a tap.
			geoMarker = mAMap.addMarker(new MarkerOptions().position(latLng).title(name).snippet(address));
			geoMarker.showInfoWindow();
		} else {
			T.showShort(getApplicationContext(), "对不起，没有搜索到相关数据！");
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onNetRequest() {
	}
}
