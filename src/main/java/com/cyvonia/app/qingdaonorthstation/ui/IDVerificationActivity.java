/*
 * Shows an identity check page in a WebView whose address comes from the server. onCreate sets up
 * the screen and title, then initView configures the WebView and sends the request. Because of
 * that order, webView is assigned before any reply can arrive. The reply reaches
 * onHandleResponsePost under the same type string, which loads the first entry's detail URL; every
 * failure path shows the same short toast instead.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDVerificationActivity extends BaseActivity {

    private WebView webView;
    /**
     * Holds the color returned by showTitle for the title bar.
     */
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_webview, null);
        setContentView(view);
        ActionBar actionBar = ActionBar.getShareIntance(IDVerificationActivity.this);
        color = actionBar.showTitle(view, "互联网身份核验");
        initView();
    }

    @Override
    protected void onNetRequest() {
        // Replaces the inherited jsonObject with a fastjson object holding only the request type
        // and the current station code from Utils.STATIONSTATE.
        jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("TYPE", "QDR_TKT_IDENTITYVERIFY");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);

        String param = jsonObject.toJSONString();
        // The first argument tags the request; onHandleResponsePost matches on that same string to
        // recognise its reply.
        executeRequestPost("QDR_TKT_IDENTITYVERIFY", true, false, "http://203.0.113.10:9797/appServlet", this, param);
        L.i("BaseActivity", "网络访问发送数据："+param);
    }

    @Override
    protected void onHandleResponsePost(String type, String response) {
        super.onHandleResponsePost(type, response);
        if (type.equals("QDR_TKT_IDENTITYVERIFY")) {
            L.i("BaseActivity", "返回数据：" + response);
            try {
                // Success needs CODE to be exactly the string "1". The data field holds the array
                // as text, which is parsed again, and only its first element is used. An empty
                // array makes get(0) throw JSONException, so it ends in the same toast as a
                // missing field or bad JSON.
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("CODE").equals("1")) {
                    String string = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(string);
                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
                    String url = jsonObject1.getString("DETAILURL");
                    webView.loadUrl(url);
                }else {
                    T.show(this,"暂无数据",Toast.LENGTH_SHORT);
                }
            } catch (JSONException Je) {
                T.show(this,"暂无数据",Toast.LENGTH_SHORT);
            }
        }
    }

    protected void initView() {
        webView = getView(R.id.webview);

        // Renders the WebView in software instead of with a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //取消触摸声音
        webView.setHapticFeedbackEnabled(false);
        // 初始缩放比例25%
        webView.setInitialScale(25);
        WebSettings settings = webView.getSettings();
        // 允许使用js
        settings.setJavaScriptEnabled(true);
        // 设置缩放工具
        settings.setBuiltInZoomControls(true);
        // 设置轻触点亮
        settings.setLightTouchEnabled(true);
        // 设置本地存储
        settings.setDomStorageEnabled(true);
        // 设置缓存模式，不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置整个网页扩大到全屏显示
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);

        // Sent only after the settings above are applied, so the URL from the reply loads with
        // them.
        onNetRequest();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openOrCloseActivity();
    }
}
