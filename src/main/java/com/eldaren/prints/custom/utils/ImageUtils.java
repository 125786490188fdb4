/*
 * Prepares photos for upload and launches image pickers. Both compression methods read the EXIF
 * orientation into a rotation and measure the image without decoding pixels. They then choose a
 * downsample factor against the screen size, decode in RGB_565, and apply the rotation and any
 * upscale through one Matrix. The result is written with BitmapUtils.compressAndSave. The camera
 * and selector launchers only start activities with fixed request codes, and results arrive in the
 * caller's onActivityResult.
 */
package com.eldaren.prints.custom.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.eldaren.prints.custom.R;

import java.io.File;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ImageUtils {

    /**
     * Errors never propagate. An EXIF failure keeps 0 degrees, and a failed decode shows a toast
     * and writes nothing. Other exceptions are printed and swallowed.
     */
    public static void rotateAndCompressImage(Activity activity, String srcFilePath, String desFilePath) {
        ExifInterface exifInterface;
        int bitmapWidth;
        int bitmapheight;
        int degree = 0;
        Matrix matrix = new Matrix();
        try {
            exifInterface = new ExifInterface(srcFilePath);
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
            // The rotation comes before any scale added later, since that scale is
            // post-concatenated.
            matrix.preRotate(degree);
        } catch (Exception ex) {
            Logger.info("catch img error", "return");
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only outWidth and outHeight; this first decode allocates no pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcFilePath, options);
            bitmapWidth = options.outWidth;
            bitmapheight = options.outHeight;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // Swaps the dimensions for quarter turns, so they are compared with the screen as the
            // image will be shown upright.
            if (degree == 90 || degree == 270) {
                int temp = bitmapheight;
                bitmapheight = bitmapWidth;
                bitmapWidth = temp;
            }
            int inSampleSize;
            // Integer division picks the larger whole ratio. A 4000x3000 photo rotated 90 degrees
            // becomes 3000x4000; on a 1080x1920 screen, 4000/1920 = 2 and 3000/1080 = 2, so it
            // samples by 2. BitmapFactory treats the factor as a hint and rounds it down to a
            // power of two.
            if (bitmapheight / screenHeight > bitmapWidth / screenWidth) {
                inSampleSize = bitmapheight / screenHeight;
            } else {
                inSampleSize = bitmapWidth / screenWidth;
            }
            // The factor is zero only when both sides fit within the screen; the image is then
            // scaled up by the smaller ratio, so 540x960 on 1080x1920 gives 2.0. A 2000x500 image
            // on the same screen gets factor 1 and no upscale.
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
            // RGB_565 uses two bytes per pixel and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap temp = BitmapFactory.decodeFile(srcFilePath, options);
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

    /**
     * Returns the temp file's path right away, before the camera writes to it, so the caller must
     * wait for the 0x1235 result before reading it. A null activity returns null without launching
     * anything.
     */
    public static String captureImage(Activity act){
        if(act == null) return null;
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = me.nereo.multi_image_selector.utils.FileUtils.createTmpFile(act);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        act.startActivityForResult(captureIntent, 0x1235);
        return file.getAbsolutePath();
    }

    /*
     * 压缩图片
     */
    public static String compressImage(String referURI, boolean use_cache, Activity act) {
        // Returns referURI itself when use_cache is false, so the compressed image overwrites the
        // source file. With use_cache, it writes a new tmp_<millis>.png in the cache dir. A failed
        // decode returns the input path unchanged, and any exception returns an empty string.
        String imagePath = referURI;
        Matrix m = new Matrix();
        int short_ori = 0;
        try {
            ExifInterface exf = new ExifInterface(referURI);
            int ori = exf.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    short_ori = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    short_ori = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    short_ori = 270;
                    break;
                default:
                    short_ori = 0;
                    break;
            }
            m.preRotate(short_ori);
        } catch (Exception ex) {
            Logger.info("catch img error", "return");
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this returns null and only options is filled.
            Bitmap bitmap = BitmapFactory.decodeFile(referURI, options);

            int inputImgWidth = options.outWidth;
            int inputImgHeight = options.outHeight;
            int sampleSize = 1;

            DisplayMetrics dm = new DisplayMetrics();
            act.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            if (short_ori == 90 || short_ori == 270) {
                int temp = inputImgWidth;
                inputImgWidth = inputImgHeight;
                inputImgHeight = temp;
            }
            // Uses the same factor rule as rotateAndCompressImage, but the upscale applies one
            // uniform scale to both axes.
            if(inputImgHeight/screenHeight > inputImgWidth/screenWidth)
                sampleSize = inputImgHeight/screenHeight;
            else sampleSize = inputImgWidth/screenWidth;
            if (sampleSize <= 0) {
                float widthScale = (float) screenWidth / (float) inputImgWidth;
                float heightScale = (float) screenHeight / (float) inputImgHeight;
                float scale = widthScale < heightScale ? widthScale : heightScale;
                m.postScale(scale, scale);
                sampleSize = 1;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(referURI, options);
            if (bitmap == null) {
                ToastUtils.showToastRes(R.string.text_image_not_exists);
                return imagePath;
            }

            bitmap = BitmapUtils.createBitmapSafely(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

            if (use_cache) {
                imagePath = act.getCacheDir().getAbsolutePath() + File.separator + "tmp_" +
                        System.currentTimeMillis() + ".png";
            }
            BitmapUtils.compressAndSave(imagePath, bitmap);

        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
        return imagePath;
    }

    /**
     * Starts the selector with request code 0x1234. mode is passed through as select_count_mode,
     * and the camera entry is always shown.
     */
    public static void openImageSelector(Activity act, int numOfImages, int mode){
        Intent intent = new Intent(act, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", numOfImages);
        intent.putExtra("select_count_mode", mode);
        act.startActivityForResult(intent, 0x1234);
    }
}
