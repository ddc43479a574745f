/*
 * Asks the server for the passenger complaint page address and shows that page in a WebView.
 * initView configures the WebView and then calls onNetRequest, which posts a fastjson request
 * tagged with its type. The reply comes back through onHandleResponsePost, which loads the
 * DETAILURL of the first element in the response's data array.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.annotation.SuppressLint;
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
 * 旅客抱怨中心
 *
 */
public class TravelersComlainActivity extends BaseActivity {

	private int color;
	private WebView webView;
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_webview, null);
		this.setContentView(view);
		color = ActionBar.getShareIntance(this).showTitle(view,"旅客抱怨中心");
		initView();
	}
	
	protected void initView() {
		webView = getView(R.id.webview);
		// Together with the initial scale, wide viewport and overview mode settings below, these
		// lines govern how the page is drawn and first scaled.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setHapticFeedbackEnabled(false);
        webView.setInitialScale(25);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		ws.setLightTouchEnabled(true);
		ws.setDomStorageEnabled(true);
		// Pages are fetched from the network rather than from the cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		// Built-in zoom stays enabled, so pinch zoom works, while the on-screen zoom buttons are
		// hidden.
		ws.setDisplayZoomControls(false);
		onNetRequest();
	}

	@Override
	protected void onHandleResponsePost(String type, String result) {
		super.onHandleResponsePost(type, result);
		// Only responses tagged with this request type are handled. Others pass through to the
		// superclass call alone.
		if(type.equals("QDSS_QDZ_PSGCOMPLAINTCENTER")){
			L.i("BaseActivity", "返回数据：" + result);
            try {
				JSONObject object = new JSONObject(result);
				String status = object.getString("CODE");
				// A CODE other than 1 shows the 暂无数据 toast. The same toast appears for a missing
				// field, malformed JSON or an empty data array, because org.json throws
				// JSONException in each of those cases.
				if(status.equals("1")){
					String data = object.getString("data");
					JSONArray jsonArray = new JSONArray(data);
					JSONObject object2 = (JSONObject) jsonArray.get(0);
					String url = object2.getString("DETAILURL");
					webView.loadUrl(url);
				}else{
                    T.showShort(TravelersComlainActivity.this, "暂无数据");
				}
			} catch (JSONException e) {
                T.showShort(TravelersComlainActivity.this, "暂无数据");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onNetRequest() {
        jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("TYPE","QDSS_QDZ_PSGCOMPLAINTCENTER");
        // UNITCODE comes from Utils.STATIONSTATE. The same type string is passed as the request
        // tag that onHandleResponsePost checks.
        jsonObject.put("UNITCODE",Utils.STATIONSTATE);
        String params = jsonObject.toJSONString();
        executeRequestPost("QDSS_QDZ_PSGCOMPLAINTCENTER", true, false,
                "http://203.0.113.10:9797/appServlet", this, params);
        L.i("BaseActivity", "网络访问发送数据：" + params);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}
}
