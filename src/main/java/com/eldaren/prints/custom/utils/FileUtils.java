/*
 * Reports whether a path names an existing regular file; null, empty or blank paths and
 * directories give false.
 */
package com.eldaren.prints.custom.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path) || path.trim().length() == 0) return false;
        File file = new File(path);
        return file.exists() && file.isFile();
    }
}
