/*
 * Lets the user file a new complaint or edit an existing one by posting the three text fields to
 * the app servlet as JSON. initView reads the fragment arguments and tints the submit button. When
 * flat is "complaint", it also fills the fields from the passed ComplaintEntityData and relabels
 * the button. onClick validates the fields, then calls onNetRequest or commitModify depending on
 * the button label. onHandleResponsePost routes on the method name each request sent, opening the
 * success screen and finishing the host activity.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.domain.ComplaintEntityData;
import com.cyvonia.app.qingdaonorthstation.ui.CommitSuccessedActivity;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.json.JSONException;

/**
 * 投诉页面
 */
public class ComplaintsFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_title, et_content, et_name;
    private Button commit;
    /**
     * Mode switch from the arguments; only the exact value "complaint" turns on edit mode.
     */
    private String flat;
    private ComplaintEntityData data;
    /**
     * Record id of the complaint being edited; it is set only in edit mode, so it stays null for a
     * new complaint.
     */
    private String id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaints, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {

        // Arguments must be set before the view is built: a null bundle makes the next line throw,
        // and a missing "color" key yields 0.
        Bundle bundle = getArguments();

        int color = bundle.getInt("color");
        flat = bundle.getString("flat");
        data = (ComplaintEntityData) bundle.getSerializable("data");

        commit = getView(view, R.id.complaints_commit);
        et_title = getView(view, R.id.et_complaints_title);
        et_content = getView(view, R.id.et_complaints_content);
        et_name = getView(view, R.id.et_complaints_name);

        // The button background must be a GradientDrawable or this cast throws; its fill is
        // replaced with the passed color.
        GradientDrawable drawable = (GradientDrawable) commit.getBackground();
        drawable.setColor(color);

        commit.setOnClickListener(this);


        // Edit mode needs data to be non-null, because its fields are read without a check.
        if (flat != null && flat.equals("complaint")) {
            // This label change is what later sends onClick to commitModify instead of
            // onNetRequest.
            commit.setText("提交修改");
            id = data.RECID;
            et_title.setText(data.TITLE);
            et_content.setText(data.CONTENT);
            et_name.setText(data.USERNAME);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complaints_commit:
                String title = etString(et_title);
                String content = etString(et_content);
                String name = etString(et_name);

                // Checks run title, then content, then name; the first empty one (null or "") goes
                // to Animation and nothing is sent.
                if (TextUtils.isEmpty(title)) {
                    Animation(et_title);
                    break;
                }
                if (TextUtils.isEmpty(content)) {
                    Animation(et_content);
                    break;
                }
                if (TextUtils.isEmpty(name)) {
                    Animation(et_name);
                    break;
                }

                // Only the exact add label, after trimming, creates a new complaint; any other
                // label, including the edit label set in initView, sends an update.
                if (commit.getText().toString().trim().equals("提交投诉")) {
                    onNetRequest();
                }else {
                    commitModify();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onNetRequest() {
        String title = etString(et_title);
        String content = etString(et_content);
        String name = etString(et_name);

        // Overwrites the inherited jsonObject field, discarding whatever an earlier request left
        // there.
        jsonObject = new JSONObject();
        jsonObject.put("TYPE", "COMPLAINT_ADD");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
        jsonObject.put("USERNAME", name);
        jsonObject.put("TITLE", title);
        jsonObject.put("CONTENT", content);

        String param = jsonObject.toJSONString();
        // The first argument comes back as methodName in onHandleResponsePost and selects the add
        // branch there.
        executeRequestPost("COMPLAINT_ADD", true, false, "http://203.0.113.1:9797/appServlet", getActivity(), param);
        L.i("BaseFragment", "网络访问发送数据：" + param);
    }


    /**
     * 提交修改
     */
    protected void commitModify() {
        String title = etString(et_title);
        String content = etString(et_content);
        String name = etString(et_name);

        jsonObject = new JSONObject();
        jsonObject.put("TYPE", "COMPLAINT_UPDATE");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
        // An update differs from an add only in its TYPE value and this RECID, which names the
        // record to change.
        jsonObject.put("RECID", id);
        jsonObject.put("USERNAME", name);
        jsonObject.put("TITLE", title);
        jsonObject.put("CONTENT", content);

        String param = jsonObject.toJSONString();
        executeRequestPost("COMPLAINT_UPDATE", true, false, "http://203.0.113.1:9797/appServlet", getActivity(), param);
        L.i("BaseFragment", "网络访问发送数据：" + param);
    }


    @Override
    protected void onHandleResponsePost(String methodName, String response) {
        super.onHandleResponsePost(methodName, response);
        L.i("BaseFragment", "返回数据：" + response);

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
            // org.json getString throws on a missing key, so a reply without MSG ends in the
            // failure toast even when CODE is "1"; for example, {"CODE":"1"} never opens the
            // success screen.
            String code = jsonObject.getString("CODE");
            String msg = jsonObject.getString("MSG");

            // A method name other than the two sent by this class is parsed but ignored.
            if (methodName.equals("COMPLAINT_ADD")) {
                if (code.equals("1")) {
                    Intent intent = new Intent(getActivity(), CommitSuccessedActivity.class);
                    // This extra separates a successful add from the update branch's
                    // "modify_complaint".
                    intent.putExtra("flat", "add_complaint");
                    startActivity(intent);
                    getActivity().finish();
                    openOrCloseActivity();
                } else {
                    T.showShort(getActivity(), msg);
                }

            } else if (methodName.equals("COMPLAINT_UPDATE")) {
                if (code.equals("1")) {
                    Intent intent = new Intent(getActivity(), CommitSuccessedActivity.class);
                    intent.putExtra("flat", "modify_complaint");
                    startActivity(intent);
                    getActivity().finish();
                    openOrCloseActivity();
                } else {
                    T.showShort(getActivity(), msg);
                }
            }

        } catch (JSONException e) {
            T.showShort(getActivity(), "操作失败");

        }
    }
}
