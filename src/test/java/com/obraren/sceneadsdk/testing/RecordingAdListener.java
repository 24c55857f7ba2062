/*
 * Records every IAdListener callback as a short name in a list the caller owns. A test can then
 * check which callbacks an ad fired, how often and in what order with one list comparison.
 */
package com.obraren.sceneadsdk.testing;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.List;

/**
 * An ad listener that adds the name of each callback it hears to the given list: "loaded", "failed", "showed",
 * "showFailed", "clicked", "closed", "videoFinish", "rewardFinish", "stimulate", "skipped".
 */
public class RecordingAdListener implements IAdListener {

    /**
     * Added to without locking, so the callbacks must come on one thread, or the caller must pass
     * a thread-safe list.
     */
    private final List<String> events;

    public RecordingAdListener(List<String> events) {
        this.events = events;
    }

    @Override
    public void onAdLoaded() {
        events.add("loaded");
    }

    @Override
    public void onAdFailed(String msg) {
        // Only the name is kept and msg is dropped, so a test cannot tell failure causes apart.
        events.add("failed");
    }

    @Override
    public void onAdShowed() {
        events.add("showed");
    }

    @Override
    public void onAdShowFailed() {
        events.add("showFailed");
    }

    @Override
    public void onAdClicked() {
        events.add("clicked");
    }

    @Override
    public void onAdClosed() {
        events.add("closed");
    }

    @Override
    public void onVideoFinish() {
        events.add("videoFinish");
    }

    @Override
    public void onRewardFinish() {
        events.add("rewardFinish");
    }

    @Override
    public void onStimulateSuccess() {
        events.add("stimulate");
    }

    @Override
    public void onSkippedVideo() {
        events.add("skipped");
    }
}
