/*
 * Lists permission roles; each row shows a role name, its description and a count placed into a
 * formatted string. setPowers swaps the list and redraws, and a null list reports no rows. Rows
 * reuse their views through a holder kept in the view's tag, so every bind sets all three texts
 * again.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.PowerModel;

import java.util.List;

/**
 * APP权限适配器
 */
public class PowerAdapter extends BaseAdapter {
    private Context context;

    private List<PowerModel> powers;

    public PowerAdapter(Context context, List<PowerModel> powers) {
        this.context = context;
        this.powers = powers;
    }

    /**
     * Keeps the given list itself, so later edits to that same list show only after another
     * notifyDataSetChanged.
     */
    public void setPowers(List<PowerModel> powers) {
        this.powers = powers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return powers != null ? powers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return powers != null ? powers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PowerViewHolder holder = null;

        if (convertView == null) {
            holder = new PowerViewHolder();
            convertView = View.inflate(context, R.layout.view_power_list_item, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.power_title_tv);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.power_sub_title_tv);
            holder.numView = (TextView) convertView.findViewById(R.id.power_num_tv);

            convertView.setTag(holder);
        } else {
            holder = (PowerViewHolder) convertView.getTag();
        }

        PowerModel power = powers.get(position);
        holder.titleView.setText(power.getRole_acc_name());
        holder.subtitleView.setText(power.getRole_acc_desc());
        // The count is converted to a String before formatting, so the resource's placeholder
        // receives text rather than a number.
        holder.numView.setText(context.getString(R.string.text_company_power_person_num, String.valueOf(power.getNum())));

        return convertView;
    }

    class PowerViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView numView;
    }
}
