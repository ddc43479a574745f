/*
 * Walking counterpart of the drive detail screen: the WalkPath and WalkRouteResult come from the
 * "walk_path" and "walk_result" extras, and the path is drawn between the result's start and
 * target positions and zoomed to fit. tv_route_detail gets the duration followed by the length in
 * brackets. It reuses activity_route_detail, and everything happens once in onCreate.
 */
package com.cyvonia.app.qingdaonorthstation.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.ui.BaseActivity;
import com.cyvonia.app.qingdaonorthstation.utils.AMapUtil;

/**
 * 步行线路详情：在地图上画出所选的步行线路
 */
public class WalkRouteDetailActivity extends BaseActivity {

	private WalkPath mPath;
	private WalkRouteResult mResult;
	private AMap aMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = getLayoutInflater().inflate(R.layout.activity_route_detail, null);
		setContentView(contentView);
		ActionBar.getShareIntance(this).showTitle(contentView, "步行线路");
		mapview = (MapView) findViewById(R.id.route_detail_map);
		// MapView.onCreate has to come before getMap.
		mapview.onCreate(savedInstanceState);
		aMap = mapview.getMap();
		Intent intent = getIntent();
		mPath = intent.getParcelableExtra("walk_path");
		mResult = intent.getParcelableExtra("walk_result");
		// The result screen may open this page before its path has arrived.
		if (mPath != null && mResult != null) {
			// The header text is built from int casts of duration and distance, so fractions are
			// dropped before AMapUtil formats them.
			WalkRoute overlay = new WalkRoute(this, aMap, mPath, mResult.getStartPos(), mResult.getTargetPos());
			overlay.removeFromMap();
			overlay.addToMap();
			overlay.zoomToSpan();
			((TextView) findViewById(R.id.tv_route_detail)).setText(AMapUtil.getFriendlyTime((int) mPath.getDuration())
					+ "(" + AMapUtil.getFriendlyLength((int) mPath.getDistance()) + ")");
		}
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
