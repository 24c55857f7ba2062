// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): its entry point, giving the one load manager.
// No ad is served from anywhere.
package com.kwad.sdk.api;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
