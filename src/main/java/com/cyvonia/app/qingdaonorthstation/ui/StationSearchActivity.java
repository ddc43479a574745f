/*
 * Lets the user pick a departure and an arrival station from one shared station list and returns
 * both names to the caller. Typing in either field narrows the list through filterData, the side
 * letter bar scrolls to a section, and tapping a row fills whichever field has focus. needRefresh
 * gates the text watchers so that text set by code does not refilter the list, and focuceLeft and
 * focuceRight move focus between the two fields. The result is sent back only after isOK finds
 * both names in the list.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.app.MyApp;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.custom.CharacterParser;
import com.cyvonia.app.qingdaonorthstation.custom.PinyinComparator;
import com.cyvonia.app.qingdaonorthstation.custom.SortAdapter;
import com.cyvonia.app.qingdaonorthstation.custom.SortModel;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.view.ClearEditText;
import com.cyvonia.app.qingdaonorthstation.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StationSearchActivity extends BaseActivity {
	private ClearEditText startStation;
	private ClearEditText endStation;
	private SortAdapter adapter;
	private TextView dialog;
	private String startName, endName;
	/**
	 * This is the list object MyApp holds, not a copy, so sorting it in initViews reorders the
	 * app-wide list itself.
	 */
	private List<SortModel> SourceDateList;
	private SideBar sideBar;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private ListView sortListView;
	private String flag;
	/**
	 * While true, the text watchers skip filtering; it is raised around every setText made by code
	 * and cleared once setup ends.
	 */
	private boolean needRefresh=false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIntentTitleName();
		// Set before initViews so the initial names written into the fields do not trigger a
		// filter pass; initViews clears it at its end.
		needRefresh=true;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		View view = getLayoutInflater().inflate(
				R.layout.activity_station_select, null);
		setContentView(view);
		ActionBar.getShareIntance(this).showTitle(view, "选择站名");
		initViews();
	}

	private void setIntentTitleName() {
		Intent intent = getIntent();
		if (intent != null) {
			flag = intent.getStringExtra("trianName");
			// Both flags read the same two extras; for any other flag, or none, the names stay
			// null and the fields start empty.
			if (flag != null && flag.equals("start")) {
				startName = intent.getStringExtra("startName");
				endName = intent.getStringExtra("endName");
			} else if (flag != null && flag.equals("end")) {
				startName = intent.getStringExtra("startName");
				endName = intent.getStringExtra("endName");
			}
		}
	}

	private void initViews() {
		TextView right = getView(R.id.tv_title_bar);
		right.setVisibility(View.VISIBLE);
		right.setText("确定");
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The departure field is checked first, so when both are wrong only the departure
				// error is reported and focus goes back to it.
				if (isOK(startStation)) {
					if (isOK(endStation)) {
						finishLayout();
					} else {
						T.showShort(StationSearchActivity.this,
								"到达站不对，请重新选择");
						Animation(endStation);
						focuceRight();
					}
				} else {
					// 出发站有误
					T.showShort(StationSearchActivity.this, "出发站不对，请重新选择");
					Animation(startStation);
					focuceLeft();
				}
			}
		});
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// A result of -1 leaves the list where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setVerticalScrollBarEnabled(true);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String stationName = ((SortModel) adapter.getItem(position))
						.getName();
				// A row goes to whichever field has focus, and if neither has it the tap does
				// nothing; needRefresh is raised around setText so the chosen name does not
				// refilter the list.
				if (startStation.isFocused()) {
					needRefresh=true;
					startStation.setText(stationName);
					needRefresh=false;
					focuceRight();
				} else if (endStation.isFocused()) {
					needRefresh=true;
					endStation.setText(stationName);
					needRefresh=false;
					// Picking the arrival closes the screen at once when the departure is already
					// valid, and filterData("") then resets the adapter to the full list.
					if (isOK(startStation)) {
						finishLayout();
						filterData("");
					}
				}
			}
		});
		// Sorted once with pinyinComparator before the adapter wraps it, so the list first appears
		// in comparator order.
		SourceDateList = MyApp.getInstance().sourceDateList;
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		startStation = (ClearEditText) findViewById(R.id.select_start_station);
		endStation = (ClearEditText) findViewById(R.id.select_end_station);
		// The watchers are attached before the initial setText calls, and needRefresh, still true
		// from onCreate, keeps those calls from filtering.
		startStation.addTextChangedListener(new TextChanged());
		endStation.addTextChangedListener(new TextChanged());
		startStation.setText(startName);
		endStation.setText(endName);
		needRefresh=false;
		// When opened with "start" the arrival field takes focus, and with "end" the departure
		// field does; with other flags focus stays as the layout sets it.
		if (flag != null && flag.equals("start")) {
			focuceRight();
		} else if (flag != null && flag.equals("end")) {
			focuceLeft();
		}
	}

	private void finishLayout() {
		Intent intent = new Intent();
		intent.putExtra("start", startStation.getText().toString().trim());
		intent.putExtra("end", endStation.getText().toString().trim());
		// Result code 1 carries both trimmed names under "start" and "end", and
		// openOrCloseActivity runs after finish.
		setResult(1, intent);
		finish();
		openOrCloseActivity();
	}

	/**
	 * setFocusable(false) drops focus from the arrival field, and setFocusableInTouchMode(true)
	 * makes it focusable again so a later tap can still select it.
	 */
	private void focuceLeft() {
		startStation.setFocusable(true);
		endStation.setFocusable(false);
		endStation.setFocusableInTouchMode(true);
	}

	private void focuceRight() {
		startStation.setFocusable(false);
		startStation.setFocusableInTouchMode(true);
		endStation.setFocusable(true);
	}

	/**
	 * A name is valid only on an exact match after both sides are trimmed, so "  X " passes when a
	 * station is named "X", while a partial name fails; the scan walks the whole list each time.
	 */
	private boolean isOK(EditText view){
		String station = view.getText().toString().trim();
		for (SortModel sortModel : SourceDateList) {
			String stationStr = sortModel.getName().toString().trim();
			if (stationStr.equals(station)) {
				return true;
			}
		}
		return false;
	}
	
	class TextChanged implements TextWatcher {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			// Only the final text is used, and edits made while needRefresh is true are not
			// filtered.
			if (!needRefresh) {
				filterData(s.toString());
			}
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		// An empty filter shows the source list itself rather than a copy.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A row matches when its name contains the text anywhere, or when getSelling or
				// getSellingTwo of the name starts with it; all three tests are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())
						|| characterParser.getSellingTwo(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// Keeps comparator order after filtering; on an empty filter this re-sorts SourceDateList
		// in place.
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}

	/**
	 * Left empty, so this screen sends no network request.
	 */
	protected void onNetRequest() {
		
	}

	public void onClick(View v) {
		
	}
}
