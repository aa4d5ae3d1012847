package com.baidu.htmlNotification;

/**
 * A web notification handed to the browser: the notification it replaces, the app that sent it
 * and the page it shows.
 */
public class BdNotificationInfor {

    private int replaceId;
    private String pkgName;
    private String appId;
    private String url;

    public int getReplaceId() {
        return replaceId;
    }

    public void setReplaceId(int replaceId) {
        this.replaceId = replaceId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
