/*
 * Holds two shared string constants, each produced by ib.a.
 */
package com.telmeno.core.base.utils;

import unnamed.ib;

public class BaseConst {
    static public final String KEY_START_FROM = ib.a("");
    static public final String CONFIG_JSON_OBJECT = ib.a("");
}
