/*
 * Downloads an APK in the background, shows its progress in one notification, and opens the system
 * installer when it finishes. safeStartService packs the address, name and icon into an intent.
 * onStartCommand copies the address and name into fields, and downloadApp builds the notification
 * and passes an AppDownload callback to DownloadManager. The callbacks share mUrl, mName, nBuilder
 * and nId with the service and update the same notification. DownloadQueue holds the address from
 * onStarted until the success, error or cancel callback removes it, and downloadApp does nothing
 * while the address is listed.
 */
package com.evrotro.zhugetestword.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.evrotro.zhugetestword.R;
import com.evrotro.zhugetestword.util.downloadutil.DownloadInfo;
import com.evrotro.zhugetestword.util.downloadutil.DownloadManager;
import com.evrotro.zhugetestword.util.downloadutil.DownloadQueue;
import com.evrotro.zhugetestword.util.downloadutil.DownloadViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * 下载更新APP服务
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    private String mUrl;
    private String mName;
    private NotificationCompat.Builder nBuilder;
    private NotificationManager notificationManager;
    /**
     * Every notify call passes this id, so each progress step replaces the single notification
     * instead of adding a new one.
     */
    private int nId = 0;

    /**
     * 启动下载服务
     *
     * @param iconRes 通知的图标
     */
    public static void safeStartService(Context context, int iconRes, String url, String name) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("app_url", url);
        intent.putExtra("app_name", name);
        intent.putExtra("img", BitmapFactory.decodeResource(context.getResources(), iconRes));
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadQueue.getInstance();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nBuilder = new NotificationCompat.Builder(this);
        Random random = new Random();
        // nextInt(100) gives an id from 0 to 99, chosen once each time the service is created.
        nId = random.nextInt(100);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // When the system restarts the service with no intent, there is nothing to download, and
        // START_NOT_STICKY tells it not to restart the service again.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        mUrl = intent.getStringExtra("app_url");
        mName = intent.getStringExtra("app_name");
        downloadApp(intent);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * @param intent 若没传入图标，默认使用应用图标
     */
    private void downloadApp(Intent intent) {
        // Leaves the notification and the download untouched while an earlier request for the same
        // address is still listed as running.
        if (!DownloadQueue.getInstance().contains(mUrl)) {
            if (intent.getExtras().containsKey("img")) {
                Bitmap app_img = intent.getParcelableExtra("img");
                nBuilder.setLargeIcon(app_img);
            } else {
                nBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));//通知图片
            }
            nBuilder.setSmallIcon(R.mipmap.ic_launcher);
            // The notification cannot be swiped away until a success, error or cancel callback
            // turns this off.
            nBuilder.setOngoing(true);  // 通知不可删除
            nBuilder.setContentTitle("正在下载".concat(mName));
            nBuilder.setTicker("正在下载".concat(mName));
            File path = new File("/sdcard/downloadApp");//文件保存路径
            if (!path.exists()) {
                path.mkdirs(); // 创建目录及所需的父目录
            }
            // Keeps the text after the last separator; for example ".../files/zhugetestword.apk"
            // gives the file "zhugetestword.apk" and the label "zhugetestword".
            String fileName = mUrl.substring(mUrl.lastIndexOf(File.separator) + 1);
            String label = fileName.replace(".apk", "");
            String target = new File(path, fileName).toString(); //文件保存路径(含文件名字)
            // Starts with no view and no record; DownloadManager attaches the saved record before
            // the request begins.
            AppDownload downloadViewHolder = new AppDownload(null, null);
            try {
                // With autoResume true, a partial file at the target is continued. With autoRename
                // false, the name stays exact, so one address always maps to one file.
                DownloadManager.getInstance().startDownload(mUrl, label, target,
                        true, false, downloadViewHolder);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the file world-readable with chmod 644, then opens it with ACTION_VIEW and the APK
     * MIME type. FLAG_ACTIVITY_NEW_TASK is required because a Service has no task to start an
     * activity in.
     */
    public void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            String[] command = {"chmod","644",apk.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            // The chmod process is started but not waited for, and a failure to start it is only
            // printed.
            builder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 执行动作
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * An inner class, so every callback reads the service's current mUrl, mName, nBuilder and nId.
     */
    private class AppDownload extends DownloadViewHolder {

        public AppDownload(View view, DownloadInfo downloadInfo) {
            super(view, downloadInfo);
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            // The address is listed only from here on, and the bar starts at 0 of 100.
            DownloadQueue.getInstance().addUrl(mUrl);
            nBuilder.setProgress(100, 0, false);
            notificationManager.notify(nId, nBuilder.build());
        }

        @Override
        public void onLoading(long total, long current) {
            // Scales the fraction to 0–100 and truncates; for example 3,145,728 of 12,582,912
            // bytes gives 25.0, shown as 25.
            float pro = (float) current / (float) total * 100;
            nBuilder.setProgress(100, (int) pro, false);
            notificationManager.notify(nId, nBuilder.build());
        }

        @Override
        public void onSuccess(File result) {
            DownloadQueue.getInstance().removeUrl(mUrl);
            nBuilder.setContentTitle("下载完成");
            nBuilder.setTicker(mName.concat("下载完成"));
            nBuilder.setOngoing(false);
            // A maximum of 0 removes the progress bar from the finished notice.
            nBuilder.setProgress(0, 0, false);
            notificationManager.notify(nId, nBuilder.build());
            install(result);
        }

        //下载失败的回调函数，移除该下载记录

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ex.printStackTrace();
            // Removing the address first lets a later request for it start even if building the
            // notice fails.
            DownloadQueue.getInstance().removeUrl(mUrl);
            try {
                nBuilder.setContentTitle("下载失败");
                nBuilder.setTicker(mName.concat("下载失败"));
                nBuilder.setOngoing(false);
                nBuilder.setProgress(0, 0, false);
                nBuilder.setAutoCancel(true);
                notificationManager.notify(nId, nBuilder.build());
                // Deletes the database row that DownloadManager bound to this callback before the
                // request. A DbException here is only printed.
                DownloadManager.getInstance().removeDownload(getDownloadInfo());
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            // Same notice shape as a failure, but the database record is left in place.
            DownloadQueue.getInstance().removeUrl(mUrl);
            nBuilder.setContentTitle("下载中断");
            nBuilder.setTicker(mName.concat("下载中断"));
            nBuilder.setOngoing(false);
            nBuilder.setProgress(0, 0, false);
            nBuilder.setAutoCancel(true);
            notificationManager.notify(nId, nBuilder.build());
        }
    }
}
