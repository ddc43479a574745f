/*
 * Loads the station's published news items and opens the detail page of the item the user taps.
 * initView wires the click listener and sends the PUBMSG_ALL request. onHandleResponsePost stores
 * the returned list in entity and shows it through MainHomeNewsAdapter. A tap reads DETAILURL from
 * entity at the same position and passes it to NewsActivity under the "url" extra. Failures show
 * up only as short toasts, and the list stays as it was.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.MainHomeNewsAdapter;
import com.cyvonia.app.qingdaonorthstation.domain.NewsEntity;
import com.cyvonia.app.qingdaonorthstation.domain.NewsEntityData;
import com.cyvonia.app.qingdaonorthstation.ui.NewsActivity;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

public class NewInformationFragment extends BaseFragment {

    private ListView listView;
    private MainHomeNewsAdapter listAdapter;
    /**
     * Shared by the response handler and the click listener. Click positions index into this list,
     * so it has to match what the adapter shows.
     */
    ArrayList<NewsEntityData>  entity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.listview_layout,container,false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        listView= getView(view,R.id.id_listview);
        // Rows exist only after a successful reply, so entity has been filled by the time a tap
        // arrives.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              String  url=entity.get(position).DETAILURL;
              Intent  intent=new Intent(getActivity(),NewsActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });
        onNetRequest();
    }

    @Override
    protected void onNetRequest() {
        jsonObject=new JSONObject();
        jsonObject.put("TYPE","PUBMSG_ALL");
        jsonObject.put("UNITCODE",Utils.STATIONSTATE);
        String param=jsonObject.toJSONString();
        executeRequestPost("PUBMSG_ALL", false, false, "http://203.0.113.10:9797/appServlet", getActivity(), param);
        L.i("BaseFragment","网络访问发送数据："+param);
    }

    @Override
    protected void onHandleResponsePost(String methodName, String response) {
        super.onHandleResponsePost(methodName, response);
        L.i("BaseFragment","返回信息："+response);
        // Replies for any other method name are ignored.
        if(methodName.equals("PUBMSG_ALL")){
            try{
                NewsEntity bean= JSON.parseObject(response, NewsEntity.class);
                // With CODE "1", a non-empty list refreshes the view and a null or empty list
                // shows a no-data toast. Any other code shows the server's MSG text as a toast. A
                // parse error, or a null CODE, falls through to the catch.
                if (bean.CODE.equals("1")){
                    entity= bean.data;
                    if (entity!=null&&entity.size()>0){
                        refreshAdapter();
                    }else {
                        T.showShort(getActivity(),"暂无数据");
                    }
                }else {
                    String result= bean.MSG;
                    T.showShort(getActivity(),result);
                }

            }catch (Exception e){
                T.showShort(getActivity(),"暂无数据");
            }

        }
    }

    private void refreshAdapter() {
        // The adapter is created once, with the first list received; later successes only notify
        // it.
        if(listAdapter==null){
            listAdapter=new MainHomeNewsAdapter(entity,getActivity());
            listView.setAdapter(listAdapter);
        }else{
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the super call, so the next view that is created gets a new adapter bound
        // to its own ListView.
        listAdapter = null;
    }

}
