/*
 * Reacts to changes in the SMS inbox by reading the newest message body and sending its first run
 * of four to six digits to the handler as message 7, with the digits as the message object.
 * onChange runs on the given handler's thread, and it does nothing without the read-SMS
 * permission.
 */
package com.cyvonia.app.qingdaonorthstation.custom;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信收件箱监听：读出最新短信中的验证码，以消息 7 交给界面
 */
public class SmsObserver extends ContentObserver {

    private Activity activity;
    private Handler handler;

    public SmsObserver(Activity activity, Handler handler) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Sorting by date descending puts the newest message first, and that is the row
        // moveToFirst reads.
        Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc");
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            String body = cursor.getString(cursor.getColumnIndex("body"));
            // A longer digit run still matches its first six digits, because find takes the
            // earliest and longest match: "1234567" gives "123456".
            Matcher matcher = Pattern.compile("(\\d{4,6})").matcher(body == null ? "" : body);
            if (matcher.find()) {
                Message message = Message.obtain();
                message.what = 7;
                message.obj = matcher.group(1);
                handler.sendMessage(message);
            }
        }
        cursor.close();
    }
}
