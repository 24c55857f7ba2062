/*
 * fastjson target for the bid reply. It holds a token, an error message, and a list of bids, each
 * holding items with a price, session token and bidder, all stored as strings.
 */
package com.obraren.sceneadsdk.adloader;

import java.util.List;

/**
 * S2S竞价返回
 */
public class BidResponse {

    public String token;
    public String errorMessage;
    public List<Bid> bids;

    public static class Bid {

        public List<BidItem> items;

        public static class BidItem {

            public String price;
            public String sessionToken;
            public String bidder;
        }
    }
}
