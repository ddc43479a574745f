/*
 * Makes the status bar translucent and tints it with a color resource id kept under "color" in the
 * private "info" preferences, and styles a shared title bar to match. The constructor enables the
 * tint for every activity; for activities other than MainActivity it also reapplies the cached
 * color, which setTintManagerColor writes back. showTitle hides the "rg" view, shows the title and
 * back button, paints the navigation bar with the cached resource and returns the color value it
 * resolves to. The same preferences file also holds named boolean flags.
 */
package com.cyvonia.app.qingdaonorthstation.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.ui.MainActivity;
import com.cyvonia.app.qingdaonorthstation.view.MyLinearLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 沉浸式的处理
 */
public class ActionBar {
	private static ActionBar mActionBar;
	private Activity context;
	/**
	 * Created by setNotificationBarColor; setTintManagerColor dereferences it, so that method must
	 * run first.
	 */
	private SystemBarTintManager tintManager;
	private ActionBar(){}
	private ActionBar(Activity context) {
		this.context = context;
		if(context instanceof MainActivity){
			setNotificationBarColor();
		}else{
			setNotificationBarColor();
			// This is a color resource id, the red theme's when nothing has been saved yet.
			int showColor = getCacheColor();
			setTintManagerColor(showColor);
		}
	}
	
	/**
	 * 获取ActionBar实例
	 */
	public static ActionBar getShareIntance(Activity context){
		return (mActionBar == null)? new ActionBar(context): mActionBar;
	}
	
	
	
	/**设置通知栏颜色*/
	public void setNotificationBarColor(){
		Window window = context.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // Adding FLAG_TRANSLUCENT_STATUS lets the window draw under the status bar, leaving that
        // strip for the tint manager to color.
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(winParams);
        // Each call builds a new tint manager and replaces the previous one.
        tintManager = new SystemBarTintManager(context);
        tintManager.setStatusBarTintEnabled(true);
	}
	
	/**修改颜色*/
	public void setTintManagerColor(int color){
		// Stores a resource id, not an ARGB value; commit writes it before the tint changes, so
		// getCacheColor returns it from then on.
		context.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putInt("color", color).commit();
        tintManager.setStatusBarTintResource(color);
	}
	
	/**
	 * 设置ActionBar
	 * 
	 * @param title 标题
	 */
	public int showTitle(View view, String title){
		view.findViewById(R.id.rg).setVisibility(View.GONE);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(title);
		MyLinearLayout navigation = (MyLinearLayout) view.findViewById(R.id.rela_navigation);
		int color = getCacheColor();
		ImageView iv_back = null;
		// With no color stored, getCacheColor gives the red theme's id, not -1.
		if(color != -1){
			
			// The cached id is loaded as a drawable, so a color resource fills the bar with that
			// color.
			navigation.setBackgroundDrawable(context.getResources().getDrawable(color));
			iv_back = (ImageView) view.findViewById(R.id.iv_back);
			iv_back.setVisibility(View.VISIBLE);
	        iv_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// overridePendingTransition comes after finish so that it applies to this
					// closing transition.
					context.finish();
					openOrCloseActivity();
				}
			});
		}
		// The red theme id selects the red pressed background; any other cached id selects the
		// blue one.
		if(color == R.color.red_qingdaozhan){
			iv_back.setBackground(view.getResources().getDrawable(R.drawable.select_background_red));
		}else{
			iv_back.setBackground(view.getResources().getDrawable(R.drawable.select_background_blue));
		}
		// Resolves the resource id to its ARGB value; for the default red theme this is the value
		// of R.color.red_qingdaozhan.
		return context.getResources().getColor(color);
	}
	
	
	protected void openOrCloseActivity() {
		context.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
	}
	
	/**获取缓存颜色*/
	public int getCacheColor(){
		return context.getSharedPreferences("info", Context.MODE_PRIVATE).getInt("color", R.color.red_qingdaozhan);
	}


	public void setVisibilityGone(View view) {
		view.findViewById(R.id.rela_navigation).setVisibility(View.GONE);
		
	}


	public void setBoolean(String name, boolean b) {
		// Shares the "info" file with the color, so a name of "color" would overwrite it with a
		// boolean and break the later getInt.
		context.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putBoolean(name, b).commit();
		
	}
	
	public boolean getBoolean(String name){
		// A name never set reads as false.
		return context.getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean(name, false);
	}


	
}
