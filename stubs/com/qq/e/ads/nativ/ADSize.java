// Stand-in for the GDT ad SDK's template ad size (dp; a negative height means wrap content).
package com.qq.e.ads.nativ;

public class ADSize {

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
