/*
 * Lists machines, with an optional group header above a row, and serves a fast-scroll index keyed
 * on each machine's pinyin initial. getView binds the header first, then the machine fields
 * through bindMachine. It then attaches a MachineItemClickListener, which routes row clicks back
 * through onItemClick to the registered OnMachineClickListener. Sections are plain character
 * codes: getSectionForPosition returns the code of a row's initial, and getPositionForSection
 * finds the first row with that code.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.MachineModel;

import java.util.List;

public class MachineAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;

    private List<MachineModel> machines;

    private OnMachineClickListener listener;

    /**
     * The list is cast without a check. An element that is not a MachineModel fails only when
     * getView or the index methods read it.
     */
    public MachineAdapter(Context context, List<?> machines) {
        this.context = context;
        this.machines = (List<MachineModel>) machines;
    }

    public void setMachines(List<?> machines) {
        this.machines = (List<MachineModel>) machines;
        notifyDataSetChanged();
    }

    public void setOnMachineClickListener(OnMachineClickListener listener) {
        this.listener = listener;
    }

    void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onMachineClick(position);
        }
    }

    @Override
    public int getCount() {
        return machines != null ? machines.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return machines != null ? machines.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_machine_list_item, null);
            holder.iconIv = (ImageView) convertView.findViewById(R.id.machine_icon_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.machine_name_tv);
            holder.bindStatusTv = (TextView) convertView.findViewById(R.id.bind_status_tv);
            holder.aliasBtn = (Button) convertView.findViewById(R.id.machine_alias_name_tv);
            holder.lineView = convertView.findViewById(R.id.line_view);
            holder.headerTv = (TextView) convertView.findViewById(R.id.header_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MachineModel machine = machines.get(position);

        String groupName = machine.getGroupName();

        // A non-empty group name marks a row that opens a group, and both the header text and the
        // separator are shown. Otherwise both are hidden and the text is cleared, so a recycled
        // row keeps no old header.
        if (!TextUtils.isEmpty(groupName)) {
            holder.headerTv.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.headerTv.setText(groupName);
        } else {
            holder.headerTv.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);

            holder.headerTv.setText("");
        }
        bindMachine(machine, holder);

        // A new listener on each bind keeps the captured position right for recycled rows.
        convertView.setOnClickListener(MachineItemClickListener.create(this, position));

        return convertView;
    }

    class ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView bindStatusTv;
        Button aliasBtn;
        View lineView;
        TextView headerTv;
    }

    /**
     * The serial number becomes the name. An empty alias hides the button but still resets it to
     * the add-alias text, outline, centred gravity and 20px side padding. A non-empty alias shows
     * the formatted text, left-aligned on a transparent background with no padding. The status
     * label is always hidden in this list.
     */
    private void bindMachine(MachineModel machine, ViewHolder holder) {
        ImageLoader.getInstance().loadImage(machine.getMf_icon(), holder.iconIv,
                R.mipmap.icon_default_machine_avatar, R.mipmap.icon_default_machine_avatar);
        holder.nameTv.setText(machine.getSn());
        String alias =machine.getAlias();
        if (TextUtils.isEmpty(alias)) {
            holder.aliasBtn.setVisibility(View.GONE);
            holder.aliasBtn.setText(R.string.text_add_alias);
            holder.aliasBtn.setBackgroundResource(R.drawable.bg_btn_loukong);
            holder.aliasBtn.setGravity(Gravity.CENTER);
            holder.aliasBtn.setPadding(20, 0, 20, 0);
        } else {
            holder.aliasBtn.setVisibility(View.VISIBLE);
            holder.aliasBtn.setText(context.getString(R.string.text_alias_format, alias));
            holder.aliasBtn.setBackgroundResource(R.color.prints_transparent);
            holder.aliasBtn.setGravity(Gravity.LEFT);
            holder.aliasBtn.setPadding(0, 0, 0, 0);
        }
        holder.bindStatusTv.setVisibility(View.GONE);
    }

    @Override
    public Object[] getSections() {
        // No labels are supplied; section values are the character codes from letterForPosition.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex is read as a character code. For example, 'C' (67) jumps to the first
        // machine whose pinyin starts with C, and -1 comes back when nothing matches or there is
        // no list.
        return machines == null ? -1 : positionForLetter(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return letterForPosition(position);
    }

    /**
     * Only the first character is tested, and only uppercase A–Z counts. "BEIJING" gives 'B' (66),
     * while "li" and "3D" both give '#' (35). A null or empty name, or a position at or past the
     * end, gives -1.
     */
    public int letterForPosition(int position) {
        if (position >= machines.size()) {
            return -1;
        }
        String name = machines.get(position).getNamePinyin();
        if (name != null && name.length() > 0) {
            String regex = "[A-Z]";

            if (!name.substring(0, 1).matches(regex)) {
                name = "#";
            }

            char ch = name.charAt(0);
            return (int) ch;
        }
        return -1;
    }

    /**
     * Scans from the top and returns the first row whose initial, or '#', equals letter; it
     * returns -1 if no row matches. Rows with an empty name are skipped, so they never match, not
     * even '#'.
     */
    public int positionForLetter(int letter) {
        for (int i = 0; i < machines.size(); i++) {
            String name = machines.get(i).getNamePinyin();

            if (TextUtils.isEmpty(name)) {
                continue;
            }

            String regex = "[A-Z]";

            if (!name.substring(0, 1).matches(regex)) {
                name = "#";
            }
            char l = name.toUpperCase().charAt(0);
            if (l == letter) {
                return i;
            }
        }

        return -1;
    }

    /**
     * position is the adapter position of the clicked row.
     */
    public interface OnMachineClickListener {
        void onMachineClick(int position);
    }
}
