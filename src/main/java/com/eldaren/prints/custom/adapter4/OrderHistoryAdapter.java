/*
 * Lists past orders, each row showing the service type, description, status update time and the
 * order's business id. setHistories swaps in a new list and refreshes the view, and a null list
 * gives no rows. The constructor takes an Activity, which the field holds as a plain Context for
 * inflating rows.
 */
package com.eldaren.prints.custom.adapter4;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.create_order.OrderHistoryModel;

import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {

    private Context context;

    private List<OrderHistoryModel> histories;

    public OrderHistoryAdapter(Activity context, List<OrderHistoryModel> histories) {
        this.context = context;
        this.histories = histories;
    }

    /**
     * The list is kept by reference; notifyDataSetChanged makes the list view ask for counts and
     * rows again.
     */
    public void setHistories(List<OrderHistoryModel> histories) {
        this.histories = histories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getCount returns 0 for a null list, so getView is only reached with a non-null list.
        return null != histories ? histories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != histories ? histories.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class OrderHistoryViewHolder {
        TextView serviceTypeView;
        TextView descView;
        TextView timeView;
        TextView orderNumView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderHistoryViewHolder holder = null;
        if (null == holder) {
            holder = new OrderHistoryViewHolder();
            convertView = View.inflate(context, R.layout.view_order_history_item, null);
            holder.serviceTypeView = (TextView) convertView.findViewById(R.id.service_type);
            holder.descView = (TextView) convertView.findViewById(R.id.desc);
            holder.timeView = (TextView) convertView.findViewById(R.id.order_time);
            holder.orderNumView = (TextView) convertView.findViewById(R.id.id_tv_order_num);
        } else {
            holder = (OrderHistoryViewHolder) convertView.getTag();
        }
        OrderHistoryModel model = histories.get(position);
        // For a null entry the row is still returned, with its text views left as inflated.
        if (null != model) {
            holder.serviceTypeView.setText(model.getService_type());
            holder.descView.setText(model.getDesc());
            holder.timeView.setText(model.getStatus_update_time());
            holder.descView.setText(model.getDesc());
            // String.valueOf turns the id into text, so a number is not taken by setText as a
            // string resource id.
            holder.orderNumView.setText(String.valueOf(model.getSvr_business_id()));
        }
        return convertView;
    }
}
