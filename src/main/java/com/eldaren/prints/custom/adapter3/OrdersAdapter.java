/*
 * Binds a list of OrdersModel to list rows, nesting one view per seller and, inside each seller,
 * one view per part. The constructor's orderState has no setter here, and getView branches on it
 * throughout: for the status text, the button label and style, whether the detail button shows,
 * and the fee and total panels. A few of those choices also depend on each item's classify and
 * status. Rows are recycled through OrdersViewHolder, so every bind clears child containers and
 * re-attaches listeners. Clicks return through OrderOpClickListener and DetailClickListener into
 * onOrderOpClick and handleDetailClick, which open screens via ActivityNavigator.
 */
package com.eldaren.prints.custom.adapter3;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.mall.GoodsModel;
import com.eldaren.prints.custom.models.mall.OrdersModel;
import com.eldaren.prints.custom.models.mall.OrdersPartModel;
import com.eldaren.prints.custom.models.mall.OrdersSellerModel;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.MoneyFormat;

import java.util.List;

public class OrdersAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * May be null, in which case getCount reports zero rows; it is replaced only through
     * setOrders.
     */
    private List<OrdersModel> orders;
    /**
     * Mode that getView and onOrderOpClick branch on. Values 0 and 1 get their own handling, 2 and
     * 3 change only the operation button style, and any other value takes the default branches.
     */
    private int orderState = 0;
    private boolean showExtra;

    public OrdersAdapter(Activity activity, List<OrdersModel> orders, boolean showExtra4DeliverStep,
                    int orderState) {
        this.orderState = orderState;
        this.activity = activity;
        this.orders = orders;
        this.showExtra = showExtra4DeliverStep;
    }

    // Returns null when the seller has no parts
    private View buildSellerView(OrdersSellerModel seller) {
        // The row is inflated and the seller name bound before the part list is checked. With a
        // null or empty part list, that view is dropped and the caller adds nothing for this
        // seller.
        View view = View.inflate(activity, R.layout.view_my_order_list_item_seller, null);
        LinearLayout partLayout = (LinearLayout) view.findViewById(R.id.part_layout);
        TextView sellerNameTV = (TextView) view.findViewById(R.id.seller_name_tv);

        String sellerName = seller.getSeller();
        if (sellerName == null) {
            sellerName = "";
        }
        sellerNameTV.setText(sellerName);

        // Clears any children the inflated layout declares under part_layout before this seller's
        // parts are appended.
        partLayout.removeAllViews();

        List<OrdersPartModel> partList = seller.getPart_list();
        if (partList == null || partList.size() == 0) {
            return null;
        }

        int partSize = partList.size();
        for (int i = 0; i < partSize; i++) {
            OrdersPartModel part = partList.get(i);

            View partView = View.inflate(activity, R.layout.view_my_order_list_item_part_item, null);
            TextView partNameTV = (TextView) partView.findViewById(R.id.part_name_tv);
            TextView partPriceAndCountTV = (TextView) partView
                            .findViewById(R.id.part_price_and_count_tv);
            View line = partView.findViewById(R.id.part_item_line);

            GoodsModel partInfo = part.getPart_info();
            // Parts without part info are skipped, but they still count in partSize. The divider
            // rule below therefore uses the position in the full list, not the position among
            // parts actually shown.
            if (partInfo == null) {
                continue;
            }

            int partCount = part.getNum();
            String partName = partInfo.getPart_name();
            if (partName == null) {
                partName = "";
            }
            partNameTV.setText(partName);
            double price = partInfo.getPrice();
            // The format string gets the price and the count as its two arguments, for example
            // 12.5 and 3 for a part priced 12.5 with num 3.
            String partPriceStringValue = activity.getString(
                            R.string.text_mall_orders_part_format, price, partCount);
            partPriceAndCountTV.setText(partPriceStringValue);
            // Draws a divider under every part except the last: with 3 parts, i = 0 and 1 show the
            // line and i = 2 hides it. A single part never shows one.
            if (partSize > 1 && i < (partSize - 1)) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            partLayout.addView(partView);
        }
        return view;
    }

    void handleDetailClick(String pOrderNum, View view) {
        // Opens the order detail for this order number with the flag true and the code 259,
        // whatever the adapter's mode.
        ActivityNavigator.openOrderDetail(activity, pOrderNum, true, 259);
    }

    void onOrderOpClick(String pOrderNum, OrdersModel orders, View view) {
        // In modes 0 and 1 the operation button leads to the detail screen, the same as the detail
        // button.
        if (orderState == 1 || orderState == 0) {
            ActivityNavigator.openOrderDetail(activity, pOrderNum, true, 259);
        } else {
            // In other modes it opens logistics: keyed by the separate order number when classify
            // is 1, and by the order number otherwise.
            if (orders.getClassify() == 1) {
                ActivityNavigator.openLogistics(activity, null,
                                orders.getOrder_separate_number());
            } else {
                ActivityNavigator.openLogistics(activity, pOrderNum, null);
            }

        }
    }

    /**
     * Swaps in the new list reference (null allowed) and asks the attached list to rebind every
     * row.
     */
    public void setOrders(List<OrdersModel> orders) {
        this.orders = orders;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return orders != null ? orders.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position, so an id does not stay with an order when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        OrdersViewHolder viewHolder;
        // Only a fresh row inflates the layout and looks up its children; a recycled row reuses
        // the holder stored in its tag.
        if (contentView == null) {
            viewHolder = new OrdersViewHolder();

            contentView = View.inflate(activity, R.layout.view_my_order_item, null);
            viewHolder.itemIconIV = (ImageView) contentView.findViewById(R.id.item_icon_iv);
            viewHolder.payOrderTimeTV = (TextView) contentView.findViewById(R.id.pay_order_time_tv);
            viewHolder.orderNameTV = (TextView) contentView.findViewById(R.id.my_order_name_tv);
            viewHolder.orderStatusTV = (TextView) contentView.findViewById(R.id.my_order_status_tv);
            viewHolder.orderAmountTV = (TextView) contentView.findViewById(R.id.order_amount_tv);
            viewHolder.sellerLayout = (LinearLayout) contentView.findViewById(R.id.seller_layout);
            viewHolder.orderOpLayout = (LinearLayout) contentView.findViewById(R.id.order_op_layout);
            viewHolder.orderOpBtn = (Button) contentView.findViewById(R.id.order_op_btn);
            viewHolder.freesLayout = contentView.findViewById(R.id.frees_layout);
            viewHolder.totalLayout = contentView.findViewById(R.id.total_layout);
            viewHolder.freesAmountTitleTV = (TextView) contentView.findViewById(R.id.frees_amount_title_tv);
            viewHolder.freesAmountTV = (TextView) contentView.findViewById(R.id.frees_amount_tv);
            viewHolder.detailOpBtn = (Button) contentView.findViewById(R.id.detail_op_btn);

            contentView.setTag(viewHolder);
        } else {
            viewHolder = (OrdersViewHolder) contentView.getTag();
        }

        // Reads the list directly. The list calls getView only for positions below getCount, which
        // is zero when orders is null.
        OrdersModel item = orders.get(i);

        String orderName = item.getOrder_name();
        if (TextUtils.isEmpty(orderName)) {
            orderName = "";
        }

        viewHolder.orderNameTV.setText(orderName);
        String statusText = null;
        // The status view is hidden on every bind. In nonzero modes its text is still filled from
        // the item's status text.
        viewHolder.orderStatusTV.setVisibility(View.GONE);
        if (orderState != 0) {
            statusText = item.getStatus_text();
            if (TextUtils.isEmpty(statusText)) {
                statusText = "";
            }
            viewHolder.orderStatusTV.setText(statusText);
        }

        // A recycled row still holds the previous order's seller views, so they are removed before
        // this order's sellers are added.
        viewHolder.sellerLayout.removeAllViews();
        List<OrdersSellerModel> sellerList = item.getSeller_list();
        if (sellerList != null && sellerList.size() > 0) {
            int size = sellerList.size();
            for (int k = 0; k < size; k++) {
                OrdersSellerModel seller = sellerList.get(k);
                View sellerView = buildSellerView(seller);
                // Sellers without parts give null and are skipped. The top line uses the index in
                // the full seller list, so with seller A (no parts) followed by B, B shows its top
                // line even though it is the first one added.
                if (sellerView != null) {
                    viewHolder.sellerLayout.addView(sellerView);

                    View topLine = sellerView.findViewById(R.id.top_line_view);
                    if (size > 1 && k > 0) {
                        topLine.setVisibility(View.VISIBLE);
                    } else {
                        topLine.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Shows the total for mode 1 or for an item with status 0. The fee block at the end of
        // getView overwrites this visibility in every mode, so the lasting effect of this block is
        // the amount text.
        if (orderState == 1 || item.getStatus() == 0) {
            viewHolder.totalLayout.setVisibility(View.VISIBLE);
            viewHolder.orderAmountTV.setText(MoneyFormat.formatCashText(activity, item.getTotal_price()));
        } else {
            viewHolder.totalLayout.setVisibility(View.GONE);
        }

        viewHolder.orderOpLayout.setVisibility(View.VISIBLE);

        // Mode 0 keeps the view-detail label. Mode 1 uses the item's button text plus a countdown
        // when classify is 0, or the freeshp text otherwise. Other modes use the item's text,
        // replaced by the check-logistics text when classify is 1.
        String opBtnLabel = activity.getString(R.string.text_order_opt_view_detail);

        if (orderState != 0) {
            opBtnLabel = activity.getString(item.getOptBtnTextResId());
            if (orderState == 1) {
                if (item.getClassify() == 0) {
                    // Converts seconds to milliseconds for formatDuration: remain_sec 90 gives
                    // 90000. The 1000L makes the multiplication run in long arithmetic.
                    long remainTime = item.getRemain_sec() * 1000L;
                    // The countdown message goes after the item's button text, inside full-width
                    // parentheses.
                    opBtnLabel += "（"
                                    + activity.getString(R.string.text_mall_no_pay_msg,
                                                    DateTimeUtils.formatDuration(remainTime))
                                    + "）";
                } else {
                    opBtnLabel = activity.getString(R.string.text_mall_btn_freeshp);
                }
            } else {
                if (item.getClassify() == 1) {
                    opBtnLabel = activity.getString(R.string.text_mall_goods_check_logistics);
                }
            }
        }
        viewHolder.orderOpBtn.setText(opBtnLabel);

        final String pOrderNum = item.getP_order_num();
        // Listeners are set on every bind, because a recycled row would otherwise keep the
        // previous order's number and model.
        viewHolder.orderOpBtn.setOnClickListener(OrderOpClickListener.create(this, pOrderNum, item));
        // The detail button shows only outside modes 0 and 1. INVISIBLE rather than GONE keeps its
        // space, so the row layout does not shift between modes.
        if (orderState != 1 && orderState != 0) {
            viewHolder.detailOpBtn.setVisibility(View.VISIBLE);
            viewHolder.detailOpBtn.setOnClickListener(DetailClickListener.create(this, pOrderNum));
        } else {
            viewHolder.detailOpBtn.setVisibility(View.INVISIBLE);
        }

        // Horizontal padding shared by both buttons. It is applied after each
        // setBackgroundResource call, because setting a background drawable can replace the view's
        // padding with the drawable's own.
        Resources resources = activity.getResources();
        int paddingLR = resources.getDimensionPixelOffset(R.dimen.prints_image_view_margin_15);
        ColorStateList colorStateList = activity.getResources().getColorStateList(
                        R.color.color_pop_dialog_btn_text_color_selector);
        // Mode 1, and later modes 2 and 3, give the operation button the blue theme with white
        // text. Every other mode leaves it on the radio selector with the selector text colours.
        if (orderState == 1) {
            viewHolder.orderOpBtn.setBackgroundResource(R.drawable.bg_blue_theme_btn_selector);
            viewHolder.orderOpBtn.setTextColor(activity.getResources().getColor(R.color.prints_white));
            viewHolder.orderOpBtn.setPadding(paddingLR, 0, paddingLR, 0);
        } else {
            viewHolder.orderOpBtn.setBackgroundResource(R.drawable.bg_radio_button_selector);
            if (colorStateList != null) {
                viewHolder.orderOpBtn.setTextColor(colorStateList);
            }
            viewHolder.orderOpBtn.setPadding(paddingLR, 0, paddingLR, 0);

            // Outside mode 1 the detail button always takes the radio style, even when it is
            // invisible.
            viewHolder.detailOpBtn.setBackgroundResource(R.drawable.bg_radio_button_selector);
            if (colorStateList != null) {
                viewHolder.detailOpBtn.setTextColor(colorStateList);
            }
            viewHolder.detailOpBtn.setPadding(paddingLR, 0, paddingLR, 0);

            // Modes 2 and 3 restyle only the operation button, overriding the radio style just
            // applied; the detail button keeps the radio style.
            if (orderState == 2 || orderState == 3) {
                viewHolder.orderOpBtn.setBackgroundResource(R.drawable.bg_blue_theme_btn_selector);
                viewHolder.orderOpBtn.setTextColor(activity.getResources().getColor(R.color.prints_white));
                viewHolder.orderOpBtn.setPadding(paddingLR, 0, paddingLR, 0);
            }
        }

        // Decides both panels for the final time. Mode 1 with classify 0 shows the total freight
        // and the total. Mode 1 with any other classify shows only the repay freight under the
        // freeshp title. All other modes hide both panels.
        if (orderState == 1) {
            if (item.getClassify() == 0) {
                viewHolder.freesLayout.setVisibility(View.VISIBLE);
                viewHolder.totalLayout.setVisibility(View.VISIBLE);
                viewHolder.freesAmountTitleTV.setText(R.string.text_mall_total_frees);
                viewHolder.freesAmountTV.setText(MoneyFormat.formatCashText(activity, item.getTotal_freight()));
            } else {
                viewHolder.freesLayout.setVisibility(View.VISIBLE);
                viewHolder.totalLayout.setVisibility(View.GONE);
                viewHolder.freesAmountTitleTV.setText(R.string.text_mall_btn_freeshp);
                viewHolder.freesAmountTV.setText(MoneyFormat.formatCashText(activity, item.getRepay_freight()));
            }
        } else {
            viewHolder.freesLayout.setVisibility(View.GONE);
            viewHolder.totalLayout.setVisibility(View.GONE);
        }

        return contentView;
    }

    /**
     * Child views cached per row through the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class OrdersViewHolder {
        ImageView itemIconIV;
        TextView payOrderTimeTV;
        TextView orderNameTV;
        TextView orderStatusTV;
        TextView orderAmountTV;
        LinearLayout sellerLayout;
        LinearLayout orderOpLayout;
        Button orderOpBtn;
        Button detailOpBtn;
        View freesLayout;
        View totalLayout;
        TextView freesAmountTitleTV;
        TextView freesAmountTV;
    }
}
