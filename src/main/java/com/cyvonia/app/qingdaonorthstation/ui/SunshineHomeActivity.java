/*
 * Shows the brand service page in a WebView whose address comes from the server. initView
 * configures the view and finishes by calling onNetRequest, which posts TYPE QDSS_QDZ_BRANDSERVICE
 * with the station's UNITCODE and uses that same name as the request key. onHandleResponsePost
 * handles only that key. A CODE of "1" loads the DETAILURL of the first element in data, and any
 * other code or a parse failure loads nothing and calls T.showShort with the same text.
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

public class SunshineHomeActivity extends BaseActivity {

	private WebView webView;
	private int color;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater()
				.inflate(R.layout.activity_webview, null);
		setContentView(view);
		color = ActionBar.getShareIntance(this).showTitle(view, "阳光家园品牌服务");
		initView();
	}

	/**
	 * Software rendering, a 25 percent initial scale combined with wide viewport and overview mode
	 * so the page opens zoomed out, and LOAD_NO_CACHE so nothing is served from cache; the request
	 * is sent only after these settings apply.
	 */
	protected void initView() {
		webView = getView(R.id.webview);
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
		ws.setLoadWithOverviewMode(true);
		ws.setDisplayZoomControls(false);
		onNetRequest();
	}

	protected void onHandleResponsePost(String methodName, String methodData) {
		super.onHandleResponsePost(methodName, methodData);
		if (methodName.equals("QDSS_QDZ_BRANDSERVICE")) {
			L.i("BaseActivity", "返回数据：" + methodData);
			try {
				JSONObject jsonObject = new JSONObject(methodData);
				// getString on data yields text for either a string or a nested array, and that
				// text is parsed as an array; an empty array or any missing key throws
				// JSONException and falls to the catch.
				if (jsonObject.getString("CODE").equals("1")) {
					String data = jsonObject.getString("data");
					JSONArray array = new JSONArray(data);
					JSONObject object = (JSONObject) array.get(0);
					String detailUrl = object.getString("DETAILURL");
					webView.loadUrl(detailUrl);
				} else {
					T.showShort(SunshineHomeActivity.this, "暂无数据");
				}
			} catch (JSONException e) {
				T.showShort(SunshineHomeActivity.this, "暂无数据");
			}
		}
	}

	protected void onNetRequest() {
		// Fills the inherited fastjson jsonObject field; the org.json object parsed in
		// onHandleResponsePost is an unrelated local.
		jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("TYPE", "QDSS_QDZ_BRANDSERVICE");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		String data = jsonObject.toJSONString();
		executeRequestPost("QDSS_QDZ_BRANDSERVICE", true, false,
				"http://203.0.113.10:9797/appServlet", SunshineHomeActivity.this,
				data);
		L.i("BaseActivity", "网络访问发送数据：" + data);
	}

	public void onBackPressed() {
		// openOrCloseActivity runs after the default back handling.
		super.onBackPressed();
		openOrCloseActivity();
	}

	public void onClick(View v) {
	}
}
