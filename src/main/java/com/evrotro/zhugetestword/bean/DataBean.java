/*
 * Response model that JsonResponseParser fills, as the HttpResponse annotation names. It holds a
 * ResultBean and keeps the data payload as a raw string.
 */
package com.evrotro.zhugetestword.bean;

import com.evrotro.zhugetestword.util.netutil.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class DataBean {

    private ResultBean Result = null;

    private String data;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
