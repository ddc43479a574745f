/*
 * Fetches the station's train plan from the app server and lists each returned entry as two lines
 * of text, or swaps the list for a no-data layout when nothing usable comes back. onCreateView
 * inflates the layout, and initView looks up the views and sends the request at once, so each new
 * view sends a fresh request. The reply arrives in onHandleResponsePost, which fills datas and
 * either builds TwoLinesAdapter on the first success or notifies the existing adapter.
 * onDestroyView drops the adapter and clears the list, so a recreated view starts empty.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.domain.ZhengwandianEntity;
import com.cyvonia.app.qingdaonorthstation.domain.ZhengwandianEntityData;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

public class LateLineFragment extends BaseFragment  {

    /**
     * Holds the rows from the latest successful response. The adapter works over the list it was
     * given when it was created.
     */
    private ArrayList<ZhengwandianEntityData> datas;

    private TwoLinesAdapter adapter;
    private ListView listView;
    private RelativeLayout nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.listview_layout,container,false);
        initView(view);
        return view;
    }

    /**
     * listView and nodata must be assigned before the request goes out, because the response
     * handler touches both.
     */
    protected void initView(View view) {
        listView= getView(view,R.id.id_listview);
        nodata= getView(view,R.id.nodata);
        onNetRequest();
    }

    @Override
    protected void onNetRequest() {
        // Reuses the jsonObject field inherited from BaseFragment. A new object on each call keeps
        // keys from an earlier request out of this body.
        jsonObject = new JSONObject();;
        jsonObject.put("TYPE","TRAINPLAN");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("TRAINTYPE","TRAINPLAN_TIME");
        // TRAINLINE is sent as a key with an empty string value, not left out.
        jsonObject.put("TRAINLINE","");
        String param=jsonObject.toJSONString();
        executeRequestPost("TRAINPLAN_TIME", true, false, "http://203.0.113.10:9797/appServlet", getActivity(), param);
        L.i("BaseFragment","网络访问发送数据："+param);

    }

    @Override
    protected void onHandleResponsePost(String methodName, String response) {
        // Handles every reply without checking methodName; this fragment sends only the
        // TRAINPLAN_TIME request.
        super.onHandleResponsePost(methodName, response);
        Log.e("-------","===========================："+response);
        try {
            // Any parse failure lands in the catch and shows the no-data layout. So does a missing
            // CODE, because the equals call on it then throws.
            ZhengwandianEntity entity= JSON.parseObject(response,ZhengwandianEntity.class);
            if(entity!=null&&!entity.equals("")){
                // Only CODE "1" counts as success. For example, CODE "0" or any other string shows
                // the no-data layout.
                if(entity.CODE.equals("1")){
                    datas=entity.data;
                    refreshAdapter();
                }else {
                showNODATA();
                }
            }else{
                showNODATA();
            }
        }catch (Exception e){
            L.i("BaseFragment","错误信息:"+e);
            showNODATA();
        }
        L.i("BaseFragment",response);
    }

    private void showNODATA(){
        listView.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
    }

    private void refreshAdapter(){
        // The first success creates the adapter and attaches it to the list. Later successes only
        // call notifyDataSetChanged on that adapter.
        if(adapter==null){
            adapter=new TwoLinesAdapter(getActivity(),datas);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }


    public class TwoLinesAdapter extends BaseAdapter {

        private ArrayList<ZhengwandianEntityData> datas;
        Context context;
        LayoutInflater inflater;

        public TwoLinesAdapter(Context context, ArrayList<ZhengwandianEntityData> datas) {
            this.datas = datas;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return datas.size();
        }

        public Object getItem(int position) {
            return datas.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows. A row is inflated, and its two TextViews are cached in a ViewHolder tag,
         * only when convertView is null; otherwise the cached holder is reused. Both texts must
         * therefore be set on every call: line one shows CONTENT and line two shows BILLTIME.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_twolines, null);
                viewHolder.tv_line1 = (TextView) convertView.findViewById(R.id.tv_line1);
                viewHolder.tv_line2 = (TextView) convertView.findViewById(R.id.tv_line2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ZhengwandianEntityData data= (ZhengwandianEntityData) getItem(position);
            viewHolder.tv_line1.setText(data.CONTENT);
            viewHolder.tv_line2.setText(data.BILLTIME);
            return convertView;
        }

        class ViewHolder {
            TextView tv_line1;
            TextView tv_line2;
        }

    }


    @Override
    public void onDestroyView() {
        // Nulling the adapter makes refreshAdapter build a fresh one and attach it to the new
        // ListView after the view is recreated.
        if(adapter!=null){
            adapter=null;
        }
        if(datas!=null){
            datas.clear();
        }
        super.onDestroyView();

    }
}
