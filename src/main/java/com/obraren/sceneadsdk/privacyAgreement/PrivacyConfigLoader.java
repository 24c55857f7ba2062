/*
 * On a background task, reads a JSON array of privacy-config entries from an app asset, picks the
 * first entry whose categoryIn equals the caller's category, fills a format template with that
 * entry's categoryOut and content, and writes the result into an MMKV store. No task is scheduled
 * once the device is activated or when the category is empty. Read, parse and format failures end
 * the task quietly, so the caller never learns whether anything was cached.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import unnamed.StringDecoder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.thread.TaskExecutor;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.privacyAgreement.bean.PrivacyConfigBean;

import java.util.List;

/**
 * desc   : 隐私政策文件加载
 */

public class PrivacyConfigLoader {

    public static void cacheCategory(String categoryIn) {
        // Both checks run on the calling thread, so an activated device or an empty category
        // returns before any asset is read.
        if (DeviceActivateManager.getInstance().isActivated() || TextUtils.isEmpty(categoryIn)) {
            return;
        }

        TaskExecutor.execute(() -> {
            String fileName = StringDecoder.decode("");
            String configText = ResourceUtils.readAssets2String(fileName);
            // When readAssets2String yields null the task stops and any value cached earlier is
            // left unchanged.
            if (configText == null) {
                return;
            }

            try {
                List<PrivacyConfigBean> configBeanList = JSON.parseArray(configText, PrivacyConfigBean.class);
                // If parseArray yields no list, this loop throws and the catch below swallows it,
                // so nothing is cached.
                for (PrivacyConfigBean configBean : configBeanList) {
                    if (configBean == null) {
                        continue;
                    }
                    // Calling equals on the caller's non-empty value means a bean with a null
                    // categoryIn just fails to match; break keeps only the first match, so later
                    // duplicates are ignored.
                    if (categoryIn.equals(configBean.categoryIn)) {
                        String template = StringDecoder.decode("");
                        // categoryOut fills the template's first format argument and content the
                        // second; a template whose specifiers don't fit these two strings throws
                        // and is caught below.
                        String content = String.format(template, configBean.categoryOut, configBean.content);
                        MMKVUtils.mmkvWithID(StringDecoder.decode(""))
                                .encode(StringDecoder.decode(""), content);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

}
