/*
 * Lists the ticket sales points in one region and opens the detail screen for a tapped row.
 * initView takes the region from the "position" extra and sends a SAILTICKETSITE request only when
 * that extra is present. onHandleResponsePost parses the reply into the shared datas field and
 * then builds or refreshes the adapter. The adapter reads datas directly for its count, rows and
 * items. onItemClick passes the chosen entry under the "data" key that ConsignmentDetailActivity
 * reads.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.domain.ConsignmentEntity;
import com.cyvonia.app.qingdaonorthstation.domain.ConsignmentEntityData;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

public class ConsignmentPointActivity extends BaseActivity implements
        AdapterView.OnItemClickListener  {

    private ListView listView;
    private ConsignmentAdapter adapter;
    private String region;
    /**
     * Backing data for both the adapter and onItemClick. It is replaced as a whole on each
     * successful reply.
     */
    ArrayList<ConsignmentEntityData> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(
                R.layout.activity_title_listview, null);
        setContentView(view);
        ActionBar.getShareIntance(this).showTitle(view, "代售点列表");
        initView();
    }

    /**
     * Without a "position" extra no request is sent, so the list stays empty.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent!=null) {
            region = intent.getStringExtra("position");
            if (region != null) {
                onNetRequest();
            }
        }

        listView = getView(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The name and address filters are sent as empty strings, so the query narrows results only by
     * the station code and the region.
     */
    @Override
    protected void onNetRequest() {
        jsonObject = new JSONObject();
        jsonObject.put("TYPE", "SAILTICKETSITE");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("STDNAME", "");
        jsonObject.put("ADDRESS", "");
        jsonObject.put("REGION", region);
        String result = jsonObject.toJSONString();
        executeRequestPost("SAILTICKETSITE", true, false, "http://203.0.113.10:9797/appServlet", this,
                result);
        L.i("BaseActivity", "网络访问发送数据：" + result);
    }
    /**
     * Every failure path ends in a short toast. A reply whose CODE is not "1" shows "暂无数据" (no
     * data). So does a successful reply with an empty list. A parse error or any other exception
     * shows "操作失败" (operation failed).
     */
    @Override
    protected void onHandleResponsePost(String methodName, String str) {
        super.onHandleResponsePost(methodName, str);
        L.i("BaseActivity", "返回数据：" + str);
        try {
            ConsignmentEntity entity = JSON.parseObject(str,
                    ConsignmentEntity.class);
            if (entity != null && !entity.equals("")) {
                String msg = entity.MSG;
                String code = entity.CODE;
                if (code.equals("1")) {
                    datas = entity.data;
                    if (datas.size() > 0) {
                        refreshAdapter();
                    } else {
                        T.showShort(this, "暂无数据");
                    }
                } else {
                    T.showShort(this, "暂无数据");
                }
            } else {
                T.showShort(this, "暂无数据");
            }
        } catch (Exception e) {
            T.showShort(this, "操作失败");
        }
    }
    /**
     * 刷新Adapter
     */
    private void refreshAdapter() {
        // The adapter is created on the first non-empty reply only. Later replies reuse it and
        // notify it, because it always reads the current datas field.
        if (adapter == null) {
            adapter = new ConsignmentAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        }
    }

    /**
     * The position maps straight into datas because the adapter serves rows in the same order. The
     * entry goes out as a Serializable extra.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ConsignmentDetailActivity.class);
        intent.putExtra("data",datas.get(position));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openOrCloseActivity();
    }
    /**
     * Inner class, so it shares datas with the activity. It has no copy of its own that could fall
     * out of step.
     */
    public class ConsignmentAdapter extends BaseAdapter {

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
            // Row views are inflated once and their two text views are cached in the tag. Recycled
            // rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.adapter_twolines, null);
                viewHolder.tv_line1 = (TextView) convertView
                        .findViewById(R.id.tv_line1);
                viewHolder.tv_line2 = (TextView) convertView
                        .findViewById(R.id.tv_line2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Line one shows the point's name and line two its address.
            ConsignmentEntityData data = (ConsignmentEntityData) getItem(position);

            viewHolder.tv_line1.setText(data.STDNAME);
            viewHolder.tv_line2.setText(data.ADDRESS);
            return convertView;
        }

        class ViewHolder {
            TextView tv_line1;
            TextView tv_line2;
        }
    }
}
