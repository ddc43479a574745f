/*
 * Confirmation screen shown after a notice, reservation, complaint, advisory or feedback is
 * submitted or changed. initView colours the three buttons and the icon by station. It then sets
 * the headline from the "flat" intent extra. onClick uses the same flat value to choose what to
 * do. Back also sets Utils.IFREFRESH for modify cases. Share opens a dialog. See-details forwards
 * the received intent, with its extras, to a detail screen.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

/**
 * 发布成功界面
 */
public class CommitSuccessedActivity extends BaseActivity {

	private int color;
	/**
	 * flat is the tag from the launching intent. It picks both the message text and the detail
	 * target.
	 */
	private String flat;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_release_success);
		initView();
	}

	protected void initView() {
		TextView success = getView(R.id.commit_success);
		ImageView ok = getView(R.id.iv_success_ok);
		Button back = getView(R.id.turn_back);
		Button share = getView(R.id.share_yixia);
		Button see = getView(R.id.see_detail);

		back.setOnClickListener(this);
		share.setOnClickListener(this);
		see.setOnClickListener(this);
		
		// Station code "QDZ" selects the red icon and colour, and any other code selects blue.
		if (Utils.STATIONSTATE.equals("QDZ")) {
			ok.setImageResource(R.drawable.ok_red);
			color = this.getResources().getColor(R.color.red_qingdaozhan);
		}else{
			ok.setImageResource(R.drawable.ok_blue);
			color = this.getResources().getColor(R.color.blue_navigation);
		}

		// Each cast requires the button background to be a GradientDrawable, such as a shape
		// drawable.
		GradientDrawable backDrawable=(GradientDrawable)back.getBackground();
		 backDrawable.setColor(color);
		GradientDrawable shareDrawable=(GradientDrawable)share.getBackground();
		 shareDrawable.setColor(color);
		 GradientDrawable seeDrawable=(GradientDrawable)see.getBackground();
		 seeDrawable.setColor(color);
		intent = getIntent();
		if (intent != null) {
			flat = intent.getStringExtra("flat");
			// An unrecognised flat keeps whatever text the layout defines.
			if (flat != null) {
				if (flat.equals("add_notice")) {
					success.setText("启事发布成功");
				} else if (flat.equals("modify_notice")) {
					success.setText("启事修改成功");
				} else if (flat.equals("add_reservation")) {
					success.setText("预约提交成功");
				} else if (flat.equals("modify_reservation")) {
					success.setText("预约修改成功");
				} else if (flat.equals("add_complaint")) {
					success.setText("投诉提交成功");
				} else if (flat.equals("modify_complaint")) {
					success.setText("投诉修改成功");
				} else if (flat.equals("add_advisory")) {
					success.setText("咨询提交成功");
				} else if (flat.equals("modify_advisory")) {
					success.setText("咨询修改成功");
				} else if (flat.equals("opinion_feedback")) {
					// Feedback alone shows the extra thank-you prompt and hides see-details, since
					// it has no detail page.
					success.setText("意见反馈成功");
					TextView prompt = getView(R.id.commit_success_prompt);
					prompt.setVisibility(View.VISIBLE);
					prompt.setText("您的反馈我们会认真查看，并尽快修复及完善，感谢您对青岛火车站一如既往的支持。");
					see.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onNetRequest() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.turn_back:
			if (flat.equals("modify_reservation")
					|| flat.equals("modify_complaint")
					|| flat.equals("modify_advisory")) {
				// Utils.IFREFRESH is set to 1 only for the three modify tags, not for add or
				// notice tags.
				Utils.IFREFRESH = 1;
			}
			openOrCloseActivity();
			finish();
			break;
		case R.id.share_yixia:
			Utils.shareDialog(this);
			break;
		case R.id.see_detail:
			if (flat.equals("add_notice") || flat.equals("modify_notice")) {
				// The original intent is re-targeted rather than a new one created, so its extras
				// reach the detail screen.
				intent.setClass(CommitSuccessedActivity.this,
						GoodsFindDetilsActivity.class);
				startActivity(intent);
				finish();
			} else if (flat.equals("add_reservation")
					|| flat.equals("modify_reservation")
					|| flat.equals("modify_complaint")
					|| flat.equals("add_complaint")
					|| flat.equals("add_advisory")
					|| flat.equals("modify_advisory")) {
				// The reservation, complaint and advisory tags all share MessageHandleActivity as
				// their detail screen.
				intent.setClass(CommitSuccessedActivity.this,
						MessageHandleActivity.class);
				startActivity(intent);
				finish();
			}
			break;

		}

	}
}
