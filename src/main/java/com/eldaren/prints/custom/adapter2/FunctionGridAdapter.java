/*
 * Adapter for a grid of FuncModel entries. Each cell shows an image that ImageLoader fetches from
 * the model's img value, plus the model's name. The list is fixed at construction, since there is
 * no setter or notifyDataSetChanged call.
 */
package com.eldaren.prints.custom.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.FuncModel;

import java.util.List;

public class FunctionGridAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference; when null, the grid has no cells.
     */
    private List<FuncModel> functions;

    public FunctionGridAdapter(Context context, List<FuncModel> functions) {
        this.context = context;
        this.functions = functions;
    }

    @Override
    public int getCount() {
        return functions != null ? functions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return functions != null ? functions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionViewHolder holder;
        if (null == convertView) {
            holder = new FunctionViewHolder();
            convertView = View.inflate(context, R.layout.view_function_item, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_name_tv);
            holder.iconIv = (ImageView) convertView.findViewById(R.id.item_icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (FunctionViewHolder) convertView.getTag();
        }
        FuncModel model = functions.get(position);
        // Each bind replaces the recycled cell's image; the loading icon is passed for both
        // fallback arguments.
        ImageLoader.getInstance().loadImage(model.getImg()
                , holder.iconIv, R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);
        holder.nameTv.setText(model.getName());
        // The text colour is set from resources on every bind rather than once per inflate.
        holder.nameTv.setTextColor(context.getResources().getColor(R.color.prints_theme_light));
        return convertView;
    }

    class FunctionViewHolder {
        ImageView iconIv;
        TextView nameTv;
    }
}
