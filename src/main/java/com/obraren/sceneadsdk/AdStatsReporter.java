/*
 * Turns statistics beans into event reports: each public method fills in the fields it was given,
 * then send converts the bean to JSON with fastjson, wraps it in an org.json JSONObject and passes
 * it to StatisticsManager under an event name from StringDecoder. Any failure in conversion or
 * sending is printed and swallowed, so callers never see an exception.
 */
package com.obraren.sceneadsdk;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ErrorLogBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 广告统计上报：加载错误、限制与错误日志
 */
public class AdStatsReporter {

    /**
     * 上报广告加载错误
     */
    public static void reportError(StatisticsAdBean statisticsAdBean, int code, String msg) {
        // The bean is changed in place, so the caller's object keeps this code and message after
        // the report.
        statisticsAdBean.setErrorCode(code);
        statisticsAdBean.setErrorMsg(msg);
        send(StringDecoder.decode(""), statisticsAdBean);
    }

    /**
     * 上报广告被限制加载
     *
     * @param limitType 1 总次数，2 广告位类型，3 广告平台，4 高于ecpm阈值的展示次数
     */
    public static void reportLimited(StatisticsAdBean statisticsAdBean, int limitType) {
        statisticsAdBean.setLimitType(limitType);
        send(StringDecoder.decode(""), statisticsAdBean);
    }

    public static void reportErrorLog(ErrorLogBean errorLogBean) {
        send(StringDecoder.decode(""), errorLogBean);
    }

    /**
     * Going through a JSON string lets any bean type be sent without a per-type mapping.
     */
    private static void send(String eventName, Object bean) {
        try {
            JSONObject params = new JSONObject(JSON.toJSONString(bean));
            StatisticsManager.getIns(AdCoreConfig.getContext()).doStatistics(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
