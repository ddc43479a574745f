/*
 * Shows train running information as three swipeable tabs, for added, suspended and on-time/late
 * services, and pops up a notice once the tab bar is on screen. onCreate must get the title bar
 * color before initView, because showTab uses it to style the tabs. showPOP then polls through a
 * Handler until the left tab label has been laid out, and only then shows the dialog.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.custom.ThreeTabViewPager;
import com.cyvonia.app.qingdaonorthstation.fragment.AddLineFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.LateLineFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;
import com.cyvonia.app.qingdaonorthstation.fragment.StopLineFragment;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

public class KaixingInfoActivity extends BaseActivity {


    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_tab_3pagers, null);
        setContentView(view);
        ActionBar actionBar = ActionBar.getShareIntance(KaixingInfoActivity.this);
        color = actionBar.showTitle(view, "开行信息");
        initView(view);
        showPOP();
    }

    @Override
    protected void onNetRequest() {
    }

    protected void initView(View view) {
        // Order in this list sets tab order and matches the three labels passed to showTab: added,
        // suspended, then on-time/late.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        Fragment btFragment = new AddLineFragment();
        Fragment secondFragment = new StopLineFragment();
        Fragment thirdFragment = new LateLineFragment();

        fragmentList.add(btFragment);
        fragmentList.add(secondFragment);
        fragmentList.add(thirdFragment);

        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);

        ThreeTabViewPager threeTabViewPager = ThreeTabViewPager.getShareIntance(KaixingInfoActivity.this);
        threeTabViewPager.showTab(view, color,  "增开信息", "停运信息", "正晚点信息", myFragmentPagerAdapter);
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, the main thread; showPOP's polling runs there.
     */
    private Handler handle = new Handler() {

    };

    private void showPOP() {
        final Runnable showPopWindowRunnable = new Runnable() {
            @Override
            public void run() {
                TextView title = getView(R.id.tv_tab3_left1);
                // A zero width or height means the tab has not been measured yet; a null view also
                // keeps the polling going.
                if (title != null && title.getWidth() > 0 && title.getHeight() > 0) {

                    //pop进入查询页面需要弹出一个窗口，提示用户“本功能及查询结果仅作为参考，准确信息以车站公告为准。
                    String contect = "本功能及查询结果仅作为参考，准确信息以车站公告为准。";
                    Utils.showDiyDialog(KaixingInfoActivity.this, "温馨提示", contect
                            , "知道了", "", false, new Utils.ConfirmDialogListener() {
                                @Override
                                public void confirmBtnEvent() {
                                }
                            }, null, null);
                    // The runnable is not reposted on this branch, so the polling stops after the
                    // dialog is shown once.
                    handle.removeCallbacks(this);//关闭定时器
                } else {
                    // Tries again 1 ms later, checking each time until layout is done.
                    handle.postDelayed(this, 1);
                }
            }
        };
        handle.post(showPopWindowRunnable);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openOrCloseActivity();
    }
}
