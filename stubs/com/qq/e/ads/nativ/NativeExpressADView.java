// Stand-in for the GDT ad SDK's template ad view: a plain FrameLayout. render() puts a plain View of the
// asked size in it and calls onRenderSuccess; once it is attached to a window (shown) it calls onADExposure,
// onADClicked and onADClosed. No ad is served from anywhere.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ADSize adSize;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;
    private boolean shown;

    NativeExpressADView(Context context, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adSize = adSize;
        this.listener = listener;
    }

    public void render() {
        if (rendered) {
            return;
        }
        rendered = true;
        int width = adSize.width > 0 ? dp(adSize.width) : LayoutParams.MATCH_PARENT;
        int height = adSize.height > 0 ? dp(adSize.height) : LayoutParams.WRAP_CONTENT;
        addView(new View(getContext()), new LayoutParams(width, height));
        // Rendering always succeeds on the next main-loop turn, so onRenderFail never fires.
        handler.post(() -> listener.onRenderSuccess(this));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rendered && !shown) {
            shown = true;
            handler.post(() -> {
                listener.onADExposure(this);
                listener.onADClicked(this);
                listener.onADClosed(this);
            });
        }
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getECPM() {
                return -1;
            }

            @Override
            public String getECPMLevel() {
                return null;
            }
        };
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }
}
