/*
 * Holds an image list, two int fields advId and actType, and a url and a title.
 */
package com.evrotro.zhugetestword.bean;

import java.util.List;

public class StartBean {

    /**
     * Null until set, so callers must check it before reading items.
     */
    private List<String> image;
    /**
     * Both ints read 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int advId;
    private int actType;
    private String url;
    private String title;

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public int getAdvId() {
        return advId;
    }

    public void setAdvId(int advId) {
        this.advId = advId;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
