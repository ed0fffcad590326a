/*
 * Singleton that saves a record of each download in the xUtils database "download.db" and then
 * starts an asynchronous xUtils GET that writes the file and reports to the given callback.
 */
package com.evrotro.zhugetestword.util.downloadutil;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 经 xUtils 下载文件，下载记录保存在 xUtils 数据库中
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private final DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("download.db");

    public static DownloadManager getInstance() {
        return instance;
    }

    public void startDownload(String url, String label, String savePath, boolean autoResume,
                              boolean autoRename, DownloadViewHolder viewHolder) throws DbException {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.url = url;
        downloadInfo.label = label;
        downloadInfo.fileSavePath = savePath;
        // saveBindingId inserts the row and writes the generated id back into downloadInfo, which
        // is what lets removeDownload delete that same row later.
        x.getDb(daoConfig).saveBindingId(downloadInfo);
        // Set before the request is sent, so every callback can already reach the record through
        // getDownloadInfo.
        viewHolder.setDownloadInfo(downloadInfo);

        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(savePath);
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        // Returns at once; progress and the result reach viewHolder through the ProgressCallback
        // methods.
        x.http().get(params, viewHolder);
    }

    public void removeDownload(DownloadInfo downloadInfo) throws DbException {
        x.getDb(daoConfig).delete(downloadInfo);
    }
}
