/*
 * Shows the station announcement menu as a plain text list and opens a separate screen for the
 * tapped entry; nothing is fetched from the network, so onNetRequest stays empty.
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
import com.cyvonia.app.qingdaonorthstation.ui.BusinessTimeActivity;
import com.cyvonia.app.qingdaonorthstation.ui.OutageActivity;
import com.cyvonia.app.qingdaonorthstation.ui.PeriodActivity;

/**
 * 车站公告
 */
public class AnnouncementFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Row order matters: onItemClick maps positions 0, 1 and 2 to the business hours, presale
     * period and suspension screens, so reordering this array needs the switch reordered too.
     */
    private String[] title = {"营业时间", "车票预售期", "停运信息"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void onNetRequest() {

    }

    protected void initView(View view) {
        ListView listView = getView(view, R.id.id_listview);
        // The list rows come from the title array, in its order.
        listView.setAdapter(new JustTextAdapter(getActivity(), title));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to 2 match no case and are ignored.
        switch (position) {
            case 0:
                getActivity().startActivity(new Intent(getActivity(), BusinessTimeActivity.class));
                break;
            case 1:
                getActivity().startActivity(new Intent(getActivity(), PeriodActivity.class));
                break;
            case 2:
                getActivity().startActivity(new Intent(getActivity(), OutageActivity.class));
                break;
        }
    }
}
