/*
 * A client binds with a "flag" extra, and only play_music starts a looping alarm-tone player; the
 * returned binder hands back this service so the client can call stop(). onDestroy also calls
 * stop().
 */
package com.cyvonia.app.qingdaonorthstation.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Binder;
import android.os.IBinder;

/**
 * 上车提醒的闹铃服务：绑定时（flag 为 play_music）循环播放系统闹铃，stop() 停止
 */
public class AlarmService extends Service {

    private MediaPlayer mediaPlayer;

    public class MyBinder extends Binder {
        public AlarmService getService() {
            return AlarmService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if ("play_music".equals(intent.getStringExtra("flag"))) {
            mediaPlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            // MediaPlayer.create returns null when the tone cannot be opened; the bind still
            // succeeds but stays silent.
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        }
        return new MyBinder();
    }

    /**
     * 停止闹铃
     */
    public void stop() {
        if (mediaPlayer != null) {
            // Nulling the player makes later stop calls, including the one in onDestroy, do
            // nothing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
