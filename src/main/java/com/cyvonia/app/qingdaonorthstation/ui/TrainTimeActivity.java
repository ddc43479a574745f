/*
 * Hosts two tabbed fragments for train schedule lookup, one by train number and one by station
 * pair, both using the title bar color. onCreate sets up the window and the title bar, then
 * initView builds the fragments and hands them to TabViewPager.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.custom.TabViewPager;
import com.cyvonia.app.qingdaonorthstation.fragment.ByCarNumberFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.ByStationStationFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 列车时刻activity
 *
 */
public class TrainTimeActivity extends BaseActivity {

	private int color;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		View view = getLayoutInflater().inflate(R.layout.activity_tab_viewpager,null);
		this.setContentView(view);
		color = ActionBar.getShareIntance(this).showTitle(view,"列车时刻");
		initView(view);
	}
	
	public void initView(View view) {
		// 将要分页显示的Fragment装入列表中
		Bundle b = new Bundle();
		// One Bundle is shared as the arguments of both fragments, so both read the same color
		// value.
		b.putInt("color", color);
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		Fragment byNumberFragment = new ByCarNumberFragment();
		Fragment byStationFragment = new ByStationStationFragment();
		byNumberFragment.setArguments(b);
		byStationFragment.setArguments(b);
		fragmentList.add(byNumberFragment);
		fragmentList.add(byStationFragment);
		MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		// Tab labels follow fragmentList order: the first tab shows ByCarNumberFragment and the
		// second shows ByStationStationFragment.
		TabViewPager.getShareIntance(this).showTab(view, color, "车次查询", "站站查询", mAdapter);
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
