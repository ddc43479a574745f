/*
 * Drives a two-tab header over a ViewPager, where each tab has two TextViews with the same label
 * and only the second, colored one changes alpha to mark the selected page, while a cursor half
 * the screen wide slides beneath. showTab must be called first, since it sets the labels, cursor
 * width, adapter and page listener the callbacks rely on. During a drag, onPageScrolled moves the
 * cursor and cross-fades the colored labels; onPageSelected records currIndex and snaps each label
 * fully on or off. refreshUI puts a new GoodsFindFragment at page 0.
 */
package com.cyvonia.app.qingdaonorthstation.custom;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.fragment.GoodsFindFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TabViewPager {
	private static TabViewPager mTabViewPager;
	private Activity context;
	private TextView barText;
	/**
	 * Colored labels indexed by page: 0 is left, 1 is right, so changAlpha can use page positions
	 * directly.
	 */
	private List<TextView> tvList;
	private ViewPager mPager;
	/**
	 * Last selected page, starting at 0 to match setCurrentItem(0); onPageScrolled compares it
	 * with position to tell the drag direction.
	 */
	private int currIndex;
	MyFragmentPagerAdapter myAdapter;
	
	private TabViewPager(){}
	private TabViewPager(Activity context){
		this.context = context;
	}
	
	/**获取TabViewPager实例*/
	public static TabViewPager getShareIntance(Activity context){
		return (mTabViewPager == null) ? new TabViewPager(context): mTabViewPager;
	}
	
	/**显示Tab*/ 
	public void showTab(View view , int color, String left, String right, MyFragmentPagerAdapter myFragmentPagerAdapter){
		myAdapter = myFragmentPagerAdapter;
		tvList = new ArrayList<TextView>();
		TextView left1 = (TextView) view.findViewById(R.id.tv_left1);
		TextView left2 = (TextView) view.findViewById(R.id.tv_left2);
		TextView right1 = (TextView) view.findViewById(R.id.tv_right1);
		TextView right2 = (TextView) view.findViewById(R.id.tv_right2);
		tvList.add(left2);
		tvList.add(right2);
		barText = (TextView) view.findViewById(R.id.cursor);
		barText.setBackgroundColor(color);
		left2.setOnClickListener(new txListener(0));
		left1.setText(left);
		left2.setText(left);
		left2.setTextColor(color);
		right2.setOnClickListener(new txListener(1));
		right1.setText(right);
		right2.setText(right);
		right2.setTextColor(color);
		// The right label starts hidden because page 0 is selected first.
		right2.setAlpha(0.0f);
		// Runs after barText is found, since it resizes that view.
		initTextBar();
		mPager = (ViewPager) view.findViewById(R.id.viewpager);
		mPager.setAdapter(myAdapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) barText.getLayoutParams();
			
			if (currIndex == position) {
				// Dragging forward from the current page: the margin grows with the offset, e.g.
				// width 540, currIndex 0, offset 0.5 gives 270.
				ll.leftMargin = (int) (currIndex * barText.getWidth() + barText .getWidth() * positionOffset);
			} else if (currIndex > position) {
				// Dragging back, position is one less than currIndex and the offset falls from 1
				// to 0; with currIndex 1, width 540 and offset 0.25 the margin is 540 - 0.75*540 =
				// 135.
				ll.leftMargin = (int) (currIndex * barText.getWidth() - (1 - positionOffset) * barText.getWidth());
			}
			barText.setLayoutParams(ll);
			changAlpha(position, positionOffset);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageSelected(int position) {
			currIndex = position;
			// Settles the cross-fade so only the selected label is opaque.
			changAlpha(position);
		}
		
	}
	
	public void refreshUI(ArrayList<Fragment> fragmentList){
		Fragment btFragment = new GoodsFindFragment();
		// Replaces page 0 in the given list and sets the adapter on the pager again so it rebuilds
		// its pages.
		fragmentList.set(0, btFragment);
		myAdapter.notifyDataSetChanged();
		mPager.setAdapter(myAdapter);
		Utils.IFREFRESH = 2;
		
	}
	
	public void initTextBar(){
		Display display  = context.getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics de = new DisplayMetrics();
		display.getMetrics(de); 
		// One tab's share of the screen, e.g. 1080 px wide gives a 540 px cursor; onPageScrolled
		// reads this width back through getWidth.
		int tabLineLength = de.widthPixels/2;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) barText.getLayoutParams();
		lp.width = tabLineLength;
		barText.setLayoutParams(lp);
	}
	
	protected class txListener implements View.OnClickListener {
		private int index = 0;
		public txListener(int position) {	index = position;}
		@Override
		public void onClick(View v) {
			// Only changes the page; onPageSelected then updates currIndex and the labels.
			mPager.setCurrentItem(index);
		}
	}
	
	private void changAlpha(int postion){
		for (int i = 0; i < tvList.size(); i++) {
			if(i == postion){
				tvList.get(i).setAlpha(1.0f);
			}else{
				tvList.get(i).setAlpha(0.0f);
			}
		}
	}
	
	private void changAlpha(int pos, float posOffset){
		// Fades the next label in by the offset and the current one out by its complement: page 0
		// at offset 0.3 gives right 0.3, left 0.7. An offset of 0 changes nothing.
		int num = pos + 1;
		if(posOffset > 0){
			tvList.get(num).setAlpha(posOffset);
			tvList.get(pos).setAlpha(1 - posOffset);
		}
	}
	
	
	
}
