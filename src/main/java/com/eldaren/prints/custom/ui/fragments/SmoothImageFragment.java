/*
 * Shows one image full-screen with an enter animation that starts from a given rectangle, supports
 * zooming through PhotoViewAttacher, and offers saving on long click. newInstance stores an
 * ImageParamObject and the save flag in the arguments, and onCreate reads them. onCreateView takes
 * the URL and source rectangle from the object, starts the animation and loads the image. Taps on
 * the image or the root view call the host-supplied TapCallback. The save flow shares the dialog
 * field across showSaveDialog, dismissDialog and onDialogItemClick.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.AutoCompleteAdapter;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.image.ImageParamObject;
import com.eldaren.prints.custom.ui.bottomdialog.BottomDialogs;
import com.eldaren.prints.custom.ui.view.SmoothImageView;
import com.eldaren.prints.custom.utils.BitmapUtils;
import com.eldaren.prints.custom.utils.StoragePaths;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SmoothImageFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreate; onCreateView dereferences it, so the 'param' argument
     * must be present.
     */
    private ImageParamObject imageParam;
    /**
     * Set from imageParam in onCreateView and used to name the saved file.
     */
    private String imageUrl;
    private SmoothImageView imageView;
    private boolean canSave;
    /**
     * Supplied by the host; while it is null, taps do nothing.
     */
    private TapCallback tapCallback;

    /**
     * onCreate adds one save entry, so dialog position 0 means save.
     */
    List<String> items = new ArrayList<>();
    private com.orhanobut.dialogplus.DialogPlus dialog;

    /**
     * ImageParamObject goes in through putSerializable, so it must be Serializable.
     */
    public static SmoothImageFragment newInstance(ImageParamObject param, boolean canSave, String s) {

        SmoothImageFragment f = new SmoothImageFragment();

        Bundle bdl = new Bundle();
        bdl.putSerializable("param", param);
        bdl.putBoolean("canSave", canSave);
        bdl.putString("ss", s);
        f.setArguments(bdl);

        return f;

    }

    /**
     * dialog is null until showSaveDialog has run; any exception from dismiss() is only printed.
     */
    void dismissDialog(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new adapter and dialog each time and keeps the dialog for the dismiss paths.
     */
    private void showSaveDialog() {

        AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), R.layout.view_selected_user_phone_item);
        adapter.setItems(items);
        dialog = BottomDialogs.showListDialog(getActivity(), 0, R.string.text_cancel, adapter, SmoothDialogItemClickListener.of(this), SmoothCloseClickListener.of(this));
        dialog.show();

    }

    final void onDialogItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object tag, View view, int position) {

        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (position) {
            case 0:
                // 保存图片
                StringBuilder name = new StringBuilder();
                // The file name is the last URL segment, or otherwise the current milliseconds,
                // followed by '.png'; for example, 'x/y/pic' gives 'pic.png'.
                if (TextUtils.isEmpty(imageUrl) || !imageUrl.contains("/")) {
                    name.append(String.valueOf(System.currentTimeMillis()));
                } else {
                    try {
                        name.append(imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        name.append(String.valueOf(System.currentTimeMillis()));
                    }
                }
                name.append(".png");
                // Saves what the view currently draws, taken from its drawing cache, not the
                // downloaded file.
                imageView.setDrawingCacheEnabled(true);
                ToastUtils.showToastRes(BitmapUtils.compressAndSave(StoragePaths.getSaveImageDir().getAbsolutePath() + File.separator + name.toString(), imageView.getDrawingCache()) ? R.string.text_edit_contact_info_save_success : R.string.text_edit_contact_info_save_failed);
                break;
        }

    }

    final boolean onLongClick(View view) {

        showSaveDialog();
        // Returns false, so the long click is reported as not consumed.
        return false;

    }

    /**
     * Null until onCreateView has run.
     */
    public SmoothImageView getImageView() {
        return imageView;
    }

    public void setTapCallback(TapCallback tapCallback) {
        this.tapCallback = tapCallback;
    }

    final void onViewTap(View view, float x, float y) {

        // A tap on the image and a click on root_view both end in onDismiss.
        if (tapCallback != null) {
            tapCallback.onDismiss();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_view:
                if (tapCallback != null) {
                    tapCallback.onDismiss();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            imageParam = (ImageParamObject) getArguments().getSerializable("param");
        }

        canSave = true;

        if (getArguments() != null) {
            canSave = getArguments().getBoolean("canSave");
        }

        items.add(getString(R.string.text_save_image));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image_item_new, container, false);

        // Clicks on the root layout go to onClick, which gives a second way to dismiss besides
        // tapping the image.
        view.findViewById(R.id.root_view).setOnClickListener(this);

        // The screen size is used only to center the source rectangle when its left or top is 0.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        imageView = (SmoothImageView) view.findViewById(R.id.smooth_image_view);
        uk.co.senab.photoview.PhotoViewAttacher photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(imageView);

        imageUrl = imageParam.getUrl();
        int rl = imageParam.getLeft();
        int rt = imageParam.getTop();
        int rw = imageParam.getWidth();
        int rh = imageParam.getHeight();

        // A left or top of 0 is replaced by the centered position; for example, screen width 1080
        // and rw 300 give rl = (1080 - 300) / 2 = 390.
        if (rl == 0) {
            rl = (width - rw) / 2;
        }
        if (rt == 0) {
            rt = (height - rh) / 2;
        }

        // Passed in the order width, height, left, top; the view is stretched to fill its parent
        // only after the animation has started.
        imageView.setOriginalRect(rw, rh, rl, rt);
        imageView.startEnterAnimation();

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(params);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        ImageLoader.getInstance().loadImage(imageUrl, imageView, com.eldaren.prints.custom.R.mipmap.icon_default_loading, com.eldaren.prints.custom.R.mipmap.icon_default_loading);

        // Single taps go through SmoothTapListener to onViewTap; long clicks are hooked up only
        // when canSave is true.
        photoAttacher.setOnViewTapListener(SmoothTapListener.of(this));
        if (canSave) {
            photoAttacher.setOnLongClickListener(SmoothLongClickListener.of(this));
        }

        return view;

    }

    @Override
    public void onPause() {

        super.onPause();
        // Passing 0, 0 removes the transition animation when the host activity is closing.
        if (getActivity().isFinishing()) {
            getActivity().overridePendingTransition(0, 0);
        }

    }

    /**
     * Implemented by the host to close the viewer; onViewTap and onClick call it.
     */
    public interface TapCallback {

        void onDismiss();

    }

}
