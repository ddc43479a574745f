/*
 * Shows a message-centre screen with three swipeable tab pages. onCreate inflates the three-pager
 * layout, sets it as content and asks the shared ActionBar helper to show the title, keeping the
 * colour it returns. initView then builds the three fragments and hands them, with that colour and
 * the three tab labels, to the shared ThreeTabViewPager helper. Fragments and labels pair up by
 * position, so the two orders must change together.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.custom.ThreeTabViewPager;
import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;
import com.cyvonia.app.qingdaonorthstation.fragment.NewInformationFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.TuipiaoFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.WestTicketsFragment;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity {

    /**
     * Colour returned by the title bar setup; onCreate assigns it before calling initView, which
     * reads it, so those two calls must keep their order.
     */
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_tab_3pagers, null);
        setContentView(view);
        color = ActionBar.getShareIntance(this).showTitle(view, "消息中心");
        initView(view);
    }

    private void initView(View view) {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new NewInformationFragment());
        fragmentList.add(new WestTicketsFragment());
        fragmentList.add(new TuipiaoFragment());
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        ThreeTabViewPager.getShareIntance(this).showTab(view, color, "新闻资讯", "发售栏", "改签退票栏", myFragmentPagerAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onNetRequest() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openOrCloseActivity();
    }
}
