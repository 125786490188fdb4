/*
 * Shows machine types as groups, each with a title and a nested grid listing its sub-types. Every
 * bind builds a fresh sub-type adapter for that group's grid. A tap in the grid is relayed to the
 * listener given at construction as two indexes: the group position and the tapped sub-type
 * position. The group list is held by reference and not copied.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.MachineSubTypeModel;
import com.eldaren.prints.custom.models.MachineTypeModel;
import com.eldaren.prints.custom.ui.view.MyGridView;

import java.util.List;

public class MachineTypeGroupAdapter extends BaseAdapter {
    private Context context;
    private List<MachineTypeModel> groups;
    private OnSubItemClickListener listener;

    public MachineTypeGroupAdapter(Context context, List<MachineTypeModel> groups,
                                   OnSubItemClickListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;

        notifyDataSetChanged();
    }

    /**
     * Forwards only the group and sub-type indexes and drops the other click arguments. A null
     * listener makes taps do nothing.
     */
    final void dispatchItemClick(int groupPosition, AdapterView<?> parent, View view,
                                 int subTypePosition, long id) {
        if (listener != null) {
            listener.onSubItemClick(groupPosition, subTypePosition);
        }
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int i) {
        return groups == null ? null : groups.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The position is final so that the grid's click listener can capture which group it belongs
     * to.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MachineTypeGroupViewHolder holder = null;

        if (view == null) {
            holder = new MachineTypeGroupViewHolder();
            view = View.inflate(context, R.layout.view_add_machine_machine_type_group_item, null);

            holder.title = (TextView) view.findViewById(R.id.data_title_tv);
            holder.grid = (MyGridView) view.findViewById(R.id.data_grid_view);

            view.setTag(holder);
        } else {
            holder = (MachineTypeGroupViewHolder) view.getTag();
        }

        final MachineTypeModel mtm = groups.get(i);

        holder.title.setText(mtm.getText());

        // This local variable shadows the groups field, so from here on in this method the name
        // refers to the current group's sub-type list.
        final List<MachineSubTypeModel> groups = mtm.getSubTypeList();

        // A new adapter is built on every bind, so a recycled row never shows another group's
        // sub-types.
        MachineSubTypeAdapter adapter = new MachineSubTypeAdapter(context, groups);
        holder.grid.setAdapter(adapter);
        // The listener is replaced on every bind, so the captured group index always matches the
        // row's current position.
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dispatchItemClick(i, parent, view, position, id);
            }
        });

        return view;
    }

    /**
     * Callback for sub-type taps, identified by the position in the group list and the position
     * within that group's sub-types.
     */
    public interface OnSubItemClickListener {
        void onSubItemClick(int groupPosition, int subPosition);
    }

    class MachineTypeGroupViewHolder {
        TextView title;
        MyGridView grid;
    }
}
