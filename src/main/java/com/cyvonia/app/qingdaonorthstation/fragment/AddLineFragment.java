/*
 * Asks the server for the open train-plan entries (TRAINPLAN_OPEN) of the station in
 * Utils.STATIONSTATE and lists them, falling back to a no-data layout. onCreateView inflates the
 * layout and calls initView, which looks up the views and fires the request at once. The reply
 * comes back in onHandleResponsePost, which parses it into AddLineEntity and either passes
 * entity.data to refreshAdapter or calls showNODATA. The adapter and the data list are fields
 * shared by these steps, and onDestroyView resets them.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.TwoLinesAdapter;
import com.cyvonia.app.qingdaonorthstation.domain.AddLineEntity;
import com.cyvonia.app.qingdaonorthstation.domain.AddLineEntityData;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

/**
 * 增开车次
 * 
 * 
 */
public class AddLineFragment extends BaseFragment {

	private ListView listView;
	private RelativeLayout nodata;
	private TwoLinesAdapter adapter;
	/**
	 * Replaced by the parsed entity.data on each successful reply, and cleared when the view is
	 * destroyed.
	 */
	private ArrayList<AddLineEntityData> datas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, container,
				false);
		initView(view);
		return view;
	}

	protected void initView(View view) {
		listView = getView(view, R.id.id_listview);
		nodata = getView(view, R.id.nodata);

		onNetRequest();

	}

	@Override
	protected void onNetRequest() {
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "TRAINPLAN");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("TRAINTYPE", "TRAINPLAN_OPEN");
		// An empty TRAINLINE is sent rather than leaving the key out.
		jsonObject.put("TRAINLINE", "");
		// 参数转换成 json字符串
		String param = jsonObject.toJSONString();
		executeRequestPost("TRAINPLAN", true, false,
				"http://203.0.113.10:9797/appServlet", getActivity(), param);
		L.i("BaseFragment", "网络访问发送数据：" + param);
	}

	@Override
	protected void onHandleResponsePost(String methodName, String response) {
		super.onHandleResponsePost(methodName, response);
		Log.e("-------", "===========================：" + response);
		try {
			AddLineEntity entity = JSON.parseObject(response,
					AddLineEntity.class);
			// A null parse result, for example from an empty response, counts as no data.
			if (entity== null ||entity.equals("")) {
				showNODATA();
			} else {
				// Only CODE "1" shows the list. A reply without CODE throws here, and the catch
				// block also shows the empty state.
				if(entity.CODE.equals("1")){
					datas = entity.data;			
					refreshAdapter();
				}else{
					showNODATA();					
				}
			}
		} catch (Exception e) {
			L.i("BaseFragment", "错误信息:" + e);
			showNODATA();
		}
		L.i("BaseFragment", response);

	}

	private void refreshAdapter() {
		// The adapter is built on the first successful reply and bound to the list current at that
		// moment. Later replies only ask it to redraw.
		if (adapter == null) {
			adapter = new TwoLinesAdapter(getActivity(), datas);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Hides the list and shows the placeholder. Nothing here shows the list again.
	 */
	private void showNODATA() {
		listView.setVisibility(View.GONE);
		nodata.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		if (adapter != null) {
			// Setting the adapter to null makes refreshAdapter build a new one for the new
			// ListView if the view is created again.
			adapter = null;
		}
		if (datas != null) {
			datas.clear();
		}
		super.onDestroyView();
	}

}
