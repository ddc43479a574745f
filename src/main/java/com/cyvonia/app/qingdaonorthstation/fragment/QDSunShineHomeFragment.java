/*
 * Shows a five-row list in which each row pairs a drawable with a fixed Chinese title, and tapping
 * a row opens one service screen. onCreateView inflates the layout and passes it to initView,
 * which attaches MyAdapter and the click listener. MyAdapter reads imageArry and title at the same
 * index, so both arrays must keep the same order as the cases in the click handler.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.RoundedImageView;
import com.cyvonia.app.qingdaonorthstation.ui.OnLineServiceActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SelfServerActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SunClubActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SuperMarketActivity;
import com.cyvonia.app.qingdaonorthstation.ui.TravelersComlainActivity;

public class QDSunShineHomeFragment extends BaseFragment implements View.OnClickListener {
    // 定义一个int型的数组保存5个列表条目的图片
    private int[] imageArry = {R.drawable.sun_supermakat, R.drawable.sun_club, R.drawable.complain_center, R.drawable.net_server, R.drawable.self_server};
    // 存储列表中item的名字

    private String[] title = {"阳光家园服务超市", "阳光俱乐部", "旅客抱怨中心", "网上服务","自助式服务"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view;
        // container is still passed so the layout's root params resolve against it.
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        initView(view);
        return view;
    }


    @Override
    protected void onNetRequest() {

    }

    protected void initView(View view) {
        ListView listView = getView(view, R.id.id_listview);
        // A divider height of 0 removes the gap the list would otherwise draw between rows.
        listView.setDividerHeight(0);
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position follows array order, e.g. row 2 (旅客抱怨中心) opens
                // TravelersComlainActivity.
                switch (position){
                    case 0:
                        intent.setClass(getActivity(), SuperMarketActivity.class);
                        break;
                    case 1:
                        intent.setClass(getActivity(), SunClubActivity.class);
                        break;
                    case 2:
                        intent.setClass(getActivity(), TravelersComlainActivity.class);
                        break;
                    case 3:
                        intent.setClass(getActivity(), OnLineServiceActivity.class);
                        break;
                    case 4:
                        intent.setClass(getActivity(), SelfServerActivity.class);
                        break;
                }
                // The start is requested through the host activity, and openOrCloseActivity is
                // called only after it.
                getActivity().startActivity(intent);
                openOrCloseActivity();
            }
        });
    }

    @Override
    public void onClick(View v) {


    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes from the image array, not from title.
            return imageArry.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed drawable resource id, not a row view.
            return imageArry[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflation and findViewById run only when no recycled row is offered; the holder
            // stored as the tag lets later calls skip both.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.adapter_tourisinformation_grid, null);
                holder.image_big_gird= (RoundedImageView) convertView.findViewById(R.id.image_big_gird);
                holder.tv_desc_grid= (TextView) convertView.findViewById(R.id.tv_desc_grid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both values are set on every call, because a recycled row still shows the image and
            // text of its previous position.
            holder.image_big_gird.setImageResource(imageArry[position]);
            holder.tv_desc_grid.setText(title[position]);
            return convertView;
        }

        /**
         * Caches the two child views of one row so a reused row needs no lookups.
         */
        public class ViewHolder {
            RoundedImageView image_big_gird;
            TextView tv_desc_grid;
        }
    }
}
