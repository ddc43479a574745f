/*
 * Lets the user search for a place in Qingdao and returns the chosen name to the caller. The FLAG
 * extra, stored in the static locationType, selects the title, the field hint, the row icon and
 * the result code. Each edit with non-blank text sends an asynchronous AMap input-tips query.
 * onGetInputtips copies the tip names into list, which RoutePlanSearchAdapter holds by reference,
 * so notifyDataSetChanged is enough to show them. Tapping a row passes list, the row position, a
 * result code and an extra key to forResult.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.utils.AMapUtil;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 路径规划（搜索进入）
 */
public class RouteSearchActivity extends BaseActivity implements Inputtips.InputtipsListener{

	public static final String START  = "start";
	public static final String END  = "end";
	
	/**
	 * Compared with etString results to detect an empty field.
	 */
	public static final String STR_NULL = "";
	
	//页面输入标识标题
	public static final String FLAG = "flag";
	
	/**
	 * Extra keys for the picked start and end; RoutePlanActivity.onActivityResult reads them with
	 * result codes 2 and 1.
	 */
	public static final String LOCATION_A = "locationA";
	public static final String LOCATION_B = "locationB";
	private Button btnBack;
	private Button btn_finish;
	/**
	 * Static, so it is shared by every instance and keeps its value after this activity is
	 * destroyed.
	 */
	private static String locationType;
	private EditText et_route_plan_search;
	/**
	 * Also static; if locationType is non-null but matches none of the four flags, it keeps
	 * whatever an earlier instance set.
	 */
	private static String title_name;
	private String et_str;
	private ListView lv_route_plan_search;
	private RoutePlanSearchAdapter adapter;
	/**
	 * Backing list for the adapter; it is changed in place and not reassigned, so the adapter
	 * always reads the current rows.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Passed as the city of every input-tips query.
	 */
	private String cityName = "青岛";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_route_plan_search, null);
        setContentView(view);
        ActionBar.getShareIntance(this).showTitle(view , "路径规划");
        initView();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivityBottom();
	}
	
	private void setIntentTitleName(){
		Intent intent = getIntent();
    	if(intent != null){
    		locationType = intent.getStringExtra(FLAG);
    	}
    	
		// FLAG must be present, because locationType is compared with equals and is not checked
		// for null.
		if (locationType.equals(START)) {
			title_name = "设置起点";
		}else if(locationType.equals(END)){
			title_name = "设置终点";
		}else if (locationType.equals("park")) {
			title_name = "搜索停车场";
		}else if(locationType.equals("tujing")){
    		title_name = "设置途径点";
    	}
	}
	
	private void setEditTextHint(){
		if (locationType.equals(START)) {
			et_route_plan_search.setHint("输入起点");
		}else if(locationType.equals(END)){
			et_route_plan_search.setHint("输入终点");
		}else if (locationType.equals("park")) {
			et_route_plan_search.setHint("输入要搜索的停车场");
		}else if(locationType.equals("tujing")){
			et_route_plan_search.setHint("输入途径点");
    	}
	}

	protected void initView() {
	
		// Must run before showTitle and setEditTextHint, which rely on title_name and
		// locationType.
		setIntentTitleName();
		showTitle(title_name);
		
		lv_route_plan_search = getView(R.id.lv_route_plan_search);
		
		lv_route_plan_search = getView(R.id.lv_route_plan_search);
		et_route_plan_search = getView(R.id.et_route_plan_search);
		et_route_plan_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// newText is trimmed before the emptiness check, so whitespace alone sends no
				// query.
				String newText = s.toString().trim();
				et_str = etString(et_route_plan_search);
				if (!AMapUtil.IsEmptyOrNullString(newText)) {
					InputtipsQuery inputquery = new InputtipsQuery(newText, cityName);
					Inputtips inputTips = new Inputtips(RouteSearchActivity.this, inputquery);
					inputTips.setInputtipsListener(RouteSearchActivity.this);
					// Each keystroke starts its own asynchronous request; the replies arrive in
					// onGetInputtips.
					inputTips.requestInputtipsAsyn();
				}
				//输入框为空时清空list并隐藏ListView
				if (et_str.equals(STR_NULL)) {
					clearListAndAdapter(adapter,list);
					lv_route_plan_search.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		lv_route_plan_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// These codes match RoutePlanActivity.onActivityResult: end uses 1 with locationB,
				// start uses 2 with locationA, and waypoint uses 4 with LOCATION_J; park uses 3
				// with LOCATION_P.
				if (locationType.equals(END)) {
					forResult(list, 1, position, LOCATION_B, RouteSearchActivity.this);
				}else if (locationType.equals(START)) {
					forResult(list, 2, position, LOCATION_A, RouteSearchActivity.this);
				}else if (locationType.equals("park")) {
					forResult(list, 3, position, "LOCATION_P", RouteSearchActivity.this);
				}else if (locationType.equals("tujing")) {
					forResult(list, 4, position, "LOCATION_J", RouteSearchActivity.this);
				}
			}
		});
		setEditTextHint();
	}
	
	@Override
	protected void onNetRequest() {
		
		// Blank text hides the list. Otherwise the typed text is appended as a row; the adapter is
		// created on first use and only notified after that.
		et_str = etString(et_route_plan_search);
		if (et_str.equals(STR_NULL)) {
			clearListAndAdapter(adapter,list);
			lv_route_plan_search.setVisibility(View.GONE);
		}else{
			list.add(et_str);
			lv_route_plan_search.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter=new RoutePlanSearchAdapter(list,getApplicationContext());
				lv_route_plan_search.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		clearListAndAdapter(adapter, list);
		super.onDestroy();
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// Only rCode 1000 replaces the rows, unless the field was cleared meanwhile. Any other code
		// is shown in a toast and the old rows stay.
		if (rCode == 1000) {
			if (etString(et_route_plan_search).equals(STR_NULL)) {
				return;
			}
			clearListAndAdapter(adapter,list);
			// Only the names are kept, so a tapped row returns just the name string.
			for (int i = 0; i < tipList.size(); i++) {
				list.add(tipList.get(i).getName());
			}
			lv_route_plan_search.setVisibility(View.VISIBLE);
			// The adapter is created on the first reply and reused after that; because it shares
			// list, notifyDataSetChanged is enough.
			if (adapter == null) {
				adapter=new RoutePlanSearchAdapter(list,getApplicationContext());
				lv_route_plan_search.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}else{
			T.showShort(getApplicationContext(), rCode);
		}
	}
	
	 class RoutePlanSearchAdapter extends BaseAdapter {

			private List<String> list;
			private Context context;
			LayoutInflater inflater;

			/**
			 * Keeps the caller's list by reference, not as a copy; changes the activity makes
			 * appear after notifyDataSetChanged.
			 */
			public RoutePlanSearchAdapter(List<String> list, Context context) {
				this.list = list;
				this.context = context;
				inflater = LayoutInflater.from(context);
			}

			public int getCount() {
				return list.size();
			}

			public Object getItem(int position) {
				return list.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
				// Rows are recycled: a new view stores a ViewHolder in its tag, and a reused view
				// reads it back instead of calling findViewById again.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = inflater.inflate(R.layout.adapter_route_plan, null);
					viewHolder.tv_route_plan = (TextView)convertView.findViewById(R.id.tv_route_plan);
					viewHolder.image_route_plan = (ImageView)convertView.findViewById(R.id.image_route_plan);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				try {
					viewHolder.tv_route_plan.setText(list.get(position));
					// Only start and end set an icon; for park and tujing the image keeps what the
					// layout gives it.
					if (locationType.equals(START)) {
						viewHolder.image_route_plan.setImageResource(R.drawable.location_start);
					}else if (locationType.equals(END)) {
						viewHolder.image_route_plan.setImageResource(R.drawable.location_end);
					}
				} catch (Exception e) {
					L.i("BaseActivity", "错误信息 :" + e);
				}
				return convertView;
			}

			class ViewHolder {
				private TextView tv_route_plan;
				private ImageView image_route_plan;
			}

		}
}
