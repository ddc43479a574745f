/*
 * Shows the smile service brand page as a web page whose address comes from the server. onCreate
 * inflates the web view layout, sets the title through ActionBar and calls initView. initView
 * configures the WebView and only then starts onNetRequest. The POST reply comes back through
 * onHandleResponsePost under its request tag, and the DETAILURL of the first entry in its data
 * array is loaded into the WebView. Any other outcome shows a no-data toast.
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
 * 微笑服务品牌页面
 * 
 */
public class WanglinSmileActivity extends BaseActivity
{
	private WebView webView;
	private int color;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_webview, null);
		setContentView(view);
		color = ActionBar.getShareIntance(this).showTitle(view, "李芳微笑");
		initView();
	}

	protected void initView() {
		webView = getView(R.id.webview);
		webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);// 取消硬件加速

		webView.setHapticFeedbackEnabled(false);// 关闭触感反馈
		// The argument is a percentage, so 25 starts the page at a quarter of its natural size.
		webView.setInitialScale(25);//默认缩放

		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);// 设置支持javascript脚本

		ws.setBuiltInZoomControls(true);// 启用内置缩放
		ws.setLightTouchEnabled(true);
		ws.setDomStorageEnabled(true);
		// Every load goes to the network and ignores cached copies, so a page changed on the
		// server shows up on the next visit.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setUseWideViewPort(true);// 使用宽视口
		ws.setLoadWithOverviewMode(true);
		ws.setDisplayZoomControls(false);

		// Called last so that webView is assigned before any reply reaches onHandleResponsePost
		// and calls loadUrl on it.
		onNetRequest();
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	protected void onNetRequest()
	{
		jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("TYPE","QDSS_QDBZ_WLSMILE");
		jsonObject.put("UNITCODE",Utils.STATIONSTATE);
		String param = jsonObject.toJSONString();
		// The first argument is the tag that onHandleResponsePost compares against, so both
		// strings must stay equal or the reply is skipped here.
		executeRequestPost("QDSS_QDBZ_WLSMILE", true, false, "http://203.0.113.10:9797/appServlet",
				this, param);
		L.i("BaseActivity", "网络访问发送数据：" + param);
	}

	@Override
	protected void onHandleResponsePost(String methodName, String response) {
		super.onHandleResponsePost(methodName, response);
		if(methodName.equals("QDSS_QDBZ_WLSMILE")){
			L.i("BaseActivity", "返回数据：" + response);

			try{
				JSONObject jsonObject = new JSONObject(response);
				// Only CODE "1" leads to a page load; any other value shows the toast, and a
				// missing CODE throws JSONException into the catch below.
				if(jsonObject.getString("CODE").equals("1"))
				{
					String data = jsonObject.getString("data");

					// data holds the array as a string and only its first element is read; an
					// empty array makes get(0) throw JSONException, which also ends in the toast.
					JSONArray jsonArray = new JSONArray(data);
					JSONObject mJsonObject = (JSONObject) jsonArray.get(0);
					String url = mJsonObject.getString("DETAILURL");

					webView.loadUrl(url);
				}else {
					T.showShort(this,"暂无数据");
				}
			}catch (JSONException e){
				T.showShort(this,"暂无数据");
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		openOrCloseActivity();
	}
}
