/*
 * Loads remote images into Android ImageViews through Glide, optionally with placeholder and error
 * drawables and a rounded or circular transformation. Each public method first checks its target
 * view or container and, when it is null, logs a warning and returns. The two avatar methods clear
 * the container, inflate the shared multi-avatar layout without a parent, reveal one slot group in
 * it, fill the slots through loadCircleImage or loadImage, and only then add the layout to the
 * container.
 */
package com.eldaren.prints.custom.api;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.view.transform.CircleCropTransformation;
import com.eldaren.prints.custom.ui.view.transform.RoundedCornersTransformation;
import com.eldaren.prints.custom.utils.Logger;

/**
 * 图片显示的加载器
 */
public class ImageLoader {
    public static final String TAG = ImageLoader.class.getSimpleName();

    private static ImageLoader instance;

    /**
     * The instance is created on the first call, and that same object is returned on every later
     * call.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 加载图片, 加载中显示占位图片, 加载失败显示失败的图片.
     *
     * @param uri Url.
     * @param imageView 目标图片.
     */
    public void loadImage(String uri, ImageView imageView, int holder, int error) {
        if (imageView == null) {
            Logger.warn(TAG, "loadImage() ==> ImageView is null !");
            return;
        }
        // Glide.with ties the request to the view's context. The holder resource shows while
        // loading, and the error resource replaces it if the load fails.
        Glide.with(imageView.getContext()).load(uri) // Instance and load.
                .placeholder(holder).error(error) // Placeholder or error(When loading image failure).
                .into(imageView); // The target view.
    }

    public void loadImage(String uri, ImageView imageView) {
        if (imageView == null) {
            Logger.warn(TAG, "loadImage() ==> ImageView is null !");
            return;
        }
        Glide.with(imageView.getContext()).load(uri).into(imageView);
    }

    /**
     * This works like the four-argument loadImage, but also applies a RoundedCornersTransformation
     * built from the view's context and dim.
     */
    public void loadRoundedImage(String url, ImageView view, int holder, int error, int dim) {
        if (view == null) {
            Logger.warn(TAG, "loadImage() ==> ImageView is null !");
            return;
        }
        Glide.with(view.getContext()).load(url).placeholder(holder).error(error).transform(new RoundedCornersTransformation(view.getContext(), dim)).into(view);
    }

    /**
     * 加载圆形图片. isLoad 为 false 时按普通方式加载图片.
     *
     * @param url       Url.
     * @param view      View.
     * @param holder    Place holder.
     * @param error     Error.
     * @param isLoad    Load.
     */
    public void loadCircleImage(String url, ImageView view, int holder, int error, boolean isLoad) {
        if (view == null) {
            Logger.warn(TAG, "loadImage() ==> ImageView is null !");
            return;
        }
        // With isLoad false, the same URL and drawables go through the plain loadImage, so no
        // circular crop is applied.
        if (!isLoad) {
            loadImage(url, view, holder, error);
            return;
        }
        // Any exception raised while building or starting the request is swallowed, and the view
        // keeps whatever it showed before.
        try {
            Glide.with(view.getContext()).load(url).placeholder(holder).error(error).transform(new CircleCropTransformation(view.getContext())).into(view);
        } catch (Exception ex) {
            /* Do nothing. */
        }
    }

    /**
     * 加载多个头像.
     *
     * @param container 头像容器.
     * @param urls 头像地址.
     */
    public void loadAvatars(ViewGroup container, String[] urls, int default_icon, int error_icon) {
        if(container == null){
            Logger.warn(TAG, "loadImage() ==> View is null !");
            return;
        }

        // Earlier avatar layouts are removed first, so repeated calls replace the avatars instead
        // of stacking layouts.
        container.removeAllViews();

        // A null array becomes one empty URL, which the filter below drops, so it ends in the zero
        // case.
        if (urls == null) {
            urls = new String[1];
            urls[0] = "";
        }
        int length = urls.length;
        String[] newUrls = new String[length];
        int count = 0;
        // Non-empty URLs are packed to the front of newUrls in their original order, and null or
        // empty entries are skipped.
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                newUrls[count++] = url;
            }
        }
        // When at least one URL is non-empty, the slot count is the original array length, so
        // empty entries still count. For {"a", "", ""}, count is 1 but length is 3: three slots
        // are shown, and the last two load an empty URL and show the default avatar resource.
        length = count == 0 ? 0 : newUrls.length;
        // This replaces the nulls left after the packed URLs with empty strings before they reach
        // Glide.
        for (int i = count; i < length; ++i) {
            newUrls[i] = "";
        }
        ImageView imgView;
        View detailsParent = View.inflate(container.getContext(), R.layout.view_multi_avatars, null);
        // The zero and one cases use the single slot with the caller's icons. Larger cases ignore
        // default_icon and error_icon and use the fixed single-default avatar resource instead.
        switch (length) {
            case 0:
                imgView = (ImageView) detailsParent.findViewById(R.id.one_img);
                imgView.setVisibility(View.VISIBLE);
                loadCircleImage("", imgView, default_icon, error_icon, true);
                break;
            case 1:
                imgView = (ImageView) detailsParent.findViewById(R.id.one_img);
                imgView.setVisibility(View.VISIBLE);
                loadCircleImage(newUrls[0], imgView, default_icon, error_icon, true);
                break;
            // Two URLs fill the first two of the three slots, and the third slot shows the holder
            // avatar resource through an empty URL.
            case 2:
                detailsParent.findViewById(R.id.three_imgs_layout).setVisibility(View.VISIBLE);
                for (int m = 0; m < 2; m++) {
                    if (m == 0) {
                        imgView = (ImageView) detailsParent.findViewById(R.id.img1Of3);
                    } else {
                        imgView = (ImageView) detailsParent.findViewById(R.id.img2Of3);
                    }
                    loadCircleImage(newUrls[m], imgView, R.mipmap.icon_house_keeper_single_default_avatar, R.mipmap.icon_house_keeper_single_default_avatar, true);
                }
                imgView = (ImageView) detailsParent.findViewById(R.id.img3Of3);
                loadCircleImage("", imgView, R.mipmap.icon_house_keeper_holder_avatar, R.mipmap.icon_house_keeper_holder_avatar, true);
                break;
            case 3:
                detailsParent.findViewById(R.id.three_imgs_layout).setVisibility(View.VISIBLE);
                for (int m = 0; m < 3; m++) {
                    if (m == 0) {
                        imgView = (ImageView) detailsParent.findViewById(R.id.img1Of3);
                    } else if (m == 1) {
                        imgView = (ImageView) detailsParent.findViewById(R.id.img2Of3);
                    } else {
                        imgView = (ImageView) detailsParent.findViewById(R.id.img3Of3);
                    }
                    loadCircleImage(newUrls[m], imgView, R.mipmap.icon_house_keeper_single_default_avatar, R.mipmap.icon_house_keeper_single_default_avatar, true);
                }
                break;
            // Four or more URLs use the four-slot layout, and only the first four URLs are shown.
            default:
                detailsParent.findViewById(R.id.four_imgs_layout).setVisibility(View.VISIBLE);
                for (int m = 0; m < 4; m++) {
                    if (m == 0) {
                        imgView = (ImageView) detailsParent.findViewById(R.id.img1Of4);
                    } else if (m == 1) {
                        imgView = (ImageView) detailsParent.findViewById(R.id.img2Of4);
                    } else if (m == 2) {
                        imgView = (ImageView) detailsParent.findViewById(R.id.img3Of4);
                    } else {
                        imgView = (ImageView) detailsParent.findViewById(R.id.img4Of4);
                    }
                    loadCircleImage(newUrls[m], imgView, R.mipmap.icon_house_keeper_single_default_avatar, R.mipmap.icon_house_keeper_single_default_avatar, true);
                }
                break;
        }
        container.addView(detailsParent);
    }

    /**
     * Shows only the first URL, uncropped, in the brand slot of the same layout. A null or empty
     * array falls back to an empty URL, so the placeholder and error icons decide what appears.
     */
    public void loadBrandAvatar(ViewGroup container, String[] urls, int default_icon, int error_icon) {
        if(container == null){
            Logger.warn(TAG, "loadImage() ==> View is null !");
            return;
        }

        container.removeAllViews();

        if (urls == null || urls.length == 0) {
            urls = new String[1];
            urls[0] = "";
        }

        View detailsParent = View.inflate(container.getContext(), R.layout.view_multi_avatars, null) ;
        ImageView imgView = (ImageView) detailsParent.findViewById(R.id.one_img_for_brand);
        imgView.setVisibility(View.VISIBLE);
        loadImage(urls[0], imgView, default_icon, error_icon);
        container.addView(detailsParent);
    }

}
