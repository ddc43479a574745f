/*
 * Tabbed complaint and advisory screen. It holds a ComplaintsFragment and an AdvisoryFragment in a
 * pager. The "flat" intent extra decides which serialized record is forwarded. "complaint"
 * forwards data, "advisory" forwards adData, and both fragments receive the same Bundle. The
 * action-bar colour is passed to both fragments and to the tab strip.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.custom.TabViewPager;
import com.cyvonia.app.qingdaonorthstation.domain.AdvisoryEntityData;
import com.cyvonia.app.qingdaonorthstation.domain.ComplaintEntityData;
import com.cyvonia.app.qingdaonorthstation.fragment.AdvisoryFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.ComplaintsFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 投诉咨询界面
 */
public class ComplaintsActivity extends BaseActivity{
	@SuppressWarnings({ "unused", "deprecation" })
	private int color;
	private String flat;
	private ComplaintEntityData data;
	private AdvisoryEntityData adData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mainView = getLayoutInflater().inflate(R.layout.activity_tab_viewpager, null);
		setContentView(mainView);
		ActionBar actionBar = ActionBar.getShareIntance(this);
		color = actionBar.showTitle(mainView, "投诉咨询");
		initView(mainView);
	}

	protected void initView(View v) {
		Intent intent=getIntent();
		// With no intent, flat stays null and only the colour is forwarded.
		if(intent!=null){
			flat=intent.getStringExtra("flat");
		}
		// A single Bundle is shared by both fragments, so each sees the same flat and payload
		// keys.
		Bundle b=new Bundle();
		b.putInt("color", color);
		if(flat!=null&&flat.equals("complaint")){
			// The cast requires the "data" extra to be a ComplaintEntityData. A missing extra
			// simply yields null.
			data=(ComplaintEntityData) intent.getSerializableExtra("data");
			b.putString("flat", flat);
			b.putSerializable("data", data);
		}else if(flat!=null&&flat.equals("advisory")){
			adData=(AdvisoryEntityData) intent.getSerializableExtra("adData");
			b.putString("flat", flat);
			b.putSerializable("adData", adData);
		}
		ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
		Fragment btFragment = new ComplaintsFragment();
		Fragment mFragment = new AdvisoryFragment();
		btFragment.setArguments(b);
		mFragment.setArguments(b);
		// The order of insertion sets the page order, matching the tab labels "投诉" then "咨询"
		// passed to showTab.
		mFragments.add(btFragment);
		mFragments.add(mFragment);
		MyFragmentPagerAdapter mFragmentPagerAdapter = new MyFragmentPagerAdapter(
			    getSupportFragmentManager(), mFragments);
		TabViewPager ta = TabViewPager.getShareIntance(this);
		// showTab receives the root view, so the tabs are bound to this layout's own pager.
		ta.showTab(v,color,"投诉", "咨询",mFragmentPagerAdapter);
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
	public void onClick(View v) {
		
	}
}
