/*
 * Bid outcome: price values as strings, URLs to call on loss and on win, and an error code and
 * message.
 */
package com.obraren.sceneadsdk.ttad;

import java.util.List;

/**
 * 竞价结果
 */
public class AdConfigResponse {

    public String bidPrice;

    public String priceText;

    public List<String> lossUrls;

    public List<String> winUrls;

    public String errorCode;

    public String errorMessage;
}
