/*
 * Renders the main list of service groups, choosing each row's layout and avatar from the group's
 * gtype. Types 0, 1, 2 and 4 use the second layout with a fixed local icon and the name. Types 7
 * through 14 use the first layout with avatars loaded from the group's URL list. Type 12 is drawn
 * as a framed brand avatar and the rest as a multi-avatar group. Rows are recycled through a
 * holder tag, so each bind clears the avatar frame before the switch sets it again.
 */
package com.eldaren.prints.custom.adapters2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.personservice.HouseKeeperGroupModel;

import java.util.List;

/**
 * 管家服务主页面的适配器
 */
public class HouseKeeperGroupAdapter extends BaseAdapter {

    private List<HouseKeeperGroupModel> groups;
    private Context context;

    public HouseKeeperGroupAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<HouseKeeperGroupModel> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups == null ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.view_group_main_item, null);
            holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.avatar_layout);
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.avatar_layout_2);
            holder.serviceTv = (TextView) convertView.findViewById(R.id.service_tv);
            holder.serviceTv2 = (TextView) convertView.findViewById(R.id.service_tv_2);
            holder.groupLayout1 = (RelativeLayout) convertView.findViewById(R.id.id_group_1);
            holder.groupLayout2 = (RelativeLayout) convertView.findViewById(R.id.id_group_2);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        HouseKeeperGroupModel group = groups.get(position);
        // Read only in the 7 to 14 branch, which overwrites it first.
        String avatarUrls[] = {""};
        // Padding and background are cleared on every bind because a recycled view may still carry
        // the type 12 frame from another group.
        holder.avatarLayout.setPadding(0, 0, 0, 0);
        holder.avatarLayout.setBackgroundResource(0);
        // A gtype with no case, such as 3, 5, 6 or anything above 14, changes nothing here, so the
        // row keeps the layouts and content left by its last bind.
        switch (group.getGtype()) {
            // Cases 0, 1, 2 and 4 differ only in the icon resource; type 0 shows the enterprise
            // icon.
            case 0:
                holder.groupLayout1.setVisibility(View.GONE);
                holder.groupLayout2.setVisibility(View.VISIBLE);
                holder.serviceTv2.setText(group.getName());
                holder.avatarIv.setImageResource(R.mipmap.icon_enterprise);
                break;
            case 1: //客户疑难群
                holder.groupLayout1.setVisibility(View.GONE);
                holder.groupLayout2.setVisibility(View.VISIBLE);
                holder.serviceTv2.setText(group.getName());
                holder.avatarIv.setImageResource(R.mipmap.icon_default_trouble_group);
                break;
            case 2: //维修预约服务群
                holder.groupLayout1.setVisibility(View.GONE);
                holder.groupLayout2.setVisibility(View.VISIBLE);
                holder.serviceTv2.setText(group.getName());
                holder.avatarIv.setImageResource(R.mipmap.icon_default_booking_server);
                break;
            case 4:
                holder.groupLayout1.setVisibility(View.GONE);
                holder.groupLayout2.setVisibility(View.VISIBLE);
                holder.serviceTv2.setText(group.getName());
                holder.avatarIv.setImageResource(R.mipmap.icon_default_customer_service_assistant);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:   //品牌群
            case 13:
            case 14:
                holder.groupLayout1.setVisibility(View.VISIBLE);
                holder.groupLayout2.setVisibility(View.GONE);
                holder.serviceTv.setText(group.getName());
                // getAv must be non-null for these types; its list becomes the URL array passed to
                // the loader.
                List<String> arr = group.getAv();
                avatarUrls = arr.toArray(new String[arr.size()]);
                // Only 12 gets the brand-avatar loader plus one-pixel padding and a circular
                // background; 7 to 11, 13 and 14 use the multi-avatar loader with no frame, as
                // cleared above.
                if (group.getGtype() == 12) {
                    ImageLoader.getInstance()
                            .loadBrandAvatar(holder.avatarLayout, avatarUrls, R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);

                    holder.avatarLayout.setPadding(1, 1, 1, 1);
                    holder.avatarLayout.setBackgroundResource(R.drawable.bg_circle_icon_shape);
                } else {
                    ImageLoader.getInstance()
                            .loadAvatars(holder.avatarLayout, avatarUrls, R.mipmap.icon_house_keeper_multiple_default_avatar,
                                    R.mipmap.icon_house_keeper_multiple_default_avatar);
                }
                break;
        }
        return convertView;
    }

    /**
     * groupLayout1 with serviceTv and avatarLayout serves the avatar-list types, and groupLayout2
     * with serviceTv2 and avatarIv serves the fixed-icon types.
     */
    class GroupViewHolder {
        RelativeLayout avatarLayout;
        TextView serviceTv;
        TextView serviceTv2;
        ImageView avatarIv;
        RelativeLayout groupLayout1;
        RelativeLayout groupLayout2;
    }
}
