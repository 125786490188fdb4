/*
 * Shows picked report images as rounded thumbnails, each with a delete button. The entry
 * "add_image_tag" shows an add-photo icon without delete, and a null entry shows a placeholder. A
 * delete click only reports the position to the listener, which must change the list and call
 * `setImages` for the grid to update.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * report trouble image
 */
public class ReportImageAdapter extends BaseAdapter {
    /**
     * The constructor replaces this list with its argument, so a null argument makes `getCount`
     * throw.
     */
    private List<String> items = new ArrayList<>();
    private Context context;
    private OnImageDeleteListener listener;
    private int imageSize;

    public ReportImageAdapter(Context context, List<String> items, OnImageDeleteListener listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
        context.getResources().getDimension(R.dimen.prints_trouble_report_image_item_size);
        // Pixel size of one thumbnail; corner radius is 5% of it, cast down, e.g. 200 px gives 10
        // px.
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.prints_trouble_report_image_item_size);
    }

    public void setImages(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_report_trouble_image_item, null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.trouble_image_iv);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.trouble_image_delete_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String item = items.get(position);
        if (item != null) {
            // Entry "add_image_tag": the delete button is hidden and the add icon is loaded as a
            // drawable URI with the same rounding as photos.
            if (item.equals("add_image_tag")) {
                holder.deleteView.setVisibility(View.GONE);
                holder.imageView.setImageResource(R.drawable.icon_add_photo_selector);
                ImageLoader.getInstance().loadRoundedImage(
                        "drawable://" + R.drawable.icon_add_photo_selector, holder.imageView,
                        R.drawable.icon_add_photo_selector, R.drawable.icon_add_photo_selector,
                        (int) (imageSize * 0.05));
            } else {
                ImageLoader.getInstance().loadRoundedImage(
                        "file://" + item, holder.imageView,
                        R.mipmap.icon_default_loading, R.mipmap.icon_default_loading,
                        (int) (imageSize * 0.05));

                holder.deleteView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null entry passes a null URI, so only the placeholder icon shows and delete stays
            // hidden.
            ImageLoader.getInstance().loadRoundedImage(
                    null, holder.imageView,
                    R.mipmap.icon_default_loading, R.mipmap.icon_default_loading,
                    (int) (imageSize * 0.05));

            holder.deleteView.setVisibility(View.GONE);
        }

        // Rebound on every bind, so a recycled row reports its current position.
        holder.deleteView.setOnClickListener(v -> onDeleteClick(position, v));

        return convertView;
    }

    /**
     * With no listener set, a delete click does nothing.
     */
    final void onDeleteClick(int position, View v) {
        // delete image
        if (listener != null) {
            listener.onImageDelete(position);
        }
    }

    class ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;
    }

    public interface OnImageDeleteListener {
        void onImageDelete(int position);
    }
}
