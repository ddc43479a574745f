/*
 * Shows the detail web page for one carousel item, chosen by its title. onCreate reads the title
 * and header colour from the launching Intent, builds the header and WebView, then posts a
 * traffic-notice request. The response handler copies the first four returned items, finds the one
 * whose TITLE equals the passed title and loads its DETAILURL. Both the back button and system
 * back call openOrCloseActivity after leaving.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.domain.CarouseEntityData;
import com.cyvonia.app.qingdaonorthstation.domain.CarouselfigureEntity;
import com.cyvonia.app.qingdaonorthstation.domain.CarouselfigureEntityData;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

public class LunBoTuDetailsActivity extends BaseActivity {
	private WebView web_view;
	private Button btn_lun_bo_back;
	private TextView tv_lun_bo_title;
	/**
	 * Filled from the "position" extra; used as the header text and as the key matched against
	 * item titles.
	 */
	private String title_name;
	/**
	 * Only "red" or "blue" change the header background; any other value keeps the layout's own
	 * colour.
	 */
	private String title_color="";
	private RelativeLayout lun_bo_top_rela;
    CarouseEntityData carouseEntity;
	/**
	 * Items are appended on each response and the list is never cleared here.
	 */
	ArrayList<CarouseEntityData> carouseEntityData = new ArrayList<CarouseEntityData>();
	ArrayList<CarouselfigureEntityData> list = new ArrayList<CarouselfigureEntityData>();
	/**
	 * Stays null unless some item title matches title_name.
	 */
	private String url;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lun_bo);
		// Must run before initView, which reads title_color and title_name.
		getTitleName();
		initView();
	}
	private void getTitleName() {
		Intent intent = getIntent();
		if (intent != null) {
			try {
				title_name = intent.getStringExtra("position");
				title_color = intent.getStringExtra("titleColor");
				L.i("BaseActivity", "url:" + url);
			} catch (Exception e) {
				L.i("BaseActivity", "错误信息:" + e);
			}
		}
	}
	public void initView() {
		lun_bo_top_rela=getView(R.id.lun_bo_top_rela);
		if(title_color.equals("red")) {
			lun_bo_top_rela.setBackgroundColor(getResources().getColor(R.color.red_qingdaozhan));
		} else if(title_color.equals("blue")) {
			lun_bo_top_rela.setBackgroundColor(getResources().getColor(R.color.blue_navigation));
		}
        btn_lun_bo_back=getView(R.id.btn_lun_bo_back);
        btn_lun_bo_back.setOnClickListener(this);
        tv_lun_bo_title=getView(R.id.tv_lun_bo_title);
        tv_lun_bo_title.setText(title_name);
		web_view = getView(R.id.web_view_b);
		web_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		web_view.setHapticFeedbackEnabled(false);
		// Starts at 25 percent scale; together with wide viewport and overview mode below, the
		// page opens zoomed out to fit.
		web_view.setInitialScale(25);

		WebSettings ws = web_view.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		ws.setLightTouchEnabled(true);
		ws.setDomStorageEnabled(true);
		// 设置缓存模式
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setDisplayZoomControls(false);
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Sent last so web_view is assigned before the response handler uses it.
		onNetRequest();
		
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_lun_bo_back:
			finish();
            openOrCloseActivity();
			break;
		default:
			break;
		}
	}
	@Override
	public  void onNetRequest() {
		closeRefresh();
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "PUBMSG_TRAFFICNOTICE");
		// Unit code follows Utils.STATIONSTATE: "QDZ" sends QDZ, any other value sends QDBZ.
		if(Utils.STATIONSTATE.equals("QDZ")){
			jsonObject.put("UNITCODE", "QDZ");
		}else{
			jsonObject.put("UNITCODE", "QDBZ");
		}
		jsonObject.put("SFSYZS", "true");
		String param = jsonObject.toJSONString();
		// The first argument is the method name handed back to onHandleResponsePost to route the
		// reply.
		executeRequestPost(
				"PUBMSG_TRAFFICNOTICE",
				true, false, "http://203.0.113.50:9797/appServlet", this,param);
		L.i("BaseActivity", "网络访问发送数据：" + param);
	}
	// 网络访问返回数据
    protected void onHandleResponsePost(String methodName, String response) {
    	super.onHandleResponsePost(methodName, response);
		if (methodName.equals("PUBMSG_TRAFFICNOTICE")) {
			L.i("BaseActivity", "返回数据：" + response);
			CarouselfigureEntity bean = JSON.parseObject(response,CarouselfigureEntity.class);
			// Only a response whose CODE equals the One string resource is used.
			if (bean.CODE.equals(getResources().getString(R.string.One))) {
				list = bean.data;
				if (list.size() > 0) {
					// Copies at most four items; with six returned, only indexes 0 to 3 are kept.
					for (int i = 0; i < 4 && i < list.size(); i++) {
						carouseEntity=new CarouseEntityData();
						carouseEntity.TITLEIMGURL=list.get(i).TITLEIMGURL;
						carouseEntity.TITLE=list.get(i).TITLE;
						carouseEntity.DETAILURL=list.get(i).DETAILURL;
						carouseEntityData.add(carouseEntity);
					}
					// No break, so if two of the first four share the title, the later one's URL
					// wins.
					for(int i=0;i<4 && i<carouseEntityData.size();i++){
						if(title_name.equals(carouseEntityData.get(i).TITLE)){
							url=carouseEntityData.get(i).DETAILURL;
						}
					}
					L.i("BaseActivity", "url："+url);
					
					web_view.loadUrl(url);
				}
			}
		}
    }
    @Override
    public void onBackPressed() {
    		super.onBackPressed();
            openOrCloseActivity();
    }
}
