/*
 * Shared set of page names already reported as shown; duplicates collapse, and the set is a plain
 * HashSet.
 */
package com.obraren.sceneadsdk.statistics;

import java.util.HashSet;
import java.util.Set;

/**
 * 已上报展示的页面
 */
public class ActivityRegistry {

    public static ActivityRegistry instance;

    public final Set<String> activities = new HashSet<>();
}
