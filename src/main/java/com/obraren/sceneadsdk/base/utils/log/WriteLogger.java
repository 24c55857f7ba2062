/*
 * Appends text lines to a file in the app's external files directory, doing the disk work on the
 * blankj ThreadUtils IO pool so callers do not block. The file name is fixed at construction. Each
 * writeContent call gets the application context through ServiceLocator, deletes the file once it
 * passes 256 MiB, and then appends the content followed by a newline.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.FileUtils;

import java.io.File;

import unnamed.StringDecoder;

public class WriteLogger {
    private static final String emptyValue = StringDecoder.decode("");

    private final String fileName;

    /**
     * Package-private, so instances come from LogUtils.saveLocal; a null or empty name uses a
     * decoded default.
     */
    WriteLogger(@Nullable String name) {
        if (TextUtils.isEmpty(name)) {
            fileName = StringDecoder.decode("");
        } else {
            fileName = name;
        }
    }

    public void writeContent(String content){
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>(){

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            // Failures, including IO errors thrown from doInBackground, end here and are ignored.
            @Override
            public void onFail(Throwable t) {

            }

            @Nullable
            @Override
            public Object doInBackground() throws Throwable {
                Context application = ServiceLocator.getService(IModuleSceneAdService.class).getApplication();
                // Without an application context there is no directory to write to, so the write
                // is skipped.
                if (application == null) {
                    return null;
                }
                File f = new File(application.getExternalFilesDir(StringDecoder.decode("")), fileName);
                long size = FileUtils.getFileSize(f);
                // Once the file exceeds 256 * 1024 * 1024 bytes (256 MiB) it is deleted, so the
                // append below starts a fresh file instead of growing without limit.
                if(f.exists() && size > 256*1024*1024){
                    FileUtils.deleteFile(f.getPath());
                }
                // Append mode (true) keeps the lines written by earlier calls.
                FileIOUtils.writeFileFromString(f, content + '\n',true);
                return null;
            }
        });
    }
}
