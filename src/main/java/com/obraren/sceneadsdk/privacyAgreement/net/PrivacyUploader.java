/*
 * Posts a privacy-policy report to the commerce server through the BaseRequest builder. One shared
 * instance, bound to the context from AdCoreConfig, builds each URL from the commerce host, its
 * own service path and an endpoint path. It sends a POST whose JSON body holds the type, an
 * optional sub-type and the content, and it only logs whether the request succeeded or failed.
 */
package com.obraren.sceneadsdk.privacyAgreement.net;

import unnamed.StringDecoder;

import android.text.TextUtils;

import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * desc   : 隐私政策上报
 */

public class PrivacyUploader extends BaseRequest {

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily, and the JVM's class-initialization locking makes that creation happen once even
     * across threads.
     */
    private static class SingletonHolder {
        private static final PrivacyUploader INSTANCE = new PrivacyUploader();
    }

    protected PrivacyUploader() {
        super(AdCoreConfig.getContext());
    }

    public static PrivacyUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void postReport(String type, String subType, String content) {
        String url = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject param = new JSONObject();
            param.put(StringDecoder.decode(""), type);
            // A null or empty subType leaves its key out of the body entirely rather than sending
            // an empty value.
            if (!TextUtils.isEmpty(subType)) {
                param.put(StringDecoder.decode(""), subType);
            }
            param.put(StringDecoder.decode(""), content);
            requestBuilder().url(url)
                    .json(param)
                    .success(jsonObject -> {
                        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    }).fail(error -> {
                String errMsg = StringDecoder.decode("") + error.getMessage();
                LogUtils.logd(StringDecoder.decode(""), errMsg);
            })
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            // Failures while building the JSON or the request are printed and dropped, and no
            // request goes out.
            e.printStackTrace();
        }
    }

    @Override
    protected String buildUrl(String path) {
        String commerceHost = NetSeverUtils.getHostCommerceNew();
        // The URL joins three parts in order: the commerce host, this class's getPath value, then
        // the endpoint path passed in.
        return NetSeverUtils.joinUrl(commerceHost, getPath(), path);
    }

    @Override
    protected String getPath() {
        return StringDecoder.decode("");
    }
}
