/*
 * Adapter for a grid of contract types. Each cell shows a local icon resource, a description and,
 * when num is positive, a formatted copy count. Cells are recycled through ContractViewHolder, and
 * setContracts rebinds the grid.
 */
package com.eldaren.prints.custom.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.contract.ContractModel;

import java.util.List;

public class ContractGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount and getItem guard against that and report no cells.
     */
    private List<ContractModel> contracts;

    public ContractGridAdapter(Context context, List<ContractModel> contracts) {
        this.context = context;
        this.contracts = contracts;
    }

    public void setContracts(List<ContractModel> contracts) {
        this.contracts = contracts;
        // Rebinds every visible cell with the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contracts != null ? contracts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contracts != null ? contracts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContractViewHolder holder;
        if (null == convertView) {
            holder = new ContractViewHolder();
            convertView = View.inflate(context, R.layout.view_contract_grid_view_item, null);
            holder.iconIv = (ImageView) convertView.findViewById(R.id.contract_icon_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.contract_name_tv);
            holder.countTv = (TextView) convertView.findViewById(R.id.contract_count_tv);
            convertView.setTag(holder);
        } else {
            holder = (ContractViewHolder) convertView.getTag();
        }
        ContractModel contract = contracts.get(position);
        // getContractIcon must return a drawable resource id, because it goes to setImageResource.
        holder.iconIv.setImageResource(contract.getContractIcon());
        holder.nameTv.setText(contract.getDesc());
        int num = contract.getNum();
        // Zero or negative counts hide the count text. Both visibilities are set because a
        // recycled cell may carry the other state. For example, num 3 is formatted into
        // text_contract_count_copies.
        if (num > 0) {
            holder.countTv.setVisibility(View.VISIBLE);
            holder.countTv.setText(context.getString(R.string.text_contract_count_copies, num));
        } else {
            holder.countTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ContractViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView countTv;
    }
}
