package com.eldaren.prints.custom.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import com.eldaren.prints.custom.R;

public class ImageUtils {

    /**
     * Rotates per EXIF, fits to the screen, decodes as RGB_565 and saves to desFilePath. Failures
     * are printed or toasted, never thrown.
     */
    public static void rotateAndCompressImage(Activity activity, String srcFilePath, String desFilePath) {
        ExifInterface exifInterface;
        int bitmapWidth;
        int bitmapheight;
        int degree = 0;
        Matrix matrix = new Matrix();
        try {
            exifInterface = new ExifInterface(srcFilePath);
            // A missing tag reads as 1. Only the three rotations are applied; other orientations
            // leave degree 0. If EXIF reading fails, decoding still goes on unrotated.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
            matrix.preRotate(degree);
        } catch (Exception ex) {
            Logger.info("catch img error", "return");
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcFilePath, options);
            bitmapWidth = options.outWidth;
            bitmapheight = options.outHeight;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // Swapped so the sizes compare against the screen in the orientation the image will be
            // shown.
            if (degree == 90 || degree == 270) {
                int temp = bitmapheight;
                bitmapheight = bitmapWidth;
                bitmapWidth = temp;
            }
            int inSampleSize;
            // Integer ratios: 3000x4000 on a 1080x1920 screen gives max(2, 2) = 2.
            if (bitmapheight / screenHeight > bitmapWidth / screenWidth) {
                inSampleSize = bitmapheight / screenHeight;
            } else {
                inSampleSize = bitmapWidth / screenWidth;
            }
            // A ratio of 0 means the image is smaller than the screen on both sides. It is then
            // scaled up by the smaller ratio (540x960 on 1080x1920 gives 2.0) and decoded at full
            // size.
            if (inSampleSize <= 0) {
                float scaleWidth = ((float) screenWidth) / bitmapWidth;
                float scaleHeight = ((float) screenHeight) / bitmapheight;
                if (scaleWidth < scaleHeight) {
                    scaleHeight = scaleWidth;
                } else {
                    scaleWidth = scaleHeight;
                }
                matrix.postScale(scaleWidth, scaleHeight);
                inSampleSize = 1;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            // RGB_565 takes two bytes per pixel and has no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap temp = BitmapFactory.decodeFile(srcFilePath, options);
            // If decoding fails, a toast is shown and nothing is written.
            if (temp == null) {
                ToastUtils.showToastRes(R.string.text_image_not_exists);
            } else {
                Bitmap destBitmap = BitmapUtils.createBitmapSafely(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
                BitmapUtils.compressAndSave(desFilePath, destBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
