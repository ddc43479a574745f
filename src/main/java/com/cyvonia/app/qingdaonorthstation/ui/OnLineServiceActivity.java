/*
 * Shows an online-service page whose address comes from the server. initView configures the
 * WebView and then calls onNetRequest, which posts a QDSS_QDZ_ONLINESERVICE request with the
 * station unit code. onHandleResponsePost loads the DETAILURL of the first entry in the reply's
 * data array. A non-success code or unreadable reply shows a no-data toast and leaves the page
 * blank.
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

public class OnLineServiceActivity extends BaseActivity {

    private int color;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_webview, null);
        setContentView(view);
        color = ActionBar.getShareIntance(this).showTitle(view, "网上服务");
        initView();
    }

    protected void initView() {
        // Kept in a field because the response handler loads into it; it is assigned before
        // onNetRequest runs.
        webView = getView(R.id.webview);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webView.setHapticFeedbackEnabled(false);
        webView.setInitialScale(25);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(true);
        ws.setLightTouchEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDisplayZoomControls(false);
        // The request is sent as soon as the WebView is ready, on every creation of the screen.
        onNetRequest();
    }

    @Override
    protected void onHandleResponsePost(String methodName, String response) {
        super.onHandleResponsePost(methodName, response);
        // Replies for other request names are ignored here.
        if (methodName.equals("QDSS_QDZ_ONLINESERVICE")) {
            L.i("BaseActivity", "返回数据：" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.getString("CODE");
                // Any CODE other than "1" shows the no-data toast and loads nothing.
                if (code.equals("1")) {
                    String data = jsonObject.getString("data");
                    // data holds a JSON array as a string and only element 0 is used; an empty
                    // array makes get(0) throw JSONException, which ends in the no-data toast.
                    JSONObject mData = (JSONObject) new JSONArray(data).get(0);
                    String url = mData.getString("DETAILURL");
                    webView.loadUrl(url);
                } else {
                    T.showShort(this, "暂无数据");
                }
            } catch (JSONException e) {
                T.showShort(OnLineServiceActivity.this, "暂无数据");
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onNetRequest() {
        // The request carries only the type and the station unit code.
        jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("TYPE", "QDSS_QDZ_ONLINESERVICE");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        String param = jsonObject.toJSONString();
        executeRequestPost("QDSS_QDZ_ONLINESERVICE", true, false, "http://203.0.113.10:9797/appServlet", this, param);
        L.i("BaseActivity", "网络访问发送数据：" + param);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openOrCloseActivity();
    }
}
