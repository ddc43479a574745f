/*
 * Shows a fixed list of district names as the ticket-agency area picker, and opens
 * ConsignmentPointActivity with the tapped district's name. onCreate inflates the layout and sets
 * the title bar, then wires click handling on the list before attaching the adapter built from the
 * same array.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.TicketsOnSaleAdapter;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.utils.L;

/**
 * 代售点
 *
 */
public class TicketsOnSaleActivity extends BaseActivity {

	private int color;
	private ListView listview_tickets_sale;
	/**
	 * Array order is row order. The adapter is built from this array and the click handler looks
	 * names up by row index, so both must keep using this one array.
	 */
	private String[] title = new String[] { "市南区", "市北区", "李沧区", "崂山区", "城阳区",
			"黄岛区", "胶州区", "即墨市", "平度市", "胶南市", "莱西市" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_tickets_on_sale, null);
		this.setContentView(view);
		color = ActionBar.getShareIntance(this).showTitle(view,"代售点区域");
		initView();
		// Must run after initView, because it sets the adapter on the list view that initView
		// looks up.
		intData();
	}

	protected void initView() {
		listview_tickets_sale = getView(R.id.listview_tickets_sale);
		listview_tickets_sale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TicketsOnSaleActivity.this,
						ConsignmentPointActivity.class);
				// The extra is named position but carries the district name. For example, tapping
				// the third row (index 2) sends 李沧区.
				intent.putExtra("position", title[position]);
				startActivity(intent);
			}
		});
	}

	public void intData() {
		TicketsOnSaleAdapter adapter = new TicketsOnSaleAdapter(
				TicketsOnSaleActivity.this, title);
		listview_tickets_sale.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNetRequest() {
	}

	@Override
	protected void onHandleResponse(String result) {
		super.onHandleResponse(result);
		// Only logs the result. This screen sends no requests of its own, since onNetRequest is
		// empty.
		L.i("BaseActivity", "解析后返回的结果结果:" + result);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}
}
