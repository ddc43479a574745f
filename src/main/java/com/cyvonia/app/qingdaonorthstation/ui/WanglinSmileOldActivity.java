/*
 * Lists nine service brand topics, each with an icon, and opens a detail page for the first one.
 * onCreate keeps the title bar colour returned by ActionBar. initView uses that colour to choose
 * the red or blue icon set before attaching PictureAndTextAdapter and registering the activity as
 * item click listener. onItemClick reacts only to position 0; the other rows are shown but do
 * nothing when tapped.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.PictureAndTextAdapter;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;

/**
 * 微笑服务品牌页面（旧版列表）
 * 
 */
public class WanglinSmileOldActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Parallel to iv_blue and iv_red: title[i] is shown with the icon at index i, so all three
	 * arrays need the same nine entries in the same order.
	 */
	private String[] title = { "品牌理念", "品牌简介", "荣誉称号", "服务内容", "服务风采",
			"服务心声", "旅客评价", "作业标准", "备品配置" };
	// 蓝色
	private int[] iv_blue = { R.drawable.ppln_blue, R.drawable.ppjs_blue,
			R.drawable.rych_blue, R.drawable.fwnr_blue, R.drawable.fwfc_blue,
			R.drawable.fwxs_blue, R.drawable.lkpj_blue, R.drawable.zybz_blue,
			R.drawable.bppz_blue };
	// 红色
	private int[] iv_red = { R.drawable.ppln_red, R.drawable.ppjs_red,
			R.drawable.rych_red, R.drawable.fwnr_red, R.drawable.fwfc_red,
			R.drawable.fwxs_red, R.drawable.lkpj_red, R.drawable.zybz_red,
			R.drawable.bppz_red };

	private int color;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_title_listview, null);
		setContentView(view);
		color = ActionBar.getShareIntance(this).showTitle(view, "李芳微笑");
		initView();
	}

	protected void initView() {
		ListView listView = getView(R.id.listview);
		PictureAndTextAdapter pictureAndTextAdapter;
		// Exact int comparison with the red colour resource; any other colour value falls back to
		// the blue icons.
		if (color == getResources().getColor(R.color.red_qingdaozhan)) {
			pictureAndTextAdapter = new PictureAndTextAdapter(this, title,
					iv_red);
		} else {
			pictureAndTextAdapter = new PictureAndTextAdapter(this, title,
					iv_blue);
		}
		listView.setAdapter(pictureAndTextAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	protected void onNetRequest()
	{

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent;
		switch (position)
		{
		// Position 0 is "品牌理念", which opens BrandsIdeaActivity; positions 1 to 8 reach default.
		case 0:
			intent = new Intent(this, BrandsIdeaActivity.class);
			startActivity(intent);
			openOrCloseActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		openOrCloseActivity();
	}

}
