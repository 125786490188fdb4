/*
 * Backs a grid of chosen report images in which each entry is a local file path, except an entry
 * equal to "add_image_tag", which shows the add-photo tile. Photo cells show a delete icon, and
 * tapping it passes the cell position to the OnImageDeleteListener. The adapter itself removes
 * nothing from the list, so a change appears only once a new list arrives through setImages.
 */
package com.eldaren.prints.custom.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;

    /**
     * The constructor replaces this with its argument; getCount calls size(), so the list passed
     * in must not be null.
     */
    private List<String> images = new ArrayList<>();

    /**
     * Cell size in pixels from the dimension resource; the corner radius is 5% of it, e.g. 200 px
     * gives (int) 10.0 = 10.
     */
    private int imageSize;

    private OnImageDeleteListener deleteListener;

    public interface OnImageDeleteListener {
        void onImageDelete(int position);
    }

    /**
     * The list is kept by reference, not copied.
     */
    public ImageGridAdapter(Context context, List<String> images, OnImageDeleteListener deleteListener) {
        this.context = context;
        this.images = images;
        this.deleteListener = deleteListener;
        //实际像素大小
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.prints_image_view_margin_98);
    }

    public void setImages(List<String> images) {
        this.images = images;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With no listener set, a tap on the delete icon does nothing.
     */
    final void onDeleteClick(int position, View view) {
        if (null != deleteListener) {
            deleteListener.onImageDelete(position);
        }
    }

    class ImageViewHolder {
        public ImageView imageView;
        public ImageView deleteView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ImageViewHolder();
            convertView = View.inflate(context, R.layout.view_report_image_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.trouble_image_iv);
            viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.trouble_image_delete_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }
        String model = images.get(position);
        if (null != model) {
            // The marker string selects the add-photo tile, which gets no delete icon.
            if (model.equals("add_image_tag")) {
                viewHolder.deleteView.setVisibility(View.GONE);
                viewHolder.imageView.setImageResource(R.drawable.icon_add_photo_selector);
                ImageLoader.getInstance().loadRoundedImage("drawable://" + R.drawable.icon_add_photo_selector, viewHolder.imageView, R.drawable.icon_add_photo_selector, R.drawable.icon_add_photo_selector, (int) (imageSize * 0.05));
            } else {
                ImageLoader.getInstance().loadRoundedImage("file://" + model, viewHolder.imageView, R.mipmap.icon_default_loading, R.mipmap.icon_default_loading, (int) (imageSize * 0.05));
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            }

        } else {
            // A null entry hides the delete icon and loads no image.
            viewHolder.deleteView.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled cell reports its current position
        // rather than the one it was built for.
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick(position, v);
            }
        });
        return convertView;
    }
}
