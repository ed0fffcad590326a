/*
 * Base xUtils progress callback for one download that keeps that download's database record.
 * Subclasses supply the waiting, started, loading, success, error and cancel handlers.
 */
package com.evrotro.zhugetestword.util.downloadutil;

import android.view.View;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 显示一个下载的进度，由 DownloadManager 按传输回调
 */
public abstract class DownloadViewHolder implements Callback.ProgressCallback<File> {
    private DownloadInfo downloadInfo;

    /**
     * The view argument is accepted but not stored.
     */
    public DownloadViewHolder(View view, DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * Package-private, so only code in this package, such as DownloadManager, can attach the
     * record.
     */
    void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public abstract void onLoading(long total, long current);

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        onLoading(total, current);
    }

    @Override
    public void onFinished() {
    }
}
