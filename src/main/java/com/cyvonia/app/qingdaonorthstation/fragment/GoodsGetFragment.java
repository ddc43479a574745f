/*
 * Fetches the station's administrator-posted found-item list for the station code in
 * Utils.STATIONSTATE and shows it in a grid, newest loss date first. onNetRequest posts the query,
 * and onHandleResponsePost either fills the shared datas list and refreshes the adapter or shows
 * the "no data" panel. Tapping a row opens a detail screen with that item's fields. Unlike the
 * user's own list, this screen has no editing or banner animation.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.domain.GetGoodsEntity;
import com.cyvonia.app.qingdaonorthstation.domain.GetGoodsEntityData;
import com.cyvonia.app.qingdaonorthstation.ui.GoodsFindDetilsActivity;
import com.cyvonia.app.qingdaonorthstation.utils.DateUtil;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;
import com.cyvonia.app.qingdaonorthstation.view.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 别人捡到我的失物
 */
public class GoodsGetFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_goods, container, false);
        initView(view);
        return view;
    }

    /**
     * Last successful result. The adapter and the item-click listener both read this field by grid
     * position.
     */
    private ArrayList<GetGoodsEntityData> datas;

    private MyGridView gvHome;

    private RelativeLayout nodata;

    /**
     * Receives the inflated layout directly because no view field is kept; the query is sent last
     * so the response finds the grid ready.
     */
    protected void initView(View view) {
        gvHome = getView(view, R.id.gv_home);
        nodata = getView(view, R.id.nodata);
        gvHome.setOnItemClickListener(new ItemClick());
        onNetRequest();
    }

    @Override
    protected void onNetRequest() {
        jsonObject = new JSONObject();
        // Only TYPE and station code are sent, so the result is not filtered by user.
        jsonObject.put("TYPE", "RESERV_LOSTITEMSBYADMIN");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        String param = jsonObject.toJSONString();
        executeRequestPost("RESERV_LOSTITEMSBYADMIN", true, false, "http://203.0.113.10:9797/appServlet", getActivity(), param);
        Log.e("BaseFragment", "失误查询提交数据：http://203.0.113.10:9797/appServlet?PARAMJSON=" + param);
    }

    @Override
    protected void onHandleResponsePost(String methodName, String response) {
        super.onHandleResponsePost(methodName, response);
        Log.e("BaseFragment", "-------------------------：" + response);
        try {
            if (methodName.equals("RESERV_LOSTITEMSBYADMIN")) {
                GetGoodsEntity entity = JSON.parseObject(response, GetGoodsEntity.class);
                if (entity != null && !entity.equals("")) {
                    // Only CODE "1" with at least one row fills the grid; an error code, empty
                    // list or parse exception all show the empty panel.
                    if (entity.CODE.equals("1")) {
                        datas = entity.data;
                        if (datas.size() > 0) {
                            refreshAdapter();
                        } else {
                            showNODATA();
                        }
                    } else {
                        showNODATA();
                    }
                } else {
                    showNODATA();
                }
            }
        } catch (Exception e) {
            showNODATA();
        }
        L.i("BaseFragment", response);
    }

    private HomepageAdapter adapter;

    /**
     * The sort runs only when the adapter is still null, that is on the first load after view
     * creation; later refreshes keep the order the server sent.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            if (datas != null && datas.size() > 0) {
                // Orders by LOSTDATE descending: if lhs parses later than rhs, compare returns -1,
                // so lhs goes first. Example: a row lost the 5th is placed before one lost the
                // 3rd, and equal dates keep their relative order.
                Collections.sort(datas, new Comparator<GetGoodsEntityData>() {
                    @Override
                    public int compare(GetGoodsEntityData lhs, GetGoodsEntityData rhs) {
                        Date date1 = DateUtil.dateToDate(lhs.LOSTDATE);
                        Date date2 = DateUtil.dateToDate(rhs.LOSTDATE);
                        if (date1.after(date2)) {
                            //如果晚就给-1
                            return -1;
                        } else if (date2.after(date1)) {
                            //如果早就给1
                            return 1;
                        } else {
                            //相同就给0
                            return 0;
                        }
                    }
                });
            }
            // Adapter is created after sorting so the first draw already shows the sorted order.
            adapter = new HomepageAdapter();
            gvHome.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            gvHome.setAdapter(adapter);
        }
    }

    private void showNODATA() {
        gvHome.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
        return;
    }

    class HomepageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled row views keep their ViewHolder in the tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_search_goods, null);
                viewHolder.time = (TextView) convertView.findViewById(R.id.lose_time);
                viewHolder.place = (TextView) convertView.findViewById(R.id.lose_place);
                viewHolder.style = (TextView) convertView.findViewById(R.id.lose_style);
                viewHolder.station = (TextView) convertView.findViewById(R.id.lose_station);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            GetGoodsEntityData data = (GetGoodsEntityData) getItem(position);
            // A literal "null" string from the server is shown as blank text.
            viewHolder.time.setText(data.LOSTDATE.equals("null") ? "" : data.LOSTDATE);
            viewHolder.place.setText(data.LOSTPLACE.equals("null") ? "" : data.LOSTPLACE);
            viewHolder.style.setText(data.DESCRIPTION.equals("null") ? "" : data.DESCRIPTION);
            //设置状态的显示（青岛站和青岛北站）
            if (Utils.STATIONSTATE.equals("QDZ")) {
                viewHolder.station.setText("青岛站");
            } else {
                viewHolder.station.setText("青岛北站");
            }
            return convertView;
        }

        class ViewHolder {
            TextView time;
            TextView place;
            TextView style;
            TextView station;
        }
    }

    /**
     * Packs place, train, carriage and phone number in that order, plus name and description; it
     * is guarded against an emptied list after onDestroyView.
     */
    class ItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            if (datas != null && datas.size() > 0) {
                ArrayList<String> list = new ArrayList<>();
                list.add(datas.get(position).LOSTPLACE);
                list.add(datas.get(position).TRAIN);
                list.add(datas.get(position).CARRIAGE);
                list.add(datas.get(position).PHONENUMER);
                Intent intent = new Intent(getActivity(), GoodsFindDetilsActivity.class);
                intent.putExtra("list", list);
                intent.putExtra("name", datas.get(position).USERNAME);
                intent.putExtra("content", datas.get(position).DESCRIPTION);
                startActivity(intent);
            }
        }
    }

    /**
     * Nulling the adapter means the next load after view recreation takes the first-load path in
     * refreshAdapter, including the date sort.
     */
    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter = null;
        }
        if (datas != null) {
            datas.clear();
        }
        super.onDestroyView();
    }

}
