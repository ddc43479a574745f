/*
 * Shows a single-date calendar and returns the picked date to the caller as a zero-padded string.
 * initView starts the calendar at the year and month parsed from the inherited time string. The
 * "flag" extra then decides which result code is sent back. The chosen date is formatted, returned
 * under "date", and the screen closes with the bottom transition.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.dateselection.DPMode;
import com.cyvonia.app.qingdaonorthstation.dateselection.CyvoNiaDatePicker;

public class DateSelectionActivity extends BaseActivity {
	/**
	 * This field is static, so it holds the flag of the most recently created instance.
	 */
	private static String flag;
	private Button btnBack;
	private String dateCurrent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_selection);
		initView();

	}

	protected void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			flag = intent.getStringExtra("flag");

		}
		// Only the first two "-" separated parts of time are used, as year and month.
		String timeNow[] = time.split("-");
		String timeYear = timeNow[0];
		String timeMouth = timeNow[1];
        CyvoNiaDatePicker mjiuqiDatePicker  = (CyvoNiaDatePicker) findViewById(R.id.main_dp);

        mjiuqiDatePicker.setDate(Integer.valueOf(timeYear),Integer.valueOf(timeMouth));

        mjiuqiDatePicker.setFestivalDisplay(true);             //显示农历或者节日

        mjiuqiDatePicker.setTodayDisplay(true);                 //显示今日

        mjiuqiDatePicker.setHolidayDisplay(true);               //显示假期

        mjiuqiDatePicker.setDeferredDisplay(true);              //显示补休

        mjiuqiDatePicker.setMode(DPMode.SINGLE);                //日历显示类型:单选

        //注册监听,获取当前选中日历
        mjiuqiDatePicker.setOnDatePickedListener(new CyvoNiaDatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                // The picked string is split into year, month and day. The month and day are
                // converted to numbers so their padding can be decided.
                String dateSpilt[] = date.split("-");
                String dateYear = dateSpilt[0];
                String dateMouth = dateSpilt[1];
                String dateDay = dateSpilt[2];

				int mouth = Integer.valueOf(dateMouth);
				int day = Integer.valueOf(dateDay);
				// A month or day below 10 gets a leading "0". For example, year Y with month 3 and
				// day 5 becomes "Y-03-05", while month 11 with day 5 becomes "Y-11-05".
				if (mouth>=10) {
					if (day>=10) {
						dateCurrent = dateYear+"-"+dateMouth+"-"+dateDay;
					}else{
						dateCurrent = dateYear+"-"+dateMouth+"-"+"0"+dateDay;
					}
				}else if (mouth<=10) {
					if (day>=10) {
						dateCurrent = dateYear+"-0"+dateMouth+"-"+dateDay;
					}else{
						dateCurrent = dateYear+"-0"+dateMouth+"-0"+dateDay;
					}
				}

				// The flag picks the result code: "flag" gives 6, "train_date" gives 5 and
				// "flag_ticket_bus" gives 8. Any other flag leaves the screen open with no result.
				if (flag.equals("flag")) {
					Intent intent = new Intent();
					intent.putExtra("date", dateCurrent);
					setResult(6, intent);
					finish();
					openOrCloseActivityBottom();
				}else if (flag.equals("train_date")) {
					Intent intent = new Intent();
					intent.putExtra("date", dateCurrent);
					setResult(5, intent);
					finish();
					openOrCloseActivityBottom();
				}else if (flag.equals("flag_ticket_bus")) {
					Intent intent = new Intent();
					intent.putExtra("date", dateCurrent);
					setResult(8, intent);
					finish();
					openOrCloseActivityBottom();
				}
			}
        });
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivityBottom();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onNetRequest() {

	}
}
