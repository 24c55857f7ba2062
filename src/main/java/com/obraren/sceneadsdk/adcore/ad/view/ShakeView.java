/*
 * Animation panel that hides itself. After inflation it finds an animation view and a title and
 * assigns the animation. While attached it calls l() on the animation view and schedules a hide on
 * the main thread five seconds later. On its first layout pass it scales itself down if its
 * measured size is smaller than a 270 by 130 dp item. Detaching calls e() and cancels the pending
 * hide.
 */
package com.obraren.sceneadsdk.adcore.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.utils.PxUtils;

import unnamed.StringDecoder;

public class ShakeView extends LinearLayout {

    private LottieAnimationView lottieView;
    private TextView titleView;
    /**
     * Calls e() on the animation view and takes the panel out of layout with GONE; it is posted in
     * onAttachedToWindow and removed in onDetachedFromWindow.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            lottieView.e();
            setVisibility(View.GONE);
        }
    };

    public ShakeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the fit run once per attach rather than on
                // every later layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String logMsg = StringDecoder.decode("") + getMeasuredWidth() + StringDecoder.decode("") + getMeasuredHeight();
                LogUtils.logd(StringDecoder.decode(""), logMsg);
                scaleToFit(getMeasuredWidth(), getMeasuredHeight());
            }
        });
        lottieView.l();
        // 5000 ms after attach the panel hides itself unless it is detached before then.
        ThreadUtils.postToMainDelayed(hideRunnable, 5000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
        lottieView.e();
        ThreadUtils.removeMainCallbacks(hideRunnable);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
        // Both ids must exist in the inflated layout, since the attach, detach and hide code use
        // lottieView without a null check.
        lottieView = findViewById(R.id.lottie_anim_view);
        titleView = findViewById(R.id.tv_title);
        lottieView.setAnimation(StringDecoder.decode(""));
    }

    private void scaleToFit(int viewWidth, int viewHeight) {
        int itemWidth = PxUtils.dip2px(270.0F);
        int itemHeight = PxUtils.dip2px(130.0F);
        // Nothing is scaled when both dimensions already fit.
        if(viewWidth>=itemWidth && viewHeight>=itemHeight){
            return;
        }
        float scaleX = (float) viewWidth / itemWidth;
        float scaleY = (float) viewHeight / itemHeight;

        // The smaller ratio keeps the aspect ratio: at 3x density the item is 810 by 390 px, so a
        // 540 by 390 px view gives 0.667 and 1.0, and scale is 0.667.
        float scale = Math.min(scaleX,scaleY);
        String logMsg = StringDecoder.decode("") + scaleX + StringDecoder.decode("") + scaleY + StringDecoder.decode("") + scale;
        LogUtils.logd(StringDecoder.decode(""), logMsg);
        ViewGroup.LayoutParams lp = lottieView.getLayoutParams();
        // The animation view's layout size is cut by the same factor before the panel's own scale
        // is set.
        lp.width = (int) (lp.width * scale);
        lp.height = (int) (lp.height * scale);
        lottieView.setLayoutParams(lp);

        this.setScaleX(scale);
        this.setScaleY(scale);
    }
}
