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

public class ImageUtils2 {
    /**
     * Starts the camera writing to a file from the selector library and returns that path at once.
     * The image exists only after the result for request code 0x1235 arrives.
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
        String imagePath = referURI;
        Matrix m = new Matrix();
        int short_ori = 0;
        try {
            ExifInterface exf = new ExifInterface(referURI);
            // The EXIF rotation goes into the matrix first. If the EXIF cannot be read, no
            // rotation is applied.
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
            Bitmap bitmap = BitmapFactory.decodeFile(referURI, options);

            int inputImgWidth = options.outWidth;
            int inputImgHeight = options.outHeight;
            int sampleSize = 1;

            DisplayMetrics dm = new DisplayMetrics();
            act.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // For 90 and 270 degrees the sides are swapped, so sampling is measured against the
            // image as it will be shown.
            if (short_ori == 90 || short_ori == 270) {
                int temp = inputImgWidth;
                inputImgWidth = inputImgHeight;
                inputImgHeight = temp;
            }
            // Uses integer division with the larger ratio. Example: 3000x4000 on a 1080x1920
            // screen gives 4000/1920=2 and 3000/1080=2, so the sample size is 2. The result is 0
            // when the image fits the screen both ways.
            if(inputImgHeight/screenHeight > inputImgWidth/screenWidth)
                sampleSize = inputImgHeight/screenHeight;
            else sampleSize = inputImgWidth/screenWidth;
            // An image smaller than the screen is scaled up to fit instead, by the smaller of the
            // two ratios, and decoded at full size.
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

            // Without use_cache the source file itself is overwritten with the compressed result.
            if (use_cache) {
                imagePath = act.getCacheDir().getAbsolutePath() + File.separator + "tmp_" +
                        System.currentTimeMillis() + ".png";
            }
            BitmapUtils.compressAndSave(imagePath, bitmap);

        } catch (Exception e1) {
            // Any exception returns "", while a bitmap that fails to decode returns the original
            // path.
            e1.printStackTrace();
            return "";
        }
        return imagePath;
    }

    /**
     * These extras are the keys read by MultiImageSelectorActivity. Results come back under
     * request code 0x1234.
     */
    public static void openImageSelector(Activity act, int numOfImages, int mode){
        Intent intent = new Intent(act, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", numOfImages);
        intent.putExtra("select_count_mode", mode);
        act.startActivityForResult(intent, 0x1234);
    }
}
