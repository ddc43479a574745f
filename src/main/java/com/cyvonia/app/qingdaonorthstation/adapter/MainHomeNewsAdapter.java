/*
 * Shows news entries as rows holding a title and a source. The adapter keeps the list it was given
 * and reads it on every call, so changes to that list appear once the adapter is told the data has
 * changed.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.domain.NewsEntityData;

import java.util.List;

/**
 * 新闻列表
 */
public class MainHomeNewsAdapter extends BaseAdapter {

    private List<NewsEntityData> datas;
    private Context context;

    public MainHomeNewsAdapter(List<NewsEntityData> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public NewsEntityData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_main_home_news, parent, false);
        }
        // Going through getItem makes the drawn row and the item handed to click handlers come
        // from the same list index.
        NewsEntityData data = getItem(position);
        ((TextView) convertView.findViewById(R.id.news_title)).setText(data.TITLE);
        ((TextView) convertView.findViewById(R.id.news_source)).setText(data.SOURCE);
        return convertView;
    }
}
