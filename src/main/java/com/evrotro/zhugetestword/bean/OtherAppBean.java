/*
 * Describes one entry by name, introduction, logo and Android address, each a string that stays
 * null until its setter is called.
 */
package com.evrotro.zhugetestword.bean;

public class OtherAppBean {

    private String name;
    private String introduction;
    private String logo;
    private String androidUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }
}
