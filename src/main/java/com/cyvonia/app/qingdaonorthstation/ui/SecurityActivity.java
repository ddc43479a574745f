/*
 * Shows the security check-in notice (安检进站须知) in a WebView whose page address comes from the
 * server. onCreate inflates the shared web layout and sets the title. initView then configures the
 * WebView and calls onNetRequest, which posts a JSON body tagged QDR_TRAIN_SECCHECKIN. When a
 * reply arrives under that tag, onHandleResponsePost loads the first entry's DETAILURL into the
 * WebView. The WebView is therefore created before the request is sent, and every other outcome
 * ends in a short no-data toast.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.annotation.SuppressLint;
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

/**
 * 安检进站
 * 
 *
 */

public class SecurityActivity extends BaseActivity {
	
	private int color;
	
	private WebView webView;
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_webview, null);
		setContentView(view);
		color = ActionBar.getShareIntance(this).showTitle(view, "安检进站须知");
		
		initView();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void initView() {
		
		webView = getView(R.id.webview);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setHapticFeedbackEnabled(false);
		// Start at 25 percent scale. With the wide viewport and overview mode set below, the page
		// first appears zoomed out to fit the screen.
		webView.setInitialScale(25);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true); // 显示缩放按钮
		ws.setLightTouchEnabled(true);
		ws.setDomStorageEnabled(true);
		// Bypass the cache, so each opening of this screen fetches the current page from the
		// network.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setDisplayZoomControls(false);// 不显示默认的缩放按钮
		
		// Sent last, so that webView is already assigned when the reply is handled.
		onNetRequest();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onHandleResponsePost(String methodName, String response) {
		super.onHandleResponsePost(methodName, response);
		// Only replies carrying the same tag that onNetRequest sends are handled; other tags are
		// ignored here.
		if (methodName.equals("QDR_TRAIN_SECCHECKIN")) {
			L.i("BaseActivity", "返回数据：" + response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				// A missing CODE or data key, or an empty data array, makes org.json throw
				// JSONException, which lands in the catch and shows the same toast as a CODE other
				// than "1".
				if(jsonObject.getString("CODE").equals("1")){
					String data = jsonObject.getString("data");
					JSONArray jsonArray = new JSONArray(data);
					JSONObject object = (JSONObject) jsonArray.get(0);
					final String url = object.getString("DETAILURL");
					webView.loadUrl(url);
				}else{
					T.show(this, "暂无数据", Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				T.show(this, "暂无数据", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onNetRequest() {
		jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("TYPE", "QDR_TRAIN_SECCHECKIN");
		// UNITCODE is the current station code from Utils.STATIONSTATE, so the page returned
		// belongs to that station.
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		
		String param = jsonObject.toJSONString();
		executeRequestPost("QDR_TRAIN_SECCHECKIN", true, false, "http://203.0.113.50:9797/appServlet", this, param);
		L.i("BaseActivity", "网络访问发送数据：" + param);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}
}
