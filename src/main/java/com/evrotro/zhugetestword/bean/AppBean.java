/*
 * Data holder pairing one MainAppBean with a list of OtherAppBean entries, exposed through plain
 * getters and setters.
 */
package com.evrotro.zhugetestword.bean;

import java.util.List;

public class AppBean {

    private MainAppBean app;

    private List<OtherAppBean> software;

    public MainAppBean getApp() {
        return app;
    }

    public void setApp(MainAppBean app) {
        this.app = app;
    }

    public List<OtherAppBean> getSoftware() {
        return software;
    }

    public void setSoftware(List<OtherAppBean> software) {
        this.software = software;
    }

}
