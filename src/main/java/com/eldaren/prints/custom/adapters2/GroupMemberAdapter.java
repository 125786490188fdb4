/*
 * Builds a grid of group members followed by extraCount trailing cells, which act as add and
 * delete buttons or blank spacers. getCount adds extraCount to the member count. getView picks
 * what a position shows by comparing it with the member count and footerMode. Taps on member
 * avatars open a profile screen, while taps on the buttons go to a MemberActionListener. The
 * setters are independent of each other; groupId is read only when a member is tapped.
 */
package com.eldaren.prints.custom.adapters2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.ui.UserInfoActivity;
import com.eldaren.prints.custom.utils.AppPrefs;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

    private Context context;
    private int groupId;
    private List<UserModel> members;
    /**
     * Number of cells after the members; 3 members with extraCount 2 give a count of 5.
     */
    private int extraCount;
    /**
     * Changing it does not refresh; the new mode shows the next time the first trailing cell is
     * bound.
     */
    private int footerMode = 1;// 0 删除模式，1 增加模式
    /**
     * May stay null, in which case button taps do nothing.
     */
    private MemberActionListener listener = null;

    public void setMembers(List<UserModel> members, int extraCount) {
        this.members = members;
        this.extraCount = extraCount;
        notifyDataSetChanged();
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public GroupMemberAdapter(Context context, List<UserModel> users) {
        this.context = context;
        this.members = users;
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    public void setFooterMode(int mode) {
        this.footerMode = mode;
    }

    @Override
    public int getCount() {
        // With null members the count is zero, even when extraCount is positive.
        return members != null ? members.size() + extraCount : 0;
    }

    @Override
    public Object getItem(int position) {
        // Trailing cells return null; members must be non-null here.
        return position < members.size() ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                                        .inflate(R.layout.view_msg_member_item, parent, false);
            convertView.setTag(new MemberViewHolder(convertView));
        }

        MemberViewHolder holder = (MemberViewHolder) convertView.getTag();
        // Member cells make name and level visible again because a recycled view may have been a
        // button or blank cell that hid them.
        if (position < members.size()) {
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.levelTv.setVisibility(View.VISIBLE);

            UserModel member = members.get(position);
            ImageLoader.getInstance().loadCircleImage(member.getAv(), holder.avatarIv, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
            holder.nameTv.setText(member.getName());
            holder.levelTv.setText(member.getLevelname());

            // Only uids above 100 get a tap handler; others get null so a recycled view does not
            // keep an earlier member's listener.
            if (member.getUid() > 100) {
                holder.avatarIv.setOnClickListener(v -> onMemberClick(member, v));
            } else {
                holder.avatarIv.setOnClickListener(null);
            }
        } else if (position == members.size()) {
            // 这种情况有两种按钮选择，增加或是删除
            if (footerMode == 0) {
                bindDeleteButton(holder);
            } else {
                bindAddButton(holder);
            }
        } else if (position == members.size() + 1) {
            bindDeleteButton(holder);
        } else {
            // Cells beyond the second trailing one are blank: a null image source, no handler and
            // hidden texts that keep their space.
            ImageLoader.getInstance().loadImage(null, holder.avatarIv);
            holder.avatarIv.setOnClickListener(null);
            holder.nameTv.setVisibility(View.INVISIBLE);
            holder.levelTv.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Turns the cell into an add button: the add selector drawable goes to the image loader with a
     * null source, taps go to onAddClick, and both texts are hidden but keep their space.
     */
    private void bindAddButton(MemberViewHolder holder) {
        ImageLoader.getInstance().loadImage(null, holder.avatarIv, R.drawable.bg_btn_add_group_member_selector,
                R.drawable.bg_btn_add_group_member_selector);
        holder.avatarIv.setOnClickListener(v -> onAddClick(v));
        holder.nameTv.setVisibility(View.INVISIBLE);
        holder.levelTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Same as bindAddButton but with the delete selector drawable and onDeleteClick.
     */
    private void bindDeleteButton(MemberViewHolder holder) {
        ImageLoader.getInstance().loadImage(null, holder.avatarIv, R.drawable.bg_btn_delete_group_member_selector,
                R.drawable.bg_btn_delete_group_member_selector);
        holder.avatarIv.setOnClickListener(v -> onDeleteClick(v));
        holder.nameTv.setVisibility(View.INVISIBLE);
        holder.levelTv.setVisibility(View.INVISIBLE);
    }

    /**
     * A uid equal to the one stored in AppPrefs opens UserInfoActivity. Any other uid opens the
     * steward setup for it within groupId, which requires context to be an Activity.
     */
    private void onMemberClick(UserModel model, View view) {
        if (model.getUid() == AppPrefs.getUid()) {
            context.startActivity(new Intent(context, UserInfoActivity.class));
        } else {
            ActivityNavigator.openStewardSetupDefault((Activity) context, model.getUid(), groupId, false, 0);
        }
    }

    private void onAddClick(View v) {
        if (listener != null) { listener.onAdd(); }
    }

    private void onDeleteClick(View v) {
        if (listener != null) { listener.onDelete(); }
    }

    class MemberViewHolder {
        ImageView avatarIv;
        TextView nameTv;
        TextView levelTv;

        public MemberViewHolder(View view) {
            avatarIv = (ImageView) view.findViewById(R.id.avatar_iv);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            levelTv = (TextView) view.findViewById(R.id.level_tv);
        }
    }

    public interface MemberActionListener {
        void onAdd();

        void onDelete();
    }

}
