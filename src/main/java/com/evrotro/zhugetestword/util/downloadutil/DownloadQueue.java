/*
 * Process-wide set of the addresses currently downloading. It is backed by synchronizedSet, so
 * each call is atomic on its own. Adding an address already present, or removing one that is
 * absent, changes nothing.
 */
package com.evrotro.zhugetestword.util.downloadutil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 正在下载的地址
 */
public class DownloadQueue {
    private static final DownloadQueue instance = new DownloadQueue();
    private final Set<String> urls = Collections.synchronizedSet(new HashSet<String>());

    public static DownloadQueue getInstance() {
        return instance;
    }

    public boolean contains(String url) {
        return urls.contains(url);
    }

    public void addUrl(String url) {
        urls.add(url);
    }

    public void removeUrl(String url) {
        urls.remove(url);
    }
}
