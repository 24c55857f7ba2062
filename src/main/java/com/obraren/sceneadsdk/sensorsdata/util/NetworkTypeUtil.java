/*
 * Maps the connection type reported by the utilcode NetworkUtils library to a name string and
 * passes that name through StringDecoder before returning it.
 */
package com.obraren.sceneadsdk.sensorsdata.util;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

import unnamed.StringDecoder;

public class NetworkTypeUtil {

    /**
     * The context argument is never read, because the type comes from
     * NetworkUtils.getNetworkType(). Any type without its own case falls to the default branch.
     */
    public static String getNetworkTypeName(Context context) {
        String networkTypeName = "";
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        switch (networkType) {
            case NETWORK_2G:
                networkTypeName = "";
                break;
            case NETWORK_3G:
                networkTypeName = "";
                break;
            case NETWORK_4G:
                networkTypeName = "";
                break;
            case NETWORK_WIFI:
                networkTypeName = "";
                break;
            case NETWORK_ETHERNET:
                networkTypeName = "";
                break;
            default:
                networkTypeName = "";
                break;
        }

        return StringDecoder.decode(networkTypeName);
    }
}
