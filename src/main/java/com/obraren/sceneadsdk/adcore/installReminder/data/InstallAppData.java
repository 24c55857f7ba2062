/*
 * Mutable record of one ad-downloaded app, holding its placement, resource id, source, type and
 * local file path. It is filled through setters and then handed to InstallReminderManager.scan,
 * and any field that is never set stays null.
 */
package com.obraren.sceneadsdk.adcore.installReminder.data;

/**
 * 广告下载的应用（安装提醒用）
 */
public class InstallAppData {

    private String adPlacement;
    private String adResourceId;
    private String adSource;
    private String adType;
    private String filePath;

    public void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    public void setAdResourceId(String adResourceId) {
        this.adResourceId = adResourceId;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
