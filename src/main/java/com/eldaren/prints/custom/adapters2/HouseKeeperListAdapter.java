/*
 * Lists housekeeper groups as rows with a multi-avatar block, a name, a cname and an optional tag,
 * taken from a list supplied by setGroups. displayMode, fixed at construction, only controls
 * whether the arrow shows. Rows are recycled through a holder tag, and each bind sets again every
 * visibility it toggles, so a state does not carry over from an earlier row.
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

public class HouseKeeperListAdapter extends BaseAdapter {

    private List<HouseKeeperGroupModel> groups;
    private Context context;
    private int displayMode;// 1 隐藏箭头

    public HouseKeeperListAdapter(Context context, int displayMode) {
        this.context = context;
        this.displayMode = displayMode;
    }

    /**
     * Stores the list as given and redraws; null empties the list view.
     */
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
        // Returns null while no list is set.
        return groups == null ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HouseKeeperViewHolder holder;
        if (convertView == null) {
            holder = new HouseKeeperViewHolder();
            convertView = View.inflate(context, R.layout.view_house_keeper_item, null);
            holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.avatar_layout);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.serviceTv = (TextView) convertView.findViewById(R.id.service_tv);
            holder.properTagTv = (TextView) convertView.findViewById(R.id.proper_tag_tv);
            holder.arrowIv = (ImageView) convertView.findViewById(R.id.arrow_iv);
            holder.originalTagTv = (TextView) convertView.findViewById(R.id.original_tag_tv);
            convertView.setTag(holder);
        } else {
            holder = (HouseKeeperViewHolder) convertView.getTag();
        }

        HouseKeeperGroupModel group = groups.get(position);
        // getAv must be non-null; an empty list yields an empty URL array for the loader.
        List<String> arr = group.getAv();
        String[] avatarUrls = arr.toArray(new String[arr.size()]);
        ImageLoader.getInstance().loadAvatars(holder.avatarLayout, avatarUrls, R.mipmap.icon_house_keeper_multiple_default_avatar, R.mipmap
                .icon_house_keeper_multiple_default_avatar);
        holder.nameTv.setText(group.getName());
        holder.serviceTv.setText(group.getCname());
        // The tag shows only when sap is exactly 1; any other value hides it, including on
        // recycled rows that showed it before.
        if (group.getSap() == 1) {
            holder.properTagTv.setVisibility(View.VISIBLE);
        } else {
            holder.properTagTv.setVisibility(View.GONE);
        }

        // Any displayMode other than 1 shows the arrow.
        if (displayMode == 1) {
            holder.arrowIv.setVisibility(View.GONE);
        } else {
            holder.arrowIv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class HouseKeeperViewHolder {
        RelativeLayout avatarLayout;
        TextView nameTv;
        TextView serviceTv;
        TextView properTagTv;        // 专属
        TextView originalTagTv;    // 原始
        ImageView arrowIv;
    }
}
