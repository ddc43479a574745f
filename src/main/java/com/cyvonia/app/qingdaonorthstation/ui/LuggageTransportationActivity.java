/*
 * Fetches a page address from the server and shows that page in a WebView. onCreate sets the title
 * and calls initView, which configures the WebView and then issues the QDR_TRAIN_LUGGAGE request.
 * In the reply, the first data entry supplies DETAILURL, which is loaded. A non-success code or a
 * JSON error shows a no-data toast instead.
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

public class LuggageTransportationActivity extends BaseActivity {
	private WebView webView;
	private int color;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = getLayoutInflater().inflate(R.layout.activity_webview, null);
		setContentView(view);
		color = ActionBar.getShareIntance(LuggageTransportationActivity.this).showTitle(view, "行包托运");
		initView();
	}
	protected void initView() {
		webView = getView(R.id.webview);
		// Software layer rendering and a 25 percent initial scale are set before any page loads;
		// with a wide viewport and overview mode, the page is fitted to the screen width.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setHapticFeedbackEnabled(false);
		webView.setInitialScale(25);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true); // 是否显示缩放按钮，默认false 
		ws.setLightTouchEnabled(true); // 设置用鼠标激活被选项 
		ws.setDomStorageEnabled(true);  // 设置可以使用localStorage  
		// Pages are always fetched from the network, never from the cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setUseWideViewPort(true);  //总是支持wild view
		ws.setLoadWithOverviewMode( true );
		ws.setDisplayZoomControls(false);	
		// The request is issued only after the WebView is configured, so the reply can load its
		// URL straight away.
		onNetRequest();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onNetRequest() {
		jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("TYPE", "QDR_TRAIN_LUGGAGE");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		String param = jsonObject.toJSONString();
		executeRequestPost("QDR_TRAIN_LUGGAGE", true, false, "http://203.0.113.50:9797/appServlet", this, param);
		L.i("BaseActivity", "网络访问发送数据：" + param);
	}
	
	@Override
	protected void onHandleResponsePost(String methodName, String response) {
		super.onHandleResponsePost(methodName, response);
		if (methodName.equals("QDR_TRAIN_LUGGAGE")) {
			L.i("BaseActivity", "返回数据：" + response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				String code = jsonObject.getString("CODE");
				if (code.equals("1")) {
					// data arrives as a string holding a JSON array, and only the first element's
					// DETAILURL is used; an empty array throws JSONException, which the catch
					// below turns into the no-data toast.
					String data = jsonObject.getString("data");
					JSONArray jsonArray = new JSONArray(data);
					String url = ((JSONObject) jsonArray.get(0)).getString("DETAILURL");
					webView.loadUrl(url);
				} else {
					T.showShort(LuggageTransportationActivity.this, "暂无数据");
				}
			} catch (JSONException e) {
				T.showShort(LuggageTransportationActivity.this, "暂无数据");
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}
}
