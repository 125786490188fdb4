/*
 * A certificate image slot that switches between an empty add state and a filled state showing the
 * image, a delete icon and a selected number label. setImagePath and setLocalImagePath fill it,
 * and reset returns the views to the empty state. Taps on the add area, the image or the delete
 * icon go to a CertificateListener as add, check or delete, each with this view as the argument so
 * one listener can serve several slots.
 */
package com.eldaren.prints.custom.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;

public class CertificateUploadView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = CertificateUploadView.class.getSimpleName();

    private ImageView deleteIcon;
    private TextView addFlagText;
    private TextView numText;

    private View unuploadLayout;
    private View uploadLayout;

    private ImageView goodsIcon;
    private Context context;
    /**
     * Set only by the two path setters and returned by getPath; stays null until one of them
     * receives a non-empty path.
     */
    private String imagePath = null;

    /**
     * While null, taps on the slot do nothing.
     */
    private CertificateListener listener = null;

    public CertificateUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews(context);
    }

    public CertificateUploadView(Context context) {
        super(context);
        this.context = context;
        setupViews(context);
    }

    public void reset() {
        // Unselecting the number label and swapping the layouts undoes the visual changes made by
        // setImagePath.
        numText.setSelected(false);
        uploadLayout.setVisibility(View.GONE);
        unuploadLayout.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.GONE);
    }

    public String getPath() {
        return imagePath;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unupload_layout:
                if (listener != null) {
                    listener.onAddClick(this);
                }
                break;
            case R.id.del_iv:
                if (listener != null) {
                    listener.onDelete(this);
                }
                break;
            case R.id.upload_layout:
                if (listener != null) {
                    listener.onCheck(this);
                }
                break;
            default:
                break;
        }
    }

    public void setAddFlagText(int resId) {
        addFlagText.setText(resId);
    }

    public void setImagePath(String imagePath) {
        // A null or empty path is ignored and leaves the slot as it was.
        if (!TextUtils.isEmpty(imagePath)) {
            this.imagePath = imagePath;
            numText.setSelected(true);
            unuploadLayout.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().loadImage(imagePath, goodsIcon, R.mipmap.icon_mall_goods_default, R.mipmap.icon_mall_goods_default);
        }
    }

    public void setLocalImagePath(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            this.imagePath = imagePath;
            numText.setSelected(true);
            unuploadLayout.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.VISIBLE);

            // Runs the same steps and the same loader call as setImagePath.
            ImageLoader.getInstance().loadImage(imagePath, goodsIcon, R.mipmap.icon_mall_goods_default, R.mipmap.icon_mall_goods_default);
        }
    }

    public void setNumText(String text) {
        numText.setText(text);
    }

    @SuppressLint("InflateParams")
    public void setupViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to this frame, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.view_certificate_upload, this);

        numText = (TextView) findViewById(R.id.num_tv);
        addFlagText = (TextView) findViewById(R.id.add_flag_tv);
        unuploadLayout = findViewById(R.id.unupload_layout);
        uploadLayout = findViewById(R.id.upload_layout);
        deleteIcon = (ImageView) findViewById(R.id.del_iv);
        goodsIcon = (ImageView) findViewById(R.id.goods_icon_iv);

        // Only these three views get this as click listener, matching the ids onClick handles.
        unuploadLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
    }

    public void setOnCertificateListener(CertificateListener certificateListener) {
        listener = certificateListener;
    }

    /**
     * Callbacks receive the CertificateUploadView that was tapped.
     */
    public interface CertificateListener {
        public void onAddClick(View v);

        public void onDelete(View v);

        public void onCheck(View v);
    }
}
