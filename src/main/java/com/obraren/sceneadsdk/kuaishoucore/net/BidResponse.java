/*
 * Server-side bid reply; each item carries ecpm and price as strings plus a url, so whoever reads
 * them must parse the numbers.
 */
package com.obraren.sceneadsdk.kuaishoucore.net;

import java.util.List;

/**
 * 快手服务端竞价返回
 */
public class BidResponse {

    public BidResult result;

    public static class BidResult {

        public List<BidItem> items;

        public static class BidItem {
            public String ecpm;
            public String price;
            public String url;
        }
    }
}
