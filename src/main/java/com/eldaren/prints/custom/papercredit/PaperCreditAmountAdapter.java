/*
 * Lists paper-credit amount records, one row each with a cost name, a cost date and a signed money
 * text. setAmounts stores the list by reference and refreshes; before that call, or with null, the
 * list shows no rows. Rows reuse their views through a view holder kept in the view's tag.
 */
package com.eldaren.prints.custom.papercredit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.paper_credit.PaperCreditAmountModel;
import com.eldaren.prints.custom.utils.MoneyFormat;

import java.util.List;

public class PaperCreditAmountAdapter extends BaseAdapter {

    private Context context;
    private List<PaperCreditAmountModel> amounts;

    public PaperCreditAmountAdapter(Context context) {
        this.context = context;
    }

    public void setAmounts(final List<PaperCreditAmountModel> amounts) {
        this.amounts = amounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return amounts != null ? amounts.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return amounts != null ? amounts.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        PaperCreditAmountViewHolder holder;
        // Copied into a local so the parameter can stay final while a new view is inflated when
        // none is offered for reuse.
        View mConvertView = convertView;
        if (mConvertView == null) {
            holder = new PaperCreditAmountViewHolder();

            mConvertView = View.inflate(context, R.layout.view_paper_credit_amount, null);

            holder.titleView = (TextView) mConvertView.findViewById(R.id.id_tv_item_amount_tltle);
            holder.contentView = (TextView) mConvertView.findViewById(R.id.id_tv_item_amount_content);
            holder.moneyView = (TextView) mConvertView.findViewById(R.id.id_tv_item_amount_money);

            mConvertView.setTag(holder);
        } else {
            holder = (PaperCreditAmountViewHolder) mConvertView.getTag();
        }

        // A null entry skips all three text updates.
        final PaperCreditAmountModel model = amounts.get(position);

        if (model != null) {
            holder.titleView.setText(model.getCost_name());
            // The type selects the money format: 0 goes through MoneyFormat.formatAddText and 1
            // through formatMinusText; any other value leaves the money text untouched.
            if (model.getType() == 0) {
                holder.moneyView.setText(MoneyFormat.formatAddText(context, model.getCost_amount()));
            } else if (model.getType() == 1) {
                holder.moneyView.setText(MoneyFormat.formatMinusText(context, model.getCost_amount()));
            }
            holder.contentView.setText(model.getCost_date());
        }
        return mConvertView;
    }

    /**
     * Caches the three text views found once at inflation, so later binds skip findViewById.
     */
    class PaperCreditAmountViewHolder {
        TextView titleView;
        TextView contentView;
        TextView moneyView;
    }
}
