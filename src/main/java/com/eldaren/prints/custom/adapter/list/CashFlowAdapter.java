/*
 * Shows cash-flow records as rows with a title, a timestamp and a signed amount, and opens a
 * detail screen for the record whose row is tapped. getView binds each row through a holder kept
 * in the row's tag and attaches a CashFlowClickListener that calls back into openDetail with the
 * bound model. A null list shows as empty.
 */
package com.eldaren.prints.custom.adapter.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.recharge.CashFlowModel;
import com.eldaren.prints.custom.ui.company_account.CashFlowDetailActivity;
import com.eldaren.prints.custom.utils.MoneyFormat;

import java.util.List;

public class CashFlowAdapter extends BaseAdapter {

    private Context context;
    private List<CashFlowModel> cashFlows;

    public CashFlowAdapter(Context context, List<CashFlowModel> cashFlows) {
        this.context = context;
        this.cashFlows = cashFlows;
    }

    /**
     * Passes only the record's seq to CashFlowDetailActivity; the view argument is not read.
     */
    final void openDetail(CashFlowModel model, View view) {
        Intent intent = new Intent(context, CashFlowDetailActivity.class);
        intent.putExtra("extra_cash_seq", model.getSeq());
        context.startActivity(intent);
    }

    /**
     * Keeps the caller's list by reference, so later changes to it appear at the next rebind.
     */
    public void setCashFlows(List<CashFlowModel> cashFlows) {
        this.cashFlows = cashFlows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cashFlows != null ? cashFlows.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cashFlows != null ? cashFlows.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a different record once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashFlowViewHolder holder;
        // Child views are looked up once, when a row is first inflated; recycled rows reuse the
        // holder in their tag.
        if (convertView == null){
            holder = new CashFlowViewHolder();
            convertView = View.inflate(context, R.layout.view_prepayment_list_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.cash_flow_title_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.cash_flow_time_tv);
            holder.confirmText = (TextView) convertView.findViewById(R.id.is_confirm_tv);
            holder.cashText = (TextView) convertView.findViewById(R.id.cash_flow_cash_tv);
            holder.stateText = (TextView) convertView.findViewById(R.id.cash_flow_state_tv);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.item_arrow_iv);
            convertView.setTag(holder);
        } else {
            holder = (CashFlowViewHolder) convertView.getTag();
        }

        // No null check is needed here, because the list view calls getView only for positions
        // below getCount, which is 0 for a null list.
        CashFlowModel model = cashFlows.get(position);
        holder.titleText.setText(model.getTypedesc() == null ? "" : model.getTypedesc());
        holder.timeText.setText(model.getTs() == null ? "" : model.getTs());
        // A recycled row keeps its last visibility settings, so the confirm, state and arrow
        // visibility is set again on every bind.
        holder.confirmText.setVisibility(View.GONE);

        // getCash is in yuan, as the detail screen shows it; it is formatted before any sign is
        // added.
        String cashText = MoneyFormat.formatMoney(model.getCash());

        // prefix the amount with a sign depending on the flow type
        switch (model.getType()) {
            // Type 0 gets a plus and type 1 a minus, so for type 1 a formatted amount X becomes -X
            // before it goes into text_cc_cash_format; any other type keeps the bare amount.
            case 0:
                cashText = "+" + cashText;
                break;
            case 1:
                cashText = "-" + cashText;
                break;
            default:
                break;
        }
        cashText = context.getString(R.string.text_cc_cash_format, cashText);
        holder.cashText.setText(cashText);

        holder.stateText.setVisibility(View.VISIBLE);
        holder.arrowIcon.setVisibility(View.GONE);
        // A new listener on each bind replaces the previous one, so a recycled row opens the
        // record it shows now.
        convertView.setOnClickListener(CashFlowClickListener.create(this, model));
        return convertView;
    }

    class CashFlowViewHolder {
        TextView titleText;
        TextView timeText;
        TextView confirmText;
        TextView cashText;
        TextView stateText;
        ImageView arrowIcon;
    }

}
