/*
 * Shows a fixed four-row image menu and opens a different activity for the row tapped. Rows come
 * from the parallel arrays imageArry and title, which MyAdapter binds by position, and no network
 * request is made, as onNetRequest and onClick have empty bodies. The item click listener maps
 * positions 0 to 3 to one activity class each, starts it from the host activity, then calls
 * openOrCloseActivity.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.RoundedImageView;
import com.cyvonia.app.qingdaonorthstation.ui.ChunyuserverActivity;
import com.cyvonia.app.qingdaonorthstation.ui.WanglinSmileActivity;
import com.cyvonia.app.qingdaonorthstation.ui.WangxiaSpeedActivity;
import com.cyvonia.app.qingdaonorthstation.ui.XiaoxuanControlActivity;

public class SunShineHomeFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Drawable resource per row; its length is the row count and getItem returns these ids.
	 */
	private int[] imageArry = { R.drawable.wangxia, R.drawable.wanglin, R.drawable.chunyu, R.drawable.xiaoxuan };
	/**
	 * Titles are read by the same index as imageArry, so this array must be at least as long, or
	 * binding a row throws.
	 */
	private String[] title = { "张敏速度", "刘芳微笑", "秋月服务", "晓彤综控" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, container, false);
		initView(view);
		return view;
	}

	@Override
	protected void onNetRequest() {

	}

	protected void initView(View view) {
		ListView listView = getView(view, R.id.id_listview);
		listView.setDividerHeight(0);// 设置每一项的分隔条的高度
		listView.setAdapter(new MyAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Cases follow array order, so reordering imageArry or title means reordering
				// these cases to keep each row opening its own screen.
				switch (position) {
				case 0:
					intent.setClass(getActivity(), WangxiaSpeedActivity.class);
					break;
				case 1:
					intent.setClass(getActivity(), WanglinSmileActivity.class);
					break;
				case 2:
					intent.setClass(getActivity(), ChunyuserverActivity.class);
					break;
				case 3:
					intent.setClass(getActivity(), XiaoxuanControlActivity.class);
					break;
				}
				getActivity().startActivity(intent);
				// Runs after startActivity on every row tap.
				openOrCloseActivity();
			}

		});
	}

	@Override
	public void onClick(View v) {

	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imageArry.length;
		}

		@Override
		public Object getItem(int position) {
			return imageArry[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates the grid item layout only for a new row and keeps its rounded image and
			// text views in the tag for later reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.adapter_tourisinformation_grid, null);
				holder.image_big_gird = (RoundedImageView) convertView.findViewById(R.id.image_big_gird);
				holder.tv_desc_grid = (TextView) convertView.findViewById(R.id.tv_desc_grid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The drawable and its title come from the same position, so rows stay paired as long
			// as the two arrays line up.
			holder.image_big_gird.setImageResource(imageArry[position]);
			holder.tv_desc_grid.setText(title[position]);
			return convertView;
		}

		public class ViewHolder {
			RoundedImageView image_big_gird;
			TextView tv_desc_grid;

		}
	}
}
