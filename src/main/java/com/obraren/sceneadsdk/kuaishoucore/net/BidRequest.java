/*
 * Body of a server-side bid request: one bid id and the slots bid on, each named by id.
 */
package com.obraren.sceneadsdk.kuaishoucore.net;

import java.util.List;

/**
 * 快手服务端竞价请求
 */
public class BidRequest {

    public String bidId;

    public List<BidItem> items;

    public static class BidItem {
        public String slotId;
    }
}
