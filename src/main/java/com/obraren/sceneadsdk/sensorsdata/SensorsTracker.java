/*
 * Builds and posts one analytics event per track call: cached preset properties, a first-event
 * flag and the caller's properties are merged under a distinct id and sent to the xmsensors host,
 * after which the flag, the id and any refreshed presets are written back. Four small stores keep
 * that state between calls, and every read goes through load so an unreadable value falls back to
 * a default.
 */
package com.obraren.sceneadsdk.sensorsdata;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.HttpRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.sensorsdata.store.SensorsFlagStore;
import com.obraren.sceneadsdk.sensorsdata.store.SensorsJsonStore;
import com.obraren.sceneadsdk.sensorsdata.store.SensorsStringStore;
import com.obraren.sceneadsdk.sensorsdata.store.SensorsTimeStore;
import com.obraren.sceneadsdk.sensorsdata.util.NetworkTypeUtil;

import java.util.Iterator;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 神策事件上报：事件带上预置属性（每过缓存时长刷新一次）、设备标识与是否首次事件
 */
public class SensorsTracker {

    private static volatile SensorsTracker instance;

    private final Context context;
    private final SensorsFlagStore firstEventStore = new SensorsFlagStore();
    private final SensorsTimeStore presetTimeStore = new SensorsTimeStore();
    private final SensorsJsonStore presetStore = new SensorsJsonStore();
    private final SensorsStringStore distinctIdStore = new SensorsStringStore();

    private SensorsTracker() {
        context = AdCoreConfig.getContext();
    }

    public static SensorsTracker getInstance() {
        if (instance == null) {
            synchronized (SensorsTracker.class) {
                if (instance == null) {
                    instance = new SensorsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so the read, send and write-back on the shared stores never interleave between
     * threads.
     */
    public synchronized void track(String eventName, JSONObject properties) {
        long now = System.currentTimeMillis();
        // Defaults to true, so a fresh install or an unreadable flag marks the event as the first.
        boolean firstEvent = load(firstEventStore::loadFlag, true);

        JSONObject preset = load(presetStore::loadJson, null);
        // A missing time reads as 0, so with any current clock now minus 0 exceeds the cache
        // duration and the presets are rebuilt.
        boolean presetExpired = preset == null
                || now - load(presetTimeStore::loadTime, 0L) > presetTimeStore.getCacheDuration();
        if (presetExpired) {
            preset = new JSONObject();
            try {
                preset.put(StringDecoder.decode(""), AdCoreConfig.getPrdId());
                preset.put(StringDecoder.decode(""), AdCoreConfig.getAppTag());
                preset.put(StringDecoder.decode(""), NetworkTypeUtil.getNetworkTypeName(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String distinctId = load(distinctIdStore::loadString, null);
        if (TextUtils.isEmpty(distinctId)) {
            // Falls back to the Android id when no id was stored or the stored one is empty.
            distinctId = NetSeverUtils.getAndroidId(context);
        }

        JSONObject event = new JSONObject();
        try {
            // Copying through the string form keeps the first-event flag and caller keys out of
            // the preset object saved below.
            JSONObject eventProperties = new JSONObject(preset.toString());
            eventProperties.put(StringDecoder.decode(""), firstEvent);
            if (properties != null) {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Caller keys are added last and so override preset keys of the same name.
                    eventProperties.put(key, properties.opt(key));
                }
            }
            event.put(StringDecoder.decode(""), distinctId);
            event.put(StringDecoder.decode(""), now);
            event.put(StringDecoder.decode(""), eventName);
            event.put(StringDecoder.decode(""), eventProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = NetSeverUtils.joinUrl(NetSeverUtils.getHostXmsensors(), StringDecoder.decode(""), StringDecoder.decode(""));
        // Failures are only logged; the write-back below runs anyway, so a failed send still
        // clears the first-event flag.
        HttpRequest.builder(context).url(url).json(event)
                .fail(error -> LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage()))
                .method(Request.Method.POST).build().request();

        // 存储的名字隐藏时，四个存储与 ActivateRequest 的安装时间共用一个文件和键：时间最后写，
        // 使这个键总是 ActivateRequest 读的 long
        firstEventStore.saveFlag(false);
        distinctIdStore.saveString(distinctId);
        if (presetExpired) {
            presetStore.saveJson(preset);
            presetTimeStore.saveTime(now);
        }
    }

    /**
     * 读一个存储的值；存储的名字隐藏为同一个时，读到别的存储写下的类型便用默认值
     */
    private static <T> T load(Callable<T> loader, T defaultValue) {
        // Any exception from the loader, not only a type clash, yields defaultValue.
        try {
            return loader.call();
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
