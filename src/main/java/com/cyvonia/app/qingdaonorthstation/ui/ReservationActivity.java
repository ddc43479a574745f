/*
 * Shows the reservation form for special-assistance passengers, loads the list of bookable service
 * items from the server, and submits either a new reservation or a change to an existing one.
 * onCreate first requests the service list, then builds the form. The response handler turns that
 * list into rows of checkboxes whose indices collect in checkedArray. On submit, ifNull validates
 * the fields, then onNetRequest or commitModify posts JSON. The "flat" extra chooses between
 * adding and modifying, and the handler routes each reply by its function id.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.custom.PopChooseLineIndex;
import com.cyvonia.app.qingdaonorthstation.domain.ReservationEntityData;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/** 预约服务 */
public class ReservationActivity extends BaseActivity {

	private TextView tv_train_number;/**列车车次*/
	private EditText tv_telephone;/**手机号码*/
	private EditText tv_real_name;/**真是姓名*/
	private EditText tv_start_date;/**出发日期*/
	private Button commit;/**提交*/
	private PopChooseLineIndex popWindow;/**列车车次*/
	/**
	 * Holds the "flat" intent extra; only the value "modify" switches the form into edit mode.
	 */
	private String flat;
	/**
	 * Record id of the reservation being edited, sent as RECID by commitModify; it stays null when
	 * adding.
	 */
	private String id;
	private LinearLayout ll;
	private ScrollView scrollView;
	/**
	 * Theme color returned by the action bar title setup, later applied to the submit button's
	 * background.
	 */
	private int color;
	private LinearLayout dynamic_linearLayout;
	/**
	 * Service item names from the server, in the order received; checkbox indices refer to
	 * positions in this list.
	 */
	private ArrayList<String> projectItem = new ArrayList<String>();
	/**
	 * Indices of checked items as strings, in the order they were ticked; unticking removes the
	 * matching string.
	 */
	private ArrayList<String> checkedArray = new ArrayList<String>();
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// Runs before the views exist, but its response adds rows to dynamic_linearLayout,
				// which only initView assigns, so the handler relies on initView having run first.
				getChosedProject();
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				View contenetView = getLayoutInflater().inflate(
						R.layout.activity_reservation, null);
				setContentView(contenetView);
				// Must run before initView, because initView paints the submit button with this
				// color.
				color = ActionBar.getShareIntance(this).showTitle(contenetView, "预约服务");
				initView();
				// Created after initView so it receives the assigned tv_train_number rather than
				// null.
				popWindow = PopChooseLineIndex.getShareIntance(ReservationActivity.this, tv_train_number);
			}

	protected void initView() {
		
		commit = getView(R.id.bt_reservation_commit);
		// The cast requires the button background to be a GradientDrawable; any other drawable
		// type throws ClassCastException.
		commit.setOnClickListener(this);
		((GradientDrawable)commit.getBackground()).setColor(color);
		dynamic_linearLayout = getView(R.id.dynamic_linearLayout);
		TextView prompt = getView(R.id.reservation_prompt);
		// The hint text, with its duty phone number, depends on the station code.
		if (Utils.STATIONSTATE.equals("QDBZ")) {
			prompt.setHint("重点旅客（老弱病残孕）服务\n（如有预约请于开车前24小时提交，24小时以内请拨打值班站长电话18700000000直接预约）");
		} else {
			prompt.setHint("重点旅客（老弱病残孕）服务\n（如有预约请于开车前24小时提交，24小时以内请拨打值班站长电话13200000000直接预约）");
		}

		ll = getView(R.id.ll_reservation_train_number);
		scrollView =  getView(R.id.reservation_scrollview);
		tv_telephone = getView(R.id.tv_telephone);
		tv_real_name = getView(R.id.tv_real_name);
		tv_train_number = getView(R.id.reservation_train_number);
		tv_train_number.setOnClickListener(this);	
		tv_start_date = getView(R.id.tv_start_date);
		// Not focusable, so a tap fires onClick and opens the date picker instead of a keyboard.
		tv_start_date.setFocusable(false);
		tv_start_date.setOnClickListener(this);
		
		Intent intent = getIntent();
		if(intent != null){
			flat = intent.getStringExtra("flat");
			// In edit mode the previous items show only as text, not as checked boxes, so the user
			// must tick items again for ifNull to pass.
			if(flat!=null&&flat.equals("modify")){
				ReservationEntityData data = (ReservationEntityData)intent.getSerializableExtra("data");
				// A missing "data" extra would throw a NullPointerException here.
				id = data.RECID;
				TextView tv_title = new TextView(this);
				tv_title.setText("已选择的预约项目：" + data.PASSENGERINFO);
				tv_title.setTextSize(getResources().getDimension(R.dimen.text_size_eight));
				tv_title.setTextColor(getResources().getColor(R.color.black));
				dynamic_linearLayout.addView(tv_title);
				
				tv_telephone.setText(data.PHONENUMER);
				tv_real_name.setText(data.USERNAME);
				tv_train_number.setText(data.TRAIN);
				tv_start_date.setText(data.APPOINTDATE);
				commit.setText("提交修改");
			}
		}
	}
	private void getChosedProject(){
		// Replaces the shared jsonObject field with a fresh request for the station's service
		// list.
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "RESERV_APPOINTMENTSRV");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		String param = jsonObject.toJSONString();
		executeRequestPost("RESERV_APPOINTMENTSRV", true, false,
				"http://203.0.113.10:9797/appServlet", this, param);
		L.i("BaseActivity", "网络访问发送数据：" + param);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start_date:
			// 发车日期界面
			Intent intent3 = new Intent(ReservationActivity.this,
					DateSelectionActivity.class);
			intent3.putExtra("flag", "train_date");
			startActivityForResult(intent3, 1);
			// Called right after starting the date picker; the same call follows finish and back
			// presses.
			openOrCloseActivity();
			break;
		case R.id.reservation_train_number:
			// 列车车次
			moveLayout();
			popWindow.showPopWindow();
			break;
		case R.id.bt_reservation_commit:
			// Only a successful validation sends a request. The button text then picks the
			// request: "提交修改" is set only in edit mode.
			if(ifNull()){
				if(commit.getText().toString().trim().equals("发布预约")){
					onNetRequest();
				}else if(commit.getText().toString().trim().equals("提交修改")){
					commitModify();
				}
			}
			break;
		default:
			break;
		}
	}
	/**调整布局*/
	private void moveLayout(){
		int top1 = ll.getBottom();
		int height = Utils.getWindowDisplay(this).getHeight();
		// Scrolls so the train-number row sits in view before the popup opens; the scroll offset
		// grows with the row's bottom edge and shrinks with the screen height.
		int distance = 760 - height + top1;
		scrollView.scrollTo(0, distance);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored. Result codes 1, 2 and 5 all fill the date field, each from
		// a different extra key, and any other code leaves the field unchanged.
		if (resultCode == 1) {
			String start_name = data.getStringExtra("start_name");
			tv_start_date.setText(start_name);
		} else if (resultCode == 2) {
			String end_name = data.getStringExtra("end_name");

			tv_start_date.setText(end_name);
		} else if (resultCode == 5) {
			String date = data.getStringExtra("date");
			
			tv_start_date.setText(date);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Returns true only when every check passes. Checks run in order, and the first failure shakes
	 * its field, shows a toast and stops.
	 */
	private boolean ifNull(){
		boolean flag = false;
		String phone = etString(tv_telephone);
		String real_name = etString(tv_real_name);
		String train = tv_train_number.getText().toString().trim();
		String start_date = etString(tv_start_date);
		
		if (checkedArray.size() <= 0) {// 预约项目
			T.showShort(ReservationActivity.this, "请选择预约项目");
		} else if (TextUtils.isEmpty(phone)) {// 手机号码
			Animation(tv_telephone);
			T.showShort(ReservationActivity.this, "手机号码不能为空");
		} else if (phone.length() != 11) {// 手机号码
			Animation(tv_telephone);
			T.showShort(ReservationActivity.this, "手机号码不正确");
		} else if (TextUtils.isEmpty(real_name)) {// 真是姓名
			Animation(tv_real_name);
			T.showShort(ReservationActivity.this, "真是姓名不能为空");
		} else if (TextUtils.isEmpty(train)) {// 列车车次
			Animation(tv_train_number);
			T.showShort(ReservationActivity.this, "列车车次不能为空");
		} else if (TextUtils.isEmpty(start_date)) {// 出发日期
			Animation(tv_start_date);
			T.showShort(ReservationActivity.this, "出发日期不能为空");
		} else {
			flag = true;
		}
		return flag;
	}
	@Override
	protected void onNetRequest() {
		// The entered phone goes to APPOINTPHONENUMBER, while PHONENUMER carries the logged-in
		// username.
		String content = arrayToCotent();
		String phone = etString(tv_telephone);
		String real_name = etString(tv_real_name);
		String train = tv_train_number.getText().toString().trim();
		String start_date = etString(tv_start_date);
		
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "RESERV_KEYPASSENGER_ADD");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("APPOINTPHONENUMBER", phone);
		jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
		jsonObject.put("USERNAME", real_name);
		jsonObject.put("TRAIN", train);
		jsonObject.put("APPOINTDATE", start_date);
		// The appointment time is always sent empty.
		jsonObject.put("APPOINTTIME", "");
		jsonObject.put("PASSENGERINFO", content);
		String param = jsonObject.toJSONString();
		executeRequestPost("RESERV_KEYPASSENGER_ADD", true, false,
				"http://203.0.113.10:9797/appServlet", this, param);
		L.i("BaseActivity", "网络访问发送数据：" + param);
	}
	/**
	 * Joins the checked item names with a trailing ";" each, in tick order. For example, with
	 * items [A, B, C] and checks "2" then "0", the result is "C;A;". No checks gives "".
	 */
	protected String arrayToCotent() {
		int i = 0;
		String content = "";
		for(;i<checkedArray.size();i++){
			int j = Integer.valueOf(checkedArray.get(i));
			content = content + projectItem.get(j) + ";";
		}
		return content;
	}
	/**修改预约*/
	protected void commitModify() {
		// Builds the same payload as onNetRequest under the update type, plus RECID taken from the
		// edited reservation.
		String content = arrayToCotent();
		String phone = etString(tv_telephone);
		String real_name = etString(tv_real_name);
		String train = tv_train_number.getText().toString().trim();
		String start_date = etString(tv_start_date);
		
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "RESERV_KEYPASSENGER_UDPATE");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("APPOINTPHONENUMBER", phone);
		jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
		jsonObject.put("USERNAME", real_name);
		jsonObject.put("TRAIN", train);
		jsonObject.put("APPOINTDATE", start_date);
		jsonObject.put("APPOINTTIME", "");
		jsonObject.put("PASSENGERINFO", content);
		jsonObject.put("RECID", id);
		String param = jsonObject.toJSONString();
		executeRequestPost("RESERV_KEYPASSENGER_UDPATE", true, false,
				"http://203.0.113.10:9797/appServlet", this, param);
		L.i("BaseActivity", "网络访问发送数据：" + param);
	}
	/**
	 * Parses the reply with org.json. If CODE or MSG is missing, or the reply is not JSON, a
	 * JSONException reaches the "操作失败" toast.
	 */
	@Override
	protected void onHandleResponsePost(String funId, String response) {
		super.onHandleResponsePost(funId, response);
		Log.e("BaseActivity","返回数据：" + response);
		org.json.JSONObject jsonObject2 = null;
		try {
			jsonObject2 = new org.json.JSONObject(response);
			String code = jsonObject2.getString("CODE");
			String msg = jsonObject2.getString("MSG");
			// For add and update, a CODE of "1" opens the success screen with a flat extra naming
			// the operation, then closes this form; any other code shows the server's MSG.
			if(funId.equals("RESERV_KEYPASSENGER_ADD")){
				if(code.equals("1")){//成功
					Intent intent = new Intent(this,CommitSuccessedActivity.class);
					intent.putExtra("flat", "add_reservation");
					startActivity(intent);
					this.finish();
					openOrCloseActivity();
				}else{
					T.showShort(this, msg);
				}
			}else if(funId.equals("RESERV_KEYPASSENGER_UDPATE")){
				if(code.equals("1")){//成功
					Intent intent = new Intent(this,CommitSuccessedActivity.class);
					intent.putExtra("flat", "modify_reservation");
					startActivity(intent);
					this.finish();
					openOrCloseActivity();
				}else{
					T.showShort(this, msg);
				}
			}else if(funId.equals("RESERV_APPOINTMENTSRV")){
				if(code.equals("1")){
					// Each array element is stored through toString, so non-string entries become
					// their JSON text.
					JSONArray jsonArray = jsonObject2.getJSONArray("data");
					int length = jsonArray.length();
					if(length > 0){
						for(int i=0;i<length;i++){
							projectItem.add(jsonArray.get(i).toString());
						}
					}
					initChooseDate();
				}else{
					T.showShort(this, msg);
				}
			}
		} catch (JSONException e) {
			T.showShort(this, "操作失败");
			
		}
	}
	/**
	 * Builds one title and then rows of up to three checkboxes from projectItem. If the list is
	 * empty, it shows a no-items message instead.
	 */
	private void initChooseDate() {
		int length = projectItem.size();
		if(length > 0){
			dynamic_linearLayout.setOrientation(LinearLayout.VERTICAL);
			TextView tv_title = new TextView(this);
			tv_title.setText("当前可选的预约项目：");
			tv_title.setTextSize(getResources().getDimension(R.dimen.text_size_sixteen_px));
			tv_title.setTextColor(getResources().getColor(R.color.black));
			dynamic_linearLayout.addView(tv_title);
			// 每行三个，最后一行放余下的项目
			int rows = (length + 2) / 3;
			int append = length%3;
			int lastAppend = 0;
			// Sets how many boxes the last row holds. With 7 items, 7 % 3 = 1, so row 3 holds
			// index 6. With 6 items the remainder is 0, so the last row is full and holds indices
			// 3 to 5.
			if(append == 0){
				lastAppend = 3;
			}else{
				lastAppend = append;
			}
			for(int j=1;j<=rows;j++){
				LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll_params.setMargins(20, 20, 20, 0);
				final LinearLayout line_ll = new LinearLayout(this);
				line_ll.setOrientation(LinearLayout.HORIZONTAL);
				line_ll.setLayoutParams(ll_params);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);
				params.weight = 1;
				// Every row before the last holds exactly three items, at indices j*3-3 to j*3-1.
				if(j < rows){
					for(int i=j*3-3;i<j*3;i++){
						CheckBox projectView = new CheckBox(this);
						projectView.setButtonDrawable(R.drawable.selector_checkbox);
						projectView.setText(projectItem.get(i));
						projectView.setTextSize(getResources().getDimension(R.dimen.text_size_sixteen_px));
						projectView.setTextColor(getResources().getColor(R.color.main_text_color));
						projectView.setLayoutParams(params);
						// The index is captured as a String. ArrayList.remove(Object) then removes
						// one matching entry by equals rather than by position.
						final String finalI = i + "";
						projectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if(isChecked){
									checkedArray.add(finalI);
								}else{
									checkedArray.remove(finalI);
								}
							}
						});
						line_ll.addView(projectView);
					}
				}else{
					// The last row starts at the same index and stops after lastAppend items.
					for(int i=j*3-3;i<j*3-3 + lastAppend;i++){
						CheckBox projectView = new CheckBox(this);
						projectView.setButtonDrawable(R.drawable.selector_checkbox);
						projectView.setText(projectItem.get(i));
						projectView.setTextSize(getResources().getDimension(R.dimen.text_size_sixteen_px));
						projectView.setTextColor(getResources().getColor(R.color.main_text_color));
						projectView.setLayoutParams(params);
						final String finalI = i + "";
						projectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if(isChecked){
									checkedArray.add(finalI);
								}else{
									checkedArray.remove(finalI);
								}
							}
						});
						line_ll.addView(projectView);
					}
				}
				dynamic_linearLayout.addView(line_ll);
			}
		}else{
			// The duty phone number in the message depends on the station code.
			String apppendString = "";
			if(Utils.STATIONSTATE.equals("QDBZ")){
				apppendString = "对不起，暂时没有可预约项目。如有需要，请直接值班站长电话18700000000直接预约";
			}else{
				apppendString = "对不起，暂时没有可预约项目。如有需要，请直接值班站长电话13200000000直接预约";
			}
			TextView tv_title = new TextView(this);
			tv_title.setText(apppendString);
			tv_title.setTextSize(getResources().getDimension(R.dimen.text_size_fourteen_px));
			tv_title.setTextColor(getResources().getColor(R.color.black));
			dynamic_linearLayout.addView(tv_title);
		}
	}
			/**
			 * Runs the shared transition after the default back handling finishes the activity.
			 */
			@Override
			public void onBackPressed() {
				super.onBackPressed();
				openOrCloseActivity();
			}
}
