/*
 * Shrinks a splash ad view into a small floating window in a corner of a container. bind records
 * the ad, the view and the content size, and computes the window size from the ad's own dp size
 * or, failing that, as 30% of the screen's short side. showClickEye then animates the view's scale
 * and position toward the anchored corner. When the animation ends, it re-parents the view
 * unscaled inside a new FrameLayout of exactly the window size placed at that spot. bind must run
 * before showClickEye, because the window size and the fallback parent size come from it.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.animation.Animator;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

import java.lang.ref.SoftReference;

public class SplashClickEye {

    private static final String TAG = StringDecoder.decode("");

    /**
     * A soft reference, so the singleton does not hold the ad strongly. A cleared reference makes
     * calculateSize use the default size.
     */
    private SoftReference<CSJSplashAd> splashAd;

    private View splashView;

    private int clickEyeWidth; //开屏小窗宽度

    private int clickEyeHeight; //开屏小窗高度

    private int sourceWidth; //开屏宽度

    private int sourceHeight; //开屏高度

    private int[] viewLocation = new int[2];

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SplashClickEye instance;

    /**
     * Changed only through setClickEyeVisible; showClickEye does not update it.
     */
    private boolean clickEyeVisible = false;

    private int animDuration;

    /**
     * Both margins are converted once, at construction, from 16 dp (side) and 100 dp (bottom)
     * using the application's density.
     */
    private int marginStart;
    private int marginBottom;
    private int anchorSide; //左右定位的锚点，0:左边，1:右边

    /**
     * Needs AdCoreConfig's application to be set already. Defaults are the right-side anchor and a
     * 300 ms animation.
     */
    private SplashClickEye() {
        Application application = AdCoreConfig.getApplication();
        marginStart = DisplayUtils.dp2px(application, 16);
        marginBottom = DisplayUtils.dp2px(application, 100);
        anchorSide = 1;
        animDuration = 300;
    }

    private void calculateSize(Context context) {
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        int min = Math.min(screenWidth, screenHeight);
        if (splashAd != null && splashAd.get() != null && splashAd.get().getSplashClickEyeSizeToDp() != null) {
            // The ad gives its window size in dp as [width, height], which is converted to pixels
            // here.
            clickEyeWidth = DisplayUtils.dp2px(context, splashAd.get().getSplashClickEyeSizeToDp()[0]);
            clickEyeHeight = DisplayUtils.dp2px(context, splashAd.get().getSplashClickEyeSizeToDp()[1]);
        } else {
            // 默认宽度为屏幕短边的 30%，高度按 16:9 计算
            clickEyeWidth = Math.round(min * 0.3F);
            // Example: on a 1080x2340 screen the short side is 1080, so the width is 324 and the
            // height is 324 * 16 / 9 = 576.
            clickEyeHeight = Math.round(clickEyeWidth * 16 / 9.0F);
        }
    }

    public static SplashClickEye getInstance() {
        if (instance == null) {
            synchronized (SplashClickEye.class) {
                if (instance == null) {
                    instance = new SplashClickEye();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null if either argument is null. Otherwise it returns the wrapper layout at once,
     * but the wrapper is added to the container only when the animation ends.
     */
    public ViewGroup showClickEye(final View view, final ViewGroup container, final ClickEyeCallback callback) {
        if (view == null || container == null) {
            return null;
        }
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        Context context = container.getContext();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int parentWidth = container.getWidth();
        int parentHeight = container.getHeight();
        // A container that has not been measured (size 0) falls back to the content size captured
        // in bind.
        int tempParentWidth = parentWidth == 0 ? sourceWidth : parentWidth;
        int tempParentHeight = parentHeight == 0 ? sourceHeight : parentHeight;

        final float scaleRatioX = (float) clickEyeWidth / (float) viewWidth;
        final float scaleRatioY = (float) clickEyeHeight / (float) viewHeight;
        // Example with the right anchor: parent width 1080, margin 48 px and window width 324 give
        // transX = 1080 - 48 - 324 = 708.
        final float transX = anchorSide == 0 ? marginStart : tempParentWidth - marginStart - clickEyeWidth;
        final float transY = tempParentHeight - marginBottom - clickEyeHeight;

        // The view is moved into the container at its own size, so the animation runs in the
        // container's coordinates.
        DisplayUtils.removeFromParent(view);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        container.addView(view, layoutParams);
        final FrameLayout animatorLayout = new FrameLayout(context);

        // The pivot is set to the top-left corner, so scaling shrinks the view toward its x,y
        // target rather than around its center.
        view.setPivotX(0f);
        view.setPivotY(0f);
        // OvershootInterpolator with tension 0 does not overshoot, so the view eases straight into
        // the corner.
        view.animate().scaleX(scaleRatioX).scaleY(scaleRatioY).x(transX)
                .y(transY).setInterpolator(new OvershootInterpolator(0f)).setDuration(animDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (callback != null) {
                            callback.onShowStarted(animDuration);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Undoes the scale and position and puts the full-size view inside the
                        // wrapper. The wrapper has the window size, so the view fills the small
                        // window without any scaling.
                        DisplayUtils.removeFromParent(view);
                        view.setScaleX(1);
                        view.setScaleY(1);
                        view.setX(0);
                        view.setY(0);
                        int[] parentLocation = new int[2];
                        container.getLocationOnScreen(parentLocation);

                        // Corrects the target position by the view's starting screen offset
                        // relative to the container's screen position.
                        float tempX = transX - parentLocation[0] + location[0];
                        float tempY = transY - parentLocation[1] + location[1];
                        animatorLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(clickEyeWidth, clickEyeHeight);
                        container.addView(animatorLayout, params);
                        animatorLayout.setTranslationX(tempX);
                        animatorLayout.setTranslationY(tempY);
                        if (callback != null) {
                            callback.onShowFinished();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

        return animatorLayout;
    }


    /**
     * Clears the ad and the view but keeps the computed sizes and the visibility flag.
     */
    public void reset() {
        splashAd = null;
        splashView = null;
    }


    /**
     * @param splashRenderAd 开屏广告加载对象
     * @param splashView     开屏View
     */
    public void bind(CSJSplashAd splashRenderAd, View splashView, View contentView) {
        // contentView must already be laid out; a width or height of 0 leaves no usable fallback
        // size for showClickEye.
        splashAd = new SoftReference<>(splashRenderAd);
        this.splashView = splashView;
        splashView.getLocationOnScreen(viewLocation);
        sourceWidth = contentView.getWidth();
        sourceHeight = contentView.getHeight();

        Context context = AdCoreConfig.getApplication();
        calculateSize(context);
    }

    public void setClickEyeVisible(boolean visible) {
        this.clickEyeVisible = visible;
    }

    public boolean isClickEyeVisible() {
        return this.clickEyeVisible;
    }

    /**
     * 开屏过程中，点睛动画监听
     */
    public interface ClickEyeCallback {

        /**
         * 点睛开始展示
         * @param duration 动画时长
         */
        void onShowStarted(int duration);

        /**
         * 点睛结束展示
         */
        void onShowFinished();
    }
}
