/*
 * Runs a station-to-station timetable query screen. The user picks start and end stations through
 * StationSearchActivity and picks a train-type filter from a radio group. onNetRequest then posts
 * a JSON request through the inherited executeRequestPost. onHandleResponsePost parses the reply;
 * on a non-empty result it records the route in a remembered-route history capped at six entries,
 * saves it through Utils, and opens TrainTicketListActivity with the results. initView assigns
 * every view field and loads the history, so it must run before any click or response is handled.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.app.MyApp;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeEntity;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeEntityData;
import com.cyvonia.app.qingdaonorthstation.ui.StationSearchActivity;
import com.cyvonia.app.qingdaonorthstation.ui.TrainTicketListActivity;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

/**
 * 车站到车站
 */

public class ByStationStationFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_start, et_end;
    private EditText et_seat;
    private Button btn_query_train;
    private RadioGroup rg;
    /**
     * Train-type code sent as TRAINTYPE. It starts at "ALL", which matches the cb_01 case, and
     * changes only in the radio group listener.
     */
    private String checkedState = "ALL";
    /**
     * Result list from the last successful reply, passed on as the "dataList" extra. It is
     * assigned before the empty check, so it can hold an empty list.
     */
    private ArrayList<LineTimeEntityData> entity;
    private ImageView image_change_place;
    private ImageView iv_seat;
    /**
     * Holds seven views in a fixed order: the six history slots at indices 0 to 5, then the clear
     * view at index 6. initMemoryDate and clearMemoryDate address them by position.
     */
    private ArrayList<TextView> textViewsList;
    /**
     * Points at the same list object as MyApp's memoryStationList once initView assigns it, so
     * adds and removes here change the app-wide history as well.
     */
    private ArrayList<String> lineList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_query, container, false);
        initView(view);
        return view;
    }

    /**
     * Shows the first size remembered routes, each stored as "start——end", and lets a tap fill
     * both station fields. size must not exceed 6, the number of route views in textViewsList, or
     * a route lands on the clear view. The history is capped at 6 where it grows.
     */
    @SuppressLint("SetTextI18n")
    @SuppressWarnings("all")
    private void initMemoryDate(int size) {
        // Index 6 is memory_clear, the view wired to clear the history, so it is shown whenever
        // this runs.
        textViewsList.get(6).setVisibility(View.VISIBLE);
        for (int i = 0; i < size; i++) {
            String route = lineList.get(i);
            TextView textView = textViewsList.get(i);
            textView.setVisibility(View.VISIBLE);
            textView.setText(route);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The split relies on the "——" separator added when the route was stored. An
                    // entry without it throws here on stations[1].
                    String[] stations = route.split("——");
                    et_start.setText(stations[0]);
                    et_end.setText(stations[1]);
                }
            });

        }
    }


    /**
     * Hides the first size history views. It is called with 7, which also hides the clear view
     * itself.
     */
    private void clearMemoryDate(int size) {
        for (int i = 0; i < size; i++) {
            TextView textView = textViewsList.get(i);
            textView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("all")
    protected void initView(View view) {
        // Throws if the fragment was created without arguments. A missing "color" key gives 0,
        // which then takes the default, non-red styling branch below.
        int color = getArguments().getInt("color");
        et_start = getView(view, R.id.et_tickets_start);
        et_start.setTextColor(color);
        // The start field is prefilled with a fixed station name only when the station code equals
        // "QDBZ"; otherwise it starts empty.
        if (Utils.STATIONSTATE.equals("QDBZ")) {
            et_start.setText("青岛北");
        }
        et_start.setHintTextColor(color);
        et_end = getView(view, R.id.et_tickets_end);
        et_end.setTextColor(color);
        et_end.setHintTextColor(color);
        // The station and seat fields are made non-focusable so they act like buttons. A tap on a
        // station field reaches onClick and opens the search activity instead of a keyboard, and
        // et_seat only shows the label set by the radio listener.
        et_start.setFocusable(false);
        et_end.setFocusable(false);
        et_seat = getView(view, R.id.et_seat);
        et_seat.setFocusable(false);
        et_seat.setTextColor(color);
        btn_query_train = getView(view, R.id.btn_query_train);
        btn_query_train.setOnClickListener(this);
        et_start.setOnClickListener(this);
        et_end.setOnClickListener(this);
        iv_seat = getView(view, R.id.iv_seat);
        image_change_place = getView(view, R.id.image_change_place);
        image_change_place.setOnClickListener(this);
        final RadioButton cb_one = getView(view, R.id.cb_01);
        final RadioButton cb_two = getView(view, R.id.cb_02);
        final RadioButton cb_three = getView(view, R.id.cb_03);
        final RadioButton cb_four = getView(view, R.id.cb_04);
        final RadioButton cb_five = getView(view, R.id.cb_05);
        final RadioButton cb_six = getView(view, R.id.cb_06);
        TextView clear = getView(view, R.id.memory_clear);
        clear.setOnClickListener(this);
        // Add order defines the indices used by initMemoryDate and clearMemoryDate, so the clear
        // view must be added last.
        textViewsList = new ArrayList<>();
        TextView memory_station1 = getView(view, R.id.memory_station1);
        textViewsList.add(memory_station1);
        TextView memory_station2 = getView(view, R.id.memory_station2);
        textViewsList.add(memory_station2);
        TextView memory_station3 = getView(view, R.id.memory_station3);
        textViewsList.add(memory_station3);
        TextView memory_station4 = getView(view, R.id.memory_station4);
        textViewsList.add(memory_station4);
        TextView memory_station5 = getView(view, R.id.memory_station5);
        textViewsList.add(memory_station5);
        TextView memory_station6 = getView(view, R.id.memory_station6);
        textViewsList.add(memory_station6);
        textViewsList.add(clear);
        //获得新的记忆数据集合
        lineList = MyApp.getInstance().memoryStationList;
        // The stored history holds at most six routes, within the slot count initMemoryDate needs.
        // An empty list leaves every history view as the layout defines it.
        int size = lineList.size();
        if (size > 0) {
            initMemoryDate(size);
        }
        // The colours are compared as exact ints, so any colour other than the red resource,
        // including 0, gets the default drawables.
        if (color == getResources().getColor(R.color.red_qingdaozhan)) {
            image_change_place.setBackgroundResource(R.drawable.icon_change_red);
            iv_seat.setBackgroundResource(R.drawable.seat_type_red_icon);
            cb_one.setBackgroundResource(R.drawable.train_radio_stock_red_selector);
            cb_two.setBackgroundResource(R.drawable.train_radio_stock_red_selector);
            cb_three.setBackgroundResource(R.drawable.train_radio_stock_red_selector);
            cb_four.setBackgroundResource(R.drawable.train_radio_stock_red_selector);
            cb_five.setBackgroundResource(R.drawable.train_radio_stock_red_selector);
            cb_six.setBackgroundResource(R.drawable.train_radio_stock_red_selector);
            btn_query_train.setBackgroundResource(R.drawable.train_ticket_chaxun_red_btn);
        } else {
            image_change_place.setBackgroundResource(R.drawable.icon_change);
            iv_seat.setBackgroundResource(R.drawable.seat_type_icon);
            cb_one.setBackgroundResource(R.drawable.train_radio_stock_selector);
            cb_two.setBackgroundResource(R.drawable.train_radio_stock_selector);
            cb_three.setBackgroundResource(R.drawable.train_radio_stock_selector);
            cb_four.setBackgroundResource(R.drawable.train_radio_stock_selector);
            cb_five.setBackgroundResource(R.drawable.train_radio_stock_selector);
            cb_six.setBackgroundResource(R.drawable.train_radio_stock_selector);
            btn_query_train.setBackgroundResource(R.drawable.train_ticket_chaxun_btn);
        }
        rg = getView(view, R.id.rg_set);
        // Each case sets both the code sent to the server and the label shown in et_seat. An id
        // outside these six cases changes neither.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.cb_01:
                        checkedState = "ALL";
                        et_seat.setText("全部");
                        break;
                    case R.id.cb_02:
                        checkedState = "GDC";
                        et_seat.setText("GDC");
                        break;
                    case R.id.cb_03:
                        checkedState = "Z";
                        et_seat.setText("Z字头");
                        break;
                    case R.id.cb_04:
                        checkedState = "T";
                        et_seat.setText("T字头");
                        break;
                    case R.id.cb_05:
                        checkedState = "K";
                        et_seat.setText("K字头");
                        break;
                    case R.id.cb_06:
                        checkedState = "OTHER";
                        et_seat.setText("其他");
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both fields are re-read inside each case, so every action sees the current text.
        String start = "";
        String end = "";
        switch (v.getId()) {
            case R.id.et_tickets_start:
                start = etString(et_start);
                end = etString(et_end);
                // Request code 1 marks the start field and code 2 the end field, but
                // onActivityResult does not check the request code and sets both fields either
                // way.
                Intent intent = new Intent(getActivity(), StationSearchActivity.class);
                intent.putExtra("trianName", "start");
                intent.putExtra("startName", start);
                intent.putExtra("endName", end);
                startActivityForResult(intent, 1);
                break;
            case R.id.image_change_place:

                start = etString(et_start);
                end = etString(et_end);
                // The fields are swapped only when both are non-empty; if either is empty, tapping
                // the swap icon does nothing.
                if (!start.equals("") && !end.equals("")) {
                    et_start.setText(end);
                    et_end.setText(start);
                }
                break;
            case R.id.et_tickets_end:
                start = etString(et_start);
                end = etString(et_end);
                Intent intent1 = new Intent(getActivity(), StationSearchActivity.class);
                intent1.putExtra("trianName", "end");
                intent1.putExtra("startName", start);
                intent1.putExtra("endName", end);
                startActivityForResult(intent1, 2);
                break;
            case R.id.btn_query_train:
                onNetRequest();
                break;
            case R.id.memory_clear:
                // The same key names are used here as in the Utils.setArrayList call in the
                // response handler. Passing 7 to clearMemoryDate hides the six slots and the clear
                // view itself.
                Utils.clearArrayList(getActivity(), lineList, "stationNumberSize", "stationNumber_");
                clearMemoryDate(7);
                break;
        }
    }

    @Override
    protected void onNetRequest() {
        // Empty station fields are not checked, so the request is sent with whatever text the
        // fields hold.
        String start = etString(et_start);
        String end = etString(et_end);
        // jsonObject is inherited from BaseFragment and is replaced with a new object on each
        // request.
        jsonObject = new JSONObject();
        jsonObject.put("TYPE", "TRAINTIME_STATION");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("STARTSTATION", start);
        jsonObject.put("ENDSTATION", end);
        jsonObject.put("TRAINTYPE", checkedState);
        String param = jsonObject.toJSONString();
        // The method name passed here is the one onHandleResponsePost matches on to route the
        // reply.
        executeRequestPost("TRAINTIME_STATION", true, true, "http://203.0.113.10:9797/appServlet", getActivity(), param);
        Log.e("BaseFragment", "网络访问发送数据：" + param);

    }

    @Override
    @SuppressWarnings("all")
    protected void onHandleResponsePost(String methodName, String response) {
        // The base handler runs first, for every method name, before this fragment filters on its
        // own request.
        super.onHandleResponsePost(methodName, response);
        Log.e("BaseFragment", "车次查询的返回结果：" + response);
        if (methodName.equals("TRAINTIME_STATION")) {
            try {
                // A parse failure or a null CODE throws into the catch below, which shows the same
                // "no data" toast as an empty result.
                LineTimeEntity bean = JSON.parseObject(response, LineTimeEntity.class);
                if (bean.CODE.equals("1")) {
                    entity = bean.data;
                    if (entity != null && entity.size() > 0) {
                        //存储集合
                        String start = etString(et_start);
                        String end = etString(et_end);
                        // The history key is built from the field text at response time, joined
                        // with the "——" separator that initMemoryDate splits on.
                        String stationName = start + "——" + end;
                        // Below six entries, a new route is appended. At six, the oldest entry at
                        // index 0 is dropped first: for routes A to F, adding G gives B to G. A
                        // route already present is neither added again nor moved.
                        if (lineList.size() < 6) {
                            if (!lineList.contains(stationName)) {
                                lineList.add(stationName);
                            }
                        } else {
                            if (!lineList.contains(stationName)) {
                                lineList.remove(0);
                                lineList.add(stationName);
                            }
                        }
                        MyApp.getInstance().memoryStationList = lineList;
                        //保存并刷新数据
                        Utils.setArrayList(getActivity(), lineList, "stationNumberSize", "stationNumber_");
                        // The size is at most 6 here, so redrawing stays within the six slots.
                        int size = lineList.size();
                        initMemoryDate(size);
                        Intent intent = new Intent(getActivity(), TrainTicketListActivity.class);
                        // The list goes into the Intent as a Serializable ArrayList, so its
                        // elements must be serializable when the Intent is delivered.
                        intent.putExtra("dataList", entity);
                        startActivity(intent);
                        openOrCloseActivity();
                    } else {
                        T.showShort(getActivity(), "暂无数据");
                    }
                } else {
                    // Any CODE other than "1" shows the server's MSG text as the toast.
                    String result = bean.MSG;
                    T.showShort(getActivity(), result);
                }
            } catch (Exception e) {
                T.showShort(getActivity(), "暂无数据");
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled. It overwrites both station fields from the "start" and
        // "end" extras, and data must be non-null in that case.
        if (resultCode == 1) {
            String start = data.getStringExtra("start");
            String end = data.getStringExtra("end");
            et_start.setText(start);
            et_end.setText(end);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
