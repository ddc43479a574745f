/*
 * Shared helpers used across screens. They include process-wide static flags, a custom two-button
 * dialog and key-value access to the private "info" preferences file. Lists are stored in that
 * file as a size entry plus one indexed entry per item, and the file also covers Chinese numerals,
 * a share chooser and conversion between Base64 text and bitmaps. Every list edit goes through
 * setArrayList, which rewrites the stored copy from the in-memory list, so callers change their
 * list first and the stored copy follows.
 */
package com.cyvonia.app.qingdaonorthstation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.view.DIYDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 公共工具类
 */
public class Utils {

    /**
     * 当前车站：QDZ 青岛站，QDBZ 青岛北站
     */
    public static String STATIONSTATE = "QDZ";
    /**
     * 1：返回时需要刷新，2：无需刷新
     */
    public static int IFREFRESH = 2;
    /**
     * 2：个人资料已缓存在 UserInfo 中
     */
    public static int UserInfoContent = 1;

    /**
     * Name of the preferences file that every accessor here uses; the test writes its "color" key
     * directly under this same name.
     */
    private static final String PREFERENCES = "info";

    /**
     * Callback for the left (confirm) button; this one and the two below are each optional and
     * checked for null before use.
     */
    public interface ConfirmDialogListener {
        void confirmBtnEvent();
    }

    public interface CancelDialogListener {
        void cancleBtnEvent();
    }

    public interface DismissDialogListener {
        void dismissBtnEvent();
    }

    /**
     * 自定义对话框：左按钮为确认，右按钮为取消；按钮文字为空时隐藏该按钮
     */
    public static void showDiyDialog(Context context, String title, String content, String leftText,
                                     String rightText, boolean cancelable,
                                     final ConfirmDialogListener confirm, final CancelDialogListener cancel,
                                     final DismissDialogListener dismiss) {
        // Built from the progress_dialog style and the dialog_diy layout, whose title, content and
        // two button ids are looked up below.
        final DIYDialog dialog = new DIYDialog(context, R.style.progress_dialog);
        dialog.setContentView(R.layout.dialog_diy);
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);
        Button left = (Button) dialog.findViewById(R.id.dialog_left);
        Button right = (Button) dialog.findViewById(R.id.dialog_right);
        left.setText(leftText);
        right.setText(rightText);
        // A null or empty label hides that button with GONE, so passing one for a side gives a
        // single-button dialog. setText has already run either way.
        left.setVisibility(leftText == null || leftText.equals("") ? View.GONE : View.VISIBLE);
        right.setVisibility(rightText == null || rightText.equals("") ? View.GONE : View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button press dismisses the dialog, so a registered dismiss callback also
                // runs after a confirm or cancel.
                dialog.dismiss();
                if (confirm != null) {
                    confirm.confirmBtnEvent();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancel != null) {
                    cancel.cancleBtnEvent();
                }
            }
        });
        // Registered only when given, it runs on every close. That includes back or outside
        // presses when cancelable, which fire neither button callback.
        if (dismiss != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    dismiss.dismissBtnEvent();
                }
            });
        }
        dialog.show();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        // commit writes synchronously and blocks the caller until the file is saved. Reads use
        // defaults, with a missing key reading as an empty string or 0, so absence cannot be told
        // from a stored empty value or zero.
        preferences(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    /**
     * 保存列表：sizeKey 存个数，prefix + 下标 存每一项
     */
    public static void setArrayList(Context context, List<String> list, String sizeKey, String prefix) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // The previous size is read so every stale indexed entry is removed. For example,
        // shrinking from 5 items to 3 removes prefix+3 and prefix+4, while the puts below on the
        // same editor overwrite the pending removals of keys 0 to 2.
        int oldSize = preferences(context).getInt(sizeKey, 0);
        for (int i = 0; i < oldSize; i++) {
            editor.remove(prefix + i);
        }
        // With prefix "p" and sizeKey "n", the list [a, b] is saved as n=2, p0=a and p1=b.
        editor.putInt(sizeKey, list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.putString(prefix + i, list.get(i));
        }
        editor.commit();
    }

    /**
     * 读取列表到 list 中
     */
    public static List<String> getArrayList(Context context, List<String> list, String sizeKey, String prefix) {
        // The caller's list is cleared and filled in place, then returned. An index with no stored
        // entry reads as an empty string.
        list.clear();
        SharedPreferences sp = preferences(context);
        int size = sp.getInt(sizeKey, 0);
        for (int i = 0; i < size; i++) {
            list.add(sp.getString(prefix + i, ""));
        }
        return list;
    }

    public static void deleteListOfIndex(Context context, List<String> list, int index, String sizeKey, String prefix) {
        // Removes the item in memory, then rewrites the whole stored list, so later items move
        // down one index. An out-of-range index throws before anything is written.
        list.remove(index);
        setArrayList(context, list, sizeKey, prefix);
    }

    public static void clearArrayList(Context context, List<String> list, String sizeKey, String prefix) {
        // Saving the emptied list stores size 0 and removes every indexed entry.
        list.clear();
        setArrayList(context, list, sizeKey, prefix);
    }

    /**
     * 数字转中文：1 → 一，12 → 十二
     */
    public static String formatInteger(int number) {
        String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        // Only 0 to 99 become numerals: 10 gives 十, 12 gives 十二, 20 gives 二十 and 35 gives 三十五. 100
        // and above fall back to digits, and a negative number throws
        // ArrayIndexOutOfBoundsException.
        if (number < 10) {
            return digits[number];
        }
        if (number < 100) {
            return (number / 10 == 1 ? "" : digits[number / 10]) + "十" + (number % 10 == 0 ? "" : digits[number % 10]);
        }
        return String.valueOf(number);
    }

    /**
     * 分享软件
     */
    public static void shareDialog(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.app_name));
        // NEW_TASK allows starting the chooser from a context that is not an activity, such as the
        // application.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static Display getWindowDisplay(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }

    /**
     * 定位结果的地址名，无地址时为空串
     */
    public static String getLocationName(AMapLocation location) {
        // A null location and a null address both give an empty string.
        if (location == null || location.getAddress() == null) {
            return "";
        }
        return location.getAddress();
    }

    public static String getCurrentVersionName(Context context) {
        try {
            // An unknown package name yields an empty string instead of the exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Bitmap base64ToBitmap(String base64) {
        // Input that is not valid Base64 throws IllegalArgumentException, and decoded bytes that
        // are not an image make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Always written as JPEG at quality 80, so any transparency is lost. The DEFAULT flag
        // breaks the Base64 text into lines and ends it with a newline.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
