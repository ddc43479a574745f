/*
 * Shows the baggage-carrying screen: onCreate pans for the keyboard, inflates the layout and sets
 * the title through ActionBar, whose returned color initView uses to tint the commit button.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;

/**
 * 行李搬运界面
 * 
 */
public class BaggageMoveActivity extends BaseActivity {
	
	
	private int color;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		View view = getLayoutInflater().inflate(R.layout.activity_baggage_move, null);
		setContentView(view);
		
		// The returned color is read by initView, so this call must come first.
		color = ActionBar.getShareIntance(this).showTitle(view, "行李搬运");

		initView();
	}

	protected void initView() {
		Button button = getView(R.id.bt_commit);

		// The cast assumes a GradientDrawable background; setColor keeps the shape but changes its
		// fill.
		GradientDrawable background = (GradientDrawable) button
				.getBackground();
		background.setColor(color);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commit:
			
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onNetRequest() {
		
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the superclass back handling so the close transition plays.
		openOrCloseActivity();
	}
}
