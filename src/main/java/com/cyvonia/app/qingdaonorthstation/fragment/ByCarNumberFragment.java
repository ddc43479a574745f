/*
 * Train-number lookup: the user types a train number, and the query button posts it with the
 * current station code as a TRAINTIME_LINE request; a successful reply opens
 * LineTimeDetailActivity with that train's stop list. Text colour and button background follow the
 * "color" argument given by whoever creates the fragment.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeDetailsEntityData;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeEntity;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeEntityData;
import com.cyvonia.app.qingdaonorthstation.ui.LineTimeDetailActivity;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

/**
 * 车次查询
 */
public class ByCarNumberFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_car_number;
    private Button btn_query_line;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_by_car_number, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        // Requires an arguments Bundle; a missing "color" key reads as 0.
        int color = getArguments().getInt("color");
        et_car_number = getView(view, R.id.et_car_number);
        et_car_number.setTextColor(color);
        et_car_number.setHintTextColor(color);
        btn_query_line = getView(view, R.id.btn_query_line);
        btn_query_line.setOnClickListener(this);
        // The red background is chosen only when the colour equals the resolved red_qingdaozhan
        // value; every other colour gets the default button.
        if (color == getResources().getColor(R.color.red_qingdaozhan)) {
            btn_query_line.setBackgroundResource(R.drawable.train_ticket_chaxun_red_btn);
        } else {
            btn_query_line.setBackgroundResource(R.drawable.train_ticket_chaxun_btn);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_query_line:
                // Input that is empty after trimming sends no request: a toast and a shake on the
                // field are shown instead.
                if (TextUtils.isEmpty(etString(et_car_number))) {
                    T.showShort(getActivity(), "车次不能为空");
                    Animation(et_car_number);
                    return;
                }
                onNetRequest();
                break;
        }
    }

    @Override
    protected void onNetRequest() {
        // A fresh payload is built on each tap, e.g. input " K1 " gives TRAINLINE "K1", with
        // UNITCODE set to whichever station code the main screen holds at that moment.
        jsonObject = new JSONObject();
        jsonObject.put("TYPE", "TRAINTIME_LINE");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("TRAINLINE", etString(et_car_number));
        String param = jsonObject.toJSONString();
        // Shows the progress dialog, and passes onRefresh false because this screen has no
        // pull-to-refresh.
        executeRequestPost("TRAINTIME_LINE", true, false, "http://203.0.113.10:9797/appServlet", getActivity(), param);
        Log.e("BaseFragment", "网络访问发送数据：" + param);
    }

    @Override
    protected void onHandleResponsePost(String methodName, String response) {
        super.onHandleResponsePost(methodName, response);
        if (methodName.equals("TRAINTIME_LINE")) {
            try {
                LineTimeEntity bean = JSON.parseObject(response, LineTimeEntity.class);
                // CODE "1" means the server accepted the query; any other code shows the server's
                // MSG text.
                if (bean.CODE.equals("1")) {
                    ArrayList<LineTimeEntityData> entity = bean.data;
                    // Only the first train entry is used, and only if it has at least one station;
                    // an empty list gives the no-data toast.
                    if (entity != null && entity.size() > 0 && entity.get(0).STATION != null
                            && entity.get(0).STATION.size() > 0) {
                        ArrayList<LineTimeDetailsEntityData> list = entity.get(0).STATION;
                        Intent intent = new Intent(getActivity(), LineTimeDetailActivity.class);
                        intent.putExtra("line_name", entity.get(0).TRAIN);
                        // The station list travels as an ArrayList extra, so its elements must be
                        // serializable.
                        intent.putExtra("list", list);
                        startActivity(intent);
                        openOrCloseActivity();
                    } else {
                        T.showShort(getActivity(), "暂无数据");
                    }
                } else {
                    T.showShort(getActivity(), bean.MSG);
                }
            } catch (Exception e) {
                T.showShort(getActivity(), "暂无数据");
            }
        }
    }
}
