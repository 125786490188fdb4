/*
 * Binds machine types, sub-types or brands from one mixed list into grid cells inflated from the
 * machine type item layout. Each item's runtime class decides its text and selected state. Brands
 * alone get a logo, and the other two kinds hide the icon. A mode value given at construction is
 * stored and returned by getMode, and rendering never reads it.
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
import com.eldaren.prints.custom.models.MachineBrandModel;
import com.eldaren.prints.custom.models.MachineSubTypeModel;
import com.eldaren.prints.custom.models.MachineTypeModel;

import java.util.List;

public class MachineTypeAdapter extends BaseAdapter {

    private Context context;
    private List<?> items;

    /**
     * Set once in the constructor; getView does not consult it.
     */
    private int mode;

    public MachineTypeAdapter(Context context, List<?> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        MachineTypeViewHolder holder = null;

        if (v == null) {
            holder = new MachineTypeViewHolder();
            v = View.inflate(context, R.layout.view_machine_type_item, null);

            holder.title = (TextView) v.findViewById(R.id.item_title_tv);
            holder.icon = (ImageView) v.findViewById(R.id.item_icon_iv);

            v.setTag(holder);
        } else {
            holder = (MachineTypeViewHolder) v.getTag();
        }

        String text = null;
        boolean selected = false;

        // Each item is matched against the three model classes in turn. An item of any other class
        // leaves the text null and the cell styled as unselected.
        Object item = items.get(i);

        if (item instanceof MachineTypeModel) {
            MachineTypeModel machineType = (MachineTypeModel) item;
            // The icon is hidden explicitly because a recycled cell may still be showing a brand
            // logo from an earlier bind.
            holder.icon.setVisibility(View.GONE);

            text = machineType.getText();
            selected = machineType.isSelected();
        } else if (item instanceof MachineSubTypeModel) {
            MachineSubTypeModel subType = (MachineSubTypeModel) item;
            holder.icon.setVisibility(View.GONE);

            text = subType.getText();
            selected = subType.isSelected();
        } else if (item instanceof MachineBrandModel) {
            MachineBrandModel brand = (MachineBrandModel) item;
            holder.icon.setVisibility(View.VISIBLE);

            // The brand's icon URL is loaded into the cell, with the app logo passed for both
            // placeholder drawables.
            ImageLoader.getInstance().loadImage(brand.getIcon(), holder.icon,
                    R.mipmap.icon_logo_yinshuajun, R.mipmap.icon_logo_yinshuajun);

            text = brand.getName();
            selected = brand.isSelected();
        }

        holder.title.setText(text);

        // Selected cells get the light theme text colour and the down background; all others get
        // gray and the up background, so a recycled cell is always restyled.
        if (selected) {
            holder.title.setTextColor(context.getResources().getColor(R.color.prints_theme_light));
            v.setBackgroundResource(R.drawable.bg_grid_item_normal_text_bg_down);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.prints_theme_gray));
            v.setBackgroundResource(R.drawable.bg_grid_item_normal_text_bg_up);
        }

        return v;
    }

    class MachineTypeViewHolder {
        TextView title;
        ImageView icon;
    }
}
