/*
 * Turns a launch string of the web type into an intent for one of two web view activities. Many
 * options are copied from the nested object into extras, each with a default when its key is
 * missing. The URL is also rewritten with ad path data through StatisticsUtil, and back-route and
 * launch-type extras are added through LaunchUtils. A webStyle of 1 selects
 * CommonWebViewStyle1Activity; any other value selects CommonWebViewActivity.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.common.parcel.StringPair;
import com.obraren.sceneadsdk.statistics.StatisticsUtil;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 跳转网页指令处理
 */
public class WebLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String launch) {
        try {
            JSONObject json = new JSONObject(launch);
            String type = json.optString(StringDecoder.decode(""));
            JSONObject jsonObject = json.optJSONObject(StringDecoder.decode(""));
            // Unlike ReflectLaunchHandler, this handler requires the nested object, so an
            // instruction without it returns false.
            if (!TextUtils.isEmpty(type)
                && type.equals(StringDecoder.decode("")) && jsonObject != null) {
                // optInt returns 0 when the key is missing or not numeric, which falls through to
                // CommonWebViewActivity.
                int webStyle = jsonObject.optInt(StringDecoder.decode(""));
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), webStyle);
                intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
                //链接
                String url = jsonObject.optString(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), url);
                // Options defaulting to true stay on unless the instruction sets them false;
                // options defaulting to false stay off unless it sets them true.
                intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), true));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), true));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), true));
                intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), true));

                // adPath
                String adPath = jsonObject.optString(StringDecoder.decode(""));
                String adPathExtra = jsonObject.optString(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), adPath);
                intent.putExtra(StringDecoder.decode(""), adPathExtra);
                // Both the raw URL and the ad-path URL are carried; adPath and adPathExtra are
                // empty strings when their keys are absent.
                String adPathUrl = StatisticsUtil.insertAdPathToUrl(url, new StringPair(adPath, adPathExtra));
                intent.putExtra(StringDecoder.decode(""), adPathUrl);

                // setFlags replaces any earlier flags; a new task is needed because the context
                // may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The one-argument optBoolean defaults to false when the key is missing.
                intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode("")));

                //把返回路由信息注入intent
                LaunchUtils.injectBackRouteIntoIntent(intent, jsonObject);

                //注入跳转类型
                LaunchUtils.injectLaunchTypeToIntent(intent, StringDecoder.decode(""), url);

                if (webStyle == 1) {
                    //样式1
                    intent.setClass(context, CommonWebViewStyle1Activity.class);
                    // For style 1, these two extras are forced to false; if a key matches one set
                    // above, this later value replaces it.
                    intent.putExtra(StringDecoder.decode(""), false);
                    intent.putExtra(StringDecoder.decode(""), false);
                } else {
                    //其他样式
                    jsonObject.optString(StringDecoder.decode(""));
                    intent.setClass(context, CommonWebViewActivity.class);
                }
                // If no activity can be started, the exception is caught and the method returns
                // false.
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
