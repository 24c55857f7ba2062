/*
 * Process-wide singleton that collects records of apps downloaded through ads. scan only appends,
 * so repeated or null records are kept exactly as given.
 */
package com.obraren.sceneadsdk.adcore.installReminder;

import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 安装提醒：记录广告下载的应用
 */
public class InstallReminderManager {

    private static final InstallReminderManager INSTANCE = new InstallReminderManager();

    /**
     * The copy-on-write list lets callers add from any thread while other threads iterate it
     * without locking.
     */
    private final List<InstallAppData> downloadedApps = new CopyOnWriteArrayList<>();

    public static InstallReminderManager getInstance() {
        return INSTANCE;
    }

    public void scan(InstallAppData installAppData) {
        downloadedApps.add(installAppData);
    }
}
