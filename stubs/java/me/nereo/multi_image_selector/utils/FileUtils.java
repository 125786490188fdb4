// Stand-in for the multi_image_selector library's file helper (not served); a working helper that
// makes an empty file for a camera picture in the app's cache folder.
package me.nereo.multi_image_selector.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static File createTmpFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        try {
            return File.createTempFile("multi_image_" + System.currentTimeMillis(), ".jpg", dir);
        } catch (IOException e) {
            return new File(dir, "multi_image_" + System.currentTimeMillis() + ".jpg");
        }
    }
}
