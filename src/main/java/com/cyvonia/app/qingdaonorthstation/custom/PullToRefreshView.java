/*
 * A linear layout that stores a refreshing flag set by callers and adds no layout or drawing of
 * its own.
 */
package com.cyvonia.app.qingdaonorthstation.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新容器：记录是否正在刷新
 */
public class PullToRefreshView extends LinearLayout {

    private boolean refreshing;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

}
