/*
 * Shows the ticket refund notice in a WebView whose address the server returns. onCreate inflates
 * the WebView layout and sets the title bar, then initView configures the WebView and posts a
 * QDR_TKT_REFUNDNOTICE request with the station code. onHandleResponsePost accepts the reply with
 * that same name, takes DETAILURL from the first data entry and loads it. If the code is not "1"
 * or the reply cannot be parsed, it shows a short "no data" toast instead.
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

/**
 *	退票须知
 */
public class RefundActivity extends BaseActivity {
    private WebView webView;
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_webview, null);
        setContentView(view);
        color = ActionBar.getShareIntance(this).showTitle(view, "退票须知");
        initView();
    }

    protected void initView() {
        // This is set before the request goes out, because the reply handler calls loadUrl on this
        // field.
        webView = getView(R.id.webview);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //关闭硬件加速
        webView.setHapticFeedbackEnabled(false);
        // A scale of 25 opens the page at a quarter size; the wide viewport and overview mode
        // below keep a wide page fitted on screen.
        webView.setInitialScale(25);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);// 开启支持js
        ws.setBuiltInZoomControls(true);  //设置是否支持缩放
        ws.setLightTouchEnabled(true);// 设置用鼠标激活被选项
        ws.setDomStorageEnabled(true);//启用或禁用DOM存储API。
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式
        ws.setUseWideViewPort(true); //启用或禁用WebView对宽视角的HTML的使用<meta>元素标签
        ws.setLoadWithOverviewMode(true);
        ws.setDisplayZoomControls(false);// 隐藏缩放控制（-
        // The request is sent after all the settings, so the URL in the reply loads into a fully
        // configured WebView.
        onNetRequest();
    }

    @Override
    protected void onHandleResponsePost(String methodName, String result) {
        super.onHandleResponsePost(methodName, result);
        // This name is the same string sent as TYPE; replies to any other request reach only the
        // base class.
        if (methodName.equals("QDR_TKT_REFUNDNOTICE")){
            L.i("BaseActivity","返回数据："+result);
            try {
                JSONObject object=new JSONObject(result);
                // A reply without CODE throws JSONException, which the catch turns into the same
                // toast as a failure code.
                if (object.getString("CODE").equals("1")){
                    String data=object.getString("data");
                    // The data value is read as text and parsed again, so it must contain JSON
                    // array text.
                    JSONArray array=new JSONArray(data);
                    // Only element 0 is used; data "[]" makes get(0) throw JSONException, which
                    // ends in the toast.
                    final JSONObject object1= (JSONObject) array.get(0);
                    String WEB_URL=object1.getString("DETAILURL");
                    webView.loadUrl(WEB_URL);
                }else {
                    T.showShort(this,"暂无数据");
                }

            } catch (JSONException e) {
                T.showShort(this,"暂无数据");
            }

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onNetRequest() {
        // A fresh fastjson object replaces the inherited field on each call, so the body carries
        // only the keys set here.
        jsonObject=new com.alibaba.fastjson.JSONObject();
        jsonObject.put("TYPE","QDR_TKT_REFUNDNOTICE");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        final String param=jsonObject.toJSONString();
        // The first argument is handed back as methodName in onHandleResponsePost; the two flags
        // and the listener are handled by the base class.
        executeRequestPost("QDR_TKT_REFUNDNOTICE",true,false,"http://203.0.113.10:9797/appServlet",this,param);
        L.i("BaseActivity","网络访问发送数据："+param);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then openOrCloseActivity.
        super.onBackPressed();
        openOrCloseActivity();
    }
}
