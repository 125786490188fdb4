/*
 * Lists product introductions, each row with a title, a description and a nested grid of product
 * pictures. ProductAdapter fills each row and gives its GridView one ProductImageAdapter, which is
 * created on the row's first bind and afterwards only handed the new picture list.
 * ProductImageAdapter draws square pictures whose side comes from setImageWidth, and each picture
 * opens an image viewer over all of that product's pictures through ProductImageClickListener.
 * setImageWidth must be called before rows are first bound, because the size is copied into each
 * image adapter when it is created.
 */
package com.eldaren.prints.custom.companyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.company_home.ProductModel;

import java.util.List;

/**
 * 产品介绍的 Adapter
 */
public class ProductAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<ProductModel> products;

    /**
     * Side length in pixels for each picture; zero until setImageWidth is called.
     */
    private int imageWidth;

    public ProductAdapter(Context context, List<ProductModel> products) {
        this.inflater = LayoutInflater.from(context);
        this.products = products;
    }

    public void setImageWidth(int width) {
        this.imageWidth = width;
    }

    public void setProducts(List<ProductModel> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    /**
     * Indexes the list directly, so callers must pass a position below getCount.
     */
    public ProductModel getProduct(int position) {
        return products.get(position);
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_product_introducation_item, parent, false);
            holder = new ProductViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder)convertView.getTag();
        }
        ProductModel model = getProduct(position);
        holder.titleText.setText(model.getName());
        holder.descText.setText(model.getIntroduce());

        // A recycled row already has a grid adapter; it is given the new picture list and reused,
        // keeping the imageSize it was created with.
        ProductImageAdapter imageAdapter = (ProductImageAdapter) holder.imageGrid.getAdapter();
        if (imageAdapter != null) {
            imageAdapter.setImages(model.getPic());
        } else {
            imageAdapter = new ProductImageAdapter(inflater.getContext(), imageWidth, model.getPic());
            holder.imageGrid.setAdapter(imageAdapter);
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the outer adapter; it needs only a context, a fixed
     * image size and the picture list.
     */
    static class ProductImageAdapter extends BaseAdapter {
        private Context context;
        /** 图片的宽高 */
        private int imageSize;

        private List<String> images;

        public ProductImageAdapter(Context context, int imageSize, List<String> images) {
            this.context = context;
            this.imageSize = imageSize;
            this.images = images;
        }

        /**
         * Copies the list into an array and opens the viewer at the tapped position with the
         * text_view_image title; example: three pictures and a tap on the second open index 1 of a
         * 3-element array. A null or empty list does nothing.
         */
        void openImage(int position, View v) {
            if (images == null || images.size() == 0) {
                return;
            }
            String[] imageArray = new String[images.size()];
            for (int i = 0; i < images.size(); i++) {
                imageArray[i] = images.get(i);
            }
            ActivityNavigator.openImageViewerArray(context, context.getResources().getString(R.string.text_view_image), imageArray, position, true);
        }

        public String getImage(int position) {
            return images.get(position);
        }

        public void setImages(List<String> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reads images without a null check, so the list must be non-null whenever the grid
            // asks for its count.
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return getImage(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New cells are plain ImageViews sized imageSize by imageSize; recycled cells are
            // reused as they are, but their click listener is bound again on every call because
            // the position changes.
            View view = convertView;
            if (view == null) {
                ImageView iv = new ImageView(context);
                iv.setId(R.id.picture);

                // 设置ImageView对象布局
                iv.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
                // setOnClickListener below makes the view clickable again, so taps still reach
                // ProductImageClickListener.
                iv.setClickable(false);
                view = iv;
            }
            view.setOnClickListener(ProductImageClickListener.create(this, position));
            ImageLoader.getInstance().loadImage(getImage(position), (ImageView)view, R.mipmap.icon_mall_goods_detail_banner, R.mipmap.icon_mall_goods_detail_banner);
            return view;
        }
    }

    /**
     * Caches a row's title, description and picture grid so recycled rows skip findViewById.
     */
    public static class ProductViewHolder {
        public TextView titleText;
        public TextView descText;
        public GridView imageGrid;

        public ProductViewHolder (View v) {
            titleText = (TextView) v.findViewById(R.id.tv_product_introducation_title);
            descText = (TextView) v.findViewById(R.id.tv_product_introducation_desc);
            imageGrid = (GridView) v.findViewById(R.id.recyclerview);
        }

    }
}
