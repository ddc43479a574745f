/*
 * Shows four bus-line topics, one per station square, through a StationNavigationAdapter built
 * directly in onCreateView. No item click listener is set, and onNetRequest and initView are
 * empty.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.StationNavigationAdapter;

/**
 * 按换乘
 */

public class ByTransferFragment extends BaseFragment {

    private String[] title = {"东广场公交线路", "西广场公交线路", "南广场公交线路", "北广场公交线路"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        // The list is set up here instead of through initView, which is why the initView override
        // below is empty.
        ListView listView = (ListView) view.findViewById(R.id.id_listview);
        StationNavigationAdapter adapter = new StationNavigationAdapter(getActivity(), title);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void onNetRequest() {

    }

    protected void initView(View view) {

    }
}
