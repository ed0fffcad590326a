/*
 * xUtils response parser that turns the reply text into the requested result type with fastjson;
 * the hooks before and after each request do nothing.
 */
package com.evrotro.zhugetestword.util.netutil;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * 用 fastjson 把服务器返回的文本解析成结果类
 */
public class JsonResponseParser implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // Passing the full Type, not just the Class, keeps generic parameters, so a List of beans
        // is parsed as its element type.
        return JSON.parseObject(result, resultType);
    }
}
