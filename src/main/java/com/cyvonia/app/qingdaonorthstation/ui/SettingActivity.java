/*
 * Runs the system settings screen, which has a font switch and a choice of when pictures are
 * received automatically. The font choice lives in MyApp.getInstance().fontState and is also
 * written through the action bar and Utils. The picture choice is held as a dialog index in
 * pic_number and stored under networktype as that index plus one. initView reads both back, so the
 * button image and the label show what was saved. onClick and dialog write new values when the
 * user changes them.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.app.MyApp;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

/**
 * 系统设置模块
 * 
 *
 */

public class SettingActivity extends BaseActivity {

	private int color;
	private ImageView setting_font;
	private RelativeLayout condition;
	/**
	 * Index of the checked dialog item, from 0 to 2. The stored networktype is this plus one; for
	 * example, index 1 (仅Wi-Fi) is saved as 2.
	 */
	private int pic_number = 0;
	private TextView showWhich;
	
	private ActionBar actionBar;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_setting, null);
		setContentView(view);
		actionBar = ActionBar.getShareIntance(this);
		color = actionBar.showTitle(view, "系统设置");

		initView();
	}

	protected void initView() {
		
		setting_font = getView(R.id.setting_font);
		showWhich = getView(R.id.show_which);
		int network = Utils.getInt(this, "networktype");
		// A stored -1 skips the switch, leaving index 0 and the label text from the layout. Any
		// value outside 1 to 3 reaches default and also selects the first option.
		if(network != -1){
			switch (network) {
			case 1:
				pic_number = 0;
				showWhich.setText("3G/4G和Wi-Fi");
				break;
			case 2:
				pic_number = 1;
				showWhich.setText("仅Wi-Fi");
				break;
			case 3:
				pic_number = 2;
				showWhich.setText("关闭");
				break;
			default:
				pic_number = 0;
				showWhich.setText("3G/4G和Wi-Fi");
				break;
			}
		}
		condition = getView(R.id.show_pic_condition);
		condition.setOnClickListener(this);
		
		// The font button starts in the colored "on" image or the default "off" image, according
		// to the current app-wide flag.
		if(MyApp.getInstance().fontState){
			setImageView(setting_font);
		}else{
			setting_font.setImageResource(R.drawable.xtsz_button_defalt);
		}
		setting_font.setOnClickListener(this);
		
	}
	private void setImageView(ImageView imageView){
		// color is the title color returned by showTitle. If it matches the red resource the red
		// button image is used; any other color gets the blue one.
		if(color == getResources().getColor(R.color.red_qingdaozhan)){
			imageView.setImageResource(R.drawable.xtsz_button_red);
		}else{
			imageView.setImageResource(R.drawable.xtsz_button_bule);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_font:
			// Each tap flips the flag and records it in three places: the app-wide field,
			// font_state via the action bar, and fontState via Utils, stored as 1 for off and 2
			// for on.
			if(MyApp.getInstance().fontState){
				MyApp.getInstance().fontState = false;
				actionBar.setBoolean("font_state", false);
				setting_font.setImageResource(R.drawable.xtsz_button_defalt);
				Utils.setInt(this, "fontState", 1);
			}else{
				MyApp.getInstance().fontState = true;
				actionBar.setBoolean("font_state", true);
				setImageView(setting_font);
				Utils.setInt(this, "fontState", 2);
			}
			break;
		case R.id.show_pic_condition:
			dialog();
			break;
		}
	}

	@Override
	protected void onNetRequest() {
	}

	private void dialog() {
		new AlertDialog.Builder(this)
				.setTitle("自动接收图片")
				.setSingleChoiceItems(
						new String[] { "3G/4G和Wi-Fi", "仅Wi-Fi", "关闭" },
						pic_number, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								switch (which) {
								case 0:
									pic_number = 0;
									showWhich.setText("3G/4G和Wi-Fi");
									Utils.setInt(SettingActivity.this, "networktype", 1);
									break;
								case 1:
									pic_number = 1;
									showWhich.setText("仅Wi-Fi");
									Utils.setInt(SettingActivity.this, "networktype", 2);
									break;
								case 2:
									pic_number = 2;
									showWhich.setText("关闭");
									Utils.setInt(SettingActivity.this, "networktype", 3);
									break;
								}
							}
						}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}
	
	
}
