/*
 * Network status helpers. One asks the system connectivity service whether the active network is
 * connected. The other scans the device's network interfaces for two particular names to report a
 * VPN.
 */
package com.telmeno.core.base.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import unnamed.StringDecoder;

public class NetUtil {

    /**
     * Returns false when the context, the service or the active network info is missing; otherwise
     * returns the active network's connected state.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (manager == null) {
            return false;
        }

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isConnected();
    }


    public static boolean isVPN() {
        try {
            // Any exception raised while listing or reading interfaces is caught below, and the
            // method then reports false.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            // Returns true at the first interface whose name exactly equals either of two decoded
            // names, case included.
            for (NetworkInterface intf : interfaces) {
                // Determine if the current network interface is VPN
                if(intf.getName().equals(StringDecoder.decode(""))||intf.getName().equals(StringDecoder.decode(""))){
                    // VPN
                    return true;
                }
            }
        } catch (Exception e) {
            //Exception: The VPN will not be judged. By default, it is false
            e.printStackTrace();
        }
        return false;
    }

}
