package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT ad SDK's self-render ad event listener.
 */
public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();
}
