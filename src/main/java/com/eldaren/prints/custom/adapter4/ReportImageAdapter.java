/*
 * Displays a grid of report images. Each entry is a loadable image location, the marker string
 * "add_image_tag" for an add-photo cell, or null for an empty cell. Each real image gets a delete
 * button whose ImageClickListener calls onDeleteClick, which hands the position to the
 * ImageDeleteListener given at construction. The adapter itself removes no entries; the listener's
 * owner has to change the list and call setImages.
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

public class ReportImageAdapter extends BaseAdapter {

    private Context context;
    private List<String> images = new ArrayList<>();

    private int imageMargin;

    private ImageDeleteListener listener;

    /**
     * The list reference is stored, not copied, and must not be null because getCount and getItem
     * read it without a check.
     */
    public ReportImageAdapter(Context context, List<String> images, ImageDeleteListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
        imageMargin = context.getResources().getDimensionPixelSize(R.dimen.prints_image_view_margin_98);
    }

    /**
     * With a null listener, a delete press does nothing.
     */
    final void onDeleteClick(final int position, final View v) {
        if (listener != null) {
            listener.onImageDelete(position);
        }
    }

    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReportImageViewHolder holder;
        if (convertView == null) {
            holder = new ReportImageViewHolder();
            convertView = View.inflate(context, R.layout.view_report_image_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.trouble_image_iv);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.trouble_image_delete_iv);
            convertView.setTag(holder);
        } else {
            holder = (ReportImageViewHolder) convertView.getTag();
        }
        String image = images.get(position);
        if (image != null) {
            // The add cell hides its delete button and shows the add-photo drawable, which is set
            // directly and also requested through ImageLoader by a drawable URI built from the
            // resource id.
            if (image.equals("add_image_tag")) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.imageView.setImageResource(R.drawable.icon_add_photo_selector);
                ImageLoader.getInstance().loadImage("drawable://" + R.drawable.icon_add_photo_selector, holder.imageView, R.drawable.icon_add_photo_selector, R.drawable.icon_add_photo_selector);
            } else {
                ImageLoader.getInstance().loadImage(image, holder.imageView, R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
        } else {
            // A null entry hides the delete button and clears the image.
            holder.deleteButton.setVisibility(View.GONE);
            holder.imageView.setImageDrawable(null);
        }
        // Reattached on every bind, even when the button is hidden, so a recycled view reports its
        // current position.
        holder.deleteButton.setOnClickListener(ImageClickListener.create(this, position));
        return convertView;
    }

    public interface ImageDeleteListener {
        void onImageDelete(int position);
    }

    class ReportImageViewHolder {
        public ImageView imageView;
        public ImageView deleteButton;
    }
}
