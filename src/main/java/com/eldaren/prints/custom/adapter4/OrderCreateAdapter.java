/*
 * Shows the services offered when an order is created, one row per model with an icon loaded from
 * its svr_icon and its svr_name as the title. Rows reuse a holder kept in the view's tag, and a
 * null list yields no rows.
 */
package com.eldaren.prints.custom.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.order_create.orderCreateModel;

import java.util.List;

public class OrderCreateAdapter extends BaseAdapter {
    private Context context;

    private List<orderCreateModel> models;

    public OrderCreateAdapter(Context context, List<orderCreateModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return null != models ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != models ? models.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class OrderCreateViewHolder {
        TextView titleView;
        ImageView iconView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderCreateViewHolder holder;
        // A row is inflated only when the list view has none to recycle; the holder in the tag
        // spares later rows the findViewById lookups.
        if (convertView == null) {
            holder = new OrderCreateViewHolder();
            convertView = View.inflate(context, R.layout.adapter_create_order, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (OrderCreateViewHolder) convertView.getTag();
        }
        // Matches the null handling in getCount and getItem.
        if (null != models) {
            orderCreateModel model = models.get(position);
            // The default loading image is passed for both image arguments while the icon loads.
            ImageLoader.getInstance().loadImage(model.getSvr_icon()
                    , holder.iconView, R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);
            holder.titleView.setText(model.getSvr_name());
        }
        return convertView;
    }
}
