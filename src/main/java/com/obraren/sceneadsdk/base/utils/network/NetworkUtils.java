/*
 * Network checks: whether the active network is available, and whether any network interface
 * carries one of two fixed names.
 */
package com.obraren.sceneadsdk.base.utils.network;

import unnamed.StringDecoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 网络相关工具类
 */
public class NetworkUtils {

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Each missing piece, from the context to the active network info, answers false instead
        // of throwing.
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (connectivity == null) {
            return false;
        }

        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }

        // When an active network exists, the answer is its isAvailable flag.
        return activeNetworkInfo.isAvailable();
    }

    /**
     * 判断是否存在指定名称的网络接口
     */
    public static boolean hasActiveInterface() {
        try {
            // Collections.list copies the enumeration so it can be looped over. Any exception
            // while listing is printed and answers false.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Names are compared exactly, case included, and the first match returns true.
                if (intf.getName().equals(StringDecoder.decode(""))
                        || intf.getName().equals(StringDecoder.decode(""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }
}
