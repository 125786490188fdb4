/*
 * Renders coupon entries in a list, one row per GiftsModel, and opens a service-package detail
 * screen when a row is tapped. Each row is inflated once, and its child views are cached in a
 * holder stored as the view's tag, so recycled rows skip the lookups. getView fills in the text,
 * picks a background from the package type and shows or hides the icon. The row's click handler
 * passes the item to openDetail, which launches the detail activity with the package type and id
 * as extras. setGifts swaps the backing list and asks the list to redraw.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.mall.GiftsModel;
import com.eldaren.prints.custom.ui.company_account.gifts.ServicePackagesDetailListActivity;
import com.eldaren.prints.custom.utils.MoneyFormat;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<GiftsModel> gifts;

    public CouponAdapter(Context context, List<GiftsModel> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    /**
     * Starts the detail activity from the adapter's context and carries the package type and id,
     * which the detail screen receives as extras; the clicked view is not read.
     */
    final void openDetail(GiftsModel gm, View v) {
        Intent intent = new Intent();
        intent.putExtra(ServicePackagesDetailListActivity.EXTRA_SP_TYPE, gm.getSp_type());
        intent.putExtra(ServicePackagesDetailListActivity.EXTRA_SP_ID, gm.getSp_id());

        intent.setClass(context, ServicePackagesDetailListActivity.class);

        context.startActivity(intent);
    }

    /**
     * Keeps the new list by reference rather than copying it, then notifies observers so the
     * visible rows are rebound; passing null makes the list empty.
     */
    public void setGifts(List<GiftsModel> gifts) {
        this.gifts = gifts;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return gifts != null ? gifts.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        CouponViewHolder holder = null;

        // A null convert view means no recycled row is available, so a row is inflated and its
        // children cached; otherwise the holder saved in the tag is reused.
        if (v == null) {
            holder = new CouponViewHolder();
            v = View.inflate(context, R.layout.view_my_coupon_item, null);

            holder.title = (TextView) v.findViewById(R.id.coupon_title);
            holder.amount = (TextView) v.findViewById(R.id.coupon_amount_tv);
            holder.companyName = (TextView) v.findViewById(R.id.service_company_name_tv);
            holder.useRange = (TextView) v.findViewById(R.id.coupon_use_range_tv);
            holder.background = (RelativeLayout) v.findViewById(R.id.coupon_item_bg_layout);
            holder.icon = (ImageView) v.findViewById(R.id.coupon_icon_iv);

            v.setTag(holder);
        } else {
            holder = (CouponViewHolder) v.getTag();
        }

        final GiftsModel gm = gifts.get(i);
        holder.title.setText(gm.getName());
        holder.amount.setText(MoneyFormat.formatCashText(context, gm.getMoney()));
        holder.companyName.setText(gm.getObj());
        holder.useRange.setText(gm.getRange());

        // Type 0 and any unrecognised value use the service background, 1 uses the mall one and 2
        // the general one. Every branch sets a background, so a recycled row never keeps the
        // previous item's.
        switch (gm.getSp_type()) {
            case 0:
                holder.background.setBackgroundResource(R.mipmap.bg_coupon_service);
                break;
            case 1:
                holder.background.setBackgroundResource(R.mipmap.bg_coupon_mall);
                break;
            case 2:
                holder.background.setBackgroundResource(R.mipmap.bg_coupon_general);
                break;
            default:
                holder.background.setBackgroundResource(R.mipmap.bg_coupon_service);
                break;
        }

        // A null or empty icon URL hides the icon instead of showing the loading placeholder.
        if (!TextUtils.isEmpty(gm.getIcon())) {
            ImageLoader.getInstance().loadImage(gm.getIcon(), holder.icon,
                    R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // The listener is set on every bind because rows are recycled. It captures this position's
        // item, so a reused row opens the right package.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(gm, view);
            }
        });

        return v;
    }

    class CouponViewHolder {
        TextView title, amount, companyName, useRange;
        ImageView icon;
        RelativeLayout background;
    }
}
