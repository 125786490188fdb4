/*
 * Shows contacts as rows of a circular avatar, a name and a secondary label. The label's content
 * and visibility depend on a displayMode fixed at construction. The list starts unset and is
 * supplied later through setUsers, which also redraws; recycled rows keep their child views in a
 * holder attached as the tag.
 */
package com.eldaren.prints.custom.adapters2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.UserModel;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

    private Context         context;
    private List<UserModel> users;
    /**
     * 1 shows the level label; any other value hides it.
     */
    private int             displayMode;

    public ContactAdapter(Context context, int displayMode) {
        this.context = context;
        this.displayMode = displayMode;
    }

    /**
     * Stores the caller's list as is and refreshes; passing null makes the count zero.
     */
    public void setUsers(List<UserModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users == null ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a new row is inflated; recycled rows reuse the
        // holder found then.
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = View.inflate(context, R.layout.view_contact_list_item, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_icon_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.contact_name_tv);
            holder.levelView = (TextView) convertView.findViewById(R.id.contact_level_tv);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        UserModel user = users.get(position);
        ImageLoader.getInstance().loadCircleImage(user.getAv(), holder.avatarView, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        holder.nameView.setText(user.getName());
        if (displayMode == 1) {
            // The label falls back to the cname when the level name is null or empty, so an empty
            // level name with a cname set shows the cname.
            if (!TextUtils.isEmpty(user.getLevelname())) {
                holder.levelView.setText(user.getLevelname());
            } else {
                holder.levelView.setText(user.getCname());
            }
            holder.levelView.setVisibility(View.VISIBLE);
        } else {
            // The label is still filled in this mode but then hidden with GONE, which also removes
            // its space from the row.
            holder.levelView.setText(user.getCname());
            holder.levelView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ContactViewHolder {
        ImageView avatarView;
        TextView  nameView;
        TextView  levelView;
    }

}
