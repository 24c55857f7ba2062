/*
 * Shared constants. Path keeps the test log file path, which is computed once by
 * StringDecoder.decode when the class loads.
 */
package com.obraren.sceneadsdk.base.common;

import unnamed.StringDecoder;

/**
 * 公共常量
 */
public class Constants {

    public static class Path {
        // 测试日志文件
        public static final String LOG_TEST_FILE = StringDecoder.decode("");
    }
}
