/*
 * Maps one row of the xUtils table "download": a generated id plus the address, label and save
 * path of a download. The fields are package-private, so only classes in this package set them.
 */
package com.evrotro.zhugetestword.util.downloadutil;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 下载记录，保存在 xUtils 数据库中
 */
@Table(name = "download")
public class DownloadInfo {

    @Column(name = "id", isId = true)
    long id;

    @Column(name = "url")
    String url;

    @Column(name = "label")
    String label;

    @Column(name = "fileSavePath")
    String fileSavePath;
}
