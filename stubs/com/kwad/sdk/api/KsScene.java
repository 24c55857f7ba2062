// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): an ad request. The load manager reads its slot id and ad
// count; the width, reward callback data and bid answer are taken and unused.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {

    private final long posId;
    private int adNum = 1;

    private KsScene(long posId) {
        this.posId = posId;
    }

    long getPosId() {
        return posId;
    }

    int getAdNum() {
        return adNum;
    }

    public static class Builder {

        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public Builder setBidResponse(String bidResponse) {
            return this;
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
