/*
 * Resolves a third-party ad SDK's version from its source-type string in two ways. getVersionInfo
 * reads the target code and name held by the matching AdVersion constant.
 * reflectVersionInfoByAdSource loads the build config class named by that constant and reads its
 * static version fields by reflection. The static initializer fills the source-to-constant table
 * once, and reflection results go into versionInfoCache so later calls for the same source reuse
 * the first result.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import unnamed.StringDecoder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AdReflectVersionUtils {


    /**
     * Names passed to getDeclaredField on each build config class; both fields must exist, or the
     * reflective read fails.
     */
    public static final String versionCodeFieldName = StringDecoder.decode("");
    public static final String versionNameFieldName = StringDecoder.decode("");

    public static final Map<String, AdVersion> adVersionBySource;
    /**
     * Written only by reflectVersionInfoByAdSource, which stores failed lookups as well as
     * successful ones.
     */
    public static final Map<String, VersionInfo> versionInfoCache;

    static {
        adVersionBySource = new HashMap<>();
        versionInfoCache = new HashMap<>();

        adVersionBySource.put(StringDecoder.decode(""), AdVersion.CSJ);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.GDT);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.KuaiShou);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.MOBVISTA);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.AdTalk);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.BAIDU);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.HongYi);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.OneWay);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Plb);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Sigmob);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.TongWan);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Tuia);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.TuiaFox);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Vloveplay);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.WangMai);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.YiXuan);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.MUSTANG);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.CSJMediation);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.TopOn);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Bingomobi);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Inmobi);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.MobTech);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.Qiooh);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.OPPO);
        adVersionBySource.put(StringDecoder.decode(""), AdVersion.VIVO);
    }

    /**
     * 获取广告版本信息
     */
    @NonNull
    public static VersionInfo getVersionInfo(String adSourceType) {

        // 放置可能读取不到具体的广告信息，提前构建一个空的广告信息
        VersionInfo adVersionInfo = new VersionInfo();

        // 多个广告源可能不存在版本号信息类
        AdVersion adVersion = adVersionBySource.get(adSourceType);
        // For an unknown source the returned object keeps its default values, code 0 and a null
        // name, instead of being null.
        if (adVersion == null) {
            return adVersionInfo;
        }

        // 获取广告源版本信息
        adVersionInfo.mVersionCode = adVersion.getTargetCode();
        adVersionInfo.mVersionName = adVersion.getTargetName();

        return adVersionInfo;
    }

    /**
     * 根据广告源获取广告版本信息
     *
     * @param adSource 广告源 字符串信息
     * @return 广告版本信息
     */
    public static VersionInfo reflectVersionInfoByAdSource(String adSource) {

        // 多个广告源可能不存在版本号信息类
        AdVersion adVersion = adVersionBySource.get(adSource);
        // Unlike getVersionInfo, this returns null for an unknown source, and that result is not
        // cached.
        if (adVersion == null) {
            return null;
        }

        // 获取缓存
        if (versionInfoCache.containsKey(adSource)) {
            return versionInfoCache.get(adSource);
        }

        // 获取广告版本信息
        String versionCodeClassName = adVersion.getBuildConfigName();
        // An empty class name also returns null before the try block, so that case is not cached
        // either.
        if (TextUtils.isEmpty(versionCodeClassName)) {
            return null;
        }

        // 放置可能读取不到具体的广告信息，提前构建一个空的广告信息
        VersionInfo adVersionInfo = new VersionInfo();
        try {
            Class<?> cls = Class.forName(versionCodeClassName);

            // 设置读取权限
            Field fieldVersionCode = cls.getDeclaredField(versionCodeFieldName);
            Field fieldVersionName = cls.getDeclaredField(versionNameFieldName);
            fieldVersionCode.setAccessible(true);
            fieldVersionName.setAccessible(true);

            // get(null) reads static fields, and the cast unboxes the value; a field of another
            // type throws into the catch below.
            int versionCode = (int) fieldVersionCode.get(null);
            String versionName = (String) fieldVersionName.get(null);

            // 设置广告源的版本信息到数据实体模型中
            adVersionInfo.mVersionCode = versionCode;
            adVersionInfo.mVersionName = versionName;

        } catch (Exception e) {
            // 发生错误，建议更新广告源最新广告信息
            adVersionInfo.mVersionCode = Integer.MAX_VALUE;
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + adSource +
                    StringDecoder.decode("") + e.getMessage());
            return adVersionInfo;
        } finally {
            // Runs after both success and failure, so a failed reflection is cached and not
            // retried on later calls.
            versionInfoCache.put(adSource, adVersionInfo);
        }
        return adVersionInfo;
    }

    /**
     * 版本信息类
     */
    public final static class VersionInfo {
        public int mVersionCode;
        public String mVersionName;

        public int getVersionCode() {
            return mVersionCode;
        }

        public String getVersionName() {
            return mVersionName;
        }
    }
}
