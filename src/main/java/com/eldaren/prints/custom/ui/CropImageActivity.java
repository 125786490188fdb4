/*
 * Lets the user rotate and crop the image whose path comes in the intent, then returns the saved
 * path. readIntentExtras reads the paths and aspect settings, and loadBitmap decodes the file
 * scaled to the screen. It applies the EXIF rotation and writes the result back to disk before the
 * crop view shows it. The confirm button saves the cropped bitmap to savePath and returns that
 * path with RESULT_OK.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.utils.BitmapUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * For images from the photo list, this is replaced by a new cache file path inside loadBitmap.
     */
    private String sourcePath;
    private ImageView previewImage;
    private CropImageView cropView;
    private String savePath;

    private Bitmap sourceBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image_view);

        setPrintsTitle(R.string.text_image_processing);
        findViewById(R.id.back_layout).setOnClickListener(this);

        setNextButton_Button(R.string.text_ok, R.color.prints_theme,this);

        previewImage = (ImageView) findViewById(R.id.tixing_crop_iv_qphoto);
        findViewById(R.id.question_photo_view_turn_left_btn).setOnClickListener(this);
        findViewById(R.id.question_photo_view_turn_right_btn).setOnClickListener(this);
        cropView = (CropImageView) findViewById(R.id.question_img);
        // 10:10 is only the default; readIntentExtras applies the caller's ratio.
        cropView.setAspectRatio(10,10);
        cropView.setGuidelines(1);
        previewImage.setOnClickListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent it = getIntent();
        if (it != null) {
            sourcePath = it.getStringExtra("extra_image_old_path_tag");
            savePath = it.getStringExtra("extra_image_save_path_tag");
            // The default false lets the crop box take any shape.
            boolean keepingAspectRatio = it.getBooleanExtra("extra_keeping_aspect_ratio_tag", false);
            cropView.setFixedAspectRatio(keepingAspectRatio);
            int aspectRatioX = it.getIntExtra("extra_image_aspect_ratio_x", 10);
            int aspectRatioY = it.getIntExtra("extra_image_aspect_ratio_y", 10);
            cropView.setAspectRatio(aspectRatioX, aspectRatioY);
            boolean fromPhotoList=it.getBooleanExtra("extra_image_from_photo_list_tag", false);
            // Without a source path the crop view is given no image.
            if (!TextUtils.isEmpty(sourcePath)) {
                loadBitmap(fromPhotoList);
                // sourceBitmap is still null here if decoding failed; in that case loadBitmap has
                // already called finish.
                cropView.setImageBitmap(sourceBitmap);
            }
        }
    }

    /**
     * The right button turns the image by 90 degrees, and any other id turns it by -90.
     */
    private void rotateImage(int id) {
        if (cropView != null) {
            int degrees = 0;
            if (id==R.id.question_photo_view_turn_right_btn) {
                degrees = 90;
            } else {
                degrees = -90;
            }
            cropView.rotateImage(degrees);
        }
    }

    private void loadBitmap(boolean fromPhotoList) {
        // Stays 0 when EXIF cannot be read or reports any orientation other than the three
        // rotations below.
        int degree = 0;
        Matrix mtx = new Matrix();
        try {
            ExifInterface exif = new ExifInterface(sourcePath);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree =  270;
                    break;
            }
            // Because of preRotate, the rotation comes before the screen-fit scale that postScale
            // may add later.
            mtx.preRotate(degree);
        } catch (Exception e) {
            Logger.info("catch img error", "return");
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass reads only the image dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int displayW = displayMetrics.widthPixels;
            int displayH = displayMetrics.heightPixels;

            // sides of the image as they will lie on screen after rotation
            int alongWidth, alongHeight;
            if (degree != 90 && degree != 270) {
                alongWidth = imageWidth;
                alongHeight = imageHeight;
            } else {
                alongWidth = imageHeight;
                alongHeight = imageWidth;
            }

            int sampleSize;
            // Integer division picks the side that overflows the screen most. Example: a 4000x3000
            // image with EXIF 90 gives sides 3000 wide and 4000 high. On a 1080x1920 screen that
            // is 3000/1080=2 and 4000/1920=2, so sampleSize is 2.
            if (alongHeight / displayH > alongWidth / displayW) {
                sampleSize = alongHeight / displayH;
            } else {
                sampleSize = alongWidth / displayW;
            }

            // 0 means both sides fit the screen, so the image is scaled up by the smaller ratio
            // instead. Example: 540x800 on 1080x1920 gives ratios 2.0 and 2.4, so both axes scale
            // by 2.0, keeping the shape.
            if (sampleSize <= 0) {
                float i = (float) displayW / alongWidth;
                float j = (float) displayH / alongHeight;
                if (i < j) {
                    j = i;
                } else {
                    i = j;
                }
                mtx.postScale(j, i);
                sampleSize = 1;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // RGB_565 uses two bytes per pixel and keeps no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;

            sourceBitmap = BitmapFactory.decodeFile(sourcePath, options);
            // An undecodable file ends the screen with a message.
            if (sourceBitmap == null) {
                ToastUtils.showToastRes(R.string.text_image_not_exists);
                finish();
            } else {
                // The matrix bakes rotation and scaling into the pixels, so the crop view starts
                // with an upright, screen-sized image.
                sourceBitmap = BitmapUtils.createBitmapSafely(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), mtx, true);
                // Photo-list images go to a new cache file instead of their own path. savePath
                // points there too, so the crop result later overwrites that cache copy.
                if (fromPhotoList) {
                    sourcePath = getCacheDir().getAbsolutePath() + "/_" + System.currentTimeMillis() + ".png";
                    savePath = sourcePath;
                }
                // Otherwise the processed bitmap is written back over the source file.
                BitmapUtils.compressAndSave(sourcePath, sourceBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The first click on any wired view hides the preview image for good.
        previewImage.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.question_photo_view_turn_left_btn: {
                rotateImage(R.id.question_photo_view_turn_left_btn);
                break;
            }
            case R.id.question_photo_view_turn_right_btn: {
                rotateImage(R.id.question_photo_view_turn_right_btn);
                break;
            }
            case R.id.back_layout:
                finish();
                break;

            // RESULT_OK and savePath are returned unless cropping or saving fails.
            case R.id.next_step_layout:
                try {
                    Bitmap croppedImage = cropView.getCroppedImage();
                    // A null crop skips saving and still returns RESULT_OK with savePath.
                    if (croppedImage != null && !BitmapUtils.compressAndSave(savePath, croppedImage)) {
                        throw new Exception("cropped image not saved: " + savePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the caller gets RESULT_CANCELED with no data.
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                }
                Intent it = new Intent();
                it.putExtra("extra_image_save_path_tag", savePath);
                setResult(RESULT_OK, it);
                finish();
                break;
        }
    }

}
