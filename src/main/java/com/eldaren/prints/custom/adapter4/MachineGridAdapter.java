/*
 * Shows a list of machine models as grid cells, each with an alias or serial number, an icon and a
 * delete button. Pressing delete opens one shared confirm dialog whose confirm action, built by
 * DeleteClickListener, calls back into removeMachine with that row's position. removeMachine
 * passes the model to MachineSelectAdapter, removes it from the list held by reference and
 * refreshes the grid. Until setMachines is called the count is zero, so no cells appear.
 */
package com.eldaren.prints.custom.adapter4;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.MachineModel;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;

import java.util.List;

public class MachineGridAdapter extends BaseAdapter {

    private Context context;
    private List<MachineModel> machines;

    /**
     * Created on the first delete press and then reused; each press replaces its text and confirm
     * listener, so a confirm acts only on the most recently pressed row.
     */
    private ConfirmDialog confirmDialog;

    public MachineGridAdapter(final Context context) {
        this.context = context;
    }

    private void showDeleteConfirm(final int position) {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog.create(context);
        }
        confirmDialog.setContentText("确定删除设备").setConfirmListener(DeleteClickListener.create(this, position));
        confirmDialog.show();
    }

    /**
     * Reads the model before removing it, so MachineSelectAdapter.removeMachineSelections gets the
     * row being deleted. Removal edits the caller's own list, since setMachines stores the
     * reference. Any exception, such as from an out-of-range position, is printed and not
     * rethrown.
     */
    final void removeMachine(final int position, final View view) {
        try {
            confirmDialog.dismiss();
            MachineSelectAdapter.removeMachineSelections(machines.get(position));
            machines.remove(position);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMachines(final List<MachineModel> machines) {
        this.machines = machines;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return machines == null ? 0 : machines.size();
    }

    @Override
    public Object getItem(final int position) {
        return machines == null ? null : machines.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return machines == null ? 0 : position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        MachineGridViewHolder holder;
        View mConvertView = convertView;
        if (mConvertView == null) {
            holder = new MachineGridViewHolder();
            mConvertView = View.inflate(context, R.layout.view_selected_order_grid_view_item, null);
            holder.snText = (TextView) mConvertView.findViewById(R.id.tv_dev_sn);
            holder.deleteButton = (ImageView) mConvertView.findViewById(R.id.del_iv);
            holder.iconView = (ImageView) mConvertView.findViewById(R.id.item_icon_iv);
            mConvertView.setTag(holder);
        } else {
            holder = (MachineGridViewHolder) mConvertView.getTag();
        }

        final MachineModel model = machines.get(position);

        // An empty or null alias falls back to the serial number; for example, alias "" and sn
        // "A1" shows "A1".
        if (!TextUtils.isEmpty(model.getAlias())) {
            holder.snText.setText(model.getAlias());
        } else {
            holder.snText.setText(model.getSn());
        }
        ImageLoader.getInstance().loadImage(model.getMf_icon(), holder.iconView, R.mipmap.icon_default_machine_avatar, R.mipmap.icon_default_machine_avatar);
        // Set on every bind because a recycled cell still carries the listener for an earlier
        // row's position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm(position);
            }
        });

        return mConvertView;
    }

    class MachineGridViewHolder {
        TextView snText;
        ImageView deleteButton;
        ImageView iconView;
    }

}
