/*
 * Shows a fixed list of ticketing notice topics and opens one activity for each tapped entry.
 * initView binds the title array to the list through JustTextAdapter and registers the fragment
 * itself as the item listener. onNetRequest is empty, so nothing is loaded from the network.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.JustTextAdapter;
import com.cyvonia.app.qingdaonorthstation.ui.BuyTicketsNoticeActivity;
import com.cyvonia.app.qingdaonorthstation.ui.ChildTicketActivity;
import com.cyvonia.app.qingdaonorthstation.ui.GaiqianActivity;
import com.cyvonia.app.qingdaonorthstation.ui.IDVerificationActivity;
import com.cyvonia.app.qingdaonorthstation.ui.RailwayInsuranceActivity;
import com.cyvonia.app.qingdaonorthstation.ui.RefundActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SoldierActivity;
import com.cyvonia.app.qingdaonorthstation.ui.StudentTicketActivity;

/**
 * 按票务查询
 */

public class ByTicketsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Entry order must match the case numbers in onItemClick: position n opens the activity for
     * title n. Adding or reordering a title needs a matching change to the switch.
     */
    private String[] title = {"购票须知", "退票须知", "改签、变更到站须知", "铁路保险", "学生票", "儿童票", "残疾、军人指南", "互联网身份核验"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void onNetRequest() {

    }

    @SuppressWarnings("all")
    protected void initView(View view) {
        ListView listView = getView(view, R.id.id_listview);
        JustTextAdapter justTextAdapter = new JustTextAdapter(getActivity(), title);
        listView.setAdapter(justTextAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to 7 fall through with no action. Each case calls
        // getActivity().startActivity, so the fragment must be attached to an activity when the
        // tap arrives.
        switch (position) {
            case 0:
                Intent intent = new Intent(getActivity(), BuyTicketsNoticeActivity.class);
                getActivity().startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(getActivity(), RefundActivity.class);
                getActivity().startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(getActivity(), GaiqianActivity.class);
                getActivity().startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(getActivity(), RailwayInsuranceActivity.class);
                getActivity().startActivity(intent3);
                break;
            case 4:
                Intent intent4 = new Intent(getActivity(), StudentTicketActivity.class);
                getActivity().startActivity(intent4);
                break;
            case 5:
                Intent intent5 = new Intent(getActivity(), ChildTicketActivity.class);
                getActivity().startActivity(intent5);
                break;
            case 6:
                Intent intent6 = new Intent(getActivity(), SoldierActivity.class);
                getActivity().startActivity(intent6);
                break;
            case 7:
                Intent intent7 = new Intent(getActivity(), IDVerificationActivity.class);
                getActivity().startActivity(intent7);
                break;
        }
    }
}
