/*
 * Fills a grid from an array of image path strings, one ImageView per cell. Each image loads
 * through the shared ImageLoader, with the loading icon passed for both fallback images.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;

    /**
     * May be null, which gives an empty grid. Each entry is handed to the loader as it is.
     */
    private String[] images;

    public ImageGridAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images != null ? images.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return images != null ? images[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The image view is inflated and cached once per cell. A recycled cell reuses its tagged
        // holder, and only its image is reloaded.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_trouble_list_image_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.trouble_image_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imagePath = images[position];
        ImageLoader.getInstance().loadImage(imagePath, holder.imageView, R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);

        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
    }
}
