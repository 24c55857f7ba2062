// Stand-in for the GDT ad SDK's self-render ad event listener.
package com.qq.e.ads.nativ;

public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();
}
