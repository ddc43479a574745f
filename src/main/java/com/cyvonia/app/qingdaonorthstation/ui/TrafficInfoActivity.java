/*
 * Loads traffic statistics off the main thread and shows them in a list. onCreate starts a worker
 * thread that fills trafficInfos from TrafficInfoProvider and then signals the handler. The
 * handler runs on the main thread and builds the list adapter from trafficInfos.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.TrafficStatisticsAdapter;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.custom.TrafficInfo;
import com.cyvonia.app.qingdaonorthstation.custom.TrafficInfoProvider;

import java.util.List;

/**
 * 流量统计界面
 *
 */
@SuppressLint("HandlerLeak")
public class TrafficInfoActivity extends BaseActivity {

	private int color;
	private ListView lv;
	private TrafficInfoProvider provider;
	private List<TrafficInfo> trafficInfos;

	/**
	 * The handler is created while the activity is constructed on the main thread, so its messages
	 * are handled there. That is why the adapter is set here rather than in the worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			lv.setAdapter(new TrafficStatisticsAdapter(TrafficInfoActivity.this,
					trafficInfos));
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(
				R.layout.activity_title_listview, null);
		this.setContentView(view);
		color = ActionBar.getShareIntance(this).showTitle(view,"流量统计");
		// lv is assigned before the worker starts, so it is ready by the time the handler's
		// message arrives.
		lv = (ListView) findViewById(R.id.listview);
		provider = new TrafficInfoProvider(this);
		new Thread() {
			public void run() {
				trafficInfos = provider.getTrafficInfos();
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onNetRequest() {
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}
}
