/*
 * Shows the avatars of a list of users in a grid, one circular avatar per cell. setUsers replaces
 * the list and redraws, and a null list counts as empty. Each cell is inflated once, keeps its
 * ImageView in a GridViewHolder tag, and gets its avatar rebound on every getView call.
 */
package com.eldaren.prints.custom.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.UserModel;

import java.util.List;

public class SelectedContactAdapter extends BaseAdapter {
    private List<UserModel> users;
    private Context context;


    class GridViewHolder {
        ImageView avatar;

        GridViewHolder() {
        }
    }

    public SelectedContactAdapter(Context context) {
        this.context = context;
    }

    public void setUsers(List<UserModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.users == null ? 0 : this.users.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list set, the item is null and the id below is 0.
        return this.users == null ? null : this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return this.users == null ? 0 : (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GridViewHolder();
            convertView = View.inflate(this.context, R.layout.view_selected_contract_grid_view_item, null);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.engineer_icon_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }
        // The list is read without a null check; with a null list, getCount is zero.
        UserModel userModel = this.users.get(position);
        ImageLoader.getInstance().loadCircleImage(userModel.getAv(), viewHolder.avatar, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        return convertView;
    }
}
