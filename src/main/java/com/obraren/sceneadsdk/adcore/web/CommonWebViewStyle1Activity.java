package com.obraren.sceneadsdk.adcore.web;

/**
 * 通用网页，样式1
 */
public class CommonWebViewStyle1Activity extends CommonWebViewActivity {
}
