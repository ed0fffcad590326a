package com.evrotro.zhugetestword.bean;

/**
 * Holds the int status, which is 0 until set.
 */
public class SystemBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
