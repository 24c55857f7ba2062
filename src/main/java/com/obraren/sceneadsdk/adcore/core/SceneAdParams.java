/*
 * Mutable, builder-style holder for SDK startup values: each setter stores one value and returns
 * this for chaining. AdCoreConfig and ModuleSceneAdServiceImpl read it through the getters.
 * Nothing is validated or copied: strings, the class and the callback object are kept by
 * reference.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * 场景广告sdk的初始化参数，由接入的应用设置后传给AdCoreConfig.init
 */
public class SceneAdParams {

    /**
     * Product id; AdCoreConfig.getPrdId returns it, and AdWorker passes it with the position when
     * fetching the position config.
     */
    private String prdId;
    /**
     * One channel value serves both getActivityChannel and getCurChannel in
     * ModuleSceneAdServiceImpl.
     */
    private String channel;
    /**
     * An int network mode forwarded as is by getNetMode; 0 when unset.
     */
    private int netMode;
    /**
     * init passes this to LogUtils.setDebug once, so it must be set before AdCoreConfig.init to
     * affect logging from startup.
     */
    private boolean debug;
    private String rewardUnit;
    /**
     * Returned by AdCoreConfig.getAppTag, which yields null before init.
     */
    private String appTag;
    /**
     * Returned by AdCoreConfig.getMainActivityClass; null if never set.
     */
    private Class<?> mainActivityClass;
    /**
     * Read live by AdCoreConfig.getTimerSyncFlag, so a later change on the same object is seen
     * there, unlike the debug value already handed to LogUtils.
     */
    private boolean timerSyncFlag;
    /**
     * The attribution and nature user flags default to false and are read only through their
     * getters.
     */
    private boolean enableInnerAttribution;
    private boolean forceNatureUser;
    private boolean enableLocationAttribution;
    /**
     * Forwarded by getAppPversionCode; separate from the installed versionCode that
     * ModuleSceneAdServiceImpl reads from the package manager.
     */
    private int appPversionCode;
    /**
     * This and the device ids below are forwarded unchanged by ModuleSceneAdServiceImpl; each is
     * null when unset.
     */
    private String oaId;
    private String startFrom;
    private String cdId;
    private String shumeiDeviceId;
    private String midInfoDeviceId;
    private boolean disableAndroidId;
    /**
     * Forwarded by isOnlyPreInit; false by default.
     */
    private boolean onlyPreInit;
    /**
     * Stored as a plain Object with no type check, so whoever reads it must cast it.
     */
    private Object wxLoginCallback;
    /**
     * App ids for the integrated platforms, each null until its setter is called.
     */
    private String gdtAppId;
    private String csjAppId;
    private String baiduAppId;
    private String kuaiShouAppId;

    // 本sdk没有接入的广告平台的参数
    private String csjMediationAppId;
    private String mobvistaAppId;
    private String mobvistaAppKey;
    private String tongWanAppKey;
    private String adTalkAppKey;
    private String sigmobAppId;
    private String sigmobAppKey;
    private String plbAppKey;
    private String vloveplayerAppId;
    private String vloveplayerApiKey;
    private String hongYiAppId;
    private String mercuryMediaId;
    private String mercuryMediaKey;
    private String oneWayAppId;
    private String tuiaAppKey;
    private String wangMaiAppKey;
    private String wangMaiApptoken;
    private String kleinAppId;
    private String mustangAppId;
    private String inmobiAppId;
    private String bingomobiAppId;
    private String iqiyiAppId;
    private String umAppKey;
    private String umAppSecret;
    private String mobTechAppKey;
    private String mobTechAppSecret;
    private String oppoAppId;
    private String vivoAppId;

    public String getPrdId() {
        return prdId;
    }

    /**
     * Setters return this, so calls chain, for example new
     * SceneAdParams().setPrdId(id).setDebug(true).
     */
    public SceneAdParams setPrdId(String prdId) {
        this.prdId = prdId;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public SceneAdParams setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public int getNetMode() {
        return netMode;
    }

    public SceneAdParams setNetMode(int netMode) {
        this.netMode = netMode;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Changing debug after init does not reach LogUtils, but AdCoreConfig.isDebug reads the new
     * value.
     */
    public SceneAdParams setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public SceneAdParams setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
        return this;
    }

    public String getAppTag() {
        return appTag;
    }

    public SceneAdParams setAppTag(String appTag) {
        this.appTag = appTag;
        return this;
    }

    public Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    public SceneAdParams setMainActivityClass(Class<?> mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
        return this;
    }

    public boolean isTimerSyncFlag() {
        return timerSyncFlag;
    }

    public SceneAdParams setTimerSyncFlag(boolean timerSyncFlag) {
        this.timerSyncFlag = timerSyncFlag;
        return this;
    }

    public boolean isEnableInnerAttribution() {
        return enableInnerAttribution;
    }

    public SceneAdParams setEnableInnerAttribution(boolean enableInnerAttribution) {
        this.enableInnerAttribution = enableInnerAttribution;
        return this;
    }

    public boolean isForceNatureUser() {
        return forceNatureUser;
    }

    public SceneAdParams setForceNatureUser(boolean forceNatureUser) {
        this.forceNatureUser = forceNatureUser;
        return this;
    }

    public boolean isEnableLocationAttribution() {
        return enableLocationAttribution;
    }

    public SceneAdParams setEnableLocationAttribution(boolean enableLocationAttribution) {
        this.enableLocationAttribution = enableLocationAttribution;
        return this;
    }

    public int getAppPversionCode() {
        return appPversionCode;
    }

    public SceneAdParams setAppPversionCode(int appPversionCode) {
        this.appPversionCode = appPversionCode;
        return this;
    }

    public String getOaId() {
        return oaId;
    }

    public SceneAdParams setOaId(String oaId) {
        this.oaId = oaId;
        return this;
    }

    public String getStartFrom() {
        return startFrom;
    }

    public SceneAdParams setStartFrom(String startFrom) {
        this.startFrom = startFrom;
        return this;
    }

    public String getCdId() {
        return cdId;
    }

    public SceneAdParams setCdId(String cdId) {
        this.cdId = cdId;
        return this;
    }

    public String getShumeiDeviceId() {
        return shumeiDeviceId;
    }

    public SceneAdParams setShumeiDeviceId(String shumeiDeviceId) {
        this.shumeiDeviceId = shumeiDeviceId;
        return this;
    }

    public String getMidInfoDeviceId() {
        return midInfoDeviceId;
    }

    public SceneAdParams setMidInfoDeviceId(String midInfoDeviceId) {
        this.midInfoDeviceId = midInfoDeviceId;
        return this;
    }

    public boolean isDisableAndroidId() {
        return disableAndroidId;
    }

    public SceneAdParams setDisableAndroidId(boolean disableAndroidId) {
        this.disableAndroidId = disableAndroidId;
        return this;
    }

    public boolean isOnlyPreInit() {
        return onlyPreInit;
    }

    public SceneAdParams setOnlyPreInit(boolean onlyPreInit) {
        this.onlyPreInit = onlyPreInit;
        return this;
    }

    public Object getWxLoginCallback() {
        return wxLoginCallback;
    }

    public SceneAdParams setWxLoginCallback(Object wxLoginCallback) {
        this.wxLoginCallback = wxLoginCallback;
        return this;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    /**
     * Setting an app id here only stores the string; nothing in this class validates it.
     */
    public SceneAdParams setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
        return this;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public SceneAdParams setCsjAppId(String csjAppId) {
        this.csjAppId = csjAppId;
        return this;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public SceneAdParams setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
        return this;
    }

    public String getKuaiShouAppId() {
        return kuaiShouAppId;
    }

    public SceneAdParams setKuaiShouAppId(String kuaiShouAppId) {
        this.kuaiShouAppId = kuaiShouAppId;
        return this;
    }

    public String getCsjMediationAppId() {
        return csjMediationAppId;
    }

    public String getMobvistaAppId() {
        return mobvistaAppId;
    }

    public String getMobvistaAppKey() {
        return mobvistaAppKey;
    }

    public String getTongWanAppKey() {
        return tongWanAppKey;
    }

    public String getAdTalkAppKey() {
        return adTalkAppKey;
    }

    public String getSigmobAppId() {
        return sigmobAppId;
    }

    public String getSigmobAppKey() {
        return sigmobAppKey;
    }

    public String getPlbAppKey() {
        return plbAppKey;
    }

    public String getVloveplayerAppId() {
        return vloveplayerAppId;
    }

    public String getVloveplayerApiKey() {
        return vloveplayerApiKey;
    }

    public String getHongYiAppId() {
        return hongYiAppId;
    }

    public String getMercuryMediaId() {
        return mercuryMediaId;
    }

    public String getMercuryMediaKey() {
        return mercuryMediaKey;
    }

    public String getOneWayAppId() {
        return oneWayAppId;
    }

    public String getTuiaAppKey() {
        return tuiaAppKey;
    }

    public String getWangMaiAppKey() {
        return wangMaiAppKey;
    }

    public String getWangMaiApptoken() {
        return wangMaiApptoken;
    }

    public String getKleinAppId() {
        return kleinAppId;
    }

    public String getMustangAppId() {
        return mustangAppId;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public String getBingomobiAppId() {
        return bingomobiAppId;
    }

    public String getIqiyiAppId() {
        return iqiyiAppId;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public String getUmAppSecret() {
        return umAppSecret;
    }

    public String getMobTechAppKey() {
        return mobTechAppKey;
    }

    public String getMobTechAppSecret() {
        return mobTechAppSecret;
    }

    public String getOppoAppId() {
        return oppoAppId;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }
}
