/*
 * Shows receipts as list rows: date, receipt number, company name, the recv value, the amount as a
 * formatted figure and in written Chinese form, and the payment method as a checked radio button.
 * setReceipts swaps the list and redraws, and a null list reports no rows. Row views are reused
 * across positions, so each bind rewrites every text view and clears those whose value is null.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.ReceiptModel;
import com.eldaren.prints.custom.utils.MoneyFormat;

import java.util.List;

/**
 * 收据管理适配器
 */
public class ReceiptAdapter extends BaseAdapter {
    private Context context;

    private List<ReceiptModel> receipts;

    public ReceiptAdapter(Context context, List<ReceiptModel> receipts) {
        this.context = context;
        this.receipts = receipts;
    }

    public void setReceipts(List<ReceiptModel> receipts) {
        this.receipts = receipts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return receipts != null ? receipts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return receipts != null ? receipts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiptViewHolder holder = null;

        if (convertView == null) {
            holder = new ReceiptViewHolder();
            // Each inflated row gets its own holder, so the ten view lookups run only once per
            // view.
            convertView = View.inflate(context, R.layout.view_receipt_item, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.receipt_date_tv);
            holder.receiptNoView = (TextView) convertView.findViewById(R.id.receipt_no_tv);
            holder.companyNameView = (TextView) convertView.findViewById(R.id.company_name_tv);
            holder.rangeView = (TextView) convertView.findViewById(R.id.range_tv);
            holder.amountUpperView = (TextView) convertView.findViewById(R.id.amount_upper_tv);
            holder.amountView = (TextView) convertView.findViewById(R.id.amount_tv);
            holder.transfersRadio = (RadioButton) convertView.findViewById(R.id.receipt_type_transfers_rb);
            holder.cashRadio = (RadioButton) convertView.findViewById(R.id.receipt_type_cash_rb);
            holder.checkRadio = (RadioButton) convertView.findViewById(R.id.receipt_type_check_rb);
            holder.posRadio = (RadioButton) convertView.findViewById(R.id.receipt_type_pos_rb);
            convertView.setTag(holder);
        } else {
            holder = (ReceiptViewHolder) convertView.getTag();
        }

        // Fetched by index without a null check; positions come from the list view and stay below
        // getCount.
        ReceiptModel receipt = receipts.get(position);
        String ts = receipt.getTs();
        // Each text field is set when the model value is non-null; otherwise that view is
        // cleared.
        if (ts != null) {
            holder.dateView.setText(ts);
        } else {
            holder.dateView.setText("");
        }
        String order_num = receipt.getOrder_num();
        if (order_num != null) {
            holder.receiptNoView.setText(order_num);
        } else {
            holder.receiptNoView.setText("");
        }
        String companyname = receipt.getCompanyname();
        if (companyname != null) {
            holder.companyNameView.setText(companyname);
        } else {
            holder.companyNameView.setText("");
        }
        String recv = receipt.getRecv();
        if (recv != null) {
            holder.rangeView.setText(recv);
        } else {
            holder.rangeView.setText("");
        }
        // The same amount feeds both the formatted figure and the upper-case written form. Each
        // one is cleared if its formatter returns null.
        String text = MoneyFormat.formatChargeDoubleText(context, receipt.getAmount());
        if (text != null) {
            holder.amountView.setText(text);
        } else {
            holder.amountView.setText("");
        }
        String text2 = MoneyFormat.toChineseAmount(receipt.getAmount());
        if (text2 != null) {
            holder.amountUpperView.setText(text2);
        } else {
            holder.amountUpperView.setText("");
        }

        // Only the radio for the matching code is set checked; none is unchecked here. A code
        // outside 0 to 3 touches no radio, so a reused row keeps its earlier radio states. Code 1
        // maps to checkRadio and code 2 to cashRadio, which is the reverse of the holder's field
        // order.
        int pay_type = receipt.getPay_type();
        switch (pay_type) {
            case 0: //转账
                holder.transfersRadio.setChecked(true);
                break;
            case 1: //支票
                holder.checkRadio.setChecked(true);
                break;
            case 2: //现金
                holder.cashRadio.setChecked(true);
                break;
            case 3: //pos
                holder.posRadio.setChecked(true);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Holds one row's views; the four radios are the payment methods chosen by the switch in
     * getView.
     */
    class ReceiptViewHolder {
        TextView dateView;
        TextView receiptNoView;
        TextView companyNameView;
        TextView rangeView;
        TextView amountUpperView;
        TextView amountView;
        RadioButton transfersRadio;
        RadioButton cashRadio;
        RadioButton checkRadio;
        RadioButton posRadio;
    }
}
