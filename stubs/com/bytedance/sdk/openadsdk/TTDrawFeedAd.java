// Stand-in for the CSJ ad SDK's draw (full-screen feed) ad (com.bytedance.sdk.openadsdk.TTDrawFeedAd): a
// stand-in native ad; the video settings are taken and unused, as no video is played.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context) {
        super(context);
    }

    /**
     * This is ignored here; the CSJ SDK uses the activity for its download prompts.
     */
    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }
}
