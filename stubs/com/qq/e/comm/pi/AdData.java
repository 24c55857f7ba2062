package com.qq.e.comm.pi;

/**
 * Stand-in for the GDT ad SDK's ad data: the price of a loaded ad.
 */
public interface AdData {

    int getECPM();

    String getECPMLevel();
}
