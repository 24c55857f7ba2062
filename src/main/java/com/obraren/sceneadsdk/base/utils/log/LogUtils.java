/*
 * Static logging facade over android.util.Log that stays silent until setDebug(true) sets the
 * shared debugEnabled flag, which every log method checks first. Each method passes the tag
 * through ensureTagPrefix, drops a null message, and then writes. The debug, info and verbose
 * paths cut long messages into MAX_LOG_CHAR_COUNT pieces, while the warn and error paths write the
 * message whole. The info and error variants can also append a line to a file in the background
 * through FileUtils, and saveLocal hands out a WriteLogger for a named file.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.common.Constants;
import com.obraren.sceneadsdk.base.utils.FileUtils;

import unnamed.StringDecoder;

public class LogUtils {

    /**
     * Used by ensureTagPrefix to recognize tags that already carry the prefix, so they are not
     * prefixed twice.
     */
    private static final String tagPrefix = StringDecoder.decode("");
    /**
     * Read by every log method; false by default, so nothing is logged until setDebug(true) is
     * called.
     */
    private static boolean debugEnabled = false;

    /**
     * Chunk size for splitting long messages, so each Log call receives at most this many
     * characters.
     */
    public static final int MAX_LOG_CHAR_COUNT = 4000;

    /**
     * A null or empty tag is replaced by a decoded fallback. A tag that already starts with
     * tagPrefix is returned unchanged, and any other tag gets a decoded prefix prepended.
     */
    private static String ensureTagPrefix(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return StringDecoder.decode("");
        }

        if (tag.startsWith(tagPrefix)) {
            return tag;
        }

        return StringDecoder.decode("") + tag;
    }

    /**
     * The className argument is not consulted; the result depends only on the global debug flag.
     */
    private static boolean isLogAllowed(String className) {
        return debugEnabled;
    }

    public static boolean isLogEnable() {
        return debugEnabled;
    }

    public static void logd(String tag, String msg) {
        if (isLogAllowed(tag)) {
            tag = ensureTagPrefix(tag);
            if (msg == null) {
                return;
            }

            // Example: a 9000-character message logs characters 0-3999 and 4000-7999 inside the
            // loop, leaving the last 1000 for the final Log.d below.
            if (msg.length() > MAX_LOG_CHAR_COUNT) {
                while (msg.length() > MAX_LOG_CHAR_COUNT) {
                    String logContent = msg.substring(0, MAX_LOG_CHAR_COUNT);
                    Log.d(tag, logContent);
                    msg = msg.substring(MAX_LOG_CHAR_COUNT);
                }
            }
            Log.d(tag, msg);
        }
    }

    /**
     * 打印异常错误
     *
     */
    public static void loge(String tag, Throwable e) {
        if (isLogAllowed(tag)) {
            String msg = e.getMessage();
            // With no message, the stack trace goes to standard error instead of Log. Otherwise
            // the message goes through loge(String, String), which applies the tag prefix.
            if (msg == null) {
                e.printStackTrace();
            } else {
                loge(tag, msg);
            }
        }
    }

    public static void logi(String tag, String msg, boolean writeToFile) {
        if (isLogAllowed(tag)) {
            tag = ensureTagPrefix(tag);
            if (msg == null) {
                return;
            }
            if (msg.length() > MAX_LOG_CHAR_COUNT) {
                while (msg.length() > MAX_LOG_CHAR_COUNT) {
                    String logContent = msg.substring(0, MAX_LOG_CHAR_COUNT);
                    Log.i(tag, logContent);
                    msg = msg.substring(MAX_LOG_CHAR_COUNT);
                }
            }
            Log.i(tag, msg);
            // The file line carries only the final chunk, because the loop above has already cut
            // msg down to its remainder.
            if (writeToFile) {
                String content = StringDecoder.decode("") + tag + StringDecoder.decode("") + msg + "\r\n";
                FileUtils.writeStringToSDInBackground(Constants.Path.LOG_TEST_FILE, content);
            }
        }
    }

    public static void logi(String tag, String msg) {
        logi(tag, msg, false);
    }

    public static void logv(String tag, String msg) {
        if (isLogAllowed(tag)) {
            tag = ensureTagPrefix(tag);
            if (msg == null) {
                return;
            }
            if (msg.length() > MAX_LOG_CHAR_COUNT) {
                while (msg.length() > MAX_LOG_CHAR_COUNT) {
                    String logContent = msg.substring(0, MAX_LOG_CHAR_COUNT);
                    Log.v(tag, logContent);
                    msg = msg.substring(MAX_LOG_CHAR_COUNT);
                }
            }
            Log.v(tag, msg);
        }
    }

    public static void logw(String tag, String msg) {
        if (isLogAllowed(tag)) {
            tag = ensureTagPrefix(tag);
            if (msg == null) {
                return;
            }
            // Unlike logd, logi and logv, there is no chunking here; the message is passed to
            // Log.w whole.
            Log.w(tag, msg);
        }
    }

    public static void loge(String tag, String msg, boolean writeToFile) {
        if (isLogAllowed(tag)) {
            tag = ensureTagPrefix(tag);
            if (msg == null) {
                return;
            }
            // Written in one call, without the MAX_LOG_CHAR_COUNT splitting used by the debug,
            // info and verbose paths.
            Log.e(tag, msg);
            if (writeToFile) {
                String content = StringDecoder.decode("") + tag + StringDecoder.decode("") + msg + "\r\n";
                FileUtils.writeStringToSDInBackground(Constants.Path.LOG_TEST_FILE, content);
            }
        }
    }

    public static void loge(String tag, String msg) {
        loge(tag, msg, false);
    }


    /**
     * Passes the throwable to Log.d so its stack trace is included; a null msg suppresses the
     * whole entry, the throwable included.
     */
    public static void logd(String tag, String msg, Throwable tr) {
        if (isLogAllowed(tag)) {
            tag = ensureTagPrefix(tag);
            if (msg == null) {
                return;
            }
            Log.d(tag, msg, tr);
        }
    }

    /**
     * Creates a new WriteLogger on every call; a null or empty name falls back to a default file
     * name inside WriteLogger.
     */
    public static WriteLogger saveLocal(@Nullable String name) {
        return new WriteLogger(name);
    }

    /**
     * Sets the single flag that every method above checks before writing anything.
     */
    public static void setDebug(boolean enable) {
        debugEnabled = enable;
    }
}
