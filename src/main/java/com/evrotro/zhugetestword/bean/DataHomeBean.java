/*
 * Data holder grouping a StartBean, a SystemBean, a MainAppBean, a list of OtherAppBean and a list
 * of UpDataAppBean. Every field is a bare property with a getter and setter.
 */
package com.evrotro.zhugetestword.bean;

import java.util.List;

public class DataHomeBean {

    private StartBean data;

    public StartBean getData() {
        return data;
    }

    public void setData(StartBean data) {
        this.data = data;
    }


    /**
     * Inside this class the name System refers to this field, so any use of java.lang.System here
     * would need the full name.
     */
    private SystemBean System;

    private MainAppBean app;

    private List<OtherAppBean> software;

    private List<UpDataAppBean> upDataApp;

    public SystemBean getSystem() {
        return System;
    }

    public void setSystem(SystemBean System) {
        this.System = System;
    }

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

    public List<UpDataAppBean> getUpDataApp() {
        return upDataApp;
    }

    public void setUpDataApp(List<UpDataAppBean> upDataApp) {
        this.upDataApp = upDataApp;
    }

}
