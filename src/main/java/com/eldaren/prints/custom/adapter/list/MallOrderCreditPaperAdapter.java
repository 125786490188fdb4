/*
 * Lists credit papers for a mall order, reusing the coupon item layout: a balance inside
 * text_coupon_pay_account, a servicer alias, a package name and a divider. Rows keep a
 * CreditPaperViewHolder in their tag, created when the row is first inflated. replacePapers
 * changes the contents of the list given to the constructor instead of replacing it.
 */
package com.eldaren.prints.custom.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.mall.MallOrderCreditPaperModel;
import com.eldaren.prints.custom.utils.MoneyFormat;

import java.util.List;

public class MallOrderCreditPaperAdapter extends BaseAdapter {

    private Context context;
    private List<MallOrderCreditPaperModel> papers;

    public MallOrderCreditPaperAdapter(Context context, List<MallOrderCreditPaperModel> papers) {
        this.context = context;
        this.papers = papers;
    }

    /**
     * Works on the constructor's list in place, so it must be non-null and mutable, and its other
     * holders see the refilled contents.
     */
    public void replacePapers(List<MallOrderCreditPaperModel> list) {
        this.papers.clear();
        this.papers.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return papers != null ? papers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the item root's layout params
            // apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cash_coupon, parent, false);
            convertView.setTag(new CreditPaperViewHolder(convertView));
        }

        CreditPaperViewHolder holder = (CreditPaperViewHolder) convertView.getTag();
        holder.balanceText.setText(
                context.getString(
                        R.string.text_coupon_pay_account,
                        MoneyFormat.formatChargeDoubleText(
                                context, papers.get(position).getBalance()
                        )
                )
        );
        holder.companyText.setText(papers.get(position).getServicer_alias());
        holder.typeText.setText(papers.get(position).getPackage_name());
        // The divider is dropped only for the final row; for a single paper, position 0 is the
        // last and shows no line.
        holder.lineView.setVisibility(position == papers.size() - 1 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    class CreditPaperViewHolder {
        TextView balanceText;
        TextView companyText;
        TextView typeText;
        View lineView;

        public CreditPaperViewHolder(View view) {
            balanceText = (TextView) view.findViewById(R.id.cash_coupon_balance_tv);
            companyText = (TextView) view.findViewById(R.id.cash_coupon_company_tv);
            typeText = (TextView) view.findViewById(R.id.cash_coupon_type_tv);
            lineView = view.findViewById(R.id.line);
        }
    }

}
