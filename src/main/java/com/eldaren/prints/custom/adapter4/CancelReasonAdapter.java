/*
 * Shows a list of cancellation reasons in which at most one row carries a check icon, the one
 * chosen through setSelectedPosition. Each row reuses a holder kept in the view's tag and takes
 * its text from the model. It then picks which of three divider lines to show from the row's place
 * in the list: first, last or in between. Both setReasons and setSelectedPosition call
 * notifyDataSetChanged, so the rows on screen are bound again after either change.
 */
package com.eldaren.prints.custom.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.create_order.OrderDeleteModel;

import java.util.List;

public class CancelReasonAdapter extends BaseAdapter {

    private Context context;

    private List<OrderDeleteModel> reasons;

    /**
     * -1 matches no position, so no check icon is shown until a position is set.
     */
    private int selectedPosition = -1;

    /**
     * The position is only stored and compared in getView; it is not checked against the list
     * size, so a value past the end simply checks no row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    public CancelReasonAdapter(Context context, List<OrderDeleteModel> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    public void setReasons(List<OrderDeleteModel> reasons) {
        this.reasons = reasons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty so no rows are drawn; getItem and getView still assume a
        // non-null list.
        return null == reasons ? 0 : reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class CancelReasonViewHolder {
        TextView reasonView;
        ImageView checkIcon;
        View topLine;
        View shortBottomLine;
        View bottomLine;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CancelReasonViewHolder viewHolder;
        // A row view is inflated only when there is none to recycle; its child views are cached in
        // a holder stored as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new CancelReasonViewHolder();
            convertView = View.inflate(context, R.layout.view_set_work_item, null);
            viewHolder.reasonView = (TextView) convertView.findViewById(R.id.status_tv);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.choose_iv);
            viewHolder.topLine = convertView.findViewById(R.id.line_top);
            viewHolder.shortBottomLine = convertView.findViewById(R.id.line_bottom_short);
            viewHolder.bottomLine = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CancelReasonViewHolder) convertView.getTag();
        }
        OrderDeleteModel model = reasons.get(position);
        viewHolder.reasonView.setText(model.getCancel_reason());
        // Both branches set visibility because a recycled view may still show the icon from the
        // row it last held.
        if (selectedPosition == position) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }

        //顶部
        if (position == 0) {
            // The first row gets the top line; with more rows after it, it ends in the short
            // bottom line, but a lone row is also the last, so it takes the full bottom line.
            viewHolder.topLine.setVisibility(View.VISIBLE);
            if (reasons.size() > 1) {
                viewHolder.shortBottomLine.setVisibility(View.VISIBLE);
                viewHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.shortBottomLine.setVisibility(View.INVISIBLE);
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        } else if (position == reasons.size() - 1) {
            // The last row (position size-1, e.g. 2 of 3) has no top line and closes the list with
            // the full-width bottom line.
            viewHolder.topLine.setVisibility(View.INVISIBLE);
            viewHolder.shortBottomLine.setVisibility(View.INVISIBLE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            // Middle rows show only the short bottom line, so short dividers separate them.
            viewHolder.topLine.setVisibility(View.INVISIBLE);
            viewHolder.shortBottomLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
