/*
 * Lists invoice history entries. Each row shows the description, the sum formatted with the mall
 * money string, and a status text whose color depends on the status code. setInvoices replaces the
 * list and redraws. A divider line is drawn under every row except the last.
 */
package com.eldaren.prints.custom.adapter3;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.mall.InvoiceHistroyModel;

import java.util.ArrayList;

public class InvoiceHistoryListAdapter extends BaseAdapter {
    private ArrayList<InvoiceHistroyModel> invoices;
    private Context context;

    public InvoiceHistoryListAdapter(Context context, ArrayList<InvoiceHistroyModel> invoices){
        this.context = context;
        this.invoices = invoices;
    }

    public void setInvoices(ArrayList<InvoiceHistroyModel> invoices) {
        this.invoices = invoices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return invoices !=null ? invoices.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return invoices!=null ? invoices.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        InvoiceViewHolder holder;
        if (view == null) {
            holder = new InvoiceViewHolder();
            view = View.inflate(context, R.layout.view_invoice_histroy_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.invoice_title_tv);
            holder.priceView = (TextView)view.findViewById(R.id.invoice_price_tv);
            holder.timeView = (TextView)view.findViewById(R.id.invoice_time_tv);
            holder.stateView = (TextView)view.findViewById(R.id.invoice_state_tv);
            holder.lineView = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (InvoiceViewHolder) view.getTag();
        }

        InvoiceHistroyModel model = invoices.get(i);
        holder.titleView.setText(model.getDesc());

        // The sum is passed as the argument of the text_mall_money format resource, the same
        // resource the goods list uses for prices.
        String priceText = context.getResources().getString(R.string.text_mall_money, model.getSum());
        holder.priceView.setText(priceText);

        // Status 0 gets the gray color, and every other status value gets the theme color. Both
        // branches set a color because rows are recycled and would otherwise keep the previous
        // row's color.
        if (model.getStatus() ==0){
            holder.stateView.setTextColor(context.getResources().getColor(R.color.prints_theme_gray));
        }else {
            holder.stateView.setTextColor(context.getResources().getColor(R.color.prints_theme));
        }

        holder.stateView.setText(model.getStatus_desc());

        // The divider shows on all rows except the last. With 3 invoices, rows 0 and 1 show it and
        // row 2 hides it, and a single invoice shows none.
        if (invoices.size() >1){
            if(i<(invoices.size() -1)){
                holder.lineView.setVisibility(View.VISIBLE);
            }else{
                holder.lineView.setVisibility(View.GONE);
            }
        }else{
            holder.lineView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches a row's child views. The holder is filled once per inflated row and reused through
     * the view tag.
     */
    class InvoiceViewHolder {
        TextView titleView;
        TextView priceView;
        TextView timeView;
        TextView stateView;
        View lineView;
    }
}
