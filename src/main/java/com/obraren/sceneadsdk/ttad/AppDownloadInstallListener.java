/*
 * Reacts to the ad SDK's app-download callbacks. On the first active-download event of a run, it
 * stamps the file path onto install data built from the ad loader and hands that data to the
 * install reminder manager to scan. A flag limits the scan to once per run; failure and finish
 * clear the flag, so a retry or later download scans again. Pause and idle do nothing, and an
 * install is only logged.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class AppDownloadInstallListener implements TTAppDownloadListener {


    /**
     * Built only when the constructor gets a non-null loader. When it stays null, downloads still
     * flip the flag but nothing is scanned.
     */
    private InstallAppData installAppData;

    /**
     * Set by the first onDownloadActive call and cleared on failure or finish. Progress callbacks
     * repeat during a download, so without this flag each tick would start another scan.
     */
    private boolean downloadStarted = false;

    public AppDownloadInstallListener(AdLoader adLoader) {
        if (adLoader != null) {
            installAppData = new InstallAppData();
            installAppData.setAdPlacement(adLoader.getSceneAdId());
            installAppData.setAdResourceId(adLoader.getPositionId());
            // The source type is copied only when a source exists; otherwise the ad source is left
            // unset.
            if (adLoader.getSource() != null) {
                installAppData.setAdSource(adLoader.getSource().getSourceType());
            }
            installAppData.setAdType(String.valueOf(adLoader.getAdType()));
        }
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (downloadStarted) {
            return;
        }
        downloadStarted = true;
        recordDownload(fileName, appName);
        if (installAppData != null) {
            installAppData.setFilePath(fileName);
            InstallReminderManager.getInstance().scan(installAppData);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        downloadStarted = false;
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        recordDownload(fileName, appName);
        // Clearing the flag lets the next active event on this listener scan again.
        downloadStarted = false;
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        LogUtils.loge(StringDecoder.decode(""), fileName + StringDecoder.decode("") + appName);
    }

    @Override
    public void onIdle() {

    }

    private void recordDownload(String fileName, String appName) {
    }
}
