/*
 * Turns a JSON launch instruction string into app actions. It first applies settings from an
 * optional nested object: the route, the page-enter source, and optionally bringing up the
 * configured main activity. It then offers the raw string to up to two external handler methods,
 * found by reflection once when the class loads, and falls back to LaunchDispatcher.dispatch when
 * neither reports it handled. It also builds launch strings and writes back-route and launch-type
 * extras into intents for handlers such as WebLaunchHandler. Any failed lookup leaves its Method
 * null, and that step is skipped.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 跳转相关工具类
 */
public class LaunchUtils {

    /**
     * 反射获取外部的跳转处理方法，找不到时保持为null
     */
    static {
        // Each lookup has its own try, so a missing first class or method does not stop the second
        // lookup.
        try {
            Class clazz = Class.forName(StringDecoder.decode(""));
            sLaunch2 = clazz.getMethod(StringDecoder.decode(""), Context.class, String.class);
        } catch (Exception e) {
        }
        try {
            Class clazz = Class.forName(StringDecoder.decode(""));
            sLaunchContent = clazz.getMethod(StringDecoder.decode(""), Context.class, String.class);
        } catch (Exception e) {
        }
    }

    /**
     * These fields have no initializer, so the values assigned by the earlier static block are
     * kept; adding "= null" here would reset them, because static initializers run in textual
     * order.
     */
    private static Method sLaunch2;
    private static Method sLaunchContent;

    /**
     * 启动App内部页面
     * @param context   上下文
     * @param launch    启动参数
     */
    public static void launch(Context context, String launch) {

        try {
            // Malformed JSON throws here and skips only these settings; the handler chain below
            // still runs with the same string.
            JSONObject json = new JSONObject(launch);
            JSONObject launchJson = json.optJSONObject(StringDecoder.decode(""));
            if (launchJson != null) {
                //设置route
                String route = launchJson.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(route)) {
                    // An empty or missing route leaves the previously configured route unchanged.
                    AdCoreConfig.setRoute(route);
                }
                //设置页面进入来源
                String fromPage = launchJson.optString(StringDecoder.decode(""));
                // A missing key yields an empty string from optString, and that empty string is
                // still recorded.
                StatisticsManager.recordPageEnterFrom(fromPage);

                //是否需要切回、展示应用内页面
                boolean showApp = launchJson.optBoolean(StringDecoder.decode(""),
                        false);
                // Showing the main activity does not end the method; the string is still passed to
                // the handlers below.
                if (showApp
                    && AdCoreConfig.getInstance() != null
                    && AdCoreConfig.getInstance().getMainActivityClass() != null) {
                    Intent intent = new Intent(context,
                            AdCoreConfig.getInstance().getMainActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
        }

        boolean handle = false;
        // 依次交给反射得到的处理方法
        try {
            if (sLaunch2 != null) {
                // The result is unboxed to boolean, so a null or non-Boolean return throws, is
                // caught, and leaves handle false.
                handle = (boolean) sLaunch2.invoke(null, context, launch);
            }
        } catch (Exception e) {
            //nothing
        }
        try {
            // The second method is consulted only when the first is absent, returned false, or
            // threw.
            if (!handle && sLaunchContent != null) {
                handle = (boolean) sLaunchContent.invoke(null, context, launch);
            }
        } catch (Exception e) {
            //nothing
        }
        // 还未处理过，则需要处理
        if (!handle) {
            // The dispatcher receives the original, unmodified string.
            LaunchDispatcher.dispatch(context, launch);
        }
    }

    /**
     * 构造启动类型，构造json对象
     */
    public static String makeLaunch(String launchType, String content) {
        // If content is not valid JSON object text, the exception is caught and the result holds
        // only the type entry; for example, content "{}" yields the type plus an empty nested
        // object.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), launchType);
            json.put(StringDecoder.decode(""), new JSONObject(content));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 将返回路由信息注入到intent中
     * @param intent    启动页面时传递的intent
     * @param json      指令json对象
     */
    public static void injectBackRouteIntoIntent(Intent intent, JSONObject json) {
        if (intent == null || json == null) {
            return;
        }

        // A missing key still puts an empty-string extra.
        String backRoute = json.optString(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), backRoute);
    }

    /**
     * 将跳转类型注入到intent中
     * @param intent    启动一个web页面时传递的intent
     * @param type      跳转类型
     * @param url       跳转url
     */
    public static void injectLaunchTypeToIntent(Intent intent, String type, String url) {
        if (intent == null || TextUtils.isEmpty(type)) {
            return;
        }

        // The type is required; the URL extra is added only when the URL is non-empty.
        intent.putExtra(StringDecoder.decode(""), type);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(StringDecoder.decode(""), url);
        }
    }
}
