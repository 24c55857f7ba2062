package com.obraren.sceneadsdk.base.services;

import android.content.Context;

/**
 * sdk配置服务
 */
public interface ISdkConfigService {

    String getCity();

    int getAdShowTimes(Context context);

    int getAdClickTimes(Context context);
}
