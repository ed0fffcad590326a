/*
 * Keeps the startup image as one file, "start_ad_image", in the app's private files directory, and
 * can replace it by downloading a new one.
 */
package com.evrotro.zhugetestword.util.otherutil;

import android.content.Context;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 启动图的本地缓存
 */
public class AdCacheFile {
    /**
     * Every instance builds the same path from the context, so readers and the downloader always
     * agree on the file.
     */
    private String adImageFilePath;

    private AdCacheFile(Context context) {
        adImageFilePath = new File(context.getFilesDir(), "start_ad_image").getAbsolutePath();
    }

    public static AdCacheFile getInstance(Context context) {
        // Returns a new object on each call, not a shared one; only the fixed path makes the
        // instances agree.
        return new AdCacheFile(context);
    }

    public String getAdImageFilePath() {
        return adImageFilePath;
    }

    /**
     * 下载图片，保存为缓存的启动图
     */
    public void downloadImg(String url) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(adImageFilePath);
        // With resume off, any partial file is not continued and the image is fetched from the
        // start.
        params.setAutoResume(false);
        // Asynchronous; no callback reports the result to the caller, and errors are only printed.
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
