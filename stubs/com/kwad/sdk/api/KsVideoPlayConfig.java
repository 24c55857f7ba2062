// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): how a video ad plays (sound, orientation); the settings are
// taken and unused, as the stand-in plays no video.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public void setVideoSoundEnable(boolean videoSoundEnable) {
    }

    public static class Builder {

        public Builder showLandscape(boolean showLandscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
