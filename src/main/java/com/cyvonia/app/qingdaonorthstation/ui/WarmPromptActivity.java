/*
 * Shows station notices, a ticket guide and a boarding guide as three swipeable tabs. onCreate
 * hides the window title, inflates the three-pager layout, takes the title colour from ActionBar
 * and hands the view to initView. initView wraps the three fragments in MyFragmentPagerAdapter and
 * passes it, with the colour and tab labels, to ThreeTabViewPager.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.custom.ThreeTabViewPager;
import com.cyvonia.app.qingdaonorthstation.fragment.AnnouncementFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.ByTicketsFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.ByTrainsFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 温馨提示
 * 
 */
public class WarmPromptActivity extends BaseActivity
{
	/**
	 * Returned by showTitle in onCreate and passed on to showTab in initView, so it has to be set
	 * before initView runs.
	 */
	private int color ;//标题背景颜色

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws an
		// exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getLayoutInflater().inflate(R.layout.activity_tab_3pagers, null);
		setContentView(view);
		color = ActionBar.getShareIntance(this).showTitle(view, "温馨提示");
		initView(view);
	}

	private void initView(View view)
	{
		//初始化要显示的3个Fragment
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		Fragment oneFragment = new AnnouncementFragment();
		Fragment secondFragment = new ByTicketsFragment();
		Fragment thirdFragment = new ByTrainsFragment();
		//将要显示的3个Fragment加入fragmentList
		fragmentList.add(oneFragment);
		fragmentList.add(secondFragment);
		fragmentList.add(thirdFragment);
		//初始化适配器
		MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		//将tab的title与fragment，适配器绑定，交给ThreeTabViewPager统一管理
		ThreeTabViewPager.getShareIntance(this).showTab(view,color, "车站公告", "购票指南", "乘车指南",myFragmentPagerAdapter);
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	protected void onNetRequest()
	{

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		openOrCloseActivity();
	}
	
}
