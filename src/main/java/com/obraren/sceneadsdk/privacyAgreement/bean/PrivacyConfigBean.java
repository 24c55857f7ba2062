/*
 * Plain holder for one privacy-config list entry: two category strings and a content string.
 */
package com.obraren.sceneadsdk.privacyAgreement.bean;

/**
 * 隐私政策分类配置（assets中的列表项）
 */
public class PrivacyConfigBean {
    public String categoryIn;
    public String categoryOut;
    public String content;
}
