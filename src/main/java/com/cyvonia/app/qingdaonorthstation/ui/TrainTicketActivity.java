/*
 * Lets the user pick a departure station, an arrival station and a train category, then opens
 * TrainTicketListActivity with those choices. The station fields cannot be typed into: tapping one
 * opens StationSearchActivity for a result, and onActivityResult writes the chosen name back into
 * the matching field. Widgets take the color returned by the title bar, and a red drawable set is
 * used when that color is the red theme color. checkedState is updated by the radio group and goes
 * to the list screen as the style extra.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.utils.T;

/**
 * 列车时刻主activity
 *
 */
public class TrainTicketActivity extends BaseActivity {

	private EditText et_start;// 起点站
	private EditText et_end;// 终点站
	private Button btn_query_train;// 查询按钮
	private EditText et_seat;// 座席类型
	private ImageView iv_seat;// 座席图标
	private ImageView image_change_place;
	private RadioGroup rg;// 单选按钮
	/**
	 * Ranges from 0 to 5 in radio button order, cb_01 to cb_06. It stays 0 until a different
	 * button is checked.
	 */
	private int checkedState = 0;// 选择座席类型
	private int color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(R.layout.fragment_ticket_query,null);
		setContentView(view);
		color = ActionBar.getShareIntance(this).showTitle(view,"列车时刻");
		initView();
	}

	protected void initView() {
		et_start = this.getView(R.id.et_tickets_start);
		et_start.setTextColor(color);
		et_start.setHintTextColor(color);
		et_end = this.getView(R.id.et_tickets_end);
		et_end.setTextColor(color);
		et_end.setHintTextColor(color);
		// Not focusable, so a tap reaches onClick and opens the station search instead of a
		// keyboard.
		et_start.setFocusable(false);
		et_end.setFocusable(false);
		et_seat = this.getView(R.id.et_seat);
		et_seat.setFocusable(false);
		et_seat.setTextColor(color);
		btn_query_train = this.getView(R.id.btn_query_train);
		btn_query_train.setOnClickListener(this);
		et_start.setOnClickListener(this);
		et_end.setOnClickListener(this);
		iv_seat = this.getView(R.id.iv_seat);
		image_change_place = this.getView(R.id.image_change_place);
		image_change_place.setOnClickListener(this);
		RadioButton cb_01 = this.getView(R.id.cb_01);
		RadioButton cb_02 = this.getView(R.id.cb_02);
		RadioButton cb_03 = this.getView(R.id.cb_03);
		RadioButton cb_04 = this.getView(R.id.cb_04);
		RadioButton cb_05 = this.getView(R.id.cb_05);
		RadioButton cb_06 = this.getView(R.id.cb_06);
		// Chooses the drawable set by comparing the title color with the red theme resource. Any
		// other color gets the default set.
		if(color == getResources().getColor(R.color.red_qingdaozhan)){
			image_change_place.setBackgroundResource(R.drawable.icon_change_red);
			iv_seat.setBackgroundResource(R.drawable.seat_type_red_icon);
			cb_01.setBackgroundResource(R.drawable.train_radio_stock_red_selector);
			cb_02.setBackgroundResource(R.drawable.train_radio_stock_red_selector);
			cb_03.setBackgroundResource(R.drawable.train_radio_stock_red_selector);
			cb_04.setBackgroundResource(R.drawable.train_radio_stock_red_selector);
			cb_05.setBackgroundResource(R.drawable.train_radio_stock_red_selector);
			cb_06.setBackgroundResource(R.drawable.train_radio_stock_red_selector);
			btn_query_train.setBackgroundResource(R.drawable.train_ticket_chaxun_red_btn);
		}else{
			image_change_place.setBackgroundResource(R.drawable.icon_change);
			iv_seat.setBackgroundResource(R.drawable.seat_type_icon);
			cb_01.setBackgroundResource(R.drawable.train_radio_stock_selector);
			cb_02.setBackgroundResource(R.drawable.train_radio_stock_selector);
			cb_03.setBackgroundResource(R.drawable.train_radio_stock_selector);
			cb_04.setBackgroundResource(R.drawable.train_radio_stock_selector);
			cb_05.setBackgroundResource(R.drawable.train_radio_stock_selector);
			cb_06.setBackgroundResource(R.drawable.train_radio_stock_selector);
			btn_query_train.setBackgroundResource(R.drawable.train_ticket_chaxun_btn);
		}
		rg = this.getView(R.id.rg_set);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				// Each case records the numeric category and shows its label. For example,
				// checking cb_04 sets checkedState to 3 and the seat field to T字头席位.
				switch (checkId) {
				case R.id.cb_01:
					checkedState = 0;
					et_seat.setText("全部席位");
					break;
				case R.id.cb_02:
					checkedState = 1;
					et_seat.setText("GDC开头席位");
					break;
				case R.id.cb_03:
					checkedState = 2;
					et_seat.setText("Z字头席位");
					break;
				case R.id.cb_04:
					checkedState = 3;
					et_seat.setText("T字头席位");

					break;
				case R.id.cb_05:
					checkedState = 4;
					et_seat.setText("K字头席位");
					break;

				case R.id.cb_06:
					checkedState = 5;
					et_seat.setText("其他席位");
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_tickets_start:
			Intent startIntent = new Intent(this, StationSearchActivity.class);
			// The extra tells the search screen which end is being picked. onActivityResult later
			// tells the fields apart by the result code the search screen returns: 1 for start, 2
			// for end.
			startIntent.putExtra("trianName", "start");
			startActivityForResult(startIntent, 1);
			openOrCloseActivity();
			break;
		case R.id.et_tickets_end:
			Intent endIntent = new Intent(this, StationSearchActivity.class);
			endIntent.putExtra("trianName", "end");
			startActivityForResult(endIntent, 2);
			openOrCloseActivity();
			break;
		case R.id.image_change_place:
			String start_name = etString(et_start);
			String end_name = etString(et_end);
			// Swapping is refused while either field still equals its placeholder text. The start
			// field is checked first, so when both are unset only the start prompt is shown.
			if (start_name.equals("起点站") || end_name.equals("终点站")) {
				if (start_name.equals("起点站")) {
					T.showShort(this, "请输入起点站后再试");
				} else if (end_name.equals("终点站"))
					T.showShort(this, "请输入终点站后再试");
			} else {
				et_start.setText(end_name);
				et_end.setText(start_name);
			}
			break;
		case R.id.btn_query_train:// 查询
			String start = etString(et_start);
			String end = etString(et_end);
			// An empty field stops the query with a toast and a call to Animation on that field.
			// The start field is checked before the end field.
			if (TextUtils.isEmpty(start)) {// 起点站
				T.showShort(this, "起点站不能为空");
				Animation(et_start);
				return;
			}
			if (TextUtils.isEmpty(end)) {// 终点站
				T.showShort(this, "终点站不能为空");
				Animation(et_end);
				return;
			}
			Intent intent = new Intent(TrainTicketActivity.this,
					TrainTicketListActivity.class);
			// Both station names pass through encoder before being sent. The list screen receives
			// them as start and end, together with style.
			intent.putExtra("start", encoder(start));
			intent.putExtra("end", encoder(end));
			intent.putExtra("style", checkedState);
			startActivity(intent);
			openOrCloseActivity();
			break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Branches on resultCode, not requestCode: 1 fills the start field from start_name, and 2
		// fills the end field from end_name. Any other code, such as a cancelled search returning
		// 0, leaves both fields unchanged.
		if (resultCode == 1) {
			String start = data.getStringExtra("start_name");
			et_start.setText(start);
		} else if (resultCode == 2) {
			String end = data.getStringExtra("end_name");
			et_end.setText(end);
		}
		super.onActivityResult(requestCode, resultCode, data);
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
