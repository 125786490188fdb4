/*
 * Lists prepayment records with a description, a timestamp and an amount, and opens
 * PrepaymentDetailActivity for a tapped row, expecting a result back. It uses the same row layout
 * as the cash-flow list but binds only the title, time and amount, and looks up the confirm view
 * without changing it. Clicks go through PrepaymentClickListener to openDetail.
 */
package com.eldaren.prints.custom.adapter.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.recharge.PrepaymentSimpleModel;
import com.eldaren.prints.custom.ui.company_account.PrepaymentDetailActivity;
import com.eldaren.prints.custom.utils.MoneyFormat;

import java.util.List;

public class PrepaymentAdapter extends BaseAdapter {

    private Context context;
    private List<PrepaymentSimpleModel> prepayments;

    public PrepaymentAdapter(Context context, List<PrepaymentSimpleModel> prepayments) {
        this.context = context;
        this.prepayments = prepayments;
    }

    /**
     * The context is cast to Activity, so the adapter must be built with one; that activity's
     * onActivityResult receives the result for request code 0. Only seq is passed, and the view is
     * unused.
     */
    final void openDetail(PrepaymentSimpleModel model, View view) {
        Intent intent = new Intent(context, PrepaymentDetailActivity.class);
        intent.putExtra("extra_prepayment_seq", model.getSeq());
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * Keeps the caller's list by reference, and null shows an empty list.
     */
    public void setPrepayments(List<PrepaymentSimpleModel> prepayments) {
        this.prepayments = prepayments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return prepayments != null ? prepayments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return prepayments != null ? prepayments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrepaymentViewHolder holder;
        if (convertView == null){
            holder = new PrepaymentViewHolder();
            // Views in this layout that the holder never touches, such as the state text and the
            // arrow, keep whatever the layout gives them.
            convertView = View.inflate(context, R.layout.view_prepayment_list_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.cash_flow_title_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.cash_flow_time_tv);
            holder.confirmText = (TextView) convertView.findViewById(R.id.is_confirm_tv);
            holder.cashText = (TextView) convertView.findViewById(R.id.cash_flow_cash_tv);
            convertView.setTag(holder);
        } else {
            holder = (PrepaymentViewHolder) convertView.getTag();
        }

        PrepaymentSimpleModel model = prepayments.get(position);
        holder.titleText.setText(model.getDesc() == null ? "" : model.getDesc());
        holder.timeText.setText(model.getTimestamp() == null ? "" : model.getTimestamp());

        // No sign is added, unlike cash flow rows. The amount is in yuan, as the model holds it.
        String cashText = MoneyFormat.formatChargeDoubleText(context, model.getCash());
        holder.cashText.setText(cashText);

        // A fresh listener on each bind keeps a recycled row pointing at its current record.
        convertView.setOnClickListener(PrepaymentClickListener.create(this, model));
        return convertView;
    }

    class PrepaymentViewHolder {
        TextView titleText;
        TextView timeText;
        TextView confirmText;
        TextView cashText;
    }

}
