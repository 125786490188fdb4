/*
 * Lists coupons for a mall order, each row showing a balance inside text_coupon_pay_account, a
 * servicer alias and a package name, with a divider under every row but the last. A
 * CouponViewHolder is stored in each row's tag on first inflation and reused when the row is
 * recycled. replaceCoupons refills the list the adapter was built with rather than swapping
 * references.
 */
package com.eldaren.prints.custom.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.mall.MallOrderCouponModel;
import com.eldaren.prints.custom.utils.MoneyFormat;

import java.util.List;

public class MallOrderCouponAdapter extends BaseAdapter {

    private Context context;
    private List<MallOrderCouponModel> coupons;

    public MallOrderCouponAdapter(Context context, List<MallOrderCouponModel> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    /**
     * Clears and refills the constructor's list in place, so that list must be non-null and
     * mutable, and any other holder of it sees the new contents.
     */
    public void replaceCoupons(List<MallOrderCouponModel> list) {
        this.coupons.clear();
        this.coupons.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons != null ? coupons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the item root's layout params,
            // while the list view attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cash_coupon, parent, false);
            convertView.setTag(new CouponViewHolder(convertView));
        }

        CouponViewHolder holder = (CouponViewHolder) convertView.getTag();

        holder.balanceText.setText(
                context.getString(
                        R.string.text_coupon_pay_account,
                        MoneyFormat.formatChargeDoubleText(
                                context, coupons.get(position).getBalance()
                        )
                )
        );
        holder.companyText.setText(coupons.get(position).getServicer_alias());
        holder.typeText.setText(coupons.get(position).getPackage_name());
        // Only the last row hides its divider: with three coupons, positions 0 and 1 show it and
        // position 2 hides it.
        holder.lineView.setVisibility(position == coupons.size() - 1 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    class CouponViewHolder {
        TextView balanceText;
        TextView companyText;
        TextView typeText;
        View lineView;

        public CouponViewHolder(View view) {
            balanceText = (TextView) view.findViewById(R.id.cash_coupon_balance_tv);
            companyText = (TextView) view.findViewById(R.id.cash_coupon_company_tv);
            typeText = (TextView) view.findViewById(R.id.cash_coupon_type_tv);
            lineView = view.findViewById(R.id.line);
        }
    }

}
