/*
 * Builds a full-size FrameLayout in code, with a bottom-aligned vertical strip of title,
 * description and button text views, and exposes it as the ad container. setNativeDate fills the
 * texts from a NativeAd. It also inserts the ad's advanced view at index 0, behind the strip, when
 * that view has no parent yet. Button colours can be set at any time through the two setters.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 竖版视频（Draw）广告样式：视频铺满容器，底部是标题、描述和按钮
 */
public class VideoDrawStyle implements INativeAdRender {

    private final FrameLayout root;
    private final TextView titleView;
    private final TextView descView;
    private final TextView btnView;

    public VideoDrawStyle(Context context, ViewGroup container) {
        root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The minimum height copies the container's current height, which is 0 if the container
        // has not been laid out yet.
        root.setMinimumHeight(container.getHeight());

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        descView = new TextView(context);
        btnView = new TextView(context);
        btnView.setGravity(Gravity.CENTER);
        bottom.addView(titleView);
        bottom.addView(descView);
        bottom.addView(btnView);
        root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setBtnBackgroundColors(int[] colors) {
        // The colours are spread left to right as a linear gradient.
        btnView.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
    }

    public void setBtnTextColor(int color) {
        btnView.setTextColor(color);
    }

    @Override
    public ViewGroup getAdContainer() {
        return root;
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeAd) {
        titleView.setText(nativeAd.getTitle());
        descView.setText(nativeAd.getDescription());
        btnView.setText(nativeAd.getBtnText());
        View videoView = nativeAd.getAdvancedView();
        // The parent check stops a second call, or a view already attached elsewhere, from being
        // added again; Android rejects adding a view that already has a parent with an exception.
        if (videoView != null && videoView.getParent() == null) {
            root.addView(videoView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
