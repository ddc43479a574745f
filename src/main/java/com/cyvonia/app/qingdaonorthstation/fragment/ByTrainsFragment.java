/*
 * Lists station-guide topics and opens a detail activity for each tapped entry. The list depends
 * on Utils.STATIONSTATE: the code "QDZ" gets three entries without the platform topic, and any
 * other value gets all four. initView binds the matching title array and registers an anonymous
 * listener whose switch matches that array. The fragment's own onItemClick is therefore never
 * registered.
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
import com.cyvonia.app.qingdaonorthstation.ui.CheckAndStopCheckActivity;
import com.cyvonia.app.qingdaonorthstation.ui.GoodsSpecificationActivity;
import com.cyvonia.app.qingdaonorthstation.ui.PlatformActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SecurityActivity;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

/**
 * 按火车
 */

public class ByTrainsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private String[] title = {"安检进站须知", "站台地标", "免费携带物品规格", "检票和停检须知"};
    /**
     * Drops the second entry of title, so every later topic sits one position lower here. Example:
     * the goods-size topic is position 2 in title but position 1 in titleQD.
     */
    private String[] titleQD = {"安检进站须知", "免费携带物品规格", "检票和停检须知"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void onNetRequest() {

    }

    /**
     * 初始化数据  @SuppressWarnings("all")是忽略警告的意思。
     */
    @SuppressWarnings("all")
    protected void initView(View view) {
        ListView listView = getView(view, R.id.id_listview);
        // The station code is read once, when the view is built. A later change does not rebuild
        // the list until the view is created again.
        if (Utils.STATIONSTATE.equals("QDZ")) {
            JustTextAdapter  justQDTextAdapter = new JustTextAdapter(getActivity(), titleQD);
            listView.setAdapter(justQDTextAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 1 and 2 here open the goods-size and check activities, not the
                    // platform and goods-size activities that the same positions open in the other
                    // branch.
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(getActivity(), SecurityActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        case 1:
                            Intent intent2 = new Intent(getActivity(), GoodsSpecificationActivity.class);
                            getActivity().startActivity(intent2);
                            break;
                        case 2:
                            Intent intent3 = new Intent(getActivity(), CheckAndStopCheckActivity.class);
                            getActivity().startActivity(intent3);
                            break;
                    }
                }
            });
        } else {
            JustTextAdapter  justTextAdapter = new JustTextAdapter(getActivity(), title);
            listView.setAdapter(justTextAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 0 to 3 follow the order of title. Any other position does nothing.
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(getActivity(), SecurityActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        case 1:
                            Intent intent1 = new Intent(getActivity(), PlatformActivity.class);
                            getActivity().startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(getActivity(), GoodsSpecificationActivity.class);
                            getActivity().startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(getActivity(), CheckAndStopCheckActivity.class);
                            getActivity().startActivity(intent3);
                            break;
                    }
                }
            });
        }

    }

    /**
     * Present only to satisfy the interface. initView registers anonymous listeners, so this
     * method is never called from the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
