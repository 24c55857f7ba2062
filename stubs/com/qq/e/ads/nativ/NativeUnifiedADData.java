// Stand-in for the GDT ad SDK's self-render ad data.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.pi.AdData;

import java.util.List;

/**
 * Holds fewer methods than the GDT SDK's NativeUnifiedADData interface.
 */
public interface NativeUnifiedADData extends AdData {

    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgList();

    boolean isAppAd();

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindAdToView(Context context, ViewGroup container, List<View> clickViews);

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String winner);

    void resume();

    void destroy();
}
