/*
 * Shows train search results passed in by the launching intent, sorted by departure time, and
 * opens a detail screen for the tapped train. initView reads the dataList extra and calls
 * refreshUI only when it holds at least one entry. If the extra is absent or empty, the list gets
 * no adapter.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.LineAdapter;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeDetailsEntityData;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeEntityData;
import com.cyvonia.app.qingdaonorthstation.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 查询列车列表界面
 *
 */
public class TrainTicketListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private LineAdapter adapter;
	private ArrayList<LineTimeEntityData> entity;
	private ListView lv_train_tickets_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(R.layout.activity_ticket_query_list,null);
		this.setContentView(view);
		ActionBar.getShareIntance(this).showTitle(view,"查询结果");
		initView();
	}

	protected void initView() {
		lv_train_tickets_list = this.getView(R.id.lv_train_tickets_list);
		lv_train_tickets_list.setVerticalScrollBarEnabled(true);
		lv_train_tickets_list.setOnItemClickListener(this);
		Intent intent = this.getIntent();
		if (intent != null) {
			// The extra is expected to hold an ArrayList of LineTimeEntityData.
			entity = (ArrayList<LineTimeEntityData>) intent.getSerializableExtra("dataList");
			if (entity != null && entity.size() > 0) {
				refreshUI();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void onNetRequest() {

	}

	/**
	 * 刷新列表UI
	 */
	private void refreshUI() {
		// The first call sorts entity in place and builds the adapter over it. Later calls only
		// notify the existing adapter, so any reordering must be done before notifying.
		if (adapter == null) {
			if (entity != null && entity.size() > 0) {
				Collections.sort(entity, new Comparator<LineTimeEntityData>() {
					@Override
					public int compare(LineTimeEntityData lhs,
							LineTimeEntityData rhs) {
						// The sort key is the start time of each train's first station entry.
						// Every entry therefore needs a non-empty STATION list and a time that
						// DateUtil can parse.
						Date date1 = DateUtil.stringToDate(lhs.STATION.get(0).getSTARTTIME());
						Date date2 = DateUtil.stringToDate(rhs.STATION.get(0).getSTARTTIME());
						return date1.compareTo(date2);
					}
				});
			}
			adapter = new LineAdapter(entity,TrainTicketListActivity.this);
			lv_train_tickets_list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(entity != null && entity.size()>0){
			// position indexes entity directly. This matches what the list shows, because the
			// adapter holds the same sorted list.
			String name = entity.get(position).TRAIN;
			ArrayList<LineTimeDetailsEntityData> list = entity.get(position).STATION;
			// Trains without station details are ignored. Otherwise the train name and its station
			// list go to LineTimeDetailActivity as line_name and list.
			if(list != null && list.size()>0){
				Intent intent = new Intent(TrainTicketListActivity.this, LineTimeDetailActivity.class);
				intent.putExtra("line_name", name);
				intent.putExtra("list",list);
				startActivity(intent);
			}
		}
	}

}
