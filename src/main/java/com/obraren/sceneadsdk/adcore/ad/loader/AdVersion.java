/*
 * Lists the supported ad platforms, each holding a target name, a BuildConfig class name and a
 * target version code, which is always 0 in the shown code.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import unnamed.StringDecoder;

/**
 * 各广告平台sdk的目标版本与其BuildConfig类
 */
public enum AdVersion {
    CSJ, GDT, KuaiShou, MOBVISTA, AdTalk, BAIDU, HongYi, OneWay, Plb, Sigmob, TongWan, Tuia, TuiaFox,
    Vloveplay, WangMai, YiXuan, MUSTANG, CSJMediation, TopOn, Bingomobi, Inmobi, MobTech, Qiooh, OPPO, VIVO;

    /**
     * Initialised separately for every constant when the enum class loads.
     */
    private final String targetName = StringDecoder.decode("");
    private final String buildConfigName = StringDecoder.decode("");

    /**
     * 目标版本号：本sdk不要求广告平台sdk的最低版本
     */
    public int getTargetCode() {
        return 0;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getBuildConfigName() {
        return buildConfigName;
    }
}
