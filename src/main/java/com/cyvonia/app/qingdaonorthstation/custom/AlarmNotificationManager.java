/*
 * Turns a received broadcast into a notification that, when tapped, opens SplashActivity with the
 * extra "flag" set to "notification". getShareInstante saves the incoming context in the static
 * mContext, and sendNotification reads that context, so the getter must run before any send.
 */
package com.cyvonia.app.qingdaonorthstation.custom;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.ui.SplashActivity;

public class AlarmNotificationManager extends BroadcastReceiver {
	private static AlarmNotificationManager mAlarmNotificationManager;
	/**
	 * Static and shared by every instance; each getShareInstante call overwrites it.
	 */
	private static Context mContext;
	private NotificationManager notificationManager;

	public AlarmNotificationManager(){
		
	}

	/** 上车提醒闹钟的广播（com.cyvonia.app.qingdaonorthstation.ALARM_ALERT）到达时发出通知 */
	@Override
	public void onReceive(Context context, Intent intent) {
		getShareInstante(context).sendNotification(intent);
	}
	
	public static AlarmNotificationManager getShareInstante(Context context){
		mContext = context;
		return (mAlarmNotificationManager == null ? new AlarmNotificationManager(): mAlarmNotificationManager);
	}
	
	public void sendNotification(Intent alarmIntent) {
    	notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    	Intent intent = new Intent(mContext, SplashActivity.class);
    	intent.putExtra("flag", "notification");
    	PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent, 0);
    	Notification notification = new Notification.Builder(mContext)
    		.setSmallIcon(R.drawable.small_logo)
    		.setTicker("上车啦上车啦")
    		.setContentTitle("上车啦上车啦")
    		.setContentText("赶紧去火车站检票上车啦")
    		.setContentIntent(pi)
    		.build();
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
    	// The fixed id 1 makes a new alert replace one still showing instead of stacking.
    	notificationManager.notify(1, notification);
    }
	
   private void cancelNotification(){
    		// notificationManager stays null until sendNotification has run on this instance;
    		// cancelAll then clears every notification this app posted, not only id 1.
    		if(notificationManager != null){
    			notificationManager.cancelAll();
    		}
   }
}
