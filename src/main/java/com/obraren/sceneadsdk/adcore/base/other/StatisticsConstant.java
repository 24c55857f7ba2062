/*
 * String constants, each filled by StringDecoder.decode when the class initializes, that name the
 * page, module and activity used in statistics. There are three groups: lock screen, full-screen
 * lock screen ad and scene table interstitial, each with page, module and activity values, plus
 * two single activity entries.
 */
package com.obraren.sceneadsdk.adcore.base.other;

import unnamed.StringDecoder;

/**
 * 统计相关常量
 */

public class StatisticsConstant {
    private static final String logTag = StringDecoder.decode("");

    /**
     * 锁屏相关
     */
    public final static String LockerScreen_Page = StringDecoder.decode("");
    public final static String LockerScreen_Module = StringDecoder.decode("");
    public final static String LockerScreen_Activity = StringDecoder.decode("");
    /**
     * 锁屏全屏相关
     */
    public final static String LockerScreen_FullAd_Page = StringDecoder.decode("");
    public final static String LockerScreen_FullAd_Module = StringDecoder.decode("");
    public final static String LockerScreen_FullAd_Activity = StringDecoder.decode("");

    /**
     * 场景桌子页面插屏广告弹窗统计相关常量
     */
    public final static String OutsideAdTablePlaqueActivity_Page= StringDecoder.decode("");
    public final static String OutsideAdTablePlaqueActivity_Module= StringDecoder.decode("");
    public final static String OutsideAdTablePlaqueActivity_Activity= StringDecoder.decode("");
    /**
     * These last two stand alone, outside the page, module and activity triples.
     */
    public final static String BqGameRewardDialog_Activity = StringDecoder.decode("");
    public final static String COMMON_FUNCTIONS_GUIDE_ACTIVITY = StringDecoder.decode("");

}
