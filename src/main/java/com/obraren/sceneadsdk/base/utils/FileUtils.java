/*
 * Small file helpers: appending text on a background task, reading a file's size, and deleting a
 * file by path.
 */
package com.obraren.sceneadsdk.base.utils;

import com.blankj.utilcode.util.FileIOUtils;
import com.obraren.sceneadsdk.base.utils.thread.TaskExecutor;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 在子线程把文字追加到文件末尾
     */
    public static void writeStringToSDInBackground(final String path, final String content) {
        // The true flag makes the write append. The write runs on TaskExecutor, so this call
        // returns before the text is written.
        TaskExecutor.execute(() -> FileIOUtils.writeFileFromString(path, content, true));
    }

    public static long getFileSize(File file) {
        // A null or missing file counts as size 0.
        return file != null && file.exists() ? file.length() : 0;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
