/*
 * A single screen both adds and edits a travel itinerary entry made of start station, end station,
 * train number and date. When the "flat" extra equals "modify" and a MyTicketsEntityData is
 * passed, initView fills the four fields and relabels the button, and that label later picks
 * onNetRequest (add) or modify (update) to post a JSON request. Station and date fields open other
 * activities and are filled in onActivityResult by result code, while the train field opens a
 * popup. onHandleResponsePost reads CODE and MSG, sets result 2 or 3 with the entered values on
 * success, and finishes the screen.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.custom.PopChooseLineIndex;
import com.cyvonia.app.qingdaonorthstation.domain.MyTicketsEntityData;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.json.JSONException;

/**
 * 行程添加和修改界面
 * 
 */
public class AddItineraryActivity extends BaseActivity {

	/** 添加行程  和 修改行程 都用这一个界面 */

	private int color;
	/**
	 * The label doubles as the mode flag: onClick compares it with "添加行程" to choose add or update,
	 * so any text set here must match that string.
	 */
	private Button button;/** button的内容 是 添加行程 和 修改行程*/
	private TextView et_start_station;
	private TextView et_end_station;
	private TextView et_line_num;
	private TextView et_start_date;

	/**
	 * Only assigned in edit mode; modify() reads its RECID, so the update path needs this to be
	 * non-null.
	 */
	private MyTicketsEntityData data;

	/**
	 * Only the value "modify" switches to edit mode; a missing or other value leaves the screen in
	 * add mode.
	 */
	private String flat;

	private PopChooseLineIndex popWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		final View view = getLayoutInflater().inflate(R.layout.activity_itinerary, null);
		setContentView(view);

		// showTitle returns the theme color that initView paints onto the button, so this must run
		// before initView.
		color = ActionBar.getShareIntance(this).showTitle(view, "添加行程");

		initView();
		
		
		// The popup is given et_line_num, which is only assigned inside initView, so this must
		// stay after that call.
		popWindow = PopChooseLineIndex.getShareIntance(this, et_line_num);
		
	}

	protected void initView() {

		button = getView(R.id.bt_add);
		button.setOnClickListener(this);
		// The cast assumes the button's background is a GradientDrawable; setColor changes its
		// fill while keeping its shape.
		GradientDrawable buttonBackground = (GradientDrawable) button.getBackground();
		buttonBackground.setColor(color);

		et_line_num = getView(R.id.et_line_num);
		et_line_num.setOnClickListener(this);
		
		et_start_date = getView(R.id.et_start_date);
		et_start_date.setOnClickListener(this);


		et_start_station = getView(R.id.et_start_station);
		et_start_station.setOnClickListener(this);

		et_end_station = getView(R.id.et_end_station);
		et_end_station.setOnClickListener(this);
		
		// 修改行程时用 intent 传入的数据填充界面
		Intent intent = getIntent();
		if (intent != null) {
			
			
			flat = intent.getStringExtra("flat");
			if( flat != null && flat.equals("modify")) {
				
				data = (MyTicketsEntityData) intent.getSerializableExtra("data");
				if (data != null) {
					
					// Null fields become "" so each view shows blank text and ifNull later treats
					// them as empty.
					String line_num = data.TRAIN == null ? "" : data.TRAIN;
					String start_date = data.TRAINDATE == null ? "" : data.TRAINDATE;
					String start_station = data.STARTSTATION == null ? "" : data.STARTSTATION;
					String end_station = data.ENDSTATION == null ? "" : data.ENDSTATION;
					
					et_line_num.setText(line_num);
					et_start_date.setText(start_date);
					
					et_start_station.setText(start_station);
					et_end_station.setText(end_station);
					// Changing the label sends later bt_add clicks to modify() instead of
					// onNetRequest().
					button.setText("修改行程");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId()) {
		case R.id.et_line_num:
			
			popWindow.showPopWindow();
			break;
		case R.id.et_start_date:
			
			Intent train_date = new Intent(this, DateSelectionActivity.class);
			train_date.putExtra("flag", "train_date");
			// The chosen date comes back through onActivityResult, which matches result code 5,
			// not this request code.
			startActivityForResult(train_date, 1);
			openOrCloseActivity();
			break;
		case R.id.et_start_station:
			// Both current stations go to the search screen; "trianName" tells it which end is
			// being picked.
			String start = et_start_station.getText().toString().trim();
			String end = et_end_station.getText().toString().trim();
			
			Intent startStation = new Intent(this, StationSearchActivity.class);
			startStation.putExtra("trianName", "start");
			startStation.putExtra("startName", start);
			startStation.putExtra("endName", end);
			startActivityForResult(startStation, 1);
			break;
		case R.id.et_end_station:
			String start1 = et_start_station.getText().toString().trim();
			String end1 = et_end_station.getText().toString().trim();
			
			Intent endStation = new Intent(this, StationSearchActivity.class);
			endStation.putExtra("trianName", "end");
			endStation.putExtra("startName", start1);
			endStation.putExtra("endName", end1);
			// onActivityResult ignores the request code and handles result code 1, so both
			// stations are overwritten whichever field was tapped.
			startActivityForResult(endStation, 2);
			break;
		case R.id.bt_add:
			// 判断是否有为空的
			if (ifNull()) {

				// 判断 button 的内容而定
				// 两个内容1. 添加行程  2. 修改行程
				if (button.getText().toString().trim().equals("添加行程")) {
					onNetRequest();
				} else {
					modify();
				}
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (resultCode == 1) {// 车站选择返回始发站和终点站
			
			String start = data.getStringExtra("start");
			String end = data.getStringExtra("end");
			et_start_station.setText(start);
			et_end_station.setText(end);
		}
		if (resultCode == 5) {// 日期选择返回的日期
			
			String date = data.getStringExtra("date");
			et_start_date.setText(date);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 如果有为空的  弹出toast 提示
	private boolean ifNull() {
		
		String start = et_start_station.getText().toString().trim();
		String end = et_end_station.getText().toString().trim();
		String num = et_line_num.getText().toString().trim();
		String date = et_start_date.getText().toString().trim();
		
		// Checks run in the order start, end, train, date, and only the first empty field is
		// animated; with start and date both empty, only the start station is flagged.
		if (TextUtils.isEmpty(start)) {
			Animation(et_start_station);
			T.showShort(this, "始发站不能为空");
			return false;
		} else if (TextUtils.isEmpty(end)) {
			Animation(et_end_station);
			T.showShort(this, "终点站不能为空");
			return false;
		} else if (TextUtils.isEmpty(num)) {
			Animation(et_line_num);
			T.showShort(this, "列车车次不能为空");
			return false;
		} else if (TextUtils.isEmpty(date)) {
			Animation(et_start_date);
			T.showShort(this, "始发时间不能为空");
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void onNetRequest() {
		
		String start = et_start_station.getText().toString().trim();
		String end = et_end_station.getText().toString().trim();
		String num = et_line_num.getText().toString().trim();
		String date = et_start_date.getText().toString().trim();
		/** 
		 * 昵称为空时传递空字符串
		 */
		String name = UserInfo.getInstance().nickname == null ? "" : UserInfo.getInstance().nickname;
		
		// Reuses the inherited jsonObject field, replaced with a fresh fastjson object on every
		// request.
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "MYJOURNEY_ADD");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
		jsonObject.put("USERNAME", name);
		jsonObject.put("STARTSTATION", start);
		jsonObject.put("ENDSTATION", end);
		jsonObject.put("TRAIN", num);
		jsonObject.put("TRAINDATE", date);
		
		// The method name passed to the post below matches TYPE and returns as methodName in
		// onHandleResponsePost, where it selects the add branch.
		String netData = jsonObject.toJSONString();
		
		/** 异步网络访问 */
		executeRequestPost("MYJOURNEY_ADD", true, false, "http://203.0.113.10:9797/appServlet", this, netData);
		L.i("BaseActivity", "网络访问发送数据："+netData);
	}
	
	private void modify() {
		
		String start = et_start_station.getText().toString().trim();
		String end = et_end_station.getText().toString().trim();
		String num = et_line_num.getText().toString().trim();
		String date = et_start_date.getText().toString().trim();
		// RECID tells the server which stored entry to update.
		String recid = data.RECID;
		/** 
		 * 昵称为空时传递空字符串
		 */
		String name = UserInfo.getInstance().nickname == null ? "" : UserInfo.getInstance().nickname;
		
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "MYJOURNEY_UPDATE");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
		jsonObject.put("USERNAME", name);
		jsonObject.put("STARTSTATION", start);
		jsonObject.put("ENDSTATION", end);
		jsonObject.put("TRAIN", num);
		jsonObject.put("RECID", recid);
		jsonObject.put("TRAINDATE", date);
		
		String netData = jsonObject.toJSONString();
		
		/** 异步网络访问 */
		executeRequestPost("MYJOURNEY_UPDATE", true, false, "http://203.0.113.10:9797/appServlet", this, netData);
		L.i("BaseActivity", "网络访问发送数据："+netData);
	}
	
	
	@Override
	protected void onHandleResponsePost(String methodName, String response) {
		// The values sent back come from the fields as they are now, not from the server reply.
		super.onHandleResponsePost(methodName, response);
		
		try {
			L.i("BaseActivity", "返回数据："+response);
			
			String start = et_start_station.getText().toString().trim();
			String end = et_end_station.getText().toString().trim();
			String num = et_line_num.getText().toString().trim();
			String date = et_start_date.getText().toString().trim();

			org.json.JSONObject jsonObject = new org.json.JSONObject(response);
			// getString throws JSONException when CODE or MSG is missing, which lands in the catch
			// below.
			String code = jsonObject.getString("CODE");
			String msg = jsonObject.getString("MSG");
			
			// 通知 上一个界面刷新数据
			Intent intent = new Intent();
			intent.putExtra("start", start);
			intent.putExtra("end", end);
			intent.putExtra("number", num);
			intent.putExtra("date", date);
			
			if (methodName.equals("MYJOURNEY_ADD")) {
				
				// "1" means success; otherwise the server's MSG is shown and no result is set.
				if (code.equals("1")) {
					T.showShort(this, "添加成功");
					// Result code 2 for add and 3 for update let the caller tell the two outcomes
					// apart.
					setResult(2, intent);
				} else {
					T.showShort(this, msg);
				}
			} else if (methodName.equals("MYJOURNEY_UPDATE")) {

				if (code.equals("1")) {
					T.showShort(this, "修改成功");
					setResult(3, intent);
				} else {
					T.showShort(this, msg);
				}
			}
		} catch (JSONException e) {
			T.showShort(this, "操作出错，无法提交");
		} finally {
			// Runs on success, server failure and parse error alike, so the screen closes after
			// every response.
			finish();
			openOrCloseActivityBottom();
		}
		
	}

	@Override
	public void onBackPressed() {
		// The superclass handles the back navigation first, then the close transition plays.
		super.onBackPressed();
		openOrCloseActivity();
	}
}
