/*
 * Backs an expandable list of permission groups, each holding contacts, with a check mark on every
 * group header and every contact row. Groups and children are parallel lists: children.get(n)
 * holds the users of groups.get(n). Toggling a contact sets that user's has flag, recomputes the
 * group's flag as "every child set", and records the user. Toggling a group copies its flag to
 * every child and records each one. Recorded users are kept in a map keyed by uid and read through
 * getSelectedUsers, and each toggle ends with notifyDataSetChanged so rows redraw from the models.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.PowerGroupModel;
import com.eldaren.prints.custom.models.UserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerContactAdapter extends BaseExpandableListAdapter {
    private Context context;

    private List<PowerGroupModel> groups;
    /**
     * Needs one entry per group, in the same order, because every lookup uses the group index into
     * both lists.
     */
    private List<List<UserModel>> children;

    /**
     * Prefixes for the check boxes' view tags. A child tag joins the group and child indexes with
     * no separator, so group 1, child 2 gives child_12.
     */
    private final String groupTagPrefix = "group_";
    private final String childTagPrefix = "child_";

    /**
     * Keyed by uid, so toggling the same user twice keeps one entry holding the latest model.
     * Users are added whether they were switched on or off, and nothing here removes them.
     */
    private Map<Integer, UserModel> selectedUsers = new HashMap<>();

    public PowerContactAdapter(Context context, List<PowerGroupModel> groups, List<List<UserModel>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;

        // Runs before any view is built, so level names and group check states already match the
        // children on the first draw.
        initGroupStates();
    }

    /**
     * Copies the group's name into each of its users as their level name, and snapshots each
     * user's current has value into originalHas.
     */
    private void updateLevelNames(int pos) {
        List<UserModel> userList = children.get(pos);
        for (int k = 0; k < userList.size(); k++) {
            UserModel model = userList.get(k);

            model.setLevelname(groups.get(pos).getName());
            model.setOriginalHas(model.getHas());
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View v, ViewGroup viewGroup) {
        PowerContactViewHolder holder = null;

        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.view_power_contact_list_item, null);
            holder = new PowerContactViewHolder();

            holder.checkBox = v.findViewById(R.id.select_cb);
            holder.avatar = (ImageView) v.findViewById(R.id.contact_icon_iv);
            holder.nameView = (TextView) v.findViewById(R.id.contact_name_tv);
            holder.levelView = (TextView) v.findViewById(R.id.contact_level_tv);

            v.setTag(holder);
        } else {
            holder = (PowerContactViewHolder) v.getTag();
        }

        final UserModel userModel = children.get(groupPosition).get(childPosition);

        holder.checkBox.setTag(childTagPrefix + groupPosition + childPosition);
        // The check state is read from the model on every bind, so a recycled row shows the
        // current user's state.
        holder.checkBox.setSelected(userModel.hasSetPower());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleChildView(userModel, groupPosition, view);
            }
        });

        final PowerContactViewHolder finalHolder = holder;
        // Tapping anywhere on the row toggles through the holder's check box, with the same effect
        // as tapping the box itself.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleChild(finalHolder, userModel, groupPosition, view);
            }
        });

        ImageLoader.getInstance().loadCircleImage(userModel.getAv(), holder.avatar,
                R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);

        holder.nameView.setText(userModel.getName());
        holder.levelView.setText(userModel.getLevelname());

        return v;
    }

    /**
     * Flips the check box, writes 1 or 0 into the user's has flag, then recomputes the group flag
     * before recording the user and redrawing. For example, checking the last unchecked user in a
     * group of three turns the group flag to 1.
     */
    final void toggleChild(PowerContactViewHolder holder, UserModel userModel,
                           int groupPosition, View v) {
        boolean selected = !holder.checkBox.isSelected();
        holder.checkBox.setSelected(selected);
        userModel.setHas(selected ? 1 : 0);

        refreshGroupPower(groupPosition);

        putSelected(userModel);

        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int i) {
        return children.get(i).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View v, ViewGroup viewGroup) {
        PowerGroupViewHolder holder = null;

        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.view_power_group_contact_list_item, null);
            holder = new PowerGroupViewHolder();

            holder.checkBox = v.findViewById(R.id.group_select_cb);
            holder.title = (TextView) v.findViewById(R.id.group_title_tv);

            v.setTag(holder);
        } else {
            holder = (PowerGroupViewHolder) v.getTag();
        }

        final PowerGroupModel groupModel = groups.get(groupPosition);
        // Stores the group's index on its model. syncGroupChildren reads it back, so a group must
        // have been drawn before its toggle can reach the right children.
        groupModel.setPos(groupPosition);

        holder.checkBox.setTag(groupTagPrefix + groupPosition);
        holder.checkBox.setSelected(groupModel.hasSetPower());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleGroup(groupModel, view);
            }
        });

        final PowerGroupViewHolder finalHolder = holder;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleGroupHeader(finalHolder, groupModel, view);
            }
        });

        holder.title.setText(groupModel.getName());

        return v;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows handle taps with their own click listeners rather than through the list's child
     * selection.
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    /**
     * Handles a tap on the header: flips the holder's check box, sets the group flag and pushes it
     * to every child in the group.
     */
    private void toggleGroupHeader(PowerGroupViewHolder holder, PowerGroupModel groupModel, View v) {
        boolean selected = !holder.checkBox.isSelected();
        holder.checkBox.setSelected(selected);

        groupModel.setHas(selected ? 1 : 0);

        syncGroupChildren(groupModel);
    }

    /**
     * Does the same as a header tap, but is triggered from the check box itself, which is the view
     * passed in and the one flipped.
     */
    final void toggleGroup(PowerGroupModel groupModel, View v) {
        boolean selected = !v.isSelected();
        v.setSelected(selected);

        groupModel.setHas(selected ? 1 : 0);

        syncGroupChildren(groupModel);
    }

    /**
     * Uses the position stored by getGroupView to find the child list. Each child takes the
     * group's has value and is recorded, so unchecking a group records all of its users as off.
     */
    private void syncGroupChildren(PowerGroupModel groupModel) {
        int pos = groupModel.getPos();

        List<UserModel> userList = children.get(pos);
        for (int i = 0; i < userList.size(); i++) {
            UserModel userModel = userList.get(i);
            userModel.setHas(groupModel.getHas());

            putSelected(userModel);
        }

        notifyDataSetChanged();
    }

    private void initGroupStates() {
        for (int i = 0; i < groups.size(); i++) {
            updateLevelNames(i);
            refreshGroupPower(i);
        }
    }

    /**
     * Handles a tap on the child's check box itself; otherwise it matches toggleChild.
     */
    private void toggleChildView(UserModel userModel, int groupPosition, View v) {
        boolean selected = !v.isSelected();
        v.setSelected(selected);
        userModel.setHas(selected ? 1 : 0);

        refreshGroupPower(groupPosition);

        putSelected(userModel);

        notifyDataSetChanged();
    }

    /**
     * A group is set only when every child is set, and the loop stops at the first unset child. An
     * empty group keeps allChildHas true and is marked set.
     */
    private void refreshGroupPower(int groupPosition) {
        List<UserModel> userList = children.get(groupPosition);
        boolean allChildHas = true;

        for (int i = 0; i < userList.size(); i++) {
            UserModel userModel = userList.get(i);

            if (!userModel.hasSetPower()) {
                allChildHas = false;
                break;
            }
        }

        PowerGroupModel groupModel = groups.get(groupPosition);
        groupModel.setHas(allChildHas ? 1 : 0);
    }

    private void putSelected(UserModel userModel) {
        selectedUsers.put(userModel.getUid(), userModel);
    }

    /**
     * Returns the live map rather than a copy, so callers also see toggles made later.
     */
    public Map<Integer, UserModel> getSelectedUsers() {
        return selectedUsers;
    }

    class PowerGroupViewHolder {
        TextView title;
        View checkBox;
    }

    class PowerContactViewHolder {
        TextView nameView, levelView;
        ImageView avatar;

        View checkBox;
    }
}
