// Stand-in for the GDT ad SDK's self-render ad loader: loadData(count) hands count ads with no content to
// onADLoaded (onNoAD when the position id is empty); an ad bound to its views calls onADExposed and
// onADClicked. No ad is served from anywhere.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this(context, posId, listener, null);
    }

    /**
     * The token is ignored, so bidding loads get the same empty ads.
     */
    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                list.add(new AdDataItem());
            }
            listener.onADLoaded(list);
        });
    }

    private class AdDataItem implements NativeUnifiedADData {

        private NativeADEventListener eventListener;
        private boolean shown;

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getDesc() {
            return "";
        }

        @Override
        public String getIconUrl() {
            return "";
        }

        @Override
        public List<String> getImgList() {
            return new ArrayList<>();
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public int getECPM() {
            return -1;
        }

        @Override
        public String getECPMLevel() {
            return null;
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        /**
         * The context, container and click views are ignored, so no view gets a listener.
         * onADClicked fires right after onADExposed on the first bind, not on a user's tap.
         */
        @Override
        public void bindAdToView(Context context, ViewGroup container, List<View> clickViews) {
            if (shown) {
                return;
            }
            shown = true;
            handler.post(() -> {
                if (eventListener != null) {
                    eventListener.onADExposed();
                    eventListener.onADClicked();
                }
            });
        }

        @Override
        public void sendWinNotification(int price) {
        }

        @Override
        public void sendLossNotification(int price, int reason, String winner) {
        }

        @Override
        public void resume() {
        }

        @Override
        public void destroy() {
            eventListener = null;
        }
    }
}
