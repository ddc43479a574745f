/*
 * Shows a splash layout and, after DELAY milliseconds, opens the main screen and closes itself.
 * When it was launched with the "flag" extra set to "notification", it also opens the tickets
 * screen with flag "alarm_receiver", started after the main screen.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cyvonia.app.qingdaonorthstation.R;

/**
 * 启动页：稍候进入主界面；从上车提醒通知进入时再打开我的车票的提醒
 */
public class SplashActivity extends BaseActivity {

    private static final long DELAY = 1500L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Calling equals on the literal means a missing extra (null) just fails the check
                // instead of throwing.
                if ("notification".equals(getIntent().getStringExtra("flag"))) {
                    Intent intent = new Intent(SplashActivity.this, MyTicketsActivity.class);
                    intent.putExtra("flag", "alarm_receiver");
                    startActivity(intent);
                }
                finish();
            }
        }, DELAY);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onNetRequest() {
    }
}
