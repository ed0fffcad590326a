/*
 * Holds two strings, an introduction and an Android download address, filled and read through
 * their getter and setter pairs.
 */
package com.evrotro.zhugetestword.bean;

public class MainAppBean {

    private String introduction;
    private String androidDownloadUrl;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public void setAndroidDownloadUrl(String androidDownloadUrl) {
        this.androidDownloadUrl = androidDownloadUrl;
    }
}
