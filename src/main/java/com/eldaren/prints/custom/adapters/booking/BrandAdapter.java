/*
 * Shows machine brands as icon-and-name cells in whatever layout is given at construction; that
 * layout must contain views with the ids item_icon_iv and item_name_tv. The list starts null and
 * reports no cells until setBrands supplies one and redraws. Cells are reused, so each bind sets
 * the name, its color and the icon again.
 */
package com.eldaren.prints.custom.adapters.booking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.MachineBrandModel;
import com.eldaren.prints.custom.utils.ViewUtils;

import java.util.List;

public class BrandAdapter extends BaseAdapter {
    private Context context;
    private List<MachineBrandModel> brands;

    /**
     * The item layout inflated for each new cell; BrandTypeAdapter passes its grid item layout
     * here.
     */
    private int layoutRes;

    public BrandAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public void setBrands(List<MachineBrandModel> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands == null ? null : brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandViewHolder holder = null;

        if (convertView == null) {
            holder = new BrandViewHolder();
            convertView = View.inflate(context, layoutRes, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (BrandViewHolder) convertView.getTag();
        }

        MachineBrandModel brand = brands.get(position);
        String name = brand.getName();
        // A null name becomes empty so a reused cell does not keep the previous brand's name.
        holder.nameView.setText(name == null ? "" : name);
        ViewUtils.setTextColorCompat(context, holder.nameView, brand.getFont_color(), 0);
        // The same logo resource is passed for both image resource arguments.
        ImageLoader.getInstance().loadImage(brand.getIcon(), holder.iconView, R.mipmap.icon_logo_yinshuajun, R.mipmap.icon_logo_yinshuajun);

        return convertView;
    }

    class BrandViewHolder {
        ImageView iconView;
        TextView nameView;
    }
}
