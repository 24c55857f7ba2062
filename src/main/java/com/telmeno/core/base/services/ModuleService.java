package com.telmeno.core.base.services;

import android.app.Application;

import androidx.annotation.NonNull;

import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.ib;

public class ModuleService {
    private static final Map<String, String> implClassNames = new HashMap<>();

    static {
        implClassNames.put(IModuleSceneAdService.class.getCanonicalName(), ib.a(""));
        implClassNames.put(ISdkConfigService.class.getCanonicalName(), ib.a(""));
        implClassNames.put(IUserService.class.getCanonicalName(), ib.a(""));
        implClassNames.put(ISupportService.class.getCanonicalName(), ib.a(""));
        implClassNames.put(IWeChatService.class.getCanonicalName(), ib.a(""));
        implClassNames.put(IAliSdkService.class.getCanonicalName(), ib.a(""));
        implClassNames.put(IInnerBuyService.class.getCanonicalName(), ib.a(""));
    }

    private static final Map<String, IModuleService> services = new HashMap<>();

    @NonNull
    private static IModuleService createService(String serviceName) {
        String implClassName = serviceName+ ib.a("");
        try {
            String fullName = implClassName;
            IModuleService service = (IModuleService) Class.forName(fullName).newInstance();
            return service;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(ib.a("") + implClassName
                    + ib.a("") + serviceName + ib.a("")
                    + e.getMessage());
        }
    }

    @NonNull
    public static <T extends IModuleService> T getService(Class<T> clazz) {
        return (T) services.get(clazz.getCanonicalName());
    }


    public static void init(Application application) {
        if (!services.isEmpty()) {
            return;
        }

        for (Map.Entry<String, String> entry : implClassNames.entrySet()) {
            String serviceName = entry.getKey();
            String className = entry.getValue();
            IModuleService iService = null;
            try {
                iService = (IModuleService) Class.forName(className).newInstance();
            } catch (Exception e) {
                LogUtils.logw(null, ib.a("") + className + ib.a(""));
            }
            if (iService == null) {
                iService = createService(serviceName);
            }
            iService.init(application);
            services.put(serviceName, iService);
        }
    }
}
