/*
 * Downloads an update file from the "url" extra of the start intent, shows its progress in a
 * notification built on a custom RemoteViews layout, and opens the package installer once the
 * download is done. onStartCommand posts the notification, creates an UpdateHandler on the looper
 * of the thread it runs on, and starts downFile on a new thread. The worker writes the file under
 * external storage and talks to the handler with message codes: 3 for progress, 2 for done and 4
 * for failure. Only the handler updates the notification; mDownloadPrecent, mTempFile and
 * mCancelUpdate are shared by both threads.
 */
package com.cyvonia.app.qingdaonorthstation.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.ui.SplashActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能描述:用于升级版本的服务,通过消息提示和Notification实现
 */
public class VersionService extends Service {

    /**
     * Set by the worker thread, then handed to the handler as the object of the completion
     * message.
     */
    private File mTempFile = null;
    /**
     * Last whole percentage reported. The worker advances it, the handler displays it, and the
     * completion case resets it to 0.
     */
    private int mDownloadPrecent = 0;
    private NotificationManager mNotificationManager;
    private UpdateHandler mUpdateHandler;
    /**
     * A fixed id, so every notify call and the final cancel act on the same notification.
     */
    private int mNotificationId = 1234;
    private Notification mNotification;
    /**
     * When true, the copy loop stops and the partial file is deleted instead of being installed.
     */
    private boolean mCancelUpdate = false;
    private final String LOG_START_STR = "服务开启";
    private final String GO_DOWNLOAD_STR = "进入下载:";
    private final String UPDATE_STR = "更新";
    private final String DOWNLOAD_FAIL_STR = "下载更新文件失败";
    private final String DOWNLOAD_SIZE_STR = "已下载";

    /**
     * 使用Notification,自定义RemoteView来进行界面显示
     */
    private RemoteViews mViews;

    @Override
    public IBinder onBind(Intent intent) {

        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Any exception during setup is printed, including a null intent when getStringExtra is
        // called; in that case no download starts.
        try {
            mNotificationManager = (NotificationManager) this
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            Notification.Builder notBuilder = new Notification.Builder(this);
            notBuilder.setSmallIcon(android.R.drawable.stat_sys_download);// 设置顶部图标
            notBuilder.setTicker(this.getString(R.string.app_name) + UPDATE_STR);
            notBuilder.setWhen(System.currentTimeMillis());
            mViews = new RemoteViews(getPackageName(), R.layout.update);
            notBuilder.setAutoCancel(true);
            notBuilder.setContent(mViews);
            Intent notificationIntent = new Intent(this, SplashActivity.class);
            // Tapping the notification opens SplashActivity. FLAG_UPDATE_CURRENT reuses a matching
            // PendingIntent and replaces its extras.
            PendingIntent contentIntent = PendingIntent
                    .getActivity(this, 0, notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            notBuilder.setContentIntent(contentIntent);
            mNotification = notBuilder.build();
            mNotificationManager.notify(mNotificationId, mNotification);
            // onStartCommand runs on the main thread, so the handler's notification updates also
            // run there rather than on the download thread.
            mUpdateHandler = new UpdateHandler(Looper.myLooper(), this);
            // Shows 0% at once: case 3 ignores the object and reads mDownloadPrecent, which is 0
            // here.
            Message message = mUpdateHandler.obtainMessage(3, 0);
            mUpdateHandler.sendMessage(message);
            if (intent.getStringExtra("url") != null) {
                downFile(intent.getStringExtra("url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载文件
     *
     * @param url 下载文件的url链接
     */
    private void downFile(final String url) {
        // All network and file work runs on this thread, so onStartCommand returns without waiting
        // for the download.
        new Thread() {
            public void run() {
                try {
                    URL fileUrl = new URL(url);
                    InputStream is = null;
                    HttpURLConnection urConn = (HttpURLConnection) fileUrl.openConnection();
                    is = urConn.getInputStream();
                    // getContentLength returns -1 when the server sends no length. The computed
                    // percentage is then negative, so no progress message is sent.
                    long length = urConn.getContentLength();
                    if (is != null) {
                        File rootFile = new File(Environment.getExternalStorageDirectory(),
                                "/qingdaojiaotong/apks");
                        if (!rootFile.exists() && !rootFile.isDirectory()) {
                            rootFile.mkdirs();
                        }
                        // The file name is the last path segment of the URL, so a URL ending in
                        // /x.apk is saved as x.apk in the apks folder.
                        mTempFile = new File(Environment.getExternalStorageDirectory(), "/"
                                + "qingdaojiaotong" + "/" + "apks" + "/"
                                + url.substring(url.lastIndexOf("/") + 1));
                        // Any older file with the same name is deleted first, so the download
                        // always starts from an empty file.
                        if (mTempFile.exists()) {
                            mTempFile.delete();
                        }
                        mTempFile.createNewFile();
                        // 以读出流作为参数创建一个带有缓冲的输入流
                        BufferedInputStream bis = new BufferedInputStream(is);
                        // 创建一个新的写入流，将读取到的数据写入到文件中
                        FileOutputStream fos = new FileOutputStream(mTempFile);
                        // 以写入流作为参数创建一个带有缓冲的写入流
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        long count = 0;
                        byte[] buffer = new byte[1024];
                        int read = 0;
                        // Copies 1 KB at a time until the stream ends or the cancel flag is set;
                        // the flag is checked after each read.
                        while ((read = bis.read(buffer)) != -1 && !mCancelUpdate) {
                            bos.write(buffer, 0, read);
                            count += read;
                            // The double cast avoids integer division. With length 200000 and
                            // count 3072, the result is 1.536 × 100 truncated to 1.
                            int precent = (int) (((double) count / length) * 100);
                            // 每下载完成1%就通知任务栏进行修改下载进度
                            if (precent - mDownloadPrecent >= 1) {
                                mDownloadPrecent = precent;
                                Message message = mUpdateHandler.obtainMessage(3, precent);
                                mUpdateHandler.sendMessage(message);
                            }
                        }
                        bos.flush();
                        bos.close();
                        fos.flush();
                        fos.close();
                        is.close();
                        bis.close();
                    }
                    if (!mCancelUpdate) {
                        Message message = mUpdateHandler.obtainMessage(2, mTempFile);
                        mUpdateHandler.sendMessage(message);
                    } else {
                        // On cancel, no message is sent, so the notification keeps showing the
                        // last progress.
                        mTempFile.delete();
                    }
                } catch (ConnectException e) {
                    e.printStackTrace();
                    Message message = mUpdateHandler.obtainMessage(4, DOWNLOAD_FAIL_STR);
                    mUpdateHandler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = mUpdateHandler.obtainMessage(4, DOWNLOAD_FAIL_STR);
                    mUpdateHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = mUpdateHandler.obtainMessage(4, DOWNLOAD_FAIL_STR);
                    mUpdateHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * 功能描述:处理消息任务的事件
     */
    class UpdateHandler extends Handler {

        /**
         * The service itself; it is used for the toast and to start the installer activity.
         */
        private Context _Context;

        public UpdateHandler(Looper looper, Context context) {
            super(looper);
            _Context = context;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    // message.obj must not be null, because toString is called on it.
                    Toast.makeText(_Context, message.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:// 下载完成
                    // The counter is reset and the notification removed before the installer
                    // starts; stopSelf then ends the service.
                    mDownloadPrecent = 0;
                    mNotificationManager.cancel(mNotificationId);
                    Instanll((File) message.obj, _Context);
                    stopSelf();
                    break;
                case 3:// 更新进度
                    // The text shows the stored percentage, and the bar is determinate with a
                    // maximum of 100.
                    mViews.setTextViewText(R.id.tvProcess,
                            DOWNLOAD_SIZE_STR + mDownloadPrecent + "%");
                    mViews.setProgressBar(R.id.pbDownload, 100, mDownloadPrecent, false);
                    // The views are reassigned and the notification is posted again under the same
                    // id, so the system redraws it.
                    mNotification.contentView = mViews;
                    mNotificationManager.notify(mNotificationId, mNotification);
                    break;
                case 4:// 下载失败
                    mViews.setTextViewText(R.id.tvProcess, DOWNLOAD_FAIL_STR);
                    // The progress bar is left at its last position; only the text changes to the
                    // failure message.
                    mNotification.contentView = mViews;
                    mNotificationManager.notify(mNotificationId, mNotification);
                    break;
            }
        }
    }

    /**
     * 功能描述:安装APK文件
     *
     * @param file 下载好的apk文件，调用安装程序进行安装
     */
    private void Instanll(File file, Context context) {
        // Opens the file URI with the APK MIME type so the system installer handles it. NEW_TASK
        // is required because this context is a Service, not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
