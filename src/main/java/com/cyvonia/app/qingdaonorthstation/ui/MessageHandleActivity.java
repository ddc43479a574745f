/*
 * Shows the signed-in user's reservations, complaints and advisories as one list, and lets the
 * user open, cancel or edit each item. initView sends three query POSTs, and onResume does the
 * same when Utils.IFREFRESH is 1. onHandleResponsePost stores each reply's list and calls
 * refreshAdaper(1), which shows the list only after all three replies are counted. The inner
 * MessageAdapter treats the three lists as consecutive segments, in the order reservations,
 * complaints, advisories. onItemClick and the row buttons map a list position back to a segment
 * and an index using the same null and size checks, and a cancel records that index in the field
 * position for the matching _DELETE reply.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.domain.AdvisoryEntity;
import com.cyvonia.app.qingdaonorthstation.domain.AdvisoryEntityData;
import com.cyvonia.app.qingdaonorthstation.domain.ComplaintEntity;
import com.cyvonia.app.qingdaonorthstation.domain.ComplaintEntityData;
import com.cyvonia.app.qingdaonorthstation.domain.ReservationEntity;
import com.cyvonia.app.qingdaonorthstation.domain.ReservationEntityData;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

/**
 * 
 * 类    名：MessageHandleActivity
 * 包    名：com.cyvonia.app.qingdaonorthstation.ui
 * 功    能：消息处理列表
 */
public class MessageHandleActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Reservation rows, the first segment of the list. Null until a RESERV_KEYPASSENGER reply with
	 * CODE "1" arrives, and a null list takes no rows.
	 */
	private ArrayList<ReservationEntityData> entity;
	/**
	 * Complaint rows, the middle segment; null until COMPLAINT_QUERY succeeds.
	 */
	private ArrayList<ComplaintEntityData> complaintDatas;
	/**
	 * Advisory rows, the last segment; null until CONSULTATION_QUERY succeeds.
	 */
	private ArrayList<AdvisoryEntityData> advisoryDatas;

	/**
	 * Created lazily in refreshAdaper; onResume sets it to null so the next complete round builds
	 * a new one from the fresh lists.
	 */
	private MessageAdapter adapter;
	/**
	 * Layout shown in place of listView when a full round of queries yields no rows.
	 */
	private RelativeLayout nodata;
	// 当前取消的条目在其所属列表中的下标
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same inflated view is passed to setContentView and to the title helper, so the title
		// is set on the view tree the activity actually shows.
		View headerView = getLayoutInflater().inflate(R.layout.activity_title_listview, null);
		setContentView(headerView);
		// 显示标题
		ActionBar.getShareIntance(this).showTitle(headerView, "处理与反馈");
		initView();
	}

	private void initView() {
		listView = getView(R.id.listview);
		listView.setOnItemClickListener(this);
		nodata = getView(R.id.nodata);
		// Three independent requests whose replies can arrive in any order; this is why
		// refreshAdaper counts replies rather than reacting to the first one.
		onNetRequest();
		getComplaint();
		getAdvisory();
		// 已在加载最新数据，之前修改留下的刷新标记在此用掉，onResume 不再重复查询
		Utils.IFREFRESH = 2;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Requery only when Utils.IFREFRESH is 1. initView sets it to 2, so the onResume that
		// follows onCreate doesn't send a second round.
		if (Utils.IFREFRESH == 1) {
			if (adapter != null) {
				// Dropping the adapter makes refreshAdaper create a new one bound to the lists
				// from the new replies.
				adapter = null;
				listView.setAdapter(null);
			}
			if (entity != null) {
				// Only the reservation list is emptied here; the complaint and advisory fields are
				// replaced when their queries reply with CODE "1".
				entity.clear();
			}
			onNetRequest();
			getComplaint();
			getAdvisory();
			Utils.IFREFRESH = 2;
		}
	}

	/**
	 * Overrides the base click callback with no action; clicks on this screen go through
	 * onItemClick and the per-row listeners.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * @Title: cancleReservation
	 * @Description: 取消预约
	 * @param recid 预约记录id
	 */
	private void cancleReservation(String recid) {
		// Builds the delete request from the record id. The reply comes back to
		// onHandleResponsePost under RESERV_KEYPASSENGER_DELETE, which removes the item at the
		// index stored in position, so position must be set before this call.
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "RESERV_KEYPASSENGER_DELETE");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("RECID", recid);
		String str = jsonObject.toJSONString();
		executeRequestPost("RESERV_KEYPASSENGER_DELETE", true, false, "http://203.0.113.10:9797/appServlet",
				this, str);
		L.i("BaseActivity", "网络访问发送数据：" + str);
	}

	/**
	 * @Title: cancleComplaint
	 * @Description: 取消投诉
	 * @param recid 投诉记录id
	 */
	private void cancleComplaint(String recid) {
		// Same request shape as cancleReservation; the COMPLAINT_DELETE reply removes
		// complaintDatas at position.
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "COMPLAINT_DELETE");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("RECID", recid);
		String str = jsonObject.toJSONString();
		executeRequestPost("COMPLAINT_DELETE", true, false, "http://203.0.113.10:9797/appServlet",
				this, str);
		L.i("BaseActivity", "网络访问发送数据：" + str);
	}

	/**
	 * @Title: cancleAdvidory
	 * @Description: 取消咨询
	 * @param recid 咨询记录id
	 */
	private void cancleAdvidory(String recid) {
		// Same request shape; the CONSULTATION_DELETE reply removes advisoryDatas at position.
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "CONSULTATION_DELETE");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("RECID", recid);
		String str = jsonObject.toJSONString();
		executeRequestPost("CONSULTATION_DELETE", true, false, "http://203.0.113.10:9797/appServlet",
				this, str);
		L.i("BaseActivity", "网络访问发送数据：" + str);
	}

	@Override
	protected void onNetRequest() {

		// Reservation query for the signed-in user. UserInfo's username goes in the PHONENUMER key
		// and RECID is sent empty, as in the other two queries. The TYPE string is also the tag
		// that onHandleResponsePost matches on.
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "RESERV_KEYPASSENGER");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
		jsonObject.put("RECID", "");
		String str = jsonObject.toJSONString();
		executeRequestPost("RESERV_KEYPASSENGER", false, false, "http://203.0.113.10:9797/appServlet",
				this, str);
		L.i("BaseActivity", "网络访问发送数据：" + str);
	}

	/**
	 * @Title: getComplaint
	 * @Description: 获取投诉信息
	 */
	protected void getComplaint() {
		// Complaint query, built the same way as onNetRequest; its reply is handled under
		// COMPLAINT_QUERY.
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "COMPLAINT_QUERY");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
		jsonObject.put("RECID", "");
		String str = jsonObject.toJSONString();
		executeRequestPost("COMPLAINT_QUERY", false, false, "http://203.0.113.10:9797/appServlet",
				this, str);
		L.i("BaseActivity", "网络访问发送数据：" + str);
	}

	/**
	 * @Title: getAdvisory
	 * @Description: 获取咨询信息
	 */
	protected void getAdvisory() {
		// Advisory query, built the same way; its reply is handled under CONSULTATION_QUERY.
		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "CONSULTATION_QUERY");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
		jsonObject.put("RECID", "");
		String str = jsonObject.toJSONString();
		executeRequestPost("CONSULTATION_QUERY", true, false, "http://203.0.113.10:9797/appServlet",
				this, str);
		L.i("BaseActivity", "网络访问发送数据：" + str);
	}

	@Override
	protected void onHandleResponsePost(String methodName, String response) {
		super.onHandleResponsePost(methodName, response);
		Log.e("BaseActivity", "查询结果返回：" + response);

		// Each query branch calls refreshAdaper(1) exactly once, whatever the CODE. The catch
		// below does the same for a query that fails to parse, so every round still reaches three.
		try {
			if (methodName.equals("RESERV_KEYPASSENGER")) {
				// fastjson maps the reply onto ReservationEntity. On a CODE other than "1", entity
				// keeps its previous value, which is null on first load.
				ReservationEntity entityResult = JSON.parseObject(response, ReservationEntity.class);
				if (entityResult.CODE.equals("1")) {
					entity = entityResult.data;
					refreshAdaper(1);
				} else {
					refreshAdaper(1);
				}

			} else if (methodName.equals("RESERV_KEYPASSENGER_DELETE")) {
				// Delete replies are read with org.json; a missing CODE or MSG throws and lands in
				// the catch.
				org.json.JSONObject jsonObject = new org.json.JSONObject(response);
				String code = jsonObject.getString("CODE");
				String msg = jsonObject.getString("MSG");
				if (code.equals("1")) {
					T.showShort(this, msg);
					// position holds the index inside the reservation list, set by the cancel
					// listener. Removing in place changes a list the adapter may reference, and
					// refreshAdaper(0) redraws without touching the query count.
					entity.remove(position);
					refreshAdaper(0);
				} else {
					T.showShort(this, msg);
				}
			} else if (methodName.equals("COMPLAINT_DELETE")) {
				org.json.JSONObject jsonObject = new org.json.JSONObject(response);
				String code = jsonObject.getString("CODE");
				String msg = jsonObject.getString("MSG");
				if (code.equals("1")) {
					T.showShort(this, msg);
					// Index within complaintDatas, already offset by the cancel listener.
					complaintDatas.remove(position);
					refreshAdaper(0);
				} else {
					T.showShort(this, msg);
				}
			} else if (methodName.equals("COMPLAINT_QUERY")) {
				ComplaintEntity entityResult = JSON.parseObject(response, ComplaintEntity.class);
				if (entityResult.CODE.equals("1")) {
					complaintDatas = entityResult.data;
					refreshAdaper(1);
				} else {
					refreshAdaper(1);
				}

			} else if (methodName.equals("CONSULTATION_DELETE")) {
				org.json.JSONObject jsonObject = new org.json.JSONObject(response);
				String code = jsonObject.getString("CODE");
				String msg = jsonObject.getString("MSG");
				if (code.equals("1")) {
					T.showShort(this, msg);
					// Index within advisoryDatas, already offset past both earlier segments.
					advisoryDatas.remove(position);
					refreshAdaper(0);
				} else {
					T.showShort(this, msg);
				}
			} else if (methodName.equals("CONSULTATION_QUERY")) {
				AdvisoryEntity entityResult = JSON.parseObject(response, AdvisoryEntity.class);
				if (entityResult.CODE.equals("1")) {
					advisoryDatas = entityResult.data;
					refreshAdaper(1);
				} else {
					refreshAdaper(1);
				}
			}

		} catch (Exception e) {
			// 查询出错按没有数据计，其余列表照常显示；删除出错提示失败
			if (methodName.endsWith("_DELETE")) {
				T.showShort(this, "操作失败");
			} else {
				refreshAdaper(1);
			}
		}

	}

	/**
	 * @Title: showNODATA
	 * @Description: 显示无数据标签
	 */
	private void showNODATA() {
		// Swaps the list for the nodata layout instead of setting an empty adapter.
		listView.setVisibility(View.GONE);
		nodata.setVisibility(View.VISIBLE);
	}

	/**
	 * Query replies counted in the current round; refreshAdaper resets it to 0 after the third.
	 */
	int returnedQueries = 0;

	/**
	 * @param i 0 表示删除后刷新，1 表示一个查询结果已返回
	 * @Title: refreshAdaper
	 * @Description: 更新适配器，三个查询都返回后再显示列表
	 */
	private void refreshAdaper(int i) {
		// Delete path: redraws at once and does not count as a query reply.
		if (i == 0) {
			if (adapter == null) {
				adapter = new MessageAdapter(this, entity, complaintDatas, advisoryDatas);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			returnedQueries++;
			// Example: the three replies raise the count to 1, 2 and then 3. At 3 it resets to 0,
			// so the next round of three starts fresh.
			if (returnedQueries == 3) {
				returnedQueries = 0;
				// A throwaway adapter is built only for its getCount, which sums the non-null list
				// sizes. For example, null reservations, 0 complaints and null advisories total 0,
				// which shows the nodata layout.
				if (new MessageAdapter(this, entity, complaintDatas, advisoryDatas).getCount() == 0) {
					showNODATA();
				} else {
					if (adapter == null) {
						adapter = new MessageAdapter(this, entity, complaintDatas, advisoryDatas);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * @Title: toYuyue
	 * @Description: 前往预约详情界面
	 * @param index 预约列表中的下标
	 */
	private void toYuyue(int index) {
		// index is within the reservation list, already offset by onItemClick.
		// MessageDetailsActivity receives the kind in the "flat" extra and the item in "data".
		Intent intent = new Intent(this, MessageDetailsActivity.class);
		intent.putExtra("flat", "reservation");
		intent.putExtra("data", entity.get(index));
		startActivity(intent);
	}

	/**
	 * @Title: toComplain
	 * @Description: 前往投诉详情界面
	 * @param index 投诉列表中的下标
	 */
	private void toComplain(int index) {
		// index is within complaintDatas; the kind passed in "flat" is "complain".
		Intent intent = new Intent(this, MessageDetailsActivity.class);
		intent.putExtra("flat", "complain");
		intent.putExtra("data", complaintDatas.get(index));
		startActivity(intent);
	}

	/**
	 * @Title: toAdvisory
	 * @Description: 前往咨询详情界面
	 * @param index 咨询列表中的下标
	 */
	private void toAdvisory(int index) {
		// index is within advisoryDatas; the kind passed in "flat" is "advisory".
		Intent intent = new Intent(this, MessageDetailsActivity.class);
		intent.putExtra("flat", "advisory");
		intent.putExtra("data", advisoryDatas.get(index));
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reservations occupy positions 0 to index1-1, complaints the next index2 positions, and
		// advisories the rest. Example: 2 reservations, 3 complaints and 1 advisory; position 4
		// opens complaint 4-2=2, and position 5 opens advisory 5-2-3=0. A null list takes no
		// positions, so each combination of non-null lists has its own branch.
		if (entity != null && complaintDatas != null && advisoryDatas != null) {
			int index1 = entity.size();
			int index2 = complaintDatas.size();
			// position <= index1 - 1 is the same as position < index1; with an empty list index1
			// is 0 and no position matches.
			if (position <= index1 - 1) {
				toYuyue(position);
			} else if (position > index1 - 1 && position <= index1 + index2 - 1) {
				toComplain(position - index1);
			} else {
				toAdvisory(position - index1 - index2);
			}
		} else if (entity != null && complaintDatas != null) {
			int index1 = entity.size();
			if (position <= index1 - 1) {
				toYuyue(position);
			} else {
				toComplain(position - index1);
			}
		} else if (entity != null && advisoryDatas != null) {
			int index1 = entity.size();
			if (position <= index1 - 1) {
				toYuyue(position);
			} else {
				toAdvisory(position - index1);
			}
		} else if (complaintDatas != null && advisoryDatas != null) {
			int index1 = complaintDatas.size();
			if (position <= index1 - 1) {
				toComplain(position);
			} else {
				toAdvisory(position - index1);
			}
		} else if (entity != null) {
			toYuyue(position);
		} else if (complaintDatas != null) {
			toComplain(position);
		} else if (advisoryDatas != null) {
			toAdvisory(position);
		}

	}

	/**
	 * 
	 * 类    名：MessageAdapter
	 * 包    名：com.cyvonia.app.qingdaonorthstation.ui
	 * 功    能：消息处理适配器
	 */
	class MessageAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		/**
		 * References taken at construction; the activity later assigning new lists to its own
		 * fields does not change what this adapter sees.
		 */
		private ArrayList<ReservationEntityData> entity;
		private ArrayList<ComplaintEntityData> complaintDatas;
		private ArrayList<AdvisoryEntityData> advisoryDatas;

		public MessageAdapter(Context context,
				ArrayList<ReservationEntityData> entity,
				ArrayList<ComplaintEntityData> complaintDatas,
				ArrayList<AdvisoryEntityData> advisoryDatas) {
			this.context = context;
			this.entity = entity;
			this.complaintDatas = complaintDatas;
			this.advisoryDatas = advisoryDatas;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Null lists count as zero, so the row count is the sum of the sizes of the lists
			// present.
			int sub = 0;
			if (entity != null) {
				sub += entity.size();
			}
			if (complaintDatas != null) {
				sub += complaintDatas.size();
			}
			if (advisoryDatas != null) {
				sub += advisoryDatas.size();
			}

			return sub;
		}

		@Override
		public Object getItem(int position) {
			Object obj = null;
			// Same segment arithmetic as onItemClick, applied to this adapter's own list
			// references.
			if (entity != null && complaintDatas != null && advisoryDatas != null) {
				int index1 = entity.size();
				int index2 = complaintDatas.size();
				if (position <= index1 - 1) {
					obj = entity.get(position);
				} else if (position > index1 - 1 && position <= index1 + index2 - 1) {
					obj = complaintDatas.get(position - index1);
				} else {
					obj = advisoryDatas.get(position - index1 - index2);
				}
			} else if (entity != null && complaintDatas != null) {
				int index1 = entity.size();
				if (position <= index1 - 1) {
					obj = entity.get(position);
				} else {
					obj = complaintDatas.get(position - index1);
				}
			} else if (entity != null && advisoryDatas != null) {
				int index1 = entity.size();
				if (position <= index1 - 1) {
					obj = entity.get(position);
				} else {
					obj = advisoryDatas.get(position - index1);
				}
			} else if (complaintDatas != null && advisoryDatas != null) {
				int index1 = complaintDatas.size();
				if (position <= index1 - 1) {
					obj = complaintDatas.get(position);
				} else {
					obj = advisoryDatas.get(position - index1);
				}
			} else if (entity != null) {
				obj = entity.get(position);
			} else if (complaintDatas != null) {
				obj = complaintDatas.get(position);
			} else if (advisoryDatas != null) {
				obj = advisoryDatas.get(position);
			}

			return obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the ViewHolder stored in the tag when the list recycles a view, so the
			// findViewById calls run once per created row.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.adapter_message, null);
				holder.title = (TextView) convertView.findViewById(R.id.msg_title);
				holder.handle = (TextView) convertView.findViewById(R.id.msg_handle);
				holder.content = (TextView) convertView.findViewById(R.id.msg_content);
				holder.cancle = (TextView) convertView.findViewById(R.id.msg_cancle);
				holder.modify = (TextView) convertView.findViewById(R.id.msg_modify);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Picks the bind method by segment. getItem returns the element, which is cast to the
			// type that segment holds.
			if (entity != null && complaintDatas != null && advisoryDatas != null) {
				int index1 = entity.size();
				int index2 = complaintDatas.size();
				if (position <= index1 - 1) {
					ReservationEntityData data = (ReservationEntityData) getItem(position);
					showYuyueState(holder, data);
				} else if (position > index1 - 1 && position <= index1 + index2 - 1) {
					ComplaintEntityData data = (ComplaintEntityData) getItem(position);

					showTousuState(holder, data);
				} else {
					AdvisoryEntityData data = (AdvisoryEntityData) getItem(position);
					showZixunState(holder, data);
				}
			} else if (entity != null && complaintDatas != null) {
				int index1 = entity.size();
				if (position <= index1 - 1) {
					ReservationEntityData data = (ReservationEntityData) getItem(position);
					showYuyueState(holder, data);
				} else {
					ComplaintEntityData data = (ComplaintEntityData) getItem(position);
					showTousuState(holder, data);
				}
			} else if (entity != null && advisoryDatas != null) {
				int index1 = entity.size();
				if (position <= index1 - 1) {
					ReservationEntityData data = (ReservationEntityData) getItem(position);
					showYuyueState(holder, data);
				} else {
					AdvisoryEntityData data = (AdvisoryEntityData) getItem(position);
					showZixunState(holder, data);
				}
			} else if (complaintDatas != null && advisoryDatas != null) {
				int index1 = complaintDatas.size();
				if (position <= index1 - 1) {
					ComplaintEntityData data = (ComplaintEntityData) getItem(position);
					showTousuState(holder, data);
				} else {
					AdvisoryEntityData data = (AdvisoryEntityData) getItem(position);
					showZixunState(holder, data);
				}
			} else if (entity != null) {
				ReservationEntityData data = (ReservationEntityData) getItem(position);
				showYuyueState(holder, data);
			} else if (complaintDatas != null) {
				ComplaintEntityData data = (ComplaintEntityData) getItem(position);

				showTousuState(holder, data);
			} else if (advisoryDatas != null) {
				AdvisoryEntityData data = (AdvisoryEntityData) getItem(position);
				showZixunState(holder, data);
			}

			// A new listener is attached on each bind, so the captured position always matches the
			// row currently shown.
			holder.cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same segment split as getItem. Each branch stores the index within its own
					// list, not the list position, into the activity's position field for the
					// _DELETE reply.
					if (entity != null && complaintDatas != null && advisoryDatas != null) {
						int index1 = entity.size();
						int index2 = complaintDatas.size();
						if (position <= index1 - 1) {
							String recid = entity.get(position).RECID;
							// The field is reached through MessageHandleActivity.this because the
							// parameter position shadows it.
							MessageHandleActivity.this.position = position;
							cancleReservation(recid);
						} else if (position > index1 - 1 && position <= index1 + index2 - 1) {
							String recid = complaintDatas.get(position - index1).RECID;
							MessageHandleActivity.this.position = position - index1;
							cancleComplaint(recid);
						} else {
							String recid = advisoryDatas.get(position - index1 - index2).RECID;
							MessageHandleActivity.this.position = position - index1 - index2;
							cancleAdvidory(recid);
						}
					} else if (entity != null && complaintDatas != null) {
						int index1 = entity.size();
						if (position <= index1 - 1) {
							String recid = entity.get(position).RECID;
							MessageHandleActivity.this.position = position;
							cancleReservation(recid);
						} else {
							String recid = complaintDatas.get(position - index1).RECID;
							MessageHandleActivity.this.position = position - index1;
							cancleComplaint(recid);
						}
					} else if (entity != null && advisoryDatas != null) {
						int index1 = entity.size();
						if (position <= index1 - 1) {
							String recid = entity.get(position).RECID;
							MessageHandleActivity.this.position = position;
							cancleReservation(recid);
						} else {
							String recid = advisoryDatas.get(position - index1).RECID;
							MessageHandleActivity.this.position = position - index1;
							cancleAdvidory(recid);
						}
					} else if (complaintDatas != null && advisoryDatas != null) {
						int index1 = complaintDatas.size();
						if (position <= index1 - 1) {
							String recid = complaintDatas.get(position).RECID;
							MessageHandleActivity.this.position = position;
							cancleComplaint(recid);
						} else {
							String recid = advisoryDatas.get(position - index1).RECID;
							MessageHandleActivity.this.position = position - index1;
							cancleAdvidory(recid);
						}
					} else if (entity != null) {
						String recid = entity.get(position).RECID;
						MessageHandleActivity.this.position = position;
						cancleReservation(recid);
					} else if (complaintDatas != null) {
						String recid = complaintDatas.get(position).RECID;
						MessageHandleActivity.this.position = position;
						cancleComplaint(recid);
					} else if (advisoryDatas != null) {
						String recid = advisoryDatas.get(position).RECID;
						MessageHandleActivity.this.position = position;
						cancleAdvidory(recid);
					}

				}
			});

			// Resolves the row to flat "res", "com" or "adv" plus itemIndex within that list, then
			// opens the matching editor.
			holder.modify.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String flat = "";
					int itemIndex = 0;
					if (entity != null && complaintDatas != null && advisoryDatas != null) {
						int index1 = entity.size();
						int index2 = complaintDatas.size();
						if (position <= index1 - 1) {
							flat = "res";
							itemIndex = position;
						} else if (position > index1 - 1 && position <= index1 + index2 - 1) {
							flat = "com";
							itemIndex = position - index1;
						} else {
							flat = "adv";
							itemIndex = position - index1 - index2;
						}
					} else if (entity != null && complaintDatas != null) {
						int index1 = entity.size();
						if (position <= index1 - 1) {
							flat = "res";
							itemIndex=position;
						} else {
							flat = "com";
							itemIndex=position-index1;
						}
					} else if (entity != null && advisoryDatas != null) {
						int index1 = entity.size();
						if (position <= index1 - 1) {
							flat = "res";
							itemIndex=position;
						} else {
							flat = "adv";
							itemIndex=position-index1;
						}
					} else if (complaintDatas != null && advisoryDatas != null) {
						int index1 = complaintDatas.size();
						if (position <= index1 - 1) {
							flat = "com";
							itemIndex=position;
						} else {
							flat = "adv";
							itemIndex=position-index1;
						}
					} else if (entity != null) {
						flat = "res";
						itemIndex=position;
					} else if (complaintDatas != null) {
						flat = "com";
						itemIndex=position;
					} else if (advisoryDatas != null) {
						flat = "adv";
						itemIndex=position;
					}
					// Reservations go to ReservationActivity with flat "modify". Complaints and
					// advisories share ComplaintsActivity and are told apart by flat, and an
					// advisory is passed under "adData" instead of "data". Each branch finishes
					// this screen after starting the editor.
					if (flat.equals("res")) {
						// 预约
						Intent intent = new Intent(MessageHandleActivity.this, ReservationActivity.class);
						intent.putExtra("flat", "modify");
						intent.putExtra("data", entity.get(itemIndex));
						startActivity(intent);
						finish();
					} else if (flat.equals("com")) {
						// 投诉
						Intent intent = new Intent(MessageHandleActivity.this, ComplaintsActivity.class);
						intent.putExtra("flat", "complaint");
						intent.putExtra("data", complaintDatas.get(itemIndex));
						startActivity(intent);
						finish();
					} else {
						// 咨询
						Intent intent = new Intent(MessageHandleActivity.this, ComplaintsActivity.class);
						intent.putExtra("flat", "advisory");
						intent.putExtra("adData", advisoryDatas.get(itemIndex));
						startActivity(intent);
						finish();
					}
				}
			});

			// The handle text is painted in the red color resource whatever the state.
			holder.handle.setTextColor(context.getResources().getColor(R.color.red_qingdaozhan));
			return convertView;
		}

		/**
		 * @Title: showYuyueState
		 * @Description: 显示预约相关信息
		 */
		private void showYuyueState(ViewHolder holder, ReservationEntityData data) {
			// The modify button is shown for 未受理 and 拒绝受理 and hidden for 已受理. Any other ACCEPT
			// value leaves whatever visibility the recycled row already had.
			String state = data.ACCEPT;
			holder.title.setText("我的预约");
			holder.handle.setText(state);
			holder.content.setText(data.PASSENGERINFO);
			if (state.equals("未受理") || state.equals("拒绝受理")) {
				holder.modify.setVisibility(View.VISIBLE);
			} else if (state.equals("已受理")) {
				holder.modify.setVisibility(View.GONE);
			}
		}

		/**
		 * @Title: showTousuState
		 * @Description: 显示投诉信息
		 */
		private void showTousuState(ViewHolder holder, ComplaintEntityData data) {
			// Same visibility rule as showYuyueState; content shows TITLE instead of
			// PASSENGERINFO.
			String state = data.ACCEPT;
			holder.title.setText("我的投诉");
			holder.handle.setText(state);
			holder.content.setText(data.TITLE);
			if (state.equals("未受理") || state.equals("拒绝受理")) {
				holder.modify.setVisibility(View.VISIBLE);
			} else if (state.equals("已受理")) {
				holder.modify.setVisibility(View.GONE);
			}
		}

		/**
		 * @Title: showZixunState
		 * @Description: 显示咨询信息
		 */
		private void showZixunState(ViewHolder holder, AdvisoryEntityData data) {
			// Same visibility rule; advisory rows also show TITLE as content.
			String state = data.ACCEPT;
			holder.title.setText("我的咨询");
			holder.handle.setText(state);
			holder.content.setText(data.TITLE);
			if (state.equals("未受理") || state.equals("拒绝受理")) {
				holder.modify.setVisibility(View.VISIBLE);
			} else if (state.equals("已受理")) {
				holder.modify.setVisibility(View.GONE);
			}
		}

		/**
		 * Holds the five row TextViews found once in getView and kept in the row's tag.
		 */
		public class ViewHolder {

			TextView title;
			TextView handle;
			TextView content;
			TextView cancle;
			TextView modify;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the adapter reference and empties the reservation list before the base class
		// teardown.
		if (adapter != null) {
			adapter = null;
		}
		if (entity != null) {
			entity.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// openOrCloseActivity runs after the base back handling has been called.
		super.onBackPressed();
		openOrCloseActivity();
	}
}
