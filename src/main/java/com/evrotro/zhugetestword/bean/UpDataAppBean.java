package com.evrotro.zhugetestword.bean;

/**
 * Holds an int updatestate plus version, url and introduction strings; the int reads 0 when never
 * set and the strings stay null.
 */
public class UpDataAppBean {

    private int updatestate;
    private String version;
    private String url;
    private String introduction;

    public int getUpdatestate() {
        return updatestate;
    }

    public void setUpdatestate(int updatestate) {
        this.updatestate = updatestate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
