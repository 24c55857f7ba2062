/*
 * Maps any product id to its main product id by numeric range, works out the reward unit and puts
 * the app name and reward unit into text. getRewardUnit decides the unit once from AdCoreConfig
 * and stores it in sRewardUnit. Both replaceRewardUnit overloads read that cached value.
 * replaceAppName caches the app name in sAppName the same way. Both caches are static, so every
 * caller in the process shares them.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import unnamed.StringDecoder;

/**
 * 产品相关工具类
 */
public class ProductUtils {

    /**
     * 缓存的奖励单位
     */
    public static String sRewardUnit;

    /**
     * 奖励单位的key
     */
    public static final String KEY_REWARD_UNIT = StringDecoder.decode("");

    /**
     * app名称的key
     */
    public static final String KEY_APP_NAME = StringDecoder.decode("");

    /**
     * 缓存appname
     */
    private static String sAppName;

    /**
     * These five ids are the targets of getMainPrdid; they are never assigned in this class, so
     * they stay null until something sets them, and getMainPrdid then returns null for a matching
     * range.
     */
    public static String JDD_PRD_ID;

    public static String QZX_PRD_ID;

    public static String CZWY_PRD_ID;

    public static String SDH_PRD_ID;

    public static String FINEVIDEO_PRD_ID;
    /**
     * 获得主产品ID
     *
     * @param productId 任意的产品ID
     * @return 主产品ID
     */
    public static String getMainPrdid(String productId) {
        // A non-numeric id such as "abc" makes parseInt throw; the catch prints the trace and the
        // input comes back unchanged.
        try {
            if (!StringUtils.isTrimEmpty(productId)){
                int prdInt = Integer.parseInt(productId);
                // The ranges do not overlap, so their order does not matter: "15050" maps to
                // JDD_PRD_ID, "-1" to CZWY_PRD_ID, and "16000" matches none and is returned as
                // given.
                if (14000 <= prdInt && prdInt <= 14499) {
                    productId = QZX_PRD_ID;
                } else if (15100 <= prdInt && prdInt <= 15999) {
                    productId = FINEVIDEO_PRD_ID;
                }else if (-1 <= prdInt && prdInt <= 1499) {
                    productId = CZWY_PRD_ID;
                } else if (15000 <= prdInt && prdInt <= 15099) {
                    productId = JDD_PRD_ID;
                } else if (17400 <= prdInt && prdInt <= 17499) {
                    productId = SDH_PRD_ID;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productId;
    }

    /**
     * 获取奖励单位
     */
    public static String getRewardUnit() {
        // The cache is used only when it is non-empty; an empty resolved unit is stored but
        // recomputed on the next call.
        if (!TextUtils.isEmpty(sRewardUnit)){
            return sRewardUnit;
        }
        String prdid = AdCoreConfig.getPrdId();
        String rewardName = StringDecoder.decode("");
        String configUnit;
        // Missing params count as no configured unit.
        if (AdCoreConfig.getParams() != null) {
            configUnit = AdCoreConfig.getParams().getRewardUnit();
        } else {
            configUnit = "";
        }
        //优先使用配置的奖励单位
        if (!TextUtils.isEmpty(configUnit)) {
            rewardName = configUnit;
        } else if (StringDecoder.decode("").equals(prdid)) {
            rewardName = StringDecoder.decode("");
        }
        // Once a non-empty unit is cached, later config changes are not picked up.
        sRewardUnit = rewardName;
        return rewardName;
    }

    public static boolean isQzx(){
        try {
            // Same range as the first branch of getMainPrdid; a non-numeric id falls through to
            // false.
            int prdInt = Integer.valueOf(AdCoreConfig.getPrdId());
            if (14000 <= prdInt && prdInt <= 14499) {
                return true;
            }
        }catch (NumberFormatException e){
        }

        return false;
    }


    /**
     * 替换字样中的app名称 注：调用方需判空
     *
     * @param context 任意context
     * @param ori     原始文字
     * @return 替换后的文字
     */
    public static String replaceAppName(Context context, String ori) {
        if (context != null && !TextUtils.isEmpty(ori)) {
            // The name is looked up once, and later contexts reuse the cached value.
            if (TextUtils.isEmpty(sAppName)){
                sAppName = DeviceUtils.getAppName(context,context.getPackageName());
            }
            // replaceAll treats the key as a regex and the app name as a replacement pattern, in
            // which '$' and '\' are special.
            ori = ori.replaceAll(KEY_APP_NAME, sAppName);
        }
        return ori;
    }


    /**
     * 替换 线上文字的单位为安卓定制的单位
     *
     * @param textView view
     */
    public static void replaceRewardUnit(TextView textView) {
        if (textView == null) {
            return;
        }
        //根据自定义的奖励单位更换单位
        CharSequence textViewText = textView.getText();
        // Only plain String text is rewritten; styled CharSequences such as Spanned are left as
        // they are.
        if (textViewText instanceof String){
            String text = (String) textViewText;
            String unit = getRewardUnit();
            textView.setText(text.replaceAll(KEY_REWARD_UNIT, unit));
        }

    }

    /**
     * 替换 线上文字的单位为安卓定制的单位
     *
     * @param text 原text
     * @return 替换后的text
     */
    public static String replaceRewardUnit(String text) {
        // Null or empty text is returned without touching the reward unit cache.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        //根据自定义的奖励单位更换单位
        String unit = getRewardUnit();
        return text.replaceAll(KEY_REWARD_UNIT, unit);
    }

}
