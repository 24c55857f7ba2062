// Stand-in for the CSJ ad SDK's ad manager (com.bytedance.sdk.openadsdk.TTAdManager): makes stand-in
// loaders, and a bidding token made from the request (none for a request without a code id).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * The CSJ SDK makes its own opaque token; this stub just joins the code id and the ad type.
     */
    public String getBiddingToken(AdSlot adSlot, boolean express, int adType) {
        if (TextUtils.isEmpty(adSlot.codeId)) {
            return "";
        }
        return adSlot.codeId + "-" + adType + (express ? "-express" : "");
    }
}
