/*
 * Adapts one page of the home grid. The page shows up to eight entries of the shared list,
 * starting at the page number times eight, and draws each as its icon and name. A position inside
 * the page is turned back into a list index by adding that offset.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.HeaderViewBean;

import java.util.List;

/**
 * 首页宫格的一页（每页 8 项），getItemId 为该项在整个列表中的下标
 */
public class GridViewAdapter extends BaseAdapter {

    /**
     * Page size, which is also the step used to turn a page number into its first list index.
     */
    private static final int PAGE_SIZE = 8;
    private Context context;
    private List<HeaderViewBean> datas;
    private int page;

    public GridViewAdapter(Context context, List<HeaderViewBean> datas, int page) {
        this.context = context;
        this.datas = datas;
        this.page = page;
    }

    @Override
    public int getCount() {
        // Counts the entries left after earlier pages, capped at eight: with 19 entries, page 2
        // gets min(8, 19 - 16) = 3 cells.
        return Math.min(PAGE_SIZE, datas.size() - page * PAGE_SIZE);
    }

    @Override
    public HeaderViewBean getItem(int position) {
        return datas.get(position + page * PAGE_SIZE);
    }

    @Override
    public long getItemId(int position) {
        return position + page * PAGE_SIZE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_grid_item, parent, false);
        }
        HeaderViewBean bean = getItem(position);
        ((ImageView) convertView.findViewById(R.id.grid_icon)).setImageResource(bean.iconRes);
        ((TextView) convertView.findViewById(R.id.grid_name)).setText(bean.name);
        return convertView;
    }
}
