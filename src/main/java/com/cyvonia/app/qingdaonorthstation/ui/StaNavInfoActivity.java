/*
 * Shows a static station diagram chosen by the place extra. The value 青岛站 selects one drawable and
 * any other value selects the other. StationNavigationActivity passes the tapped marker's title as
 * this extra.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;

/**
 * 车站导航
 * 
 *
 */

public class StaNavInfoActivity extends BaseActivity {

	private int color;
	private ImageView image_tt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting the window feature has to happen before setContentView, which is why it comes
		// ahead of the inflate and set calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = this.getLayoutInflater().inflate(R.layout.activity_sta_nav_info, null);
		this.setContentView(view);

		color = ActionBar.getShareIntance(this).showTitle(view, "示意图");

		initView(view);
	}

	private void initView(View view) {
		
		image_tt = (ImageView) view.findViewById(R.id.image_tt);
		
		Intent intent = this.getIntent();
		String place = "";
		if(intent != null){
			place = intent.getStringExtra("place");
		}
		// The comparison is exact, so only the literal title 青岛站 picks its diagram; every other
		// title falls to the northern-station image.
		if(place.equals("青岛站")){
			image_tt.setBackgroundResource(R.drawable.qdz_syt);
		}else{
			image_tt.setBackgroundResource(R.drawable.qdbz_syts);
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

}
