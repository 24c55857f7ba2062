/*
 * Forwards each recorded statistics event to a persistent sink, unless the attached filter
 * intercepts it, in which case only a log line is written. One shared instance is created lazily
 * with double-checked locking. Attaching a filter also registers activity lifecycle callbacks on
 * the application, so the sink is flushed once no started activity remains. `record` reads
 * `filter` without a null check, so `attachFilter` has to run before the first event is recorded.
 */
package com.telmeno.core.statistics.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.PersistentStatSink;
import com.telmeno.core.statistics.StatSink;
import com.telmeno.core.statistics.support.StatFilter;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StatCacheManager implements StatSink {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed manager.
     */
    public static volatile StatCacheManager instance = null;
    public final StatSink sink;
    public StatFilter filter;

    public StatCacheManager(Context context) {
        sink = new PersistentStatSink(context);
    }

    /**
     * The context is used only on the first call, which builds the persistent sink; later calls
     * ignore the argument and return the same instance.
     */
    public static StatCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void record(String eventName, JSONObject eventProperties) {
        // 被过滤器拦截的事件只打印日志，不写入
        if (!filter.intercept(eventName, eventProperties)) {
            // Passing events go straight to the persistent sink; nothing is buffered in this class
            // itself.
            sink.record(eventName, eventProperties);
        }else{
            String message = StringDecoder.decode("") + eventName + StringDecoder.decode("");
            LogUtils.logd(StringDecoder.decode(""), message);
        }
    }

    public void attachFilter(StatFilter filter) {
        this.filter = filter;
        final IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);
        service.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activity starts minus stops across the whole application, for example A
            // started (1), B started (2), A stopped (1), B stopped (0), at which point a flush
            // runs.
            public int startedCount;

            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Using <= 0 rather than == 0 still flushes when the count goes negative, as when
                // an activity started before these callbacks were registered is stopped: 0 becomes
                // -1 and the flush runs.
                if (--startedCount <= 0) {
                    StatCacheManager.this.flush();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void flush() {
        sink.flush();
    }

}
