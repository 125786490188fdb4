/*
 * Lists machines with group headers, a bind status label and a clickable alias button, and serves
 * a fast-scroll index keyed on pinyin initials. Each bind attaches two fresh listeners. The alias
 * button goes through AliasClickListener and onAliasClick to the OnAliasClickListener. The row
 * goes through MachineDetailClickListener to openMachineDetail, which starts MachineInfoActivity
 * with the machine. Sections are character codes: getSectionForPosition gives the code of a row's
 * initial, and getPositionForSection finds the first row with that code.
 */
package com.eldaren.prints.custom.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.eldaren.prints.custom.ui.MachineInfoActivity;

import java.util.ArrayList;

public class MachineListAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;

    private ArrayList<MachineModel> machines;

    private OnAliasClickListener listener;

    public MachineListAdapter(Context context, ArrayList<MachineModel> machines) {
        this.context = context;
        this.machines = machines;
    }

    public void setMachines(ArrayList<MachineModel> machines) {
        this.machines = machines;
        notifyDataSetChanged();
    }

    public void setOnAliasClickListener(OnAliasClickListener listener) {
        this.listener = listener;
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

    /**
     * Reads the machine from the current list at click time, so the position must still be valid
     * in that list. The model travels as an Intent extra under the key "extra_machine_model".
     */
    final void openMachineDetail(int position, View view) {
        MachineModel machine = machines.get(position);
        Intent intent = new Intent(context, MachineInfoActivity.class);
        intent.putExtra("extra_machine_model", machine);

        context.startActivity(intent);
    }

    /**
     * With no listener set, an alias click is dropped.
     */
    final void onAliasClick(int position, View view) {
        if (listener != null) {
            listener.onAliasClick(position);
        }
    }

    /**
     * TargetApi makes lint check this method against API level 16 instead of the minimum SDK.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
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
            holder.arrowIv = (ImageView) convertView.findViewById(R.id.machine_info_arrow_iv);
            holder.lineView = convertView.findViewById(R.id.line_view);
            holder.headerTv = (TextView) convertView.findViewById(R.id.header_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MachineModel machine = machines.get(position);
        ImageLoader.getInstance().loadImage(machine.getMf_icon(), holder.iconIv,
                R.mipmap.icon_default_machine_avatar, R.mipmap.icon_default_machine_avatar);

        holder.nameTv.setText(machine.getSn());

        String alias = machine.getAlias();

        // Here the alias button stays visible in both states. An empty alias shows the add-alias
        // prompt as an outlined, centred, padded button. A set alias shows as left-aligned text
        // with a transparent background.
        if (TextUtils.isEmpty(alias)) {
            holder.aliasBtn.setText(R.string.text_add_alias);
            holder.aliasBtn.setBackgroundResource(R.drawable.bg_btn_loukong);
            holder.aliasBtn.setGravity(Gravity.CENTER);
            holder.aliasBtn.setPadding(20, 0, 20, 0);
        } else {
            holder.aliasBtn.setText(context.getString(R.string.text_alias_format, alias));
            holder.aliasBtn.setBackgroundResource(R.color.prints_transparent);
            holder.aliasBtn.setGravity(Gravity.LEFT);
            holder.aliasBtn.setPadding(0, 0, 0, 0);
        }

        // Only a bind status of 1 shows the label; any other value hides it.
        if (machine.getBindstatus() == 1) {
            holder.bindStatusTv.setVisibility(View.VISIBLE);
        } else {
            holder.bindStatusTv.setVisibility(View.GONE);
        }

        // Both listeners are rebuilt on every bind, so a recycled row reports its current position
        // to the alias and detail handlers.
        holder.aliasBtn.setOnClickListener(AliasClickListener.create(this, position));
        holder.arrowIv.setVisibility(View.VISIBLE);
        convertView.setOnClickListener(MachineDetailClickListener.create(this, position));

        String groupName = machine.getGroupName();

        // A non-empty group name shows the header and separator. Otherwise both are hidden and the
        // text is cleared, so a recycled row keeps no old header.
        if (!TextUtils.isEmpty(groupName)) {
            holder.headerTv.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.headerTv.setText(groupName);
        } else {
            holder.headerTv.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);

            holder.headerTv.setText("");
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView bindStatusTv;
        Button aliasBtn;
        ImageView arrowIv;
        View lineView;
        TextView headerTv;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return machines == null ? -1 : positionForLetter(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return letterForPosition(position);
    }

    /**
     * matches needs the whole name to fit "[A-Z].*", so the first character must be uppercase A–Z.
     * Because "." does not match line breaks, a name that contains one also maps to '#'. For
     * example, "ZHANG" gives 90 and "wang" gives 35. A null or empty name, or a position at or
     * past the end, gives -1.
     */
    public int letterForPosition(int position) {
        if (position >= machines.size()) {
            return -1;
        }
        String name = machines.get(position).getNamePinyin();
        if (name != null && name.length() > 0) {
            String regex = "[A-Z].*";

            if (!name.matches(regex)) {
                name = "#";
            }

            char ch = name.charAt(0);
            return (int) ch;
        }
        return -1;
    }

    /**
     * Scans from the top and returns the first row whose initial, or '#', equals letter; it
     * returns -1 if no row matches. Rows with an empty name are skipped and never match.
     */
    public int positionForLetter(int letter) {
        for (int i = 0; i < machines.size(); i++) {
            String name = machines.get(i).getNamePinyin();

            if (TextUtils.isEmpty(name)) {
                continue;
            }

            String regex = "[A-Z].*";

            if (!name.matches(regex)) {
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
     * position is the row whose alias button was clicked.
     */
    public interface OnAliasClickListener {
        void onAliasClick(int position);
    }
}
