/*
 * Shows the signed-in user's saved train journeys from a server request, supports adding, editing
 * and deleting them, and schedules one wake-up boarding reminder for the earliest stored
 * departure. Each server request goes out through executeRequestPost with a method tag, and its
 * reply comes back to onHandleResponsePost, which branches on that tag. After an add or edit, the
 * journey list is reloaded, then the timetable of the chosen train is fetched, and the departure
 * time at the boarding station is stored locally as "train_millis". setNextAlarm then picks the
 * earliest stored entry. When the reminder relaunches this screen, the server is asked whether
 * that train is late, and a sound service is bound while the prompt is shown.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeDetailsEntityData;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeEntity;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeEntityData;
import com.cyvonia.app.qingdaonorthstation.domain.MyTicketsEntity;
import com.cyvonia.app.qingdaonorthstation.domain.MyTicketsEntityData;
import com.cyvonia.app.qingdaonorthstation.service.AlarmService;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.TimeDifference;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 我的车票
 */
public class MyTicketsActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {
	private RelativeLayout noData;
	private ListView listView;
	private MyTicketsAdapter myTicketsAdapter;
	/**
	 * Rows shown by MyTicketsAdapter. The list is replaced by each successful MYJOURNEY reply and
	 * shrunk locally after a confirmed delete.
	 */
	private ArrayList<MyTicketsEntityData> tickets;
	/**
	 * Row chosen by a long press. deleteMessage and the MYJOURNEY_DELETE reply both use it to find
	 * and remove the ticket.
	 */
	private int deletePosition;

	/**
	 * Boarding station, train number and travel date of the journey just added or edited. The
	 * TRAINTIME_LINE reply combines them into a departure instant; number is also restored from
	 * preferences when the reminder relaunches the screen.
	 */
	private String date, number;// 选中的某条行程的数据
	private String start;

	/**
	 * Set to 2 after an edit and 3 after an add, -1 before either. Either value makes the next
	 * MYJOURNEY reply also fetch the timetable for position.
	 */
	private int flagCode = -1;

	private LinearLayout linearLayout;
	/**
	 * Message codes that the Fly runnable posts to mHandler: slide the prompt banner in, slide it
	 * out, then hide it.
	 */
	private static final int FLYINTO = 1;
	private static final int FLYOUT = 2;
	private static final int HIDE = 3;
	/**
	 * Background thread running Fly. refreshAdapter starts a new one each time the list is
	 * refreshed.
	 */
	private Thread thread;

	/**
	 * Index into tickets of the row whose timetable is requested; -1 until a row is chosen.
	 */
	private int position = -1;
	/**
	 * True when the timetable was requested from a row's detail button, so the reply opens the
	 * detail screen. False after add or edit, so the reply stores a reminder time instead.
	 */
	private boolean clickInfo = false;

	private Vibrator mVibrator;// 震动器
	private String flag;
	private AlarmService alarmService;
	/**
	 * Train number of the earliest stored entry, written by getAlarmTime and saved as
	 * current_alarm_number when the reminder is set.
	 */
	private String alarmNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_title_listview, null);
		setContentView(view);
		ActionBar.getShareIntance(this).showTitle(view, "我的车票");
		initView();
	}

	/**
	 * Launched by the reminder broadcast with flag "alarm_receiver", the screen restores the train
	 * that fired and re-runs setNextAlarm. Near departure this takes the delay-check path, not a
	 * new alarm.
	 */
	protected void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			String flag = intent.getStringExtra("flag");
			if (flag != null && flag.equals("alarm_receiver")) {
				this.number = Utils.getString(this, "current_alarm_number");
				setNextAlarm();
			}
		}
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		linearLayout = getView(R.id.prompt_message);
		TextView tv_title_bar = getView(R.id.tv_title_bar);
		tv_title_bar.setVisibility(View.VISIBLE);
		tv_title_bar.setText("添加");
		tv_title_bar.setOnClickListener(this);

		listView = getView(R.id.listview);
		listView.setOnItemLongClickListener(this);

		noData = getView(R.id.nodata);

		// Loads the journey list on every start, so the list view is filled by the MYJOURNEY
		// reply.
		onNetRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar:
			Intent intent = new Intent(this, AddItineraryActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	/** 返回执行方法 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnData) {
		// Reset so that the TRAINTIME_LINE reply triggered below records a reminder time and does
		// not open the detail screen.
		clickInfo = false;
		if (resultCode == 2) {// 修改成功
			start = returnData.getStringExtra("start");
			number = returnData.getStringExtra("number");
			date = returnData.getStringExtra("date");
			flagCode = 2;
			// After an edit, the timetable is fetched for the first row, replacing the row index
			// set when the edit button was pressed.
			position = 0;
			onNetRequest();
		}
		// The extras are read only for result codes 2 and 3, so other results never touch
		// returnData.
		if (resultCode == 3) {// 添加成功
			start = returnData.getStringExtra("start");
			returnData.getStringExtra("end");
			number = returnData.getStringExtra("number");
			date = returnData.getStringExtra("date");
			flagCode = 3;
			onNetRequest();
		}
		super.onActivityResult(requestCode, resultCode, returnData);
	}

	@Override
	protected void onNetRequest() {
		// jsonObject is a shared field that every request builder here overwrites. The reply
		// arrives tagged MYJOURNEY.
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "MYJOURNEY");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
		String param = jsonObject.toJSONString();
		executeRequestPost("MYJOURNEY", true, false, "http://203.0.113.10:9797/appServlet", this, param);
		Log.e("BaseActivity", "网络访问发送数据：" + param);
	}

	/** 判断发车时刻的车票时间是否晚点 **/
	private void checkIFLate(String num) {
		// Asks for the live timetable of one train. The reply, tagged TRAINTIME_LINE_DY, compares
		// planned and actual start times.
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "TRAINTIME_LINE_DY");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("TRAINLINE", num);
		String param = jsonObject.toJSONString();
		executeRequestPost("TRAINTIME_LINE_DY", false, false, "http://203.0.113.10:9797/appServlet", this, param);
		Log.e("BaseActivity", "网络访问发送数据：" + param);
	}

	/** 设置车票闹钟 **/
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setNextAlarm() {
		// getAlarmTime returns -1 when the train is 30 minutes or less away (a delay check has
		// been sent), -2 when a past entry was removed, -3 when nothing is stored, or else the
		// epoch millis to fire at.
		long alarmTime = getAlarmTime();
		Log.e("BaseActivity", "看看返回的alarmTime值是多少：" + alarmTime);

		if (alarmTime == -1L) { // 无法设置闹钟（已改为查询是否晚点）
			return;
		} else if (alarmTime == -3L) { // 无车票时间信息
			return;
		} else if (alarmTime == -2L) { // 该车次已发车并已移除，继续设置下一个闹钟
			// Repeats after each removed past entry, so several expired journeys are cleared and
			// reported before the next future one is scheduled.
			setNextAlarm();
			return;
		} else if (alarmTime > 0) {// 确定具体闹钟时间
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			Log.e("BaseActivity", "看看当前时间的值是多少：" + time);
			Intent intent = new Intent("com.cyvonia.app.qingdaonorthstation.ALARM_ALERT");
			// Saved so that initView can tell which train the reminder belongs to when the
			// broadcast relaunches this screen.
			Utils.setString(this, "current_alarm_number", alarmNumber);
			// A fixed request code, the same action and FLAG_UPDATE_CURRENT make each new
			// PendingIntent match the previous one. The new trigger time therefore replaces any
			// earlier pending reminder.
			int oldId = 0;// 只保留一个闹钟：新的替换旧的
			PendingIntent pi = PendingIntent.getBroadcast(this, oldId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// From KitKat on, AlarmManager.set may be batched and delayed, so setExact is used
			// there to fire at the computed moment.
			if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
				Log.e("BaseActivity", "alarm.set Exact!");
				am.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pi);
			} else {
				Log.e("BaseActivity", "alarm.set only");
				am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
			}
			Log.e("BaseActivity", "闹钟已开启-------------");
		}
	}

	/** 获取离发车时间最短的一列火车闹铃 **/
	private ArrayList<String> getShortestList(ArrayList<String> infoList) {
		// Fills the caller's infoList with the stored "train_millis" entries as a side effect,
		// then returns [index, train, millis] of the smallest time, or an empty list when nothing
		// is stored.
		ArrayList<String> list = new ArrayList<>();
		int position = 0;
		Utils.getArrayList(this, infoList, "MyTicketsList", "MyTicketsList_");
		int size = infoList.size();
		if (size > 0) {
			// Example: entries "G1_5000" and "D2_3000" give shortestTime 5000, then 3000 at i=1.
			// The result is ["1", "D2", "3000"].
			long shortestTime = Long.valueOf(infoList.get(0).split("_")[1]);// 取出集合中第一个的时间及车次信息
			String alarmNumber = infoList.get(0).split("_")[0];
			if (size > 1) { // 如果List里面不止一个值时
				for (int i = 1; i < size; i++) {// 从第2个开始取数
					long getTime = Long.valueOf(infoList.get(i).split("_")[1]);// 取出list里的这一个时间及车次信息
					String getLine = infoList.get(i).split("_")[0];
					// The comparison is strict, so when two entries share a time the earlier index
					// wins.
					if (getTime < shortestTime) {// 如果比现在已知的最短时间还短，则更新最短时间
						shortestTime = getTime;
						alarmNumber = getLine;
						position = i;
					}
				}
			}
			list.add(position + "");
			list.add(alarmNumber);
			list.add(shortestTime + "");
		}
		return list;
	}

	/** 获取离现在时间最近的车票时间给闹钟设置 **/
	private long getAlarmTime() {
		// infoList is filled by getShortestList and is the same list later passed to
		// deleteListOfIndex, so the index from the result matches it.
		ArrayList<String> infoList = new ArrayList<>();
		ArrayList<String> listString = getShortestList(infoList);
		long alarmTime;
		if (listString.size() > 0) {
			int position = Integer.valueOf(listString.get(0));
			long shortestTime = Long.valueOf(listString.get(2));
			alarmNumber = listString.get(1);
			Log.e("BaseActivity", "--------shortestTime------" + shortestTime);
			long currentTime = System.currentTimeMillis();
			long difference = shortestTime - currentTime;
			if (difference >= 0) {// 如果最短时间依旧大于当前时间，则安排闹钟
				// Whole minutes, truncated. Example: 30 min 59 s left gives 30, which is not over
				// 30, so the train gets a delay check instead of an alarm.
				int inter = (int) (difference / 1000 / 60);
				Log.e("BaseActivity", "--------剩余时间------" + inter);
				if (inter > 30) {// 30分钟提醒
					// Fires 30 minutes (1,800,000 ms) before departure. Example: departure at
					// 10:00 and now 09:00 give inter 60, so the alarm is set for 09:30.
					alarmTime = shortestTime - 1800000L;
					playMusic();
					showLatePrompt(alarmNumber + "次列车定时任务已开启");
				} else {
					// When the reminder fires at the 30-minute mark, this path is taken. The
					// TRAINTIME_LINE_DY reply then shows the on-time or delay prompt.
					checkIFLate(alarmNumber);// 判断时时发车的车票时间是否晚点
					alarmTime = -1L;
				}
			} else {// 如果最短时间都已经小于当前时间，则表示已经过了发车时刻，直接提示并且移除此数据
				playMusic();
				showLatePrompt(alarmNumber + "次列车已发车，可请前往火车站柜台办理改签手续！");
				// Removes the expired entry so that setNextAlarm's retry moves on to the next one.
				Utils.deleteListOfIndex(this, infoList, position, "MyTicketsList", "MyTicketsList_");
				alarmTime = -2L;
			}
		} else {
			alarmTime = -3L;
		}
		return alarmTime;
	}

	/** 获取行程中某条车次的时刻信息 **/
	private void getLineNumber() {
		// Requests the timetable of the train in row position. It needs tickets loaded and
		// position set; an out-of-range index throws and is caught as "操作失败" in
		// onHandleResponsePost.
		String lineNum = tickets.get(position).TRAIN;
		Log.e("------", "-------------" + lineNum);
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "TRAINTIME_LINE");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("TRAINLINE", lineNum);
		String param = jsonObject.toJSONString();
		executeRequestPost("TRAINTIME_LINE", true, false, "http://203.0.113.10:9797/appServlet", this, param);
		Log.e("BaseActivity", "网络访问发送数据：" + param);
	}

	@Override
	protected void onHandleResponsePost(String methodName, String response) {
		super.onHandleResponsePost(methodName, response);
		Log.e("BaseActivity", "返回数据：" + response);
		try {
			// Any exception in these branches, including JSON parse or index errors, ends in the
			// single "操作失败" toast below.
			if (methodName.equals("MYJOURNEY")) {
				MyTicketsEntity entity = JSON.parseObject(response, MyTicketsEntity.class);
				if (entity == null || entity.equals("")) {
					showNODATA();
				} else {
					String msg = entity.MSG;
					if (entity.CODE.equals("1")) {
						tickets = entity.data;// 取得“我的车票”所有信息
						if (tickets.size() > 0) {
							// After an add or edit, the timetable request must follow the list
							// refresh, because its reply reads tickets.get(position) when opening
							// details.
							if (flagCode == 2 || flagCode == 3) {// 添加或修改成功
								refreshAdapter();
								getLineNumber();
							} else {
								refreshAdapter();
							}
						} else {
							showNODATA();
						}
					} else {
						showNODATA();
					}
				}
			} else if (methodName.equals("MYJOURNEY_DELETE")) {
				org.json.JSONObject jsonObject = new org.json.JSONObject(response);
				String code = jsonObject.getString("CODE");
				String msg = jsonObject.getString("MSG");
				if (code.equals("1")) {
					T.showShort(MyTicketsActivity.this, msg);
					// Removed locally without reloading, so deletePosition must still point at the
					// same row as when the request was sent.
					tickets.remove(deletePosition);
					refreshAdapter();
				} else {
					T.showShort(MyTicketsActivity.this, msg);
				}
			} else if (methodName.equals("TRAINTIME_LINE_DY")) {// 是否晚点回调
				org.json.JSONObject jsonObject = new org.json.JSONObject(response);
				String code = jsonObject.getString("CODE");
				String msg = jsonObject.getString("MSG");
				if (code.equals("1")) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if (jsonArray.length() > 0) {
						// Only the first train's first station entry is read, as the station whose
						// start time is checked.
						JSONArray jsonArray1 = ((org.json.JSONObject) jsonArray.get(0)).getJSONArray("STATION");
						String zhengdianTime = ((org.json.JSONObject) jsonArray1.get(0)).getString("PLANSTARTTIME");
						String wandianTime = ((org.json.JSONObject) jsonArray1.get(0)).getString("ACTUALSTARTTIME");
						// The JSON getString turns a JSON null into the text "null", so a missing
						// actual time counts as on time.
						if (wandianTime.equals("null") || zhengdianTime.equals(wandianTime)) {// 时间等于无数据或正点时
							playMusic();
							showLatePrompt(number + "次列车正点上车，请前往火车站检票上车，以免耽误行程！");
						} else {// 晚点
							playMusic();
							dialogIfDelay(wandianTime);
						}
					}
				} else {
					T.showShort(MyTicketsActivity.this, msg);
				}
			} else if (methodName.equals("TRAINTIME_LINE")) {
				try {
					LineTimeEntity bean = JSON.parseObject(response, LineTimeEntity.class);
					if (bean.CODE.equals("1")) {
						ArrayList<LineTimeEntityData> entity = bean.data;
						if (entity != null && entity.size() > 0) {
							ArrayList<LineTimeDetailsEntityData> list = entity.get(0).STATION;
							if (list != null && list.size() > 0) {
								// Reached after an add or edit. The boarding station's start time
								// is stored as a reminder entry instead of opening the detail
								// screen.
								if (!clickInfo) {
									int size = list.size();
									for (int i = 0; i < size; i++) {
										String station = list.get(i).getTRAINSTATION();// 查询在当前车次中是否包含用户选择的上车站
										if (station.equals(start)) {// 只需要取得指定的上车站时间就可以
											// Combines the ticket date with the station's start
											// time, for example "date HH:mm", and converts it to
											// epoch millis with TimeDifference.TimeToLong.
											String time = date + " " + list.get(i).getSTARTTIME();
											long longTime = TimeDifference.TimeToLong(time);
											ArrayList<String> infoList = new ArrayList<>();
											Utils.getArrayList(this, infoList, "MyTicketsList", "MyTicketsList_");
											infoList.add(number + "_" + longTime);
											Utils.setArrayList(this, infoList, "MyTicketsList", "MyTicketsList_");
											break;
										}
									}
									// Runs even when no station matches start. In that case
									// nothing is appended and the existing entries are
									// rescheduled.
									setNextAlarm();
									return;
								}
								String lineNum = tickets.get(position).TRAIN;
								Intent intent = new Intent(this, LineTimeDetailActivity.class);
								intent.putExtra("line_name", lineNum);
								intent.putExtra("list", list);
								startActivity(intent);
								openOrCloseActivity();
							}
						} else {
							T.showShort(this, "暂无数据");
						}
					} else {
						String result = bean.MSG;
						T.showShort(MyTicketsActivity.this, result);
					}
				} catch (Exception e) {
					T.showShort(this, "暂无数据");
				}
			}
		} catch (Exception e) {
			T.showShort(MyTicketsActivity.this, "操作失败");
		}
	}

	/** 显示上车提醒提示框 **/
	private void showLatePrompt(String showContent) {
		// Confirming or dismissing the dialog calls release, which stops the alarm sound started
		// by playMusic.
		Utils.showDiyDialog(MyTicketsActivity.this, "上车提醒", showContent, "知道了", "", false, new Utils.ConfirmDialogListener() {
			@Override
			public void confirmBtnEvent() {
				release();
			}
		}, null, new Utils.DismissDialogListener() {
			@Override
			public void dismissBtnEvent() {
				release();
			}
		});
	}

	/** 显示dialog并处理车票时间晚点后续集合数据 **/
	private void dialogIfDelay(String content) {
		// Rereads the earliest stored entry, assuming it is the delayed train. It needs at least
		// one stored entry, or listString.get(0) throws.
		ArrayList<String> infoList = new ArrayList<>();
		ArrayList<String> listString = getShortestList(infoList);
		int index = Integer.valueOf(listString.get(0));
		long shortestTime = Long.valueOf(listString.get(2));
		String showContent = number + "次列车已晚点至" + content + ",请安排好时间检票上车，以免耽误行程！";
		Utils.showDiyDialog(MyTicketsActivity.this, "上车提醒", showContent, "延迟10分钟提醒", "立马去检票", false, new Utils.ConfirmDialogListener() {
			@Override
			public void confirmBtnEvent() {//延迟10分钟提醒
				// Moves the stored departure 10 minutes (600,000 ms) later. setNextAlarm then
				// re-evaluates all entries against the new time.
				long delayTime = shortestTime + 10 * 60 * 1000;// 延迟10分钟提醒
				// 保持“车次_时间”的存储格式
				infoList.set(index, listString.get(1) + "_" + delayTime);
				Utils.setArrayList(MyTicketsActivity.this, infoList, "MyTicketsList", "MyTicketsList_");
				setNextAlarm();
				release();
			}
		}, new Utils.CancelDialogListener() {
			@Override
			public void cancleBtnEvent() {// 立马去检票
				// Choosing to go to the ticket gate drops the entry, so the next earliest journey
				// gets the reminder.
				Utils.deleteListOfIndex(MyTicketsActivity.this, infoList, index, "MyTicketsList", "MyTicketsList_");
				setNextAlarm();
				release();
			}
		}, new Utils.DismissDialogListener() {
			@Override
			public void dismissBtnEvent() {
				release();
			}
		});
	}

	private void showMyDialog() {
		String dialogTitle = "~ ~";
		String content = "确定要删除此信息吗？";
		String leftBt = "确定";
		String rightBt = "取消";
		boolean tag = true;
		// Shown on a long press. Confirming sends the delete request for deletePosition;
		// cancelling does nothing.
		Utils.showDiyDialog(MyTicketsActivity.this, dialogTitle, content, leftBt, rightBt, tag, new Utils.ConfirmDialogListener() {
			@Override
			public void confirmBtnEvent() {
				deleteMessage();
			}
		}, new Utils.CancelDialogListener() {
			@Override
			public void cancleBtnEvent() {
			}
		}, null);
	}

	/** 显示无数据界面 **/
	private void showNODATA() {
		listView.setVisibility(View.GONE);
		noData.setVisibility(View.VISIBLE);
	}

	/** 刷新适配器 **/
	private void refreshAdapter() {
		listView.setVisibility(View.VISIBLE);
		noData.setVisibility(View.GONE);
		// The banner animation restarts on each refresh. An interrupt only cuts the old thread's
		// sleep short, and the exception is caught, so that thread still posts its remaining
		// messages.
		if (thread == null) {
			thread = new Thread(new Fly());
			thread.start();
		} else {
			thread.interrupt();
			thread = null;
			thread = new Thread(new Fly());
			thread.start();
		}
		if (myTicketsAdapter == null) {
			myTicketsAdapter = new MyTicketsAdapter();
			listView.setAdapter(myTicketsAdapter);
		} else {
			// The adapter reads tickets directly, so notifying it picks up a replaced or shortened
			// list.
			myTicketsAdapter.notifyDataSetChanged();
			listView.setAdapter(myTicketsAdapter);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openOrCloseActivity();
	}

	@Override
	public void onDestroy() {
		// Interrupts the banner thread and unbinds the sound service if it is still bound, so the
		// activity does not stay bound after it is destroyed.
		if (myTicketsAdapter != null)
			myTicketsAdapter = null;
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		if (alarmService != null) {
			unbindService(SConn);
			alarmService = null;
		}
		super.onDestroy();
	}

	/**
	 * Stops playback, then unbinds once. Clearing alarmService keeps onDestroy from unbinding a
	 * second time.
	 */
	private void release() {
		if (alarmService != null) {
			alarmService.stop();
		}
		if (alarmService != null) {
			unbindService(SConn);
			alarmService = null;
		}
	}

	/**
	 * Runs off the main thread. All view changes go through mHandler: show after 500 ms, slide out
	 * about 3 s after start, hide 300 ms later.
	 */
	class Fly implements Runnable {
		@Override
		public void run() {
			Message msg = Message.obtain();
			msg.what = FLYINTO;
			mHandler.sendMessageDelayed(msg, 500);

			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Message msg1 = Message.obtain();
			msg1.what = FLYOUT;
			mHandler.sendMessage(msg1);
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Message msg2 = Message.obtain();
			msg2.what = HIDE;
			mHandler.sendMessage(msg2);
		}
	}

	/**
	 * Created during field setup on the main thread, so its messages run there and may touch
	 * views. Exceptions from the animations are swallowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case FLYINTO:
					linearLayout.setVisibility(View.VISIBLE);
					AnimationFlyInto(linearLayout);
					break;
				case FLYOUT:
					AnimationFlyOut(linearLayout);
					break;
				case HIDE:
					linearLayout.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}

	};

	/**
	 * Renders tickets one row per journey. Each row's buttons record their index in the activity's
	 * position before starting a timetable request or an edit.
	 */
	public class MyTicketsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return tickets.size();
		}

		@Override
		public Object getItem(int position) {
			return tickets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.adapter_mytickets, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.strock_index = (TextView) convertView.findViewById(R.id.strock_index);
				viewHolder.edit = (TextView) convertView.findViewById(R.id.edit);
				viewHolder.line_number = (TextView) convertView.findViewById(R.id.line_number);
				viewHolder.setoff_date = (TextView) convertView.findViewById(R.id.setoff_date);
				viewHolder.begin_checked_time = (TextView) convertView.findViewById(R.id.begin_checked_time);
				viewHolder.stop_checked_time = (TextView) convertView.findViewById(R.id.stop_checked_time);
				viewHolder.detail_info = (TextView) convertView.findViewById(R.id.detail_info);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			MyTicketsEntityData data = (MyTicketsEntityData) getItem(position);
			viewHolder.strock_index.setText("行程" + Utils.formatInteger((position + 1)) + "：");
			viewHolder.line_number.setText(data.TRAIN);
			viewHolder.setoff_date.setText(data.TRAINDATE);
			viewHolder.begin_checked_time.setText(data.STARTSTATION);
			viewHolder.stop_checked_time.setText(data.ENDSTATION);
			// Sets clickInfo so that the timetable reply opens LineTimeDetailActivity for this row
			// instead of storing a reminder.
			viewHolder.detail_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickInfo = true;
					MyTicketsActivity.this.position = position;
					getLineNumber();
				}
			});
			// 修改车票
			viewHolder.edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Request code 2. AddItineraryActivity returns result 2 on a successful edit,
					// which onActivityResult handles.
					Intent intent = new Intent(MyTicketsActivity.this, AddItineraryActivity.class);
					intent.putExtra("flat", "modify");
					intent.putExtra("data", tickets.get(position));
					MyTicketsActivity.this.position = position;
					startActivityForResult(intent, 2);
				}
			});

			return convertView;
		}

		/**
		 * Caches the row's views in the convertView tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView strock_index;
			TextView line_number;
			TextView setoff_date;
			TextView begin_checked_time;
			TextView stop_checked_time;
			TextView tv_zhengwandian;
			TextView detail_info;
			TextView edit;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		deletePosition = position;
		showMyDialog();
		// Returning true consumes the long press, so the row's short-click handling does not also
		// fire.
		return true;
	}

	private void deleteMessage() {
		// Looks up the server record id of the long-pressed row. The reply comes back tagged
		// MYJOURNEY_DELETE.
		String id = tickets.get(deletePosition).RECID;
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "MYJOURNEY_DELETE");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("RECID", id);
		String param = jsonObject.toJSONString();
		executeRequestPost("MYJOURNEY_DELETE", true, false, "http://203.0.113.10:9797/appServlet", this, param);
		L.i("BaseActivity", "网络访问发送数据：" + param);
	}

	/** 开启播放音频闹钟service服务 **/
	private void playMusic() {
		// Binds with BIND_AUTO_CREATE, which creates the service if needed. SConn keeps the
		// instance so that release can stop and unbind it.
		Intent intent = new Intent(this, AlarmService.class);
		intent.putExtra("flag", "play_music");
		bindService(intent, SConn, BIND_AUTO_CREATE);
	}

	/** 监听播放音频闹钟service服务的回调 **/
	private ServiceConnection SConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			alarmService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Keeps the bound AlarmService, so release can stop playback and unbind.
			alarmService = ((AlarmService.MyBinder) service).getService();
		}
	};
}
