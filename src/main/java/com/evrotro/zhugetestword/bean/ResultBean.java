package com.evrotro.zhugetestword.bean;

/**
 * Carries one flag, success, which is false until set.
 */
public class ResultBean {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
