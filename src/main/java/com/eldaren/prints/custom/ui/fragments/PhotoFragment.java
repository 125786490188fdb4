/*
 * Shows one image in a zoomable PhotoView and lets the user save it. newInstance puts the URL and
 * save flag into the arguments, onCreate reads them back, and onCreateView loads the image and
 * attaches tap and long-click listeners. A tap finishes the host activity. When saving is allowed,
 * a long click opens a one-item bottom dialog; clicking its item writes the view's drawing cache
 * to a PNG file and reports the result with a toast. The dialog field is shared by showSaveDialog,
 * dismissDialog and onDialogItemClick.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.AutoCompleteAdapter;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.ui.bottomdialog.BottomDialogs;
import com.eldaren.prints.custom.utils.BitmapUtils;
import com.eldaren.prints.custom.utils.StoragePaths;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoFragment extends Fragment {

    private String imageUrl;
    private PhotoView photoView;
    private uk.co.senab.photoview.PhotoViewAttacher photoAttacher;
    /**
     * Defaults to true when there are no arguments; it decides whether the long-click listener is
     * attached.
     */
    private boolean canSave;

    /**
     * Labels for the save dialog; onCreate adds the single entry, so position 0 means save.
     */
    List<String> items = new ArrayList<>();
    private com.orhanobut.dialogplus.DialogPlus dialog;
    private ProgressBar loadingBar;

    /**
     * Values stored as arguments survive fragment recreation, unlike fields set by a constructor.
     */
    public static PhotoFragment newInstance(String s, boolean canSave) {

        PhotoFragment f = new PhotoFragment();

        Bundle bdl = new Bundle();
        bdl.putString("url", s);
        bdl.putBoolean("canSave", canSave);
        f.setArguments(bdl);

        return f;

    }

    /**
     * Reached through DismissClickListener. dialog is null until showSaveDialog has run; any
     * exception from dismiss(), including that case, is only printed.
     */
    final void dismissDialog(View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter and dialog on every long click and replaces the dialog field that the
     * dismiss paths use.
     */
    private void showSaveDialog() {

        AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), R.layout.view_selected_user_phone_item);
        adapter.setItems(items);
        dialog = BottomDialogs.showListDialog(getActivity(), 0, R.string.text_cancel, adapter, DialogItemClickListener.of(this), DismissClickListener.of(this));
        dialog.show();

    }

    final void onDialogItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object tag, View view, int position) {

        try {
            // Dismisses the dialog held in the field, not the parameter; any failure is only
            // printed.
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (position) {
            case 0:
                // 保存图片
                StringBuilder name = new StringBuilder();
                // The file name is the URL's last path segment, or otherwise the current time in
                // milliseconds, and '.png' is always appended; for example, 'a/b/photo.jpg'
                // becomes 'photo.jpg.png'.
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
                // The saved pixels come from the view's drawing cache, so the file holds what the
                // view currently draws, including zoom and pan.
                photoView.setDrawingCacheEnabled(true);
                // The boolean from compressAndSave picks the success or the failure toast.
                ToastUtils.showToastRes(BitmapUtils.compressAndSave(StoragePaths.getSaveImageDir().getAbsolutePath() + File.separator + name.toString(), photoView.getDrawingCache()) ? R.string.text_edit_contact_info_save_success : R.string.text_edit_contact_info_save_failed);
                break;
        }

    }

    final boolean onLongClick(View view) {


        showSaveDialog();
        // Returns false, so the long click is reported as not consumed.
        return false;

    }

    final void onViewTap(View view, float x, float y) {

        // A single tap closes the whole host activity, not just this fragment.
        getActivity().finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            imageUrl = getArguments().getString("url");
        }

        canSave = true;

        // getBoolean returns false when the key is absent, so the true default holds only when
        // there are no arguments at all.
        if (getArguments() != null) {
            canSave = getArguments().getBoolean("canSave");
        }

        items.add(getString(R.string.text_save_image));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image_item, container, false);

        photoView = (PhotoView) view.findViewById(R.id.iv);
        photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(photoView);

        // The image starts loading before the tap and long-click listeners are attached.
        ImageLoader.getInstance().loadImage(imageUrl, photoView);

        photoAttacher.setOnViewTapListener(PhotoTapListener.of(this));
        if (canSave) {
            photoAttacher.setOnLongClickListener(PhotoLongClickListener.of(this));
        }

        loadingBar = view.findViewById(R.id.loading);

        return view;

    }


}
