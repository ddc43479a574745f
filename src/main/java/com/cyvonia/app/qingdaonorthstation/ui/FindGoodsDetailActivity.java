/*
 * Collects a lost-item notice in a form and posts it to the station server, either as a new notice
 * or as an edit of an existing one. onCreate reads the "flat" extra to choose the mode and, in
 * edit mode, the FindGoodsEntityData used to prefill the form. initView gathers the six text
 * fields into editList, whose order must match jsonList because both request builders pair them by
 * index. The submit button runs isOk, then onNetRequest for an add or modify for an update.
 * onHandleResponsePost then opens CommitSuccessedActivity with a summary of the form and closes
 * this screen.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.custom.PopChooseLineIndex;
import com.cyvonia.app.qingdaonorthstation.domain.FindGoodsEntityData;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

/**寻物启事信息填写Activity**/
public class FindGoodsDetailActivity extends BaseActivity {

    /**
     * Mode from the caller: "modift" edits an existing notice and "add" publishes a new one; every
     * later branch compares against these exact strings.
     */
    private String flat;
    private ArrayList<EditText> editList;
    private LinearLayout ll;
    private TextView lineNumbet, time;
    private PopChooseLineIndex popWindow;
    /**
     * Request keys for editList, matched by position: key i is sent with the text of
     * editList.get(i), so both must keep the same six-item order.
     */
    private String[] jsonList = {"DESCRIPTION", "USERNAME", "LOSTPHONENUMBER", "LOSTPLACE", "CARRIAGE", "SEATNUMBER"};
    /**
     * Title color returned by the action bar, reused to tint the submit button.
     */
    private int color;
    private Button button;
    /**
     * The notice being edited, set only in "modift" mode; its RECID identifies the record in the
     * update request.
     */
    private FindGoodsEntityData data;
    private ScrollView scroll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            flat = intent.getStringExtra("flat");
            // Only edit mode carries an existing record in the "data" extra.
            if (flat.equals("modift")) {
                data = (FindGoodsEntityData) intent.getSerializableExtra("data");
            }
        }
        // The window pans rather than resizes when the keyboard opens, so the form keeps its
        // laid-out size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View view = getLayoutInflater().inflate(R.layout.fragment_lost_and_found, null);
        setContentView(view);
        ActionBar actionBar = ActionBar.getShareIntance(this);
        if (flat.equals("modift")) {
            color = actionBar.showTitle(view, "修改寻物启事");
        } else if (flat.equals("add")) {
            color = actionBar.showTitle(view, "发布寻物启事");
        }
        initView();
    }

    /**
     * Binds the views and registers this activity as click listener for the train number, date and
     * submit views; in edit mode it also copies the stored record into the form.
     */
    protected void initView() {
        editList = new ArrayList<>();
        EditText des = getView(R.id.et_important_server);
        EditText name = getView(R.id.tv_real_name);
        EditText tel = getView(R.id.tv_telephone);
        EditText place = getView(R.id.tv_place_lf);
        EditText carriage = getView(R.id.tv_carriage);
        EditText seat = getView(R.id.tv_seat_number);
        editList.add(des);
        editList.add(name);
        editList.add(tel);
        editList.add(place);
        editList.add(carriage);
        editList.add(seat);
        scroll = getView(R.id.lost_and_find_scroll);
        ll = getView(R.id.ll_lost_and_find_train_number);
        lineNumbet = getView(R.id.lost_and_find_train_number);
        // The popup is bound to lineNumbet, the view that receives the chosen train number.
        popWindow = PopChooseLineIndex.getShareIntance(this, lineNumbet);
        lineNumbet.setOnClickListener(this);
        time = getView(R.id.tv_place_time);
        time.setOnClickListener(this);
        button = getView(R.id.bt_find_commit);
        button.setOnClickListener(this);
        // The background is cast to GradientDrawable so it can take the title color; any other
        // drawable type in the layout would throw ClassCastException here.
        GradientDrawable sd = (GradientDrawable) button.getBackground();
        sd.setColor(color);
        if (flat.equals("modift")) {
            des.setText(data.DESCRIPTION);
            name.setText(data.USERNAME);
            tel.setText(data.PHONENUMER);
            place.setText(data.LOSTPLACE);
            lineNumbet.setText(data.TRAIN);
            carriage.setText(data.CARRIAGE);
            seat.setText(data.SEATNUMBER);
            time.setText(data.LOSTDATE);
            // The changed label makes onClick route submit to modify instead of onNetRequest.
            button.setText("修改");
        }
    }

    /**
     * Checks the required fields in a fixed order (description, owner name, phone, loss time, loss
     * place) and stops at the first empty one, showing its message and animating that view;
     * carriage and seat are optional. For example, with name and place both blank only the name
     * message appears and false is returned.
     */
    private boolean isOk() {
        boolean isOk;
        String info = editList.get(0).getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            T.showShort(this, "物品描述内容不能为空");
            Animation(editList.get(0));
            isOk = false;
        } else {
            String name = editList.get(1).getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                T.showShort(this, "失主姓名不能为空");
                Animation(editList.get(1));
                isOk = false;
            } else {
                String phone = editList.get(2).getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    T.showShort(this, "联系电话不能为空");
                    Animation(editList.get(2));
                    isOk = false;
                } else {
                    String dateTime = time.getText().toString().trim();
                    if (TextUtils.isEmpty(dateTime)) {
                        T.showShort(this, "遗失时间不能为空");
                        Animation(time);
                        isOk = false;
                    } else {
                        String place = editList.get(3).getText().toString().trim();
                        if (TextUtils.isEmpty(place)) {
                            T.showShort(this, "遗失物品地点不能为空");
                            Animation(editList.get(3));
                            isOk = false;
                        } else {
                            isOk = true;
                        }
                    }
                }
            }
        }
        return isOk;
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lost_and_find_train_number:
                // Scrolls the form first, then opens the train-number chooser.
                moveLayout();
                popWindow.showPopWindow();
                break;
            case R.id.tv_place_time:
                // The picker is opened for a result, and its choice is read back in
                // onActivityResult.
                intent = new Intent(this, DateSelectionActivity.class);
                intent.putExtra("flag", "train_date");
                startActivityForResult(intent, 1);
                openOrCloseActivity();
                break;
            case R.id.bt_find_commit:
                if (isOk()) {
                    // A label of "发布" sends a new notice; any other label, such as the "修改" set in
                    // edit mode, sends an update.
                    if (button.getText().toString().trim().equals("发布")) {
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

    /**
     * Scrolls to 760 minus the window height plus the bottom of the train-number row; for example,
     * a row bottom of 1200 in a 1920-pixel-high window gives a scroll position of 40.
     */
    private void moveLayout() {
        int y = ll.getBottom();
        int y1 = Utils.getWindowDisplay(this).getHeight();
        scroll.scrollTo(0, 760 - y1 + y);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 5 carries a "date" extra to copy into the time field; other results
        // leave the field unchanged.
        if (resultCode == 5) {
            String date = data.getStringExtra("date");
            time.setText(date);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a new notice: the logged-in user's name goes under PHONENUMER, while the typed phone
     * goes under LOSTPHONENUMBER through the jsonList loop.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onNetRequest() {
        jsonObject = new JSONObject();

        jsonObject.put("TYPE", "RESERV_LOSTITEMSBYUSER_ADD");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
        jsonObject.put("TRAIN", lineNumbet.getText().toString().trim());
        jsonObject.put("LOSTDATE", time.getText().toString().trim());
        for (int i = 0; i < jsonList.length; i++) {
            jsonObject.put(jsonList[i], editList.get(i).getText().toString().trim());
        }
        String parmjson = jsonObject.toJSONString();
        executeRequestPost("RESERV_LOSTITEMSBYUSER_ADD",
                true,
                false,
                "http://203.0.113.10:9797/appServlet",
                this, parmjson
        );
        Log.e("BaseActivity", "失误查询提交数据：http://203.0.113.10:9797/appServlet?PARAMJSON=" + parmjson);
    }

    /**
     * Sends an edit of the loaded record keyed by its RECID; unlike onNetRequest, it adds no
     * PHONENUMER field.
     */
    protected void modify() {
        jsonObject = new JSONObject();

        jsonObject.put("TYPE", "RESERV_LOSTITEMSBYUSER_UPDATE");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("LOSTDATE", time.getText().toString().trim());
        jsonObject.put("RECID", data.RECID);
        jsonObject.put("TRAIN", lineNumbet.getText().toString().trim());
        for (int i = 0; i < jsonList.length; i++) {
            jsonObject.put(jsonList[i], editList.get(i).getText().toString().trim());
        }
        String parmjson = jsonObject.toJSONString();
        executeRequestPost("RESERV_LOSTITEMSBYUSER_UPDATE",
                true,
                false,
                "http://203.0.113.10:9797/appServlet",
                this, parmjson
        );
        Log.e("BaseActivity", "失误查询提交数据：http://203.0.113.10:9797/appServlet?PARAMJSON=" + parmjson);
    }

    /**
     * Parses CODE and MSG, builds the summary for CommitSuccessedActivity, and sets
     * Utils.IFREFRESH before checking the code, so it is set for every parsable reply. CODE "1"
     * tags the intent with add_notice or modify_notice and leaves this screen; any other code
     * shows MSG and keeps the form open.
     */
    @Override
    protected void onHandleResponsePost(String methodName, String result) {
        super.onHandleResponsePost(methodName, result);
        Log.e("BaseActivity", "失误查询返回数据：" + result);
        try {
            org.json.JSONObject obj = new org.json.JSONObject(result);
            String code = obj.getString("CODE");
            String msg = obj.getString("MSG");
            // Summary order is place, train number, carriage, phone.
            ArrayList<String> list = new ArrayList<>();
            list.add(editList.get(3).getText().toString());
            list.add(lineNumbet.getText().toString().trim());
            list.add(editList.get(4).getText().toString());
            list.add(editList.get(2).getText().toString());
            Intent intent = new Intent(FindGoodsDetailActivity.this, CommitSuccessedActivity.class);
            intent.putExtra("list", list);
            intent.putExtra("name", editList.get(1).getText().toString());
            intent.putExtra("content", editList.get(0).getText().toString());
            Utils.IFREFRESH = 1;
            if (methodName.equals("RESERV_LOSTITEMSBYUSER_ADD")) {
                if (code.equals("1")) {
                    intent.putExtra("flat", "add_notice");
                } else {
                    T.showShort(this, msg);
                    return;
                }
            } else if (methodName.equals("RESERV_LOSTITEMSBYUSER_UPDATE")) {
                if (code.equals("1")) {
                    intent.putExtra("flat", "modify_notice");
                } else {
                    T.showShort(this, msg);
                    return;
                }
            } else {
                T.showShort(this, getResources().getString(R.string.no_data));
            }
            startActivity(intent);
            finish();
        } catch (Exception e1) {
            L.i("BaseActivity", "错误信息:" + e1);
            T.showShort(this, getResources().getString(R.string.no_data));
        }
    }


}
