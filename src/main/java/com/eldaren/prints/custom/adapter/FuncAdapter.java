package com.eldaren.prints.custom.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.FuncModel;

import java.util.List;

public class FuncAdapter extends BaseAdapter {
    private Activity activity;
    private List<FuncModel> items;

    public FuncAdapter(Activity activity, List<FuncModel> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.view_my_expandable_gv_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.item_name_tv);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon_iv);
            holder.tagIconView = (ImageView) convertView.findViewById(R.id.item_tag_icon_iv);
            holder.unreadDotView = (TextView) convertView.findViewById(R.id.unread_msg_point_tv);
            holder.unreadCountView = (TextView) convertView.findViewById(R.id.unread_msg_count_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FuncModel model = items.get(position);

        ///显示功能名称
        holder.nameView.setText(model.getName());
        // The color is stored without '#'; for example, "FF0000" becomes "#FF0000". parseColor
        // throws on bad input, and the catch leaves the current text color as it is.
        if (!TextUtils.isEmpty(model.getFont_color())) {
            try {
                String colorStr = "#" + model.getFont_color();
                int color = Color.parseColor(colorStr);
                holder.nameView.setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int unreadCount = model.getInform_num();

        ///显示消息提醒
        switch (model.getDot_type()) {
            case 0:
                holder.unreadDotView.setVisibility(View.GONE);
                holder.unreadCountView.setVisibility(View.GONE);
                break;
            case 1:
                holder.unreadCountView.setVisibility(View.GONE);
                if (unreadCount > 0) {
                    holder.unreadDotView.setVisibility(View.VISIBLE);
                } else {
                    holder.unreadDotView.setVisibility(View.GONE);
                }
                break;
            case 2:
                holder.unreadDotView.setVisibility(View.GONE);
                if (unreadCount > 0) {
                    holder.unreadCountView.setVisibility(View.VISIBLE);
                    // Capped for width: 99 shows "99", and 100 or more shows "99+".
                    if (unreadCount > 99) {
                        holder.unreadCountView.setText("99+");
                    } else {
                        holder.unreadCountView.setText(String.valueOf(unreadCount));
                    }
                } else {
                    holder.unreadCountView.setVisibility(View.GONE);
                }
                break;
        }

        //显示图标
        holder.iconView.setVisibility(View.VISIBLE);
        holder.tagIconView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(model.getImg(),
                holder.iconView, R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);
        // The tag icon loads with no placeholder.
        ImageLoader.getInstance().loadImage(model.getImg_label(), holder.tagIconView);

        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView unreadDotView;
        TextView unreadCountView;
        ImageView iconView;
        ImageView tagIconView;
    }
}
