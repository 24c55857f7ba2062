/*
 * Opens MMKV stores under an id prefixed per process, so processes with different names get
 * separate stores. The prefix is worked out once from the current process name and then reused.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import com.blankj.utilcode.util.ProcessUtils;
import com.tencent.mmkv.MMKV;

import unnamed.ib;

public class MMKVUtils {


    private static String processPrefix;

    private static void initProcessPrefix() {
        if (processPrefix != null) {
            return;
        } else {
            String currentProcess = ProcessUtils.getCurrentProcessName();
            // A process name without the ib.a marker gets an empty prefix, so its ids are used
            // unchanged.
            if (!currentProcess.contains(ib.a(""))) {
                processPrefix = "";
            } else {
                processPrefix = currentProcess.replaceAll(ib.a(""), ib.a("")) + ib.a("");
            }
        }
    }
    public static MMKV mmkvWithID(String id) {
        initProcessPrefix();
        return MMKV.mmkvWithID(processPrefix + id);
    }
}
