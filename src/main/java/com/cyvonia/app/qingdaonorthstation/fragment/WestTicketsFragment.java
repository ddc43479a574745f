/*
 * Asks the server for a TKT_SAILWINDOW page URL for the station and displays that page in a
 * WebView. The WebView settings are applied in initView before onNetRequest is called, so they
 * apply to the first load. In onHandleResponsePost a CODE of "1" leads to reading DETAILURL from
 * element 0 of the array encoded in data and loading it. Every other outcome, including a
 * JSONException from any missing field or an empty array, ends in a short no-data toast.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 西售情况
 */
public class WestTicketsFragment extends BaseFragment {

	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		initView(view);
		return view;
	}

	@Override
	protected void onHandleResponsePost(String methodName, String response) {
		super.onHandleResponsePost(methodName, response);
		L.i("BaseFragment", "返回数据：" + response);
		try {
			// This org.json object is local and shadows the fastjson field used by onNetRequest.
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString("CODE").equals("1")) {
				String data = jsonObject.getString("data");
				// The data field is a string, so it is parsed again as an array; get(0) on an
				// empty array throws and reaches the catch.
				String url = ((JSONObject) new JSONArray(data).get(0)).getString("DETAILURL");
				webView.loadUrl(url);
			} else {
				T.show(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			T.show(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onNetRequest() {
		jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("TYPE", "TKT_SAILWINDOW");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);// 车站编码
		String param = jsonObject.toJSONString();
		executeRequestPost("TKT_SAILWINDOW", true, false, "http://203.0.113.10:9797/appServlet", getActivity(), param);
		L.i("BaseFragment", "网络访问发送数据：" + param);
	}

	protected void initView(View view) {
		webView = getView(view, R.id.webview);
		// Software layer rendering is applied before the settings below.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setHapticFeedbackEnabled(false);
		// 25 means 25 percent; with wide viewport and overview mode set below, the page is scaled
		// to fit the view width.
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
		// Sent last, after every setting above is applied.
		onNetRequest();
	}

}
