/*
 * Shows a single-choice list of reasons as text rows with radio buttons, and only the row whose
 * index equals selectedPosition is checked. The selection is set from outside through
 * setSelectedPosition, which redraws the list. The radio buttons get no listener in this adapter.
 */
package com.eldaren.prints.custom.adapter3;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.mall.ReasonModel;

import java.util.List;

public class ReasonListAdapter extends BaseAdapter {
    private List<ReasonModel> reasons;
    private Context context;
    /**
     * -1 checks no row. Because the value is an index, setReasons leaves the same index checked in
     * the new list.
     */
    private int selectedPosition = -1;

    public ReasonListAdapter(Context context, List<ReasonModel> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setReasons(List<ReasonModel> reasons) {
        this.reasons = reasons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reasons !=null ? reasons.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return reasons!=null ? reasons.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReasonViewHolder holder;
        if (view == null) {
            holder = new ReasonViewHolder();
            view = View.inflate(context, R.layout.view_cancel_order_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.name_tv);
            holder.radioButton= (RadioButton)view.findViewById(R.id.select_cb);
            view.setTag(holder);
        } else {
            holder = (ReasonViewHolder) view.getTag();
        }

        ReasonModel reasonModel = reasons.get(i);
        holder.titleView.setText(reasonModel.getReason());

        // Both states are set explicitly because a recycled row would otherwise keep the previous
        // row's checked state.
        if (selectedPosition == i){
            holder.radioButton.setChecked(true);
        }else{
            holder.radioButton.setChecked(false);
        }

        return view;
    }

    class ReasonViewHolder{
        TextView titleView;
        RadioButton radioButton;
    }
}
