/*
 * Plain data bean holding an error log's tag, position id and payload.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * 错误日志（如缓存解析失败）
 */
public class ErrorLogBean {

    public String tag;
    public String positionId;
    public String data;
}
