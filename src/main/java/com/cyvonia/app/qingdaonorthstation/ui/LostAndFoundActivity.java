/*
 * Shows two tabs, labeled 寻物启事 and 招领启事, each backed by a fragment placed in a pager adapter and
 * handed to the shared TabViewPager together with the action bar's theme color. The add icon in
 * the title bar opens FindGoodsDetailActivity with flat set to add. onResume asks the tab view to
 * refresh the fragments whenever the static Utils.IFREFRESH flag equals 1.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.custom.TabViewPager;
import com.cyvonia.app.qingdaonorthstation.fragment.GoodsFindFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.GoodsGetFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

public class LostAndFoundActivity extends BaseActivity {
	ArrayList<Fragment> fragmentList;
	MyFragmentPagerAdapter myFragmentPagerAdapter;
	TabViewPager tp;
	private int color;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode keeps the window from resizing when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		View view = getLayoutInflater().inflate(R.layout.activity_tab_viewpager, null);
		setContentView(view);
		// color must be set here before initView runs, because initView passes it to the tab
		// strip.
		color = ActionBar.getShareIntance(LostAndFoundActivity.this).showTitle(view, "失物公告");
		
		initView(view);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			Intent intent = new Intent(this, FindGoodsDetailActivity.class);
			intent.putExtra("flat", "add");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	protected void initView(View view) {
		ImageView imageView = getView(R.id.iv_right);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.add);
		imageView.setOnClickListener(this);
		
		// List order sets tab order: the first fragment goes under the first label passed to
		// showTab, the second under the second.
		fragmentList = new ArrayList<Fragment>();
    	Fragment btFragment = new GoodsFindFragment();
    	Fragment secondFragment = new GoodsGetFragment();
    	fragmentList.add(btFragment);
    	fragmentList.add(secondFragment);
    	myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
    	tp = TabViewPager.getShareIntance(LostAndFoundActivity.this);
    	tp.showTab(view, color, "寻物启事", "招领启事", myFragmentPagerAdapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing depends on a shared static flag that this class only reads and never resets.
		if (Utils.IFREFRESH == 1) {
			tp.refreshUI(fragmentList);
		}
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
