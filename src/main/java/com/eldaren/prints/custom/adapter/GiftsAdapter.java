/*
 * Lists package models in rows whose look depends on the `type` fixed at construction. Type 1
 * shows a balance and a check button that opens the detail list. Any other type shows price, extra
 * amount and validity, with a buy button that opens the pay screen. Rows are recycled through
 * `ViewHolder`, and each `getView` rebinds text, visibility and click listeners, so a reused row
 * shows and acts on its current model.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.mall.GiftsModel;
import com.eldaren.prints.custom.ui.company_account.gifts.GiftsOrderPayActivity;
import com.eldaren.prints.custom.ui.company_account.gifts.ServicePackagesDetailListActivity;
import com.eldaren.prints.custom.utils.MoneyFormat;

import java.util.List;

public class GiftsAdapter extends BaseAdapter {
    private Context context;
    private List<GiftsModel> gifts;
    private int type;//套餐类型：1=查看余额，其他=购买

    public GiftsAdapter(Context context, List<GiftsModel> gifts, int type) {
        super();
        this.context = context;
        this.gifts = gifts;
        this.type = type;
    }

    /**
     * The count and rows are read from the new list right after the refresh, so it must not be
     * changed outside this method without calling it again.
     */
    public void setGifts(List<GiftsModel> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so `getView` never reads it.
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return gifts != null ? gifts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The row is inflated and its views found only once; later binds read them back from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_service_packages_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.gifts_name_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.gifts_price_tv);
            holder.largeView = (TextView) convertView.findViewById(R.id.gifts_large_tv);
            holder.userObjView = (TextView) convertView.findViewById(R.id.gifts_userobj_tv);
            holder.userScopeView = (TextView) convertView.findViewById(R.id.gifts_userscope_tv);
            holder.validityView = (TextView) convertView.findViewById(R.id.validity_tv);
            holder.priceTitleView = (TextView) convertView.findViewById(R.id.gifts_price_title_tv);

            holder.largeLayout = convertView.findViewById(R.id.gifts_large_layout);
            holder.userObjLayout = convertView.findViewById(R.id.gifts_userobj_layout);
            holder.userScopeLayout = convertView.findViewById(R.id.gifts_userscope_layout);
            holder.validityLayout = convertView.findViewById(R.id.validity_layout);

            holder.buyButton = (Button) convertView.findViewById(R.id.buy_btn);
            holder.checkButton = (Button) convertView.findViewById(R.id.check_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GiftsModel model = gifts.get(position);
        holder.nameView.setText(model.getName());
        holder.userObjView.setText(model.getObj());
        holder.userScopeView.setText(model.getRange());
        // Each branch sets the visibility of the buttons and of the extra and validity rows, so
        // every bind leaves them in a known state.
        if (type == 1) {
            //type=1
            holder.buyButton.setVisibility(View.GONE);
            holder.checkButton.setVisibility(View.VISIBLE);
            holder.largeLayout.setVisibility(View.GONE);
            holder.validityLayout.setVisibility(View.GONE);

            // In balance mode the money field is titled as a balance, not a price.
            holder.priceTitleView.setText(R.string.text_company_gifts_detail_balance);

            String priceText = MoneyFormat.formatChargeDoubleText(context, model.getMoney());
            holder.priceView.setText(priceText);
        } else {
            holder.buyButton.setVisibility(View.VISIBLE);
            holder.checkButton.setVisibility(View.GONE);
            holder.largeLayout.setVisibility(View.VISIBLE);
            holder.validityLayout.setVisibility(View.VISIBLE);

            holder.priceTitleView.setText(R.string.text_company_gifts_price_title);

            // Amounts are turned into display text by `MoneyFormat` with the context.
            String priceText = MoneyFormat.formatChargeDoubleText(context, model.getMoney());
            holder.priceView.setText(priceText);

            // The extra amount goes through the same money formatting as the price.
            String largeStr = MoneyFormat.formatChargeDoubleText(context, model.getExtra());
            holder.largeView.setText(largeStr);

            holder.validityView.setText(model.getValid());
        }
        // Listeners are replaced on every bind and capture this row's model, so a recycled row
        // never opens the screen for an older model.
        holder.buyButton.setOnClickListener(v -> onPayClick(model, v));
        holder.checkButton.setOnClickListener(v -> onDetailClick(model, v));
        return convertView;
    }

    final void onDetailClick(GiftsModel model, View v) {
        Intent intent = new Intent();
        // The detail screen receives both the package type and id.
        intent.putExtra(ServicePackagesDetailListActivity.EXTRA_SP_TYPE, model.getSp_type());
        intent.putExtra(ServicePackagesDetailListActivity.EXTRA_SP_ID, model.getSp_id());
        intent.setClass(context, ServicePackagesDetailListActivity.class);
        context.startActivity(intent);
    }

    final void onPayClick(GiftsModel model, View v) {
        Intent intent = new Intent();
        intent.setClass(context, GiftsOrderPayActivity.class);
        // The pay screen gets the package id under the key "extra_order_id".
        intent.putExtra("extra_order_id", model.getSp_id());
        context.startActivity(intent);
    }

    class ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView largeView;
        TextView userObjView;
        TextView userScopeView;
        TextView validityView;
        TextView priceTitleView;

        View largeLayout;
        View userObjLayout;
        View userScopeLayout;
        View validityLayout;
        Button buyButton;
        Button checkButton;
    }
}
