/*
 * Shows a debug page of switches, one per listed LogConfigE, and keeps the chosen log categories
 * in SPUtils as a string set of enum names. Flipping a switch rewrites that set.
 * getEnabledLogConfigs then turns the stored names back into constants, and the result is pushed
 * into LogConfigManager.
 */
package com.obraren.sceneadsdk.debug;

import static unnamed.StringDecoder.decode;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.debugtools.DebugTools;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemSwitchFac;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ADLogPageDebug {

    /**
     * Preference file name and key under which getEnabledLogConfigs keeps the enabled enum names.
     */
    private static final String prefName = decode("");

    private static final String logSwitchKey = decode("");

    public ADLogPageDebug(Activity activity) {

    }

    /**
     * Wraps one LogConfigE in a switch item. Its initial state comes from LogConfigManager, and
     * its title shows the constant's name above its description.
     */
    private DebugModelItem createLogItem(LogConfigE logConfigE) {
        return new DebugModelItemSwitchFac().createItem(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
            @Override
            public boolean defaultValue() {
                return !LogConfigManager.getInstance().isDisabled(logConfigE.getValue());
            }

            @Override
            public void onChangeValue(Context context, boolean enable) {
                // A missing set is treated as empty, so the first toggle here starts from nothing
                // rather than from any defaults.
                Set<String> enabled = SPUtils.getInstance(decode("")).getStringSet(decode(""), null);
                if (enabled == null) {
                    enabled = new HashSet<>();
                }

                // Copies into a new set so the instance returned by the preference store is never
                // modified in place, which SharedPreferences forbids.
                enabled = new HashSet<>(enabled);
                if (enable) {
                    enabled.add(logConfigE.name());
                } else {
                    enabled.remove(logConfigE.name());
                }
                // The true flag makes SPUtils commit synchronously rather than apply in the
                // background.
                SPUtils.getInstance(decode("")).put(decode(""), enabled, true);

                LogConfigManager.getInstance().setEnabledConfigs(getEnabledLogConfigs());
            }

            @Override
            public String showTitle() {
                return logConfigE.name() + "\n" + logConfigE.getDesc();
            }

            @Override
            public boolean canClick() {
                return true;
            }
        });
    }

    /**
     * Converts stored names into constants in the set's iteration order. A name that matches no
     * constant is dropped, so a stored set of "AD_LOAD" and an unknown name yields just [AD_LOAD].
     */
    public static LogConfigE[] getEnabledLogConfigs() {
        Set<String> configs = SPUtils.getInstance(prefName).getStringSet(logSwitchKey, null);
        // With nothing stored yet, USER_TAG, AD_LOAD and AD_SOURCE become the defaults and are
        // written back, so later calls read them from storage.
        if (configs == null) {
            configs = new HashSet<>();
            configs.add(LogConfigE.USER_TAG.name());
            configs.add(LogConfigE.AD_LOAD.name());
            configs.add(LogConfigE.AD_SOURCE.name());

            SPUtils.getInstance(prefName).put(logSwitchKey, configs, true);
        }

        List<LogConfigE> enabled = new ArrayList<>();
        for (String item : configs) {
            LogConfigE logConfig = null;
            try {
                logConfig = LogConfigE.valueOf(item);
            } catch (IllegalArgumentException e) {
            }

            if (logConfig != null) {
                enabled.add(logConfig);
            }
        }

        return enabled.toArray(new LogConfigE[0]);
    }

    /**
     * Registers a page of fourteen switch items with DebugTools on the application context, then
     * shows it.
     */
    void showDebugPage() {
        DebugTools.getInstance(Utils.getApp()).addModel(DebugModel.newDebugModel(Utils.getApp(), decode(""))
                .appendItem(createLogItem(LogConfigE.USER_TAG))
                .appendItem(createLogItem(LogConfigE.AD_LOAD))
                .appendItem(createLogItem(LogConfigE.HIGH_ECPM))
                .appendItem(createLogItem(LogConfigE.AD_SOURCE))
                .appendItem(createLogItem(LogConfigE.NET_REQUEST))
                .appendItem(createLogItem(LogConfigE.AD_STATIST_LOG))
                .appendItem(createLogItem(LogConfigE.AD_STAT_UPLOAD_TAG))
                .appendItem(createLogItem(LogConfigE.RECORD_AD_SHOW_COUNT))
                .appendItem(createLogItem(LogConfigE.INNER_SENSORS_DATA))
                .appendItem(createLogItem(LogConfigE.WIND_CONTROL))
                .appendItem(createLogItem(LogConfigE.PUSH))
                .appendItem(createLogItem(LogConfigE.BEHAVIOR))
                .appendItem(createLogItem(LogConfigE.PLUGIN))
                .appendItem(createLogItem(LogConfigE.AD_LOADER_INTERCEPT))

        ).show();
    }
}
