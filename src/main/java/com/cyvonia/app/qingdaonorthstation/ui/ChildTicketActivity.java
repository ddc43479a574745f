/*
 * Displays the child-ticket rules page. initView configures a zoomed-out WebView that allows
 * JavaScript and DOM storage and uses no cache, then calls onNetRequest. onNetRequest posts TYPE
 * QDR_TKT_CHILD with the station code Utils.STATIONSTATE. When the reply tagged QDR_TKT_CHILD has
 * CODE "1", the handler loads the DETAILURL of the first array element. Any other code, or a parse
 * error, shows a short "no data" toast.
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

/**
 * 儿童票
 */
public class ChildTicketActivity extends BaseActivity {

	private int color;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mainView = getLayoutInflater().inflate(R.layout.activity_webview, null);
		setContentView(mainView);
		ActionBar actionBar = ActionBar.getShareIntance(this);
		// The colour returned by showTitle is stored but not read elsewhere in this class.
		color = actionBar.showTitle(mainView, "儿童票");
		initView();
		
		
	}

	protected void initView() {
		webView = getView(R.id.webview);
		webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		webView.setHapticFeedbackEnabled(false);
		// A 25 percent initial scale combines with the wide viewport and overview mode to show the
		// whole page width at first.
		webView.setInitialScale(25);
		//启用支持JavaScript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        // The request is sent as soon as the view is ready, with no user action.
        onNetRequest();


	}

	@Override
	public void onClick(View v) {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onNetRequest() {
		String url="http://203.0.113.10:9797/appServlet";
		jsonObject = new com.alibaba.fastjson.JSONObject();
		 jsonObject.put("TYPE", "QDR_TKT_CHILD");
		 // UNITCODE tells the server which station's content to return.
		 jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		 String param=jsonObject.toJSONString();		
		 // This method name must equal the one tested in onHandleResponsePost, or the reply is
		 // ignored.
		 executeRequestPost("QDR_TKT_CHILD", true, false, url, this, param);
		 L.i("BaseActivity", "网络访问发送数据："+param);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}

	@Override
	protected void onHandleResponsePost(String methodName, String response) {
		super.onHandleResponsePost(methodName, response);
		if(methodName.equals("QDR_TKT_CHILD")){
			L.i("BaseActivity","返回数据："+response);
			JSONObject js;
			try {
				js = new JSONObject(response);
					if(js.getString("CODE").equals("1")){
						String s=js.getString("data");
						// Example: data "[{\"DETAILURL\":\"u\"}]" gives jsa of length 1, jsn =
						// that object and str = "u".
						JSONArray jsa=new JSONArray(s);
						JSONObject jsn=(JSONObject) jsa.get(0);
						String str=jsn.getString("DETAILURL");
						
						webView.loadUrl(str);
					}else{
						// Failure feedback uses T.show with Toast.LENGTH_SHORT, both here and in
						// the catch below.
						T.show(this, "暂无数据", Toast.LENGTH_SHORT);
					}	
			
		} catch (JSONException e) {
			T.show(this, "暂无数据", Toast.LENGTH_SHORT);
		}
		}
	}
}
