/*
 * Shows WorkStateModel entries as a vertical timeline. The entry whose task_type_status equals
 * selectedStatus is marked with a check image. Each row chooses which of three connector lines to
 * show from its position, so first, middle and last rows draw different segments. Both setters
 * trigger a full rebind.
 */
package com.eldaren.prints.custom.adapter.work;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.create_work.WorkStateModel;

import java.util.List;

public class WorkStateAdapter extends BaseAdapter {

    private Context context;
    /**
     * Compared with each state's task_type_status. Several rows are marked if statuses repeat, and
     * none if no state matches.
     */
    private int selectedStatus;//应该选中的状态
    private List<WorkStateModel> states;

    public WorkStateAdapter(Context context, List<WorkStateModel> states, int selectedStatus) {
        this.context = context;
        this.states = states;
        this.selectedStatus = selectedStatus;
    }

    public void setSelectedStatus(int selectedStatus) {
        this.selectedStatus = selectedStatus;
        notifyDataSetChanged();
    }

    public void setStates(List<WorkStateModel> states) {
        this.states = states;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return states == null ? 0 : states.size();
    }

    @Override
    public Object getItem(int position) {
        return states != null ? states.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkStateViewHolder holder;
        if (null == convertView) {
            holder = new WorkStateViewHolder();
            convertView = View.inflate(context, R.layout.view_set_work_item, null);
            holder.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
            holder.chooseIv = (ImageView) convertView.findViewById(R.id.choose_iv);
            holder.lineTop = convertView.findViewById(R.id.line_top);
            holder.lineBottomShort = convertView.findViewById(R.id.line_bottom_short);
            holder.lineBottom = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(holder);
        } else {
            holder = (WorkStateViewHolder) convertView.getTag();
        }
        WorkStateModel state = states.get(position);
        // Both visibilities are set explicitly because a recycled row may still show the previous
        // row's check.
        if (state.getTask_type_status() == selectedStatus) {
            holder.chooseIv.setVisibility(View.VISIBLE);
        } else {
            holder.chooseIv.setVisibility(View.GONE);
        }
        holder.statusTv.setText(state.getStatus_desc());

        // The first row shows the top line, plus the short bottom line if more rows follow; a
        // single-item list shows the full bottom line instead. The last row shows only the full
        // bottom line, and middle rows only the short one. For example, with three states: row 0
        // shows top and short, row 1 shows short, row 2 shows bottom.
        if (position == 0) {//顶部
            // INVISIBLE rather than GONE keeps a hidden line's space in the layout.
            holder.lineTop.setVisibility(View.VISIBLE);
            if (states.size() > 1) {
                holder.lineBottomShort.setVisibility(View.VISIBLE);
                holder.lineBottom.setVisibility(View.INVISIBLE);
            } else {
                holder.lineBottomShort.setVisibility(View.INVISIBLE);
                holder.lineBottom.setVisibility(View.VISIBLE);
            }
        } else if (position == states.size() - 1) {//底部
            holder.lineTop.setVisibility(View.INVISIBLE);
            holder.lineBottomShort.setVisibility(View.INVISIBLE);
            holder.lineBottom.setVisibility(View.VISIBLE);
        } else {//中间
            holder.lineTop.setVisibility(View.INVISIBLE);
            holder.lineBottomShort.setVisibility(View.VISIBLE);
            holder.lineBottom.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class WorkStateViewHolder {
        TextView statusTv;//状态文字
        ImageView chooseIv;//被选中的按钮
        //条目两端的线条
        View lineTop;
        View lineBottomShort;
        View lineBottom;
    }
}
