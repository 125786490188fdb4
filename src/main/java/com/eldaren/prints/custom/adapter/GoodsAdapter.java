/*
 * Feeds a grid of mall goods and binds each GoodsModel's name, formatted price and image into a
 * recycled cell. Data arrives later through setGoods, which replaces the list and triggers a
 * redraw; until then getCount reports zero and the grid is empty. Each cell is inflated once per
 * recycled view, and its children are cached in a holder kept in the tag.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.mall.GoodsModel;
import com.eldaren.prints.custom.utils.ViewUtils;

import java.util.List;

/**
 * 商品的Adapter
 */
public class GoodsAdapter extends BaseAdapter {

    private List<GoodsModel> goods;
    private Context context;

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list by reference and rebinds the visible cells; null empties the grid.
     */
    public void setGoods(List<GoodsModel> goods) {
        this.goods = goods;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int i) {
        return goods == null ? null : goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        GoodsViewHolder holder = null;

        if (v == null) {
            holder = new GoodsViewHolder();
            v = View.inflate(context, R.layout.view_mall_home_goods_grid_item, null);

            holder.icon = (ImageView) v.findViewById(R.id.goods_icon_iv);
            holder.name = (TextView) v.findViewById(R.id.goods_name_tv);
            holder.price = (TextView) v.findViewById(R.id.goods_price_tv);

            v.setTag(holder);
        } else {
            holder = (GoodsViewHolder) v.getTag();
        }

        final GoodsModel gm = goods.get(i);
        holder.name.setText(gm.getPart_name());
        // The price is passed as the format argument of a string resource, so its surrounding text
        // and currency layout come from resources.
        holder.price.setText(context.getString(R.string.text_mall_money, gm.getPrice()));
        // Applies the item's own font colour to the name through a helper, with 0 passed as the
        // final argument.
        ViewUtils.setTextColorCompat(context, holder.name, gm.getFont_color(), 0);

        // The image is requested for every cell, and the same placeholder drawable is passed for
        // both drawable arguments.
        ImageLoader.getInstance().loadImage(gm.getAv(), holder.icon,
                R.mipmap.icon_def_loading_with_yinshuajun,
                R.mipmap.icon_def_loading_with_yinshuajun);

        return v;
    }

    class GoodsViewHolder {
        TextView name, price;
        ImageView icon;
    }
}
