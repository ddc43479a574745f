/*
 * Collects free-text feedback and sends it as a SUGGEST_ADD request. The request carries the
 * station code and the signed-in user's name. The commit button triggers onNetRequest, and
 * onHandleResponsePost reads the reply's CODE. A CODE of "1" opens CommitSuccessedActivity and
 * closes this screen; otherwise the server's MSG is shown as a toast. The button is tinted with
 * the title bar's returned color, as on the rating screen.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.json.JSONException;

public class FeedbackActivity extends BaseActivity {

    private int color;
    private EditText feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(
                R.layout.activity_feedback, null);
        setContentView(view);
        color = ActionBar.getShareIntance(this).showTitle(view, "意见反馈");
        initView();

    }

    protected void initView() {
        feedback = getView(R.id.et_opinion_feedback);
        Button button = getView(R.id.bt_commit);
        button.setOnClickListener(this);
        // The cast requires the button background to be a shape drawable.
        GradientDrawable myGrad = (GradientDrawable) button.getBackground();
        myGrad.setColor(color);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                onNetRequest();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onNetRequest() {
        // The content is read when the button is tapped, so it is whatever is typed at that
        // moment, empty text included.
        String content = etString(feedback);
        //建议
        jsonObject = new JSONObject();
        jsonObject.put("TYPE", "SUGGEST_ADD");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
        jsonObject.put("CONTENT", content);
        String result = jsonObject.toJSONString();
        executeRequestPost("SUGGEST_ADD", true, false, "http://203.0.113.10:9797/appServlet", this,
                result);
        L.i("BaseActivity", "网络访问发送数据：" + result);
    }

    //接口返回数据
    @Override
    protected void onHandleResponsePost(String methodName, String str) {
        super.onHandleResponsePost(methodName, str);
        L.i("BaseActivity", "返回数据：" + str);
        try {
                // The reply is parsed with org.json, not fastjson. A missing CODE makes getString
                // throw, which ends in the "操作失败" (operation failed) toast.
                org.json.JSONObject _jsonObject = new org.json.JSONObject(str);
                String code = _jsonObject.getString("CODE");
                // Only the SUGGEST_ADD reply is acted on; any other method name is ignored.
                if (methodName.equals("SUGGEST_ADD")) {
                    if (code.equals("1")) {
                        Intent intent = new Intent(this, CommitSuccessedActivity.class);
                        // The "opinion_feedback" value tells the success screen which flow it came
                        // from.
                        intent.putExtra("flat", "opinion_feedback");
                        startActivity(intent);
                        finish();
                        openOrCloseActivity();
                    } else {
                        // optString gives an empty string when MSG is missing, so the toast can be
                        // blank.
                        T.showShort(this, _jsonObject.optString("MSG"));
                    }
                }
        } catch (JSONException e) {
            T.showShort(this, "操作失败");
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openOrCloseActivity();
    }
}
