/*
 * Binds PurchaseOrderModel entries to suggestion rows, each listing its goods as nested sub-item
 * views with a name, price, count and rounded icon. An item's type picks the row title, and its
 * status picks the status text and colour, the detail button label and whether the order button
 * shows. Clicks go through SuggestItemClickListener, SuggestDetailClickListener and
 * SuggestOrderClickListener back into this adapter. The adapter reports them to a single
 * OnSuggestActionListener as action type 1 for the order button and 2 for the detail button or the
 * whole row. Rows are recycled through SuggestViewHolder, so each bind clears the goods container
 * and re-attaches listeners.
 */
package com.eldaren.prints.custom.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.mall.GoodsModel;
import com.eldaren.prints.custom.models.mall.PurchaseOrderModel;

import java.util.ArrayList;
import java.util.List;

public class PurchaseSuggestAdapter extends BaseAdapter {

    private Context context;
    private List<PurchaseOrderModel> purchaseOrders;
    /**
     * Optional; while it is unset, every click is ignored.
     */
    private OnSuggestActionListener actionListener;

    public PurchaseSuggestAdapter(Context context, List<PurchaseOrderModel> purchaseOrders) {
        this.context = context;
        this.purchaseOrders = purchaseOrders;
    }

    /**
     * Action type 1 comes only from the order button.
     */
    void onOrderBtnClick(PurchaseOrderModel model, View view) {
        if (actionListener != null) {
            actionListener.onAction(view, model, 1);
        }
    }

    /**
     * The detail button and a row click both report action type 2. The listener can tell them
     * apart only by the view passed in.
     */
    void onDetailBtnClick(PurchaseOrderModel model, View view) {
        if (actionListener != null) {
            actionListener.onAction(view, model, 2);
        }
    }

    void onItemClick(PurchaseOrderModel model, View view) {
        if (actionListener != null) {
            actionListener.onAction(view, model, 2);
        }
    }

    public void setActionListener(OnSuggestActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Swaps in the new list reference (null allowed, giving zero rows) and triggers a rebind.
     */
    public void setPurchaseOrders(List<PurchaseOrderModel> purchaseOrders) {
        this.purchaseOrders = purchaseOrders;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return purchaseOrders != null ? purchaseOrders.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return purchaseOrders != null ? purchaseOrders.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SuggestViewHolder viewHolder;
        // Only a fresh row inflates and looks up its children; a recycled row reuses the holder
        // from its tag.
        if (view == null) {
            viewHolder = new SuggestViewHolder();
            view = View.inflate(context, R.layout.view_purchase_suggest_item, null);
            viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            viewHolder.devNameTV = (TextView) view.findViewById(R.id.dev_name_tv);
            viewHolder.viewDetailBtn = (Button) view.findViewById(R.id.view_detail_btn);
            viewHolder.viewOrderBtn = (Button) view.findViewById(R.id.view_order_btn);
            viewHolder.statusTV = (TextView) view.findViewById(R.id.status_tv);

            view.setTag(viewHolder);
        } else {
            viewHolder = (SuggestViewHolder) view.getTag();
        }

        PurchaseOrderModel item = purchaseOrders.get(i);

        // Sequence label built from the item's seq and appended after the type title below.
        String szSeq = context.getString(R.string.text_person_xx, item.getSeq());

        String sharePrefix = item.getTitle();
        int type = item.getType();
        int status = item.getStatus();
        // Types 2 and 3 share one title, and types 0 and 1 each have their own. Any other type
        // sets no title on this bind.
        if (type == 2 || type == 3) {
            viewHolder.devNameTV.setText(context.getString(R.string.text_mall_nice_share) + " " + szSeq);
        } else if (type == 0) {
            viewHolder.devNameTV.setText(context.getString(R.string.text_mall_nice_error) + " " + szSeq);
        } else if (type == 1) {
            viewHolder.devNameTV.setText(context.getString(R.string.text_mall_nice_price) + " " + szSeq);
        }

        // Status 1 gives the "no" text in the darker theme colour, the update-num detail label and
        // a visible order button. Any other status gives the "ok" text in the theme colour, the
        // view-detail label and a hidden order button.
        viewHolder.statusTV.setText(status == 1 ? R.string.text_mall_nice_no : R.string.text_mall_nice_ok);
        viewHolder.statusTV
                        .setTextColor(status == 1 ? context.getResources().getColor(
                                        R.color.prints_theme_third_dark) : context.getResources()
                                        .getColor(R.color.prints_theme));
        viewHolder.viewDetailBtn.setText(status == 1 ? R.string.text_mall_update_num
                        : R.string.text_mall_suggest_list_view_detail);
        viewHolder.viewOrderBtn.setVisibility(status == 1 ? View.VISIBLE : View.GONE);

        // Removes goods views left from the previous bind of a recycled row before adding this
        // item's goods.
        viewHolder.itemLayout.removeAllViews();
        ArrayList<GoodsModel> partList = item.getPartList();

        if (partList != null && partList.size() > 0) {
            for (int j = 0; j < partList.size(); j++) {
                GoodsModel goods = partList.get(j);
                View goodsItemView = View.inflate(context,
                                R.layout.view_purchase_suggest_sub_item, null);

                ImageView goodsIconIV = (ImageView) goodsItemView
                                .findViewById(R.id.suggest_sub_goods_icon_iv);
                TextView nameTextView = (TextView) goodsItemView.findViewById(R.id.goods_name_tv);
                TextView priceTextView = (TextView) goodsItemView.findViewById(R.id.goods_price_tv);
                TextView numTextView = (TextView) goodsItemView.findViewById(R.id.goods_num_tv);
                View line = goodsItemView.findViewById(R.id.line);

                // Pixel value of the margin_1 dimension, passed as the last argument of
                // loadRoundedImage after the default mipmap, which is given twice.
                int dis = context.getResources().getDimensionPixelOffset(
                                R.dimen.prints_image_view_margin_1);
                ImageLoader.getInstance().loadRoundedImage(goods.getAv(), goodsIconIV,
                                R.mipmap.icon_mall_goods_default, R.mipmap.icon_mall_goods_default,
                                dis);

                // Uses plain string concatenation, so a null name or model shows as the text
                // "null".
                nameTextView.setText(goods.getPart_name() + " " + goods.getPart_model());
                priceTextView.setText(context.getString(R.string.text_mall_money, goods.getPrice()));
                numTextView.setText(String.valueOf(goods.getNum()));


                viewHolder.itemLayout.addView(goodsItemView);

                // Draws a divider under every goods item except the last: with 2 items only j = 0
                // shows it.
                if (partList.size() > 1 && j < (partList.size() - 1)) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }
            }
        }

        // The row and the detail button get fresh listeners on every bind. The order button gets
        // one only for status 1, the only case where it is visible.
        view.setOnClickListener(SuggestItemClickListener.create(this, item));
        viewHolder.viewDetailBtn.setOnClickListener(SuggestDetailClickListener.create(this, item));

        if (status == 1) {
            viewHolder.viewOrderBtn.setOnClickListener(SuggestOrderClickListener.create(this, item));
        }

        return view;
    }

    /**
     * Receives every click from a row. actionType is 1 for the order button and 2 for the detail
     * button or the row itself.
     */
    public interface OnSuggestActionListener {
        void onAction(View view, PurchaseOrderModel model, int actionType);
    }

    /**
     * Child views cached per row through the row's tag, so rebinding a recycled row skips the
     * lookups.
     */
    class SuggestViewHolder {
        LinearLayout itemLayout;
        TextView devNameTV;
        Button viewDetailBtn;
        Button viewOrderBtn;
        TextView statusTV;
    }
}
