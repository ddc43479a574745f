/*
 * Runs one screen that switches between login and registration by changing its title, prompt and
 * commit-button texts. Each action is sent as a JSON POST through the base activity's
 * executeRequestPost, and the replies come back to onHandleResponsePost, keyed by method name.
 * Requesting a code is a chain: the send button posts VALIDATE_PHONE, and an unregistered reply
 * posts UNREGIST to the handler. The handler then starts the countdown thread and calls
 * getJsonParam(0), which registers the SMS observer and posts GET_VALIDATECODE. The timer, seconds
 * and mThread fields are shared by the click handler, the text watcher, the handler, the countdown
 * task and onDestroy, and a non-null timer means a countdown is running.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.custom.SmsObserver;
import com.cyvonia.app.qingdaonorthstation.utils.Constants;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/* 
 * 登录和注册主界面
 */
public class LoginAndRegistActivity extends BaseActivity {
	private TextView forget;
	private Button commit;
	private EditText input_phone_number;
	private EditText input_password;
	private EditText input_codes;
	private Button send_code;
	/**
	 * Theme color returned by the action bar's showTitle; initView paints the commit button with
	 * it, so onCreate must set it before initView runs.
	 */
	private int color;
	private TextView prompt;
	private LinearLayout ll;
	private RelativeLayout ll_forgetpsw;
	private TextView tv_title;
	/**
	 * Non-null only while a resend countdown runs; onClick and the text watcher read it to block a
	 * second code request, and the countdown task sets it back to null when it ends.
	 */
	private Timer timer;
	/**
	 * Handler message codes: CHANGETIME updates the countdown label, HUIFU restores the send
	 * button, UNREGIST starts the countdown and code request, HASREGISTED shows an
	 * already-registered toast.
	 */
	private final int CHANGETIME = 3;
	private final int HUIFU = 4;
	private final int UNREGIST = 5;
	private final int HASREGISTED = 6;
	/**
	 * Seconds left in the resend countdown; it goes back to 120 when a countdown finishes or the
	 * activity is destroyed.
	 */
	private int seconds = 120;
	private Thread mThread;
	private String picture;
	/**
	 * SMS content observer built with this activity's handler; replaced on each code request and
	 * unregistered in onDestroy.
	 */
	private SmsObserver mObserver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_account_manage, null);
		setContentView(view);
		color = ActionBar.getShareIntance(LoginAndRegistActivity.this).showTitle(view, "登录/注册");
    	ifOpenPermission();
		initView();
	}
	protected void initView() {
		tv_title = getView(R.id.tv_title);
		forget = getView(R.id.forget_password);
    	forget.setOnClickListener(this);
		ll_forgetpsw = getView(R.id.ll_forgetpsw);
		
		input_phone_number = getView(R.id.input_phone_number);
		input_password = getView(R.id.input_password);
		input_codes = getView(R.id.input_codes);
		send_code = getView(R.id.send_code);
		// The send-code button starts disabled; the phone-number watcher enables it once exactly
		// eleven characters are entered.
		getFocuce(false);
		send_code.setOnClickListener(this);
		input_phone_number.addTextChangedListener(new MyTextWatcher());
		
		commit = getView(R.id.account_manage_login);
		((GradientDrawable) commit.getBackground()).setColor(color);
		commit.setOnClickListener(this);
		ll = getView(R.id.ll_account_manage);
		ll.setOnClickListener(this);
		prompt = getView(R.id.account_manage_prompt);
		prompt.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	private void ifOpenPermission() {
	    int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);

	    if (permission != PackageManager.PERMISSION_GRANTED) {
	        // 没有读短信的权限，去申请，系统会弹出权限许可对话框
	        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 9989);
	    }
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password:
			Intent intent = new Intent(this, ModifyActivity.class);
			intent.putExtra("flat", "forget_psw");
			startActivity(intent);
			break;
		case R.id.send_code:
			// A non-null timer means a countdown from an earlier request is still running, so a
			// second request is refused.
			if (timer != null) {
				T.showShort(LoginAndRegistActivity.this, "别着急，信息还在发送中");
				return;
			}
			String number = input_phone_number.getText().toString().trim();
			// Only an 11-character number goes out, and it is first sent as a VALIDATE_PHONE check
			// (index 3) rather than as a direct code request.
			if (number.length() == 11) {
				getJsonParam(3);
			} else {
				if (number.length() == 0) {
					Animation(input_phone_number);
					T.showShort(LoginAndRegistActivity.this, "请先输入手机号");
				} else {
					Animation(input_phone_number);
					T.showShort(LoginAndRegistActivity.this, "手机号长度不对");
				}
			}
			break;
		case R.id.account_manage_login:
			// The mode is read from the button text, so the strings set in the prompt case below
			// must stay identical to the ones compared here.
			if (commit.getText().toString().trim().equals("登录")) {
				if (isOK(1)) {
					getJsonParam(1);
				}
			} else {
				if (isOK(2)) {
					getJsonParam(2);
				}
			}
			break;
		case R.id.account_manage_prompt:
			// Switches mode by the prompt's own text: registration shows the code row ll and hides
			// the forget-password row, login does the reverse, and both clear all three fields.
			if (prompt.getText().toString().trim().equals("还没有账号，去注册")) {
				tv_title.setText("注册界面");
				prompt.setText("已有账号，去登录");
				ll.setVisibility(View.VISIBLE);
				AnimationFlyOut(ll_forgetpsw);
				AnimationFlyInto(ll);
				ll_forgetpsw.setVisibility(View.GONE);
				commit.setText("注册");
				emptyEditText();
			} else {
				prompt.setText("还没有账号，去注册");
				tv_title.setText("登录界面");
				ll_forgetpsw.setVisibility(View.VISIBLE);
				AnimationFlyInto(ll_forgetpsw);
				AnimationFlyOut(ll);
				commit.setText("登录");
				ll.setVisibility(View.GONE);
				emptyEditText();
			}
			break;
		}
	}
	
	/**
	 * Keeps the send-code button enabled only while the phone field holds exactly 11 characters
	 * and no countdown runs; typing the 11th digit enables it, and deleting one disables it again.
	 */
	class MyTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (etString(input_phone_number).length() == 11 && timer == null) {
				getFocuce(true);
			} else {
				getFocuce(false);
			}
		}
		
		
	}
	
	/**
	 * Switches the send-code button between usable and inert by setting focusable, focus-in-touch
	 * and clickable together, and shows the state by painting its GradientDrawable background
	 * green or the transparent background color.
	 */
	private void getFocuce(boolean get) {
		if (get) {
			send_code.setFocusable(get);
			send_code.setFocusableInTouchMode(get);
			send_code.setClickable(get);
			((GradientDrawable) send_code.getBackground()).setColor(getResources().getColor(R.color.green));
		} else {
			send_code.setFocusable(get);
			send_code.setFocusableInTouchMode(get);
			send_code.setClickable(get);
			((GradientDrawable) send_code.getBackground()).setColor(getResources().getColor(R.color.transparent_bg));
		}
	}

	@SuppressWarnings("deprecation")
	private boolean isOK(int login) {
		String number = input_phone_number.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			Animation(input_phone_number);
			return false;
		}
		String psw = input_password.getText().toString().trim();
		if (TextUtils.isEmpty(psw)) {
			Animation(input_password);
			return false;
		}
		if (login == 2) {
			String code = input_codes.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				Animation(input_codes);
				return false;
			}
		}
		
		return true;
	}
	
	private void emptyEditText() {
		input_phone_number.setText("");
		input_password.setText("");
		input_codes.setText("");
	}
	
	@SuppressLint("NewApi") 
	private void getJsonParam(int index) {
		if (index == 0) {
			// The previous observer is unregistered before a new one is made, so repeated requests
			// do not leave several observers listening.
			if (mObserver != null) {
				getContentResolver().unregisterContentObserver(mObserver);
			}
			mObserver = new SmsObserver(this, handler);
	        Uri uri = Uri.parse("content://sms");
	        // Listens for changes under the SMS provider URI and all its descendants, since
	        // notifyForDescendants is true.
	        getContentResolver().registerContentObserver(uri, true, mObserver);
	
			jsonObject = new JSONObject();
			jsonObject.put("TYPE", "GET_VALIDATECODE");
			jsonObject.put("UNITCODE", Utils.STATIONSTATE);
			String number = input_phone_number.getText().toString().trim();
			jsonObject.put("PHONENUMER", number);
			
			String param = jsonObject.toJSONString();
			executeRequestPost("GET_VALIDATECODE", true, false, "http://203.0.113.50:9797/appServlet", this, param);
			Log.e("BaseActivity", "验证http://203.0.113.50:9797/appServlet?PARAMJSON=" + param);
		} else if (index == 1) {
			jsonObject = new JSONObject();
			jsonObject.put("TYPE", "LOGIN");
			jsonObject.put("UNITCODE", Utils.STATIONSTATE);
			String number = input_phone_number.getText().toString().trim();
			jsonObject.put("PHONENUMER", number);
			String psw = input_password.getText().toString().trim();
			jsonObject.put("PASSWORD", psw);
			jsonObject.put("DEVTYPE", "ANDROID");
			jsonObject.put("DEVREGID", Constants.REGID);
			
			String param = jsonObject.toJSONString();
			executeRequestPost("LOGIN", true, false, "http://203.0.113.50:9797/appServlet", this, param);
			Log.e("BaseActivity", "登录：http://203.0.113.50:9797/appServlet");
		} else if (index == 2) {
			String code = input_codes.getText().toString().trim();
			
			jsonObject = new JSONObject();
			jsonObject.put("TYPE", "REGISTER");
			jsonObject.put("UNITCODE", Utils.STATIONSTATE);
			String number = input_phone_number.getText().toString().trim();
			jsonObject.put("PHONENUMER", number);
			String psw = input_password.getText().toString().trim();
			jsonObject.put("PASSWORD", psw);
			// The verification code travels under the key GET_VALIDATECODE, alongside the password
			// and the device registration id.
			jsonObject.put("GET_VALIDATECODE", code);
			jsonObject.put("DEVTYPE", "ANDROID");
			jsonObject.put("DEVREGID", Constants.REGID);
			
			String param = jsonObject.toJSONString();
			executeRequestPost("REGISTER", true, false, "http://203.0.113.50:9797/appServlet", this, param);
			Log.e("BaseActivity", "注册账号：http://203.0.113.50:9797/appServlet");
		} else if (index == 3){
			jsonObject = new JSONObject();
			jsonObject.put("TYPE", "VALIDATE_PHONE");
			jsonObject.put("UNITCODE", Utils.STATIONSTATE);
			String number = input_phone_number.getText().toString().trim();
			jsonObject.put("PHONENUMER", number);
			String param = jsonObject.toJSONString();
			executeRequestPost("VALIDATE_PHONE", true, false, "http://203.0.113.50:9797/appServlet", this, param);
			Log.e("BaseActivity", "验证http://203.0.113.50:9797/appServlet?PARAMJSON=" + param);
		} 
	}
		
	@Override
	protected void onNetRequest() {

	}	

	@SuppressWarnings("deprecation")
	@Override
	protected void onHandleResponsePost(String methodName, String response) {
		super.onHandleResponsePost(methodName, response);
		Log.e("BaseActivity", response);
		org.json.JSONObject jsonObject;
		try {
			jsonObject = new org.json.JSONObject(response);
			String code = jsonObject.getString("CODE");
			String msg = jsonObject.getString("MSG");
			if (methodName.equals("GET_VALIDATECODE")) {
				if (code.equals("1")) {
					T.showShort(LoginAndRegistActivity.this, msg);
				} else {
					T.showShort(LoginAndRegistActivity.this, msg);
				}
			} else if (methodName.equals("LOGIN")) {
				if (code.equals("1")) {
					org.json.JSONObject data;
					// A successful login reply must carry data.PHOTO; an empty photo value leaves
					// any stored photo unchanged.
					data = jsonObject.getJSONObject("data");
					picture = data.getString("PHOTO");
					if(!picture.equals("")) {
						Utils.setString(this, "photo", picture);
					}
					success();
				} else {
					T.showShort(LoginAndRegistActivity.this, msg);
				}
			} else if (methodName.equals("REGISTER")) {
				if (code.equals("1")) {
					T.showShort(LoginAndRegistActivity.this, "注册成功");
					success();
				} else {
					T.showShort(LoginAndRegistActivity.this, msg);
				}
			}  else if (methodName.equals("VALIDATE_PHONE")) {
				if (code.equals("1")) {
					// A success CODE alone does not decide the flow: the MSG text chooses between
					// starting the code flow (UNREGIST) and telling the user to log in
					// (HASREGISTED).
					if (msg.equals("该号码未被注册")) {
						Message message = Message.obtain();
						message.what = UNREGIST;
						handler.sendMessage(message);
					} else {
						Message message = Message.obtain();
						message.what = HASREGISTED;
						handler.sendMessage(message);
					}
				} else {
					T.showShort(LoginAndRegistActivity.this, msg);
				}
			} 
		} catch (Exception e) {
			L.i("BaseActivity", "错误信息:" + e);
			T.showShort(LoginAndRegistActivity.this, getResources().getString(R.string.no_data));
		}
	}
	
	/**
	 * Shared end of login and registration: sets result 1 for the caller, stores the phone number
	 * under phoneNumber, marks UserInfo ONLINE with that number as username, then finishes.
	 */
	private void success() {
		setResult(1);
		String number = input_phone_number.getText().toString().trim();
		Utils.setString(this, "phoneNumber", number);
		UserInfo.getInstance().loginState = "ONLINE";
		UserInfo.getInstance().username = input_phone_number.getText().toString().trim();
		finish();
		openOrCloseActivity();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        if(timer != null){
            timer.cancel();
            timer = null;
            seconds = 120;
        }
        
        if (mThread != null) {
        	mThread.interrupt();
        	mThread = null;
        }
        if (mObserver != null) {
        	getContentResolver().unregisterContentObserver(mObserver);
        }
    }
	
	 /**
	  * Processes messages on the thread that created it, so the timer task's label and button
	  * updates happen here rather than on the timer thread; a message with what 7 carries a String
	  * in obj that is written into the code field.
	  */
	 private Handler handler  = new Handler(){
			@SuppressLint("DefaultLocale")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case CHANGETIME:
					send_code.setText(seconds + "秒后重发");
					break;
				// Re-enables sending only if the field still holds 11 characters, since the number
				// may have been edited during the countdown.
				case HUIFU:
					send_code.setText("发送验证码");
					String numberRight = etString(input_phone_number);
					if (numberRight.length() == 11) {
						getFocuce(true);
					}
					break;
				case UNREGIST:
					getFocuce(false);
					// An existing countdown thread is interrupted and replaced so that only the
					// newest one is tracked.
					if (mThread == null) {
						mThread = new Thread(openTimer);
						mThread.start();
					} else {
						mThread.interrupt();
						mThread = null;
						mThread = new Thread(openTimer);
						mThread.start();
					}
					// The code request is posted only after the countdown thread has been started.
					getJsonParam(0);
					break;
				case HASREGISTED:
					T.showShort(LoginAndRegistActivity.this, "该号码已注册，请直接登录");
					break;
				case 7:
					String code = (String) msg.obj;
					input_codes.setText(code);
					break;
				default:
					break;
				}
			}
		};
	/**
	 * Creates the countdown timer on its own thread, firing at once and then every 1000 ms. Each
	 * tick with seconds above zero decrements and posts CHANGETIME, so from 120 the label reads
	 * 119 immediately and reaches 0 after 119 seconds. The next tick resets seconds to 120,
	 * cancels and clears the timer and posts HUIFU, about 120 seconds after the start.
	 */
	Runnable openTimer = new Runnable() {

			@Override
			public void run() {
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						if (seconds > 0) {
							seconds--;
							Message msg = Message.obtain();
							msg.what = CHANGETIME;
							handler.sendMessage(msg);
						} else {
							seconds = 120;
							if (timer != null) {
								timer.cancel();
							}
							timer = null;
							Message msg = Message.obtain();
							msg.what = HUIFU;
							handler.sendMessage(msg);
						}
					}
				}, 0, 1000);
			}
		};
}
