/*
 * Shows TypePpwModel entries as grid cells with one selected cell. Position 0 is special: its icon
 * is a local resource that switches between icon_all_sel and icon_all_nor depending on whether it
 * is selected, while every other position loads its icon through ImageLoader. selected starts at
 * 0. setItemsAndSelected changes it together with the list, while setItems keeps the old index.
 */
package com.eldaren.prints.custom.adapters2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.personservice.TypePpwModel;

import java.util.List;

public class TypeGridAdapter extends BaseAdapter {
    private List<TypePpwModel> items;
    private Context context;

    /**
     * Position in items of the highlighted cell; a value at or beyond getCount highlights no cell.
     */
    private int selected = 0;

    public TypeGridAdapter(Context context, List<TypePpwModel> items) {
        this.context = context;
        this.items = items;
    }


    public void setItems(List<TypePpwModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemsAndSelected(List<TypePpwModel> items, int selected) {
        this.items = items;
        this.selected = selected;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated on every call, so nothing carries over from a recycled view.
        view = View.inflate(context, R.layout.view_type_ppw_adapter_item, null);

        ((TextView) view.findViewById(R.id.tv)).setText(items.get(i).getMf_name());
        ImageView icon = (ImageView) view.findViewById(R.id.iv);
        // Position 0 ignores its model's icon and uses the local icon.
        if (i != 0) {
            ImageLoader.getInstance().loadImage(items.get(i).getIcon(),icon,
                    R.mipmap.icon_def_loading_with_yinshuajun,
                    R.mipmap.icon_def_loading_with_yinshuajun);
        } else {
            // Example: with selected 2, position 0 shows icon_all_nor with the up background, and
            // position 2 gets the down background.
            icon.setImageResource(selected == 0 ? R.mipmap.icon_all_sel : R.mipmap.icon_all_nor);
        }

        if (selected == i) {
            view.findViewById(R.id.bg_ll).setBackgroundResource(R.drawable.bg_grid_item_normal_text_bg_down);
        } else {
            view.findViewById(R.id.bg_ll).setBackgroundResource(R.drawable.bg_grid_item_normal_text_bg_up);
        }

        return view;
    }

}
