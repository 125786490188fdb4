/*
 * Lists machines with optional group headers and a checkbox per row, and looks up sections by the
 * first pinyin character. Selection is held in two maps keyed by list position: the static
 * selectedMachines, shared by every instance and kept between adapters, and a per-instance
 * initialSelection that starts as a copy of it and is changed by toggleSelection. Rows in the
 * static map show a disabled checked box, and rows only toggled here show a normal checked box.
 * resetSelection copies the instance map back into the static one, and getSelectedMachines
 * resolves the instance map's indexes against the current list. Because keys are positions, both
 * maps depend on the list order staying the same.
 */
package com.eldaren.prints.custom.adapter4;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.MachineModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MachineSelectAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;

    private List<MachineModel> machines;

    //设备选择，可以多选
    private static Map<Integer, MachineModel> selectedMachines = new HashMap<>();

    /**
     * This adapter's working copy: filled from the static map in the constructor, edited by
     * toggleSelection, and read by getSelectedMachines and resetSelection.
     */
    private Map<Integer, MachineModel> initialSelection = new HashMap<>();

    public MachineSelectAdapter(Context context, List<MachineModel> machines) {
        this.context = context;
        this.machines = machines;
        // Entries are copied rather than sharing the map, so toggling here leaves the static
        // selection alone until resetSelection.
        for (Map.Entry<Integer, MachineModel> entry : selectedMachines.entrySet()) {
            initialSelection.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Drops every static entry whose machine has the same devid as model, whatever its position.
     * Keys are collected first because removing from a HashMap while iterating its entrySet can
     * throw ConcurrentModificationException.
     */
    public static void removeMachineSelections(MachineModel model) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, MachineModel> entry : selectedMachines.entrySet()) {
            Integer index = entry.getKey();
            if (entry.getValue().getDevid() == model.getDevid()) {
                list.add(index);
            }
        }

        for (Integer i : list) {
            selectedMachines.remove(i);
        }
    }

    class MachineViewHolder {
        ImageView iconView;
        TextView aliasView;
        TextView nameView;
        View viewLine;
        TextView headerView;
        ImageView arrowView;
    }

    @Override
    public int getCount() {
        return null != machines ? machines.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != machines ? machines.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void bindMachine(MachineModel machine, final MachineViewHolder holder) {
        ImageLoader.getInstance().loadImage(machine.getMf_icon(), holder.iconView, R.mipmap.icon_default_machine_avatar, R.mipmap.icon_default_machine_avatar);
        holder.nameView.setText(machine.getSn());

        String alias = machine.getAlias();
        // A non-empty alias is shown through the text_add_note format string; an empty or null
        // alias clears the view so a recycled row keeps no old alias.
        if (!TextUtils.isEmpty(alias))
            holder.aliasView.setText(context.getString(R.string.text_add_note, machine.getAlias()));
        else
            holder.aliasView.setText("");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MachineViewHolder holder;
        if (convertView == null) {
            holder = new MachineViewHolder();
            convertView = View.inflate(context, R.layout.view_select_order_list, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.machine_icon_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.machine_name_tv);
            holder.aliasView = (TextView) convertView.findViewById(R.id.machine_alias_name_tv);
            holder.viewLine = convertView.findViewById(R.id.line_view);
            holder.headerView = (TextView) convertView.findViewById(R.id.header_tv);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.machine_info_arrow_iv);
            convertView.setTag(holder);
        } else {
            holder = (MachineViewHolder) convertView.getTag();
        }
        MachineModel model = machines.get(position);
        bindMachine(model, holder);

        String name = model.getGroupName();
        // A row with a group name shows the header text and its line; otherwise both are hidden
        // and the text is cleared for recycling.
        if (!TextUtils.isEmpty(name)) {
            holder.headerView.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
            holder.headerView.setText(name);
        } else {
            holder.headerView.setVisibility(View.GONE);
            holder.viewLine.setVisibility(View.GONE);
            holder.headerView.setText("");
        }

        //已在静态选择中的项目显示置灰图片
        if (null != selectedMachines && selectedMachines.size() > 0 && selectedMachines.containsKey(position)) {
            // The static selection is checked first, so a position in both maps shows the disabled
            // box. For example, with static {2} and instance {2, 5}, row 2 is disabled, row 5 is
            // checked and row 3 is plain.
            holder.arrowView.setImageResource(R.mipmap.icon_checkbox_sel_disable);
        } else if (initialSelection.containsKey(position)) {
            holder.arrowView.setImageResource(R.mipmap.icon_checkbox_sel_nor);
        } else {
            holder.arrowView.setImageResource(R.mipmap.icon_checkbox);
        }
        return convertView;
    }

    //设置初始为全部重置
    public void resetSelection() {
        // Assigning a new map replaces the shared static selection for every instance; the
        // instance selection then becomes the new static one.
        selectedMachines = null;
        selectedMachines = new HashMap<>();

        for (Map.Entry<Integer, MachineModel> entry : initialSelection.entrySet()) {
            int index = entry.getKey();
            MachineModel model = entry.getValue();
            selectedMachines.put(index, model);
        }
    }

    public void setMachines(List<MachineModel> machines) {
        this.machines = machines;
        this.notifyDataSetChanged();
    }

    /**
     * True when the position is absent from the static selection, which is the set of rows drawn
     * disabled.
     */
    public boolean isUnselected(int position) {
        return null == selectedMachines || selectedMachines.size() < 1 || !selectedMachines.containsKey(position);
    }

    public List<MachineModel> getSelectedMachines() {
        // Returns null rather than an empty list when nothing is toggled here or the machine list
        // is null.
        List<MachineModel> models = null;
        if (null != initialSelection && initialSelection.size() >= 1 && null != machines) {
            models = new ArrayList<>();
            for (Map.Entry<Integer, MachineModel> entry : initialSelection.entrySet()) {
                int index = entry.getKey();
                MachineModel model = entry.getValue();
                // The stored model is only used as a null check; the machine added is whatever
                // sits at that index in the current list, so after setMachines an index may point
                // to a different machine.
                if (null == model) {
                    continue;
                }
                // An index past the end of the current list throws IndexOutOfBoundsException here.
                model = machines.get(index);
                if (null != model) {
                    models.add(model);
                }
            }
        }
        return models;
    }


    public void toggleSelection(int position) {
        // Toggling the same position twice restores the earlier state; the stored model is the
        // machine at that position at the moment of the toggle.
        if (initialSelection.containsKey(position))
            initialSelection.remove(position);
        else
            initialSelection.put(position, machines.get(position));
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; only the two position lookups below are answered.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return null == machines ? -1 : getPositionForLetter(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return getSectionCharAt(position);
    }

    /**
     * Returns the index of the first machine whose section character equals section, or -1 if
     * there is none; it also stops and returns -1 at the first machine with an empty pinyin, even
     * when a match comes later.
     */
    public int getPositionForLetter(int section) {
        for (int i = 0; i < machines.size(); i++) {
            String ls = machines.get(i).getNamePinyin();
            if (TextUtils.isEmpty(ls)) {
                return -1;
            }
            // matches needs the whole string to be a single capital letter, so "A" stays as it is
            // while "Abc" or "a" become "#". For example, section 'A' (65) finds only a pinyin
            // that is exactly "A".
            if (!ls.matches("[A-Z]")) {
                ls = "#";
            }
            int firstChar = ls.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionCharAt(int position) {
        // A position past the end gives -1, and so does an empty or null pinyin; a negative
        // position would throw from get.
        if (position >= machines.size()) {
            return -1;
        } else {
            String ls = machines.get(position).getNamePinyin();
            if (ls != null && ls.length() > 0) {
                if (!ls.matches("[A-Z]")) {
                    ls = "#";
                }
                // The char is returned as its code, e.g. '#' gives 35 and 'B' gives 66.
                return ls.charAt(0);
            }
        }
        return -1;
    }
}
