/*
 * Compresses, scales, measures and saves Bitmaps. compressToLimit recompresses in memory and
 * decodes a reduced copy. createBitmapSafely retries a crop or transform once after a garbage
 * collection. getImageSize reads only a file's header through one shared options object.
 * compressAndSave shrinks a bitmap against a 1080 by 1920 bound, writes it as JPEG and then asks
 * StoragePaths to have the media scanner index the file.
 */
package com.eldaren.prints.custom.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    private static final String tag = BitmapUtils.class.getSimpleName();

    /**
     * Reused by every getImageSize call. With inJustDecodeBounds set, decoding fills only outWidth
     * and outHeight and allocates no pixels.
     */
    private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public static int thumbnailSize = 120;

    /**
     * 压缩到指定大小
     *
     * @param imgBitmap Bitmap
     * @return Bitmap
     */
    public static Bitmap compressToLimit(Bitmap imgBitmap) {
        if (imgBitmap != null) {
            // Lowers JPEG quality in steps of 20, from 100 through 80, 60, 40 and 20 to 0, which
            // is clamped to 1. It stops once the output is at most 10240 bytes; quality 1 ends the
            // loop even if the output is still larger.
            int options = 100;
            final int PIC_MAX_SIZE = 1024 * 10;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            imgBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            while (baos.toByteArray().length > PIC_MAX_SIZE) {
                baos.reset();
                options -= 20;
                if (options <= 0) {
                    options = 1;
                }
                imgBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

                if (options == 1) {
                    break;
                }
            }
            BitmapFactory.Options newOptions = new BitmapFactory.Options();
            // Decodes the compressed bytes with inSampleSize 5. The decoder rounds this down to a
            // power of two, so each side comes out at about a quarter of the input.
            newOptions.inSampleSize = 5;
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos
                    .toByteArray());
            return BitmapFactory.decodeStream(isBm, null, newOptions);
        }
        return null;
    }


    /**
     * 安全地创建图片，内存不足时回收后重试
     */
    public static Bitmap createBitmapSafely(Bitmap source, int x, int y,
                                            int width, int height, Matrix m, boolean filter) {
        Bitmap b = null;
        try {
            b = Bitmap.createBitmap(source, x, y, width, height, m, filter);
        } catch (OutOfMemoryError e) {
            // Forces a GC and retries once; if that attempt also runs out of memory, the error
            // is thrown to the caller.
            System.gc();
            System.runFinalization();
            b = Bitmap.createBitmap(source, x, y, width, height, m, filter);
        }
        return b;
    }

    /**
     * Get图片的大小
     *
     * @param pathName 图片路径
     * @return 图片的大小
     */
    public static Point getImageSize(String pathName) {
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, decodeOptions);
        Logger.info(tag, "Bitmap Height = " + decodeOptions.outHeight + " Width = " + decodeOptions.outWidth);
        return new Point(decodeOptions.outWidth, decodeOptions.outHeight);
    }


    /**
     * 质量压缩
     *
     * @param fileName 压缩图片的路径
     * @param bitmap   bitmap
     * @return 成功与否
     */
    public static boolean compressAndSave(String fileName, Bitmap bitmap) {
        FileOutputStream out = null;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        Logger.debug(tag, "" + widthOrg * heightOrg);
        // Pixel count divided by 1000, taken before scaling. For example, 1200x1000 gives 1200,
        // which is over 1000 and selects quality 85 below.
        int kiloByte = (int) (widthOrg * heightOrg / 1000f);
        //设置size 最大化铺屏 按照contentWidth/contentHeight
        float contentWidth = 1080;
        float contentHeight = 1920;

        float widthRatio = (float) widthOrg / contentWidth;
        float heightRatio = (float) heightOrg / contentHeight;
        float ratio;
        // Takes the smaller ratio so that the scaled image still covers 1080 by 1920, and the
        // floor of 1 means small images are never enlarged. For example, 3240x3840 gives ratios 3
        // and 2; ratio 2 produces 1620x1920.
        if (heightRatio < widthRatio) {
            ratio = heightRatio;
        } else {
            ratio = widthRatio;
        }
        if (ratio < 1) {
            ratio = 1;
        }
        widthOrg = (int) (widthOrg / ratio);
        heightOrg = (int) (heightOrg / ratio);
        try {
            // If scaling throws, the unscaled bitmap is compressed instead.
            bitmap = Bitmap.createScaledBitmap(bitmap, widthOrg, heightOrg, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int quality = kiloByte > 1000 ? 85 : 100;    // 默认为原图
        boolean success;
        try {
            out = new FileOutputStream(fileName);
            // write the compressed bitmap at the destination specified by fileName.
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Success follows compress, and the stream is flushed only when compress reports
            // success.
            if (success) {
                out.flush();
            }
            // Success follows the compress return value and is cleared by an IOException.
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A media scan runs only after a successful write. Scan errors are printed and do not
        // change the return value.
        if (success) {
            try {
                StoragePaths.scanMediaFile(new File(fileName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
