/*
 * Drives two password screens chosen by the "flat" intent extra. "modify_psw" sends old and new
 * password as MODIFY_PWD. "forget_psw" first requests an SMS code (GET_VALIDATECODE), then submits
 * phone, new password and code (FINDBACK_PWD). A code request starts a one-second Timer that
 * counts seconds down from 120 and posts messages to the handler, which rewrites the send label on
 * the UI thread; a non-null timer is the shared "countdown running" flag. An SmsObserver given the
 * same handler can fill in the code, and each server reply comes back through
 * onHandleResponsePost, chosen by request name.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.custom.SmsObserver;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class ModifyActivity extends BaseActivity {

    private Button button, forget_commit;
    /**
     * Screen mode from the intent extra; onCreate, initView and the click cases all depend on it
     * being "modify_psw" or "forget_psw".
     */
    private String flat;
    /**
     * Theme color returned by the action bar title, reused to tint the submit button of either
     * mode.
     */
    private int color;
    private EditText oldPSW, newPSW;
    private EditText phone, psw, input_codes;
    private TextView send_codes;
    /**
     * Message codes handled by the handler below; the SMS-code case is matched by the bare literal
     * 7 instead.
     */
    private final int CHANGETIME = 3, HUIFU = 4, UNREGIST = 5, HASREGISTED = 6;
    /**
     * Remaining countdown seconds; decremented on the Timer's thread and reset to 120 when it
     * reaches zero or when the activity is destroyed.
     */
    private int seconds = 120;
    /**
     * Non-null only between the start of a countdown and its end; onClick and TextChanged read it
     * to decide whether another code may be requested.
     */
    private Timer timer;
    private Thread mThread;
    /**
     * Current SMS content observer; replaced on each code request and unregistered in onPause.
     */
    private SmsObserver mObserver;

    /**
     * Created by the no-argument constructor while the activity is built on the main thread, so
     * its messages run on the main looper and may update views posted from Timer callbacks.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGETIME:
                    // Each tick rewrites the label with the remaining seconds, e.g. 87 followed by
                    // the resend text.
                    send_codes.setText(seconds + "秒后重发");
                    break;
                case HUIFU:
                    // Countdown finished: restore the label and re-tint green only if the phone
                    // field still holds 11 characters.
                    send_codes.setText(("发送验证码"));
                    if (etString(phone).length() == 11) {
                        getFocuce(true);
                    }
                    break;
                case UNREGIST:
                    // Same sequence as the send-codes click: grey the button, restart the
                    // countdown thread, then request a code.
                    getFocuce(false);
                    if (mThread == null) {
                        mThread = new Thread(openTimer);
                        mThread.start();
                    } else {
                        mThread.interrupt();
                        mThread = null;
                        mThread = new Thread(openTimer);
                        mThread.start();
                    }
                    getCode();
                    break;
                case 7:
                    //短信中读取到的验证码
                    String code = (String) msg.obj;
                    input_codes.setText(code);
                    break;
            }
        }
    };

    /**
     * Runs on mThread only to create and schedule the Timer; the thread then ends while the
     * Timer's own thread keeps ticking.
     */
    Runnable openTimer = new Runnable() {

        @Override
        public void run() {
            timer = new Timer();
            // First tick at delay 0, then every 1000 ms: 120 ticks take seconds from 120 to 0, and
            // the 121st resets, cancels and posts HUIFU, so the label is restored about 120 s
            // after the request.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (seconds > 0) {
                        seconds--;
                        Message msg = Message.obtain();
                        msg.what = CHANGETIME;
                        handler.sendMessage(msg);
                    } else {
                        // Resetting before cancelling gives the next request a fresh 120-second
                        // count; nulling timer reopens sending in onClick and TextChanged.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBar.getShareIntance(this);
        Intent intent = getIntent();
        if (intent != null) {
            flat = intent.getStringExtra("flat");
            if (flat != null && flat.equals("modify_psw")) {
                View view = getLayoutInflater().inflate(R.layout.activity_change_password, null);
                setContentView(view);
                // showTitle returns the theme color that initView applies to the submit button.
                color = actionBar.showTitle(view, "修改密码");
                initView();
            }
            if (flat != null && flat.equals("forget_psw")) {
                View view = getLayoutInflater().inflate(R.layout.activity_forget_password, null);
                setContentView(view);
                color = actionBar.showTitle(view, "忘记密码");
                initView();
            }
        }
    }

    /**
     * Looks up only the current mode's views; the other mode's fields stay null, and onClick only
     * receives clicks from the views registered here.
     */
    protected void initView() {
        if (flat != null && flat.equals("modify_psw")) {
            oldPSW = getView(R.id.old_psw);
            newPSW = getView(R.id.new_psw);
            button = getView(R.id.bt_modify_commit);
            // The button background must be a GradientDrawable for the tint cast that follows.
            button.setOnClickListener(this);
            ((GradientDrawable) button.getBackground()).setColor(color);
        }
        if (flat != null && flat.equals("forget_psw")) {
            phone = getView(R.id.forget_phoneNumber);
            phone.addTextChangedListener(new TextChanged());
            psw = getView(R.id.forget_password);
            input_codes = getView(R.id.forget_input_codes);
            send_codes = getView(R.id.forget_send_codes);
            // The send button starts grey until a full 11-character number is typed.
            getFocuce(false);
            send_codes.setOnClickListener(this);
            forget_commit = getView(R.id.bt_forget_commit);
            forget_commit.setOnClickListener(this);
            ((GradientDrawable) forget_commit.getBackground()).setColor(color);
        }
    }

    /**
     * Re-tints the send button after each edit: green only when the number has exactly 11
     * characters and no countdown is running.
     */
    private class TextChanged implements TextWatcher {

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
            // E.g. typing the 11th digit during a countdown keeps it grey; HUIFU turns it green
            // when the count ends.
            if (etString(phone).length() == 11 && timer == null) {
                getFocuce(true);
            } else {
                getFocuce(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_modify_commit:
                String oldP = etString(oldPSW);
                String newP = etString(newPSW);
                if (isOK(oldP, newP)) {
                    modifyPSW(oldP, newP);
                }
                break;
            case R.id.forget_send_codes:
                // A countdown is still running, so the request is refused with a wait message.
                if (timer != null) {
                    T.showShort(this, "别着急，信息还在发送中");
                    return;
                }
                String number = phone.getText().toString().trim();
                // Only an 11-character trimmed number starts the countdown and requests a code;
                // e.g. "138" shakes the field with the wrong-length message, an empty field with
                // the enter-number message.
                if (number.length() == 11) {
                    getFocuce(false);
                    if (mThread == null) {
                        mThread = new Thread(openTimer);
                        mThread.start();
                    } else {
                        mThread.interrupt();
                        mThread = null;
                        mThread = new Thread(openTimer);
                        mThread.start();
                    }
                    getCode();
                } else {
                    if (number.length() == 0) {
                        Animation(phone);
                        T.showShort(this, "请先输入手机号");
                        return;
                    }
                    Animation(phone);
                    T.showShort(this, "手机号长度不对");
                }
                break;
            case R.id.bt_forget_commit:
                String phoneNum = etString(phone);
                String pswNum = etString(psw);
                String inputCode = etString(input_codes);
                // Submits only when phone, new password and code are all non-empty.
                if (isForgetOk(phoneNum, pswNum, inputCode)) {
                    onNetRequest();
                }
                break;
        }
    }

    @Override
    protected void onNetRequest() {
        String number = phone.getText().toString().trim();
        String pswNum = psw.getText().toString().trim();
        String getCode = input_codes.getText().toString().trim();
        jsonObject = new JSONObject();
        jsonObject.put("TYPE", "FINDBACK_PWD");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("PHONENUMER", number);
        jsonObject.put("PASSWORD", pswNum);
        jsonObject.put("GET_VALIDATECODE", getCode);
        String param = jsonObject.toJSONString();
        // The first argument is the request name that onHandleResponsePost compares to choose a
        // branch.
        executeRequestPost("FINDBACK_PWD", true, false, "http://203.0.113.10:9797/appServlet",
                this, param);
        Log.e("BaseActivity", "验证http://203.0.113.10:9797/appServlet?TYPE=FINDBACK_PWD");
    }

    /**
     * Registers a fresh SMS observer before asking the server to text a code, so a message
     * arriving right after the request is already watched; the previous observer is unregistered
     * first.
     */
    protected void getCode() {
        if (mObserver != null) {
            getContentResolver().unregisterContentObserver(mObserver);
        }
        mObserver = new SmsObserver(this, handler);
        Uri uri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(uri, true, mObserver);
        //根据电话号码向后台请求验证码
        String number = phone.getText().toString().trim();
        jsonObject = new JSONObject();
        jsonObject.put("TYPE", "GET_VALIDATECODE");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("PHONENUMER", number);
        String param = jsonObject.toJSONString();
        executeRequestPost("GET_VALIDATECODE", true, false, "http://203.0.113.10:9797/appServlet",
                this, param);
        Log.e("BaseActivity", "验证http://203.0.113.10:9797/appServlet?PARAMJSON=" + param);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mObserver != null) {
            this.getContentResolver().unregisterContentObserver(
                    mObserver);
        }
    }

    /**
     * Only changes the background tint (green or transparent); clicks still arrive, so onClick
     * applies its own timer and length checks.
     */
    private void getFocuce(boolean get) {
        if (get) {
            ((GradientDrawable) send_codes.getBackground()).setColor(getResources().getColor(R.color.green));
        } else {
            ((GradientDrawable) send_codes.getBackground()).setColor(getResources().getColor(R.color.transparent_bg));
        }
    }

    /**
     * Checks in order and shakes only the first empty field; e.g. both empty shakes only the
     * old-password field and returns false.
     */
    private boolean isOK(String oldP, String newP) {
        boolean is = false;
        if (TextUtils.isEmpty(oldP)) {
            Animation(oldPSW);
        } else if (TextUtils.isEmpty(newP)) {
            Animation(newPSW);
        } else {
            is = true;
        }
        return is;
    }

    /**
     * Same first-empty-wins order: phone, then password, then code.
     */
    private boolean isForgetOk(String phoneNum, String pswNum, String code) {
        boolean is = false;
        if (TextUtils.isEmpty(phoneNum)) {
            Animation(phone);
        } else if (TextUtils.isEmpty(pswNum)) {
            Animation(psw);
        } else if (TextUtils.isEmpty(code)) {
            Animation(input_codes);
        } else {
            is = true;
        }
        return is;
    }

    private void modifyPSW(String oldP, String newP) {
        jsonObject = new JSONObject();
        jsonObject.put("TYPE", "MODIFY_PWD");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);

        jsonObject.put("OLD_PASSWORD", oldP);
        jsonObject.put("NEW_PASSWORD", newP);
        // The account is identified by the logged-in username, sent in the phone-number field.
        jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
        String param = jsonObject.toJSONString();
        executeRequestPost("MODIFY_PWD", true, false, "http://203.0.113.10:9797/appServlet",
                this, param);
        L.i("BaseActivity", "网络访问发送数据：MODIFY_PWD");
    }

    @Override
    protected void onHandleResponsePost(String methodName, String response) {
        super.onHandleResponsePost(methodName, response);
        L.i("BaseActivity", "返回数据：" + response);
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
            String code = jsonObject.getString("CODE");
            String msg = jsonObject.getString("MSG");
            if (methodName.equals("MODIFY_PWD")) {
                if (code.equals("1")) {
                    T.showShort(this, msg);
                    // Success closes the screen; openOrCloseActivity follows finish, as in the
                    // other screens' back handling.
                    finish();
                    openOrCloseActivity();
                } else {
                    T.showShort(this, msg);
                }
            } else if (methodName.equals("GET_VALIDATECODE")) {
                // The server message is shown either way; the countdown keeps running even when
                // the request failed.
                if (code.equals("1")) {
                    T.showShort(this, msg);
                } else {
                    T.showShort(this, msg);
                }
            } else if (methodName.equals("FINDBACK_PWD")) {
                if (code.equals("1")) {
                    T.showShort(this, msg);
                    // A successful reset closes the screen.
                    finish();
                } else {
                    T.showShort(this, msg);
                }
            }
        } catch (JSONException e) {
            T.showShort(this, "请求失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
            seconds = 120;
        }

        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }
}
