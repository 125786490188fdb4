/*
 * Fills a grid with group members plus trailing button cells, reusing the group-detail row layout.
 * With any member count other than eight the grid ends in an add cell and a delete cell, while
 * exactly eight members leaves only the delete cell. Each cell is inflated fresh on every call,
 * and no tap handling is set here.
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
import com.eldaren.prints.custom.models.UserModel;

import java.util.List;

public class MemberGridAdapter extends BaseAdapter {

    private List<UserModel> members;
    private Context context;
    /**
     * Trailing cells added when the member count is not eight, or the whole count when no list is
     * set.
     */
    private final int count = 2;

    public MemberGridAdapter(List<UserModel> members, Context context) {
        this.members = members;
        this.context = context;
    }

    public void setMembers(List members) {
        this.members = members;
        notifyDataSetChanged();
    }

    /**
     * 5 members give 7 cells, 8 members give 9, and a null list gives just the 2 button cells.
     */
    @Override
    public int getCount() {
        /*         count 指的是 添加减号 和 加号 以及删除管家会话组的记数  */
        return members == null ? count : (members.size() == 8 ?
                members.size() + 1 : members.size() + count);
    }

    @Override
    public Object getItem(int position) {
        // Null for button cells and when no list is set.
        return members != null && position < members.size() ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view per call, so a button cell never keeps a member's name or level from a
        // recycled view.
        View view = View.inflate(context, R.layout.view_person_group_detail_item, null);
        ImageView iconIv = (ImageView) view.findViewById(R.id.icon_iv);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView level = (TextView) view.findViewById(R.id.level);
        int memberCount = members == null ? 0 : members.size();
        if (position < memberCount) {
            UserModel model = members.get(position);
            ImageLoader.getInstance().loadCircleImage(model.getAv(), iconIv, R.mipmap.icon_default_user_avatar,
                    R.mipmap.icon_default_user_avatar, true);
            name.setText(model.getName());
            level.setText(model.getLevelname());
        }
        // With exactly eight members, position 8 is the delete cell; otherwise position
        // memberCount is add and memberCount + 1 is delete, so 5 members put add at 5 and delete
        // at 6.
        if (memberCount == 8) {
            if (position == memberCount) {
                iconIv.setImageResource(R.drawable.bg_btn_delete_group_member_selector);
            }
        } else {
            if (position == memberCount) {
                iconIv.setImageResource(R.drawable.bg_btn_add_group_member_selector);
            }
            if (position == memberCount + 1) {
                iconIv.setImageResource(R.drawable.bg_btn_delete_group_member_selector);
            }
        }
        return view;
    }
}
