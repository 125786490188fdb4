/*
 * Draws a grid of selectable choices held in one untyped list, where each entry can be a machine
 * type, a machine sub-type or a machine brand. getView checks each item's runtime class to get its
 * text and selected flag, and shows a logo only for brands. It then styles the cell as selected or
 * unselected. The list is fixed at construction, and nothing here changes it or notifies
 * observers.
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

public class MachineSubTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * A wildcard list lets one adapter serve any of the three model kinds, even when they are
     * mixed in the same list.
     */
    private List<?> items;

    public MachineSubTypeAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        MachineSubTypeViewHolder holder = null;

        if (view == null) {
            holder = new MachineSubTypeViewHolder();
            view = View.inflate(context, R.layout.view_machine_type_item_new, null);

            holder.title = (TextView) view.findViewById(R.id.item_title_tv);
            holder.icon = (ImageView) view.findViewById(R.id.item_icon_iv);

            view.setTag(holder);
        } else {
            holder = (MachineSubTypeViewHolder) view.getTag();
        }

        // These defaults apply when the item is none of the three known classes: the cell then
        // shows no text, is styled as unselected, and its icon visibility is left as the recycled
        // view had it.
        String text = null;
        boolean selected = false;

        Object item = items.get(i);

        if (item instanceof MachineTypeModel) {
            MachineTypeModel machineType = (MachineTypeModel) item;
            // Types have no image, so the icon is hidden explicitly; a recycled cell may have
            // shown a brand logo.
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

            // Brand logos load from the model's icon URL, with the app logo passed as both
            // placeholder drawables.
            ImageLoader.getInstance().loadImage(brand.getIcon(),
                    holder.icon, R.mipmap.icon_logo_yinshuajun,
                    R.mipmap.icon_logo_yinshuajun);

            text = brand.getName();
            selected = brand.isSelected();
        }

        holder.title.setText(text);

        // Selection switches the text colour (light theme or gray) and the cell background (the
        // down or up drawable) together, so the two always agree.
        if (selected) {
            holder.title.setTextColor(context.getResources().getColor(R.color.prints_theme_light));
            view.setBackgroundResource(R.drawable.bg_grid_item_normal_text_bg_down);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.prints_theme_gray));
            view.setBackgroundResource(R.drawable.bg_grid_item_normal_text_bg_up);
        }

        return view;
    }

    class MachineSubTypeViewHolder {
        TextView title;
        ImageView icon;
    }
}
