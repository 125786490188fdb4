/*
 * Lists payment methods, each with an icon, a title, remarks and a selected or unselected mark
 * taken from the model's flag. The adapter never changes selection; it reads the flag on each
 * bind, so a change appears once notifyDataSetChanged causes a rebind. Rows keep a
 * PayWayViewHolder in their tag.
 */
package com.eldaren.prints.custom.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.recharge.PayWayModel;

import java.util.List;

public class PayWayAdapter extends BaseAdapter {

    private Context context;
    private List<PayWayModel> payWays;

    public PayWayAdapter(Context context, List<PayWayModel> payWays) {
        this.context = context;
        this.payWays = payWays;
    }

    /**
     * Stores the list by reference; null empties the view, because getCount then returns 0.
     */
    public void setPayWays(List<PayWayModel> payWays) {
        this.payWays = payWays;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return payWays == null ? 0 : payWays.size();
    }

    @Override
    public Object getItem(int position) {
        return payWays == null ? null : payWays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayWayViewHolder holder;
        if (convertView == null) {
            holder = new PayWayViewHolder();
            // With a null root, the layout_ attributes on the item's root element are not applied.
            convertView = View.inflate(context, R.layout.view_item_pay_way, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.pay_way_icon_iv);
            holder.selectIconView = (ImageView) convertView.findViewById(R.id.select_icon_iv);
            holder.titleText = (TextView) convertView.findViewById(R.id.pay_way_title_tv);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.pay_way_sub_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (PayWayViewHolder) convertView.getTag();
        }

        PayWayModel model = payWays.get(position);
        // getPaywayIcon must give a drawable resource id, since setImageResource takes one.
        holder.iconView.setImageResource(model.getPaywayIcon());
        holder.selectIconView.setImageResource(
                model.isSelected() ? R.mipmap.icon_select_true : R.mipmap.icon_select_false
        );
        holder.titleText.setText(model.getPtypedesc());
        holder.subtitleText.setText(model.getRemarks());

        return convertView;
    }

    class PayWayViewHolder {
        ImageView iconView;
        ImageView selectIconView;
        TextView titleText;
        TextView subtitleText;
    }

}
