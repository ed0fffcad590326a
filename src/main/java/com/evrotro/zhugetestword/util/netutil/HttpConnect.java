/*
 * Thin wrapper that sends a POST through xUtils. It returns the Cancelable handle, and xUtils
 * delivers the reply to the given callback.
 */
package com.evrotro.zhugetestword.util.netutil;

import android.content.Context;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求，经 xUtils 发送
 */
public class HttpConnect {

    public HttpConnect(Context context) {
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return x.http().post(params, callback);
    }
}
