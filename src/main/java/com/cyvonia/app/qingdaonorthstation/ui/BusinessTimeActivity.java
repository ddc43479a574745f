/*
 * Loads into a WebView the page whose address a QDR_STAN_OFFICEHOUR request returns. On create the
 * WebView is configured and the POST is sent; the reply comes back through onHandleResponsePost,
 * which loads the DETAILURL of the first data entry. Any other CODE or a parse error shows the
 * no-data message instead.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTimeActivity extends BaseActivity {

    private WebView webView;
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_webview, null);
        setContentView(view);
        color = ActionBar.getShareIntance(this).showTitle(view,"营业时间");
        initView();
    }

    protected void initView() {
        webView = getView(R.id.webview);
        // Software layer, initial scale 25 and no cache; wide viewport plus overview mode fits the
        // page to the screen width, and the page is always fetched fresh.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setHapticFeedbackEnabled(false);
        webView.setInitialScale(25);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(true);
        ws.setLightTouchEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);      //适应屏幕
        ws.setDisplayZoomControls(false);
        // Called last so webView is already set before any reply tries to load into it.
        onNetRequest();
    }

    @Override
    protected void onHandleResponsePost(String methodName, String response) {
        super.onHandleResponsePost(methodName, response);
        // Replies with any other label are ignored.
        if (methodName.equals("QDR_STAN_OFFICEHOUR")){
            L.i(TAG, "返回数据：" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Any CODE other than "1" counts as failure.
                int code = jsonObject.getString("CODE").equals("1") ? 1 : 0;     //判断返回值
                if (code == 1) {
                    // data holds the array as text, so it is parsed a second time; an empty array
                    // makes get(0) throw JSONException, which ends in the same no-data message.
                    String jsonString = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(jsonString);
                    JSONObject aJsonObject = (JSONObject) jsonArray.get(0);
                    String url = aJsonObject.getString("DETAILURL");
                    webView.loadUrl(url);
                } else  {
                    T.showShort(this,"暂无数据");
                }
            } catch (JSONException e) {
                T.showShort(this,"暂无数据");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                break;

            default:
                break;
        }
    }

    @Override
    protected void onNetRequest() {
        jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("TYPE", "QDR_STAN_OFFICEHOUR");
        // Sent as PARAMJSON with the dialog shown and no refresh; the label matches the one
        // checked in onHandleResponsePost.
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        String param = jsonObject.toJSONString();
        executeRequestPost("QDR_STAN_OFFICEHOUR", true, false, "http://203.0.113.10:9797/appServlet", this, param);
        L.i(TAG, "网络访问发送数据：" + param);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openOrCloseActivity();
    }

}
