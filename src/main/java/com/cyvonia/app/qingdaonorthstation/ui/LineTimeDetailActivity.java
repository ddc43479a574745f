/*
 * Shows one train's timetable as two side-by-side lists: station names on the left and, on the
 * right, each stop's order, arrival, departure, stop duration, entrance, check-in number and
 * platform. The stops arrive through the launching Intent as a serialized list. onCreate copies
 * each stop's station name into a parallel list in the same order, so row i in both lists refers
 * to the same stop. Scrolling the right list moves the left one to the same first visible row,
 * keeping them aligned; the left list never moves the right one. Both adapters read the activity's
 * fields directly.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeDetailsEntityData;
import com.cyvonia.app.qingdaonorthstation.utils.TimeDifference;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;

public class LineTimeDetailActivity extends BaseActivity {
    /**
     * Train name from the Intent extra line_name, shown in the title in front of 次时刻表.
     */
    private String name;
    private ArrayList<String> stationName;
    /**
     * Stops in route order; LineTimeTable treats the first as the origin and the last as the
     * terminal.
     */
    private ArrayList<LineTimeDetailsEntityData> list;
    private ListView listView;
    private Timer timer;

    private ListView listView_left;
    private OnScrollChangedListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("line_name");
            list = (ArrayList<LineTimeDetailsEntityData>) intent.getSerializableExtra("list");
            stationName = new ArrayList<>();
            // An empty or missing list leaves stationName empty but not null.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    stationName.add(list.get(i).getTRAINSTATION());
                }
            }
        }
        View view = getLayoutInflater().inflate(R.layout.activity_line_time_table, null);
        setContentView(view);
        ActionBar actionBar = ActionBar.getShareIntance(LineTimeDetailActivity.this);
        actionBar.showTitle(view, name+"次时刻表");
        initView();
    }

    @Override
    protected void onNetRequest() {

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initView(){
        LinearLayout ll = getView(R.id.ll_line_time);
        LinearLayout left = getView(R.id.ll_left);
        // Station code QDZ gets red backgrounds and any other code gets blue, for both the header
        // row and the left column.
        if (Utils.STATIONSTATE.equals("QDZ")) {
            ll.setBackgroundColor(getResources().getColor(R.color.half_red_qingdaozhan));
            left.setBackgroundColor(getResources().getColor(R.color.half_red_qingdaozhan));
        }else {
            ll.setBackgroundColor(getResources().getColor(R.color.half_blue_navigation));
            left.setBackgroundColor(getResources().getColor(R.color.half_blue_navigation));
        }


        listView = this.getView(R.id.id_listview);
        LineTimeTable lineTimeTable = new LineTimeTable();
        listView.setAdapter(lineTimeTable);

        listView_left = this.getView(R.id.listView_left);
        listView_left.setAdapter(new LeftListViewAdapter());


        // 左侧站名列表跟随右侧时刻表滚动
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("---------","=========="+firstVisibleItem+"=========="+visibleItemCount+"=========="+totalItemCount);
                // setSelection moves that row to the top of the left list, so the names line up
                // with the first visible timetable row.
                listView_left.setSelection(firstVisibleItem);
            }
        });
    }

    private void setOnScroll(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Callback type with a single no-argument method, stored by setOnScroll in the listener field.
     */
    interface OnScrollChangedListener {
        void getChangeHight();
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Right-hand adapter over list; count and items come straight from it, and item ids are the
     * row positions.
     */
    class LineTimeTable extends BaseAdapter{
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled. A new row inflates its layout and caches its views in a
            // ViewHolder set as the tag, while a reused row gets them back from the tag without
            // another findViewById.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.adapter_line_time_table, null);
                holder.index = (TextView) view.findViewById(R.id.time_table_index);
                holder.end = (TextView) view.findViewById(R.id.time_table_end);
                holder.start = (TextView) view.findViewById(R.id.time_table_start);
                holder.time = (TextView) view.findViewById(R.id.time_table_time);
                holder.entrance = (TextView) view.findViewById(R.id.time_table_entrance);
                holder.checknum = (TextView) view.findViewById(R.id.time_table_checknum);
                holder.platform = (TextView) view.findViewById(R.id.time_table_platform);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            int count = list.size();
            holder.index.setText(list.get(i).getSTATIONORDER());

            String end = list.get(i).getARRIVALTIME();
            String start = list.get(i).getSTARTTIME();
            // The first row is checked before the last, so a one-stop list shows only as origin.
            // With three stops (count 3), row 0 shows "--" arrival and 始发, and row 2 shows "--"
            // departure and 终点. Row 1 shows the difference TimeDifference computes from its
            // departure and arrival times.
            if (i == 0) {
                holder.end.setText("--");
                holder.start.setText(start);
                holder.time.setText("始发");
            } else if (i == count - 1) {
                holder.end.setText(end);
                holder.start.setText("--");
                holder.time.setText("终点");
            } else {
                String showTime = TimeDifference.getTimeDifference(start,end);
                holder.time.setText(showTime);
                holder.end.setText(end);
                holder.start.setText(start);
            }
            // The text "null" in these fields is shown as an empty cell; any other value is shown
            // as it is.
            holder.entrance.setText(list.get(i).getENTRANCE().equals("null") ? "" : list.get(i).getENTRANCE());
            holder.checknum.setText(list.get(i).getCHECKINNUM().equals("null") ? "" : list.get(i).getCHECKINNUM());
            holder.platform.setText(list.get(i).getPLATFORM().equals("null") ? "" : list.get(i).getPLATFORM());
            return view;
        }
        /**
         * Views of one row, looked up once per inflated layout.
         */
        class ViewHolder {
            TextView index;
            TextView end;
            TextView start;
            TextView time;
            TextView entrance;
            TextView checktime;
            TextView checknum;
            TextView track;
            TextView platform;
            TextView name;
        }
    }

    /**
     * Left-hand adapter over stationName, one text row per stop, recycling rows with the same
     * tag-held ViewHolder pattern.
     */
    class LeftListViewAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return stationName.size();
        }

        @Override
        public Object getItem(int i) {
            return stationName.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.adapter_just_text, null);
                holder.text = (TextView) view.findViewById(R.id.adapter_just_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.text.setText(stationName.get(i));
            return view;
        }
        class ViewHolder {
            TextView text;

        }
    }


}
