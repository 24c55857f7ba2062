/*
 * Ad slot kinds. Each loader returns one of these, for example FEED for the Baidu feed loader.
 */
package com.obraren.sceneadsdk.adcore.global;

/**
 * 广告位置的类型
 */
public enum AdSourceType {
    SPLASH,
    FEED,
    BANNER,
    INTERACTION,
    REWARD_VIDEO,
    FULL_VIDEO,
    OTHER
}
