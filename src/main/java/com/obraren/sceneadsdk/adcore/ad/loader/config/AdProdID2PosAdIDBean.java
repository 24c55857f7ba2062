/*
 * Plain data bean pairing a product id with an ad position id.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * 流量id（产品id）对应的广告位id
 */
public class AdProdID2PosAdIDBean {

    public String prodId;
    public String adPositionId;
}
