// Stand-in for the GDT ad SDK's entry point: gives the buyer id a server-side bid request carries (one id
// made for this process; no SDK behind it).
package com.qq.e.comm.managers;

import java.util.Map;
import java.util.UUID;

public class GDTAdSdk {

    private static final AdManager MANAGER = new AdManager();

    public static AdManager getGDTAdManger() {
        return MANAGER;
    }

    public static class AdManager {

        private final String buyerId = UUID.randomUUID().toString();

        public String getBuyerId(Map<String, Object> params) {
            return buyerId;
        }
    }
}
