/*
 * A ListView that measures at its full content height, so inside a ScrollView every row is laid
 * out and not just one row's height.
 */
package com.cyvonia.app.qingdaonorthstation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 中、展开全部行的 ListView
 */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST makes ListView add up all row heights up to the limit, and Integer.MAX_VALUE >>
        // 2 fits below the two mode bits of a MeasureSpec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
