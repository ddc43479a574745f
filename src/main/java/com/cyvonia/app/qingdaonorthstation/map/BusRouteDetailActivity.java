/*
 * Shows one bus route on an AMap map: the path and the overall route result arrive as the
 * "bus_path" and "bus_result" parcelable extras, and the overlay is drawn between the result's
 * start and target positions. onCreate runs the steps in a fixed order: map view lifecycle,
 * extras, map handle, drawing.
 */
package com.cyvonia.app.qingdaonorthstation.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.ui.BaseActivity;

public class BusRouteDetailActivity extends BaseActivity {

	private BusPath mBuspath;
	private BusRouteResult mBusRouteResult;
	private Button btnBack;
	private AMap aMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = getLayoutInflater().inflate(R.layout.activity_bus_line_addmap, null);
		setContentView(contentView);
		ActionBar.getShareIntance(this).showTitle(contentView, "公交线路");
		mapview = (MapView) findViewById(R.id.mapView_busLine);
		// The MapView must receive onCreate before initView calls getMap.
		mapview.onCreate(savedInstanceState);
		getIntentData();
		initView();
		addToMap();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.openOrCloseActivity();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onNetRequest() {

	}

	private void getIntentData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			mBuspath = intent.getParcelableExtra("bus_path");
			mBusRouteResult = intent.getParcelableExtra("bus_result");
		}
	}

	protected void initView() {
		if (aMap == null) {
			aMap = mapview.getMap();
		}
	}

	private void addToMap() {
		// Without a path nothing is drawn and the camera is left where it is.
		if (mBuspath != null) {
			BusRoute overlay = new BusRoute(this, aMap, mBuspath, mBusRouteResult.getStartPos(),
					mBusRouteResult.getTargetPos());
			overlay.removeFromMap();
			overlay.addToMap();
			overlay.zoomToSpan();
			
			// This camera move runs after zoomToSpan, so the final view is centred on the start
			// position at zoom level 12.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mBusRouteResult.getStartPos().getLatitude(), mBusRouteResult.getStartPos().getLongitude()),
					12));
		}
	}
}
