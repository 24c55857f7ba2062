/*
 * Returns a device id that stays the same across calls, and across runs through a text file on
 * external storage. The file is scanned for lines starting with the given key. Only when none
 * yields a value is the id read from the device and appended under that key. The result is cached
 * in a static field, so later calls return the first value found whatever key they pass.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import unnamed.ib;

public class AndroidIdUtils {
    /**
     * The volatile field and the synchronized block form double-checked locking, so only one
     * thread reads or writes the file while later callers skip the lock.
     */
    private static volatile String androidId;

    private static String idFilePath;

    private static final String separator = ib.a("");


    public static String getAndroidId(Context context, String androidIdKey) {
        if (idFilePath == null) {
            idFilePath = Environment.getExternalStorageDirectory().toString() + ib.a("") + ib.a("") + ib.a("");
        }
        if (androidId == null) {
            synchronized (AndroidIdUtils.class) {
                if (androidId == null) {
                    File idFile = new File(idFilePath);
                    if (!idFile.exists()) {
                        idFile.getParentFile().mkdirs();
                        try {
                            idFile.createNewFile();
                        } catch (IOException e) {

                        }
                    }
                    try (BufferedReader br = new BufferedReader(new FileReader(idFile))) {
                        String idLine;
                        while ((idLine = br.readLine()) != null) {
                            if (idLine.startsWith(androidIdKey)) {
                                String[] strings = idLine.split(separator);
                                // A matching line that splits into fewer than two parts is
                                // ignored. The loop keeps reading after a match, so a later
                                // matching line overwrites an earlier one.
                                if (strings.length >= 2) {
                                    androidId = strings[1];
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = Machine.getDeviceAndroidId(context);
                        // Passing true opens the file in append mode, so entries for other keys
                        // are kept. Writing the newline first keeps the new entry off the end of
                        // an existing line.
                        try (BufferedWriter writer = new BufferedWriter(new FileWriter(idFile, true))) {
                            writer.newLine();
                            writer.write(androidIdKey + separator + androidId);
                            writer.flush();

                        } catch (Exception e) {

                        }

                    }
                }
            }
        }
        return androidId;
    }
}
