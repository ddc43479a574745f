/*
 * Shows the check-in and stop-check notice page. It uses the same request-and-display flow as the
 * other notice screens. After initView sets up the WebView, onNetRequest posts TYPE
 * QDR_TRAIN_CHECKTICKET together with the station code. onHandleResponsePost loads the first
 * entry's DETAILURL once CODE equals "1". Otherwise, or when the JSON is malformed, it toasts "no
 * data".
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
 * 检票和停检须知
 */
public class CheckAndStopCheckActivity extends BaseActivity {

	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View mainView = getLayoutInflater().inflate(R.layout.activity_webview, null);
		setContentView(mainView);
		ActionBar actionBar = ActionBar.getShareIntance(this);
		// The colour returned by showTitle is not kept here, unlike the sibling screens.
		actionBar.showTitle(mainView, "检票和停检须知");
		
		initView();
		
	}

	protected void initView() {
		webView = getView(R.id.webview);
		// A software layer renders the WebView without hardware acceleration.
		webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		webView.setHapticFeedbackEnabled(false);
		webView.setInitialScale(25);
		//启用支持JavaScript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		//轻触启用
		webSettings.setLightTouchEnabled(true);
		//启用DOM存储
		webSettings.setDomStorageEnabled(true);
		//不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        //WebView双击变大变小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);          		        
        // Calling onNetRequest last makes the reply land in a WebView that is already configured.
        onNetRequest();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onNetRequest() {
		String url="http://203.0.113.10:9797/appServlet";
		jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("TYPE", "QDR_TRAIN_CHECKTICKET");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		String param=jsonObject.toJSONString();
		// The name QDR_TRAIN_CHECKTICKET tags the request so the response handler can pick out its
		// own reply.
		executeRequestPost("QDR_TRAIN_CHECKTICKET", true, false, url, this, param);
		L.i("BaseActivity", "网络访问发送数据："+param);
	}

	@Override
	protected void onHandleResponsePost(String methodName, String response) {
		super.onHandleResponsePost(methodName, response);
		// Replies tagged with other names pass through after the base class has handled them.
		if(methodName.equals("QDR_TRAIN_CHECKTICKET")){
			L.i("BaseActivity","返回数据："+response);
			JSONObject js;
			try {
				js = new JSONObject(response);
					if(js.getString("CODE").equals("1")){
						String s=js.getString("data");
					
						// An empty array, a missing DETAILURL or a non-object entry at index 0 all
						// raise JSONException and end in the toast.
						JSONArray jsa=new JSONArray(s);
						JSONObject jsn=(JSONObject) jsa.get(0);
						String str=jsn.getString("DETAILURL");
						webView.loadUrl(str);
					}else{
						T.showShort(this, "暂无数据");
					}	
		} catch (JSONException e) {
			T.showShort(this, "暂无数据");
		}
		}
	}




	@Override
	public void onBackPressed() {
		// openOrCloseActivity runs after the default back handling.
		super.onBackPressed();
		openOrCloseActivity();
	}
}
