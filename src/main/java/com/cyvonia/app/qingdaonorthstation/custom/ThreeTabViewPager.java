/*
 * Three-tab version of the same header: left, middle and right labels, each with a colored copy
 * whose alpha marks the selected page, and a cursor a third of the screen wide that follows the
 * ViewPager. showTab wires the labels, cursor width, adapter and page listener, and must run
 * before any paging callback. It keeps no adapter reference, so unlike the two-tab header it has
 * no refresh step.
 */
package com.cyvonia.app.qingdaonorthstation.custom;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 三个tab的ViewPager
 */
public class ThreeTabViewPager {
	private static ThreeTabViewPager mTabViewPager;
	private Activity context;
	private TextView barText;
	/**
	 * Colored labels in page order: left 0, middle 1, right 2.
	 */
	private List<TextView> tvList;
	private ViewPager mPager;
	private int currIndex;
	
	
	private ThreeTabViewPager(){}
	private ThreeTabViewPager(Activity context){
		this.context = context;
	}
	
	/**获取TabViewPager实例*/
	public static ThreeTabViewPager getShareIntance(Activity context){
		return (mTabViewPager == null) ? new ThreeTabViewPager(context): mTabViewPager;
	}
	
	/**显示Tab*/
	public void showTab(View view , int color, String left, String mid, String right, MyFragmentPagerAdapter adapter){
		tvList = new ArrayList<TextView>();
		TextView left1 = (TextView) view.findViewById(R.id.tv_tab3_left1);
		TextView left2 = (TextView) view.findViewById(R.id.tv_tab3_left2);
		TextView mid1 = (TextView) view.findViewById(R.id.tv_tab3_middle1);
		TextView mid2 = (TextView) view.findViewById(R.id.tv_tab3_middle2);
		TextView right1 = (TextView) view.findViewById(R.id.tv_tab3_right1);
		TextView right2 = (TextView) view.findViewById(R.id.tv_tab3_right2);
		tvList.add(left2);
		tvList.add(mid2);
		tvList.add(right2);
		barText = (TextView) view.findViewById(R.id.cursor);
		barText.setBackgroundColor(color);
		left2.setOnClickListener(new txListener(0));
		left1.setText(left);
		left2.setText(left);
		left2.setTextColor(color);
		mid2.setOnClickListener(new txListener(1));
		mid1.setText(mid);
		mid2.setText(mid);
		mid2.setTextColor(color);
		// Middle and right start hidden, leaving only the left label opaque for page 0.
		mid2.setAlpha(0);
		right2.setOnClickListener(new txListener(2));
		right1.setText(right);
		right2.setText(right);
		right2.setTextColor(color);
		right2.setAlpha(0);
		
		initTextBar();
		mPager = (ViewPager) view.findViewById(R.id.viewpager);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) barText.getLayoutParams();
			
			if (currIndex == position) {
				// Forward drag: with width 360, currIndex 1 and offset 0.5 the margin is 360 + 180
				// = 540.
				ll.leftMargin = (int) (currIndex * barText.getWidth() + barText .getWidth() * positionOffset);
			} else if (currIndex > position) {
				// Backward drag from page 2 toward 1 at offset 0.75 gives 720 - 0.25*360 = 630.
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
			changAlpha(position);
		}
		
	}
	
	public void initTextBar(){
		Display display  = context.getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics de = new DisplayMetrics();
		display.getMetrics(de); 
		// A third of the screen width, e.g. 1080 px gives a 360 px cursor, which the margin math
		// then reads through getWidth.
		int tabLineLength = de.widthPixels/3;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) barText.getLayoutParams();
		lp.width = tabLineLength;
		barText.setLayoutParams(lp);
	}
	
	protected class txListener implements View.OnClickListener {
		private int index = 0;
		public txListener(int position) {	index = position;}
		@Override
		public void onClick(View v) {
			// Page change only; onPageSelected updates currIndex and snaps the labels.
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
		// Touches only the two pages being crossed: page 1 at offset 0.4 sets right 0.4 and middle
		// 0.6, leaving left at the 0 set by the last snap.
		int num = pos + 1;
		if(posOffset > 0){
			tvList.get(num).setAlpha(posOffset);
			tvList.get(pos).setAlpha(1 - posOffset);
		}
	}
}
