/*
 * Two radio groups drive the screen: rg picks the station and writes Utils.STATIONSTATE, which
 * other screens read as the station code, and tabs picks the page. Both route to onCheckedChanged,
 * which recolours the bars on a station change and then shows a freshly built fragment through
 * showTab. The right action bar button opens route planning.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.fragment.MyBaggageFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.PersonalCenterFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.QDSunShineHomeFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.QingdaoNorthFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.QingdaoStationFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.SunShineHomeFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.WeatherFragment;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

/**
 * 主界面：标题栏切换车站，底部切换页面
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        btn_actionbar_right_drawable = getView(R.id.btn_actionbar_right_drawable);
        btn_actionbar_right_drawable.setVisibility(View.VISIBLE);
        btn_actionbar_right_drawable.setOnClickListener(this);
        tabs = getView(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(this);
        RadioGroup rg = getView(R.id.rg);
        rg.setOnCheckedChangeListener(this);
        // When this changes the selection it fires onCheckedChanged, which is how the first page
        // gets shown; the stored station code decides which button is checked.
        rg.check(Utils.STATIONSTATE.equals("QDBZ") ? R.id.rb_qdbz : R.id.rb_qdz);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rg) {
            // Any button other than rb_qdbz counts as the other station, e.g. rb_qdz sets "QDZ"
            // and the red colour.
            boolean north = checkedId == R.id.rb_qdbz;
            Utils.STATIONSTATE = north ? "QDBZ" : "QDZ";
            int color = north ? R.color.blue_navigation : R.color.red_qingdaozhan;
            ActionBar.getShareIntance(this).setTintManagerColor(color);
            findViewById(R.id.rela_navigation).setBackgroundResource(color);
            tabs.setBackgroundResource(color);
            // Switching station returns to the home tab: checking it re-enters this method through
            // the tabs listener, which shows the page, so the return avoids building it twice. If
            // home is already checked, the code falls through and rebuilds home for the new
            // station.
            if (tabs.getCheckedRadioButtonId() != R.id.tab_home) {
                tabs.check(R.id.tab_home);
                return;
            }
        }
        showTab(tabs.getCheckedRadioButtonId());
    }

    private void showTab(int tabId) {
        boolean north = Utils.STATIONSTATE.equals("QDBZ");
        Fragment fragment;
        // Only the sunshine and home tabs depend on the station; any id not matched here,
        // including tab_home, gets the home fragment.
        if (tabId == R.id.tab_sunshine) {
            fragment = north ? new SunShineHomeFragment() : new QDSunShineHomeFragment();
        } else if (tabId == R.id.tab_mine) {
            fragment = new MyBaggageFragment();
        } else if (tabId == R.id.tab_weather) {
            fragment = new WeatherFragment();
        } else if (tabId == R.id.tab_personal) {
            fragment = new PersonalCenterFragment();
        } else {
            fragment = north ? new QingdaoNorthFragment() : new QingdaoStationFragment();
        }
        // replace discards the previous page, so each tab switch starts a new fragment with no
        // saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_actionbar_right_drawable) {
            startActivity(new Intent(this, RoutePlanActivity.class));
            openOrCloseActivity();
        }
    }

    @Override
    protected void onNetRequest() {
    }
}
