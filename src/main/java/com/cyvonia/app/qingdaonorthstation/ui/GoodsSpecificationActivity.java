/*
 * Shows the page listing free carry-on item sizes in a WebView. The address is fetched with a
 * "QDR_TRAIN_FREEITEM" request sent at the end of initView, and the reply handler loads the
 * DETAILURL of the first data entry.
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

@SuppressWarnings("all")
public class GoodsSpecificationActivity extends BaseActivity{
	
	private WebView webView;
	private int color;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_webview,null);
		setContentView(view);
		ActionBar actionBar = ActionBar.getShareIntance(this);
		color = actionBar.showTitle(view, "免费携带物品规格");
		initView();
	}
	
    /**
     * Sets up a zoomable page with hidden zoom controls, software rendering, 25% starting scale,
     * overview mode on a wide viewport, JavaScript and DOM storage enabled and no cache, then
     * sends the request after webView is bound.
     */
    protected void initView() {
        webView = getView(R.id.webview);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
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

    @SuppressWarnings("unchecked")
	@Override
    protected void onNetRequest() {
        jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("TYPE", "QDR_TRAIN_FREEITEM");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        String parmjson = jsonObject.toJSONString();
        executeRequestPost("QDR_TRAIN_FREEITEM",
                true,
                false,
                "http://203.0.113.10:9797/appServlet",
                this, parmjson
        );
        L.i("BaseActivity", "网络访问发送数据：" + parmjson);
    }

    /**
     * Handles only this screen's method name. CODE "1" loads the page; any other code, or a
     * JSONException from bad JSON, a missing key or an empty data array, shows a short "no data"
     * message through T.show.
     */
    @Override
    protected void onHandleResponsePost(String methodName, String result) {
        super.onHandleResponsePost(methodName, result);
        if (methodName.equals("QDR_TRAIN_FREEITEM")) {
            L.i("BaseActivity", "返回数据：" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("CODE");
                if (code.equals("1")) {
                    // The array arrives as a string value and is parsed a second time.
                    String data = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    JSONObject json = (JSONObject) jsonArray.get(0);
                    String detailurl = json.getString("DETAILURL");
                    webView.loadUrl(detailurl);
                } else {
                    T.show(this, "暂无数据", Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                T.show(this, "暂无数据", Toast.LENGTH_SHORT);
            }
        }
    }
    
    

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}
}
