/*
 * Binds a list of order records to list rows by record type. getView uses one row layout for every
 * record, shows only the section for record type 0, 1, 2 or 3 and fills it, then attaches one of
 * the small listener classes to the row and to its action button. Each listener captures the order
 * at bind time and calls back into a package-private method here, which picks the destination
 * screen, usually from the order's status, and starts it from the hosting activity. setOrders
 * swaps the backing list and refreshes, while getCount and getItem treat a null list as empty.
 */
package com.eldaren.prints.custom.adapter.order;

import android.app.Activity;
import android.content.Intent;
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
import com.eldaren.prints.custom.models.mall.OrdersPartModel;
import com.eldaren.prints.custom.models.mall.OrdersSellerModel;
import com.eldaren.prints.custom.models.order.PrintsOrderModel;
import com.eldaren.prints.custom.ui.company_account.PrepaymentDetailActivity;
import com.eldaren.prints.custom.ui.company_account.RechargeDetailActivity;
import com.eldaren.prints.custom.ui.order.dispatch.DispatchOrderDetailPayActivity;
import com.eldaren.prints.custom.ui.order.dispatch.DispatchOrderResultActivity;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.MoneyFormat;

import java.util.List;

/**
 * 订单列表的适配器，按记录类型显示不同的布局
 */
public class PrintsOrderAdapter extends BaseAdapter {

    /**
     * Host activity. It inflates the layouts, resolves strings and colors, and starts every
     * destination screen, so results from startActivityForResult come back to it.
     */
    private Activity         activity;
    /**
     * Backing list, stored as passed rather than copied, and possibly null, in which case getCount
     * reports 0. Changes made to it only show after setOrders or notifyDataSetChanged.
     */
    private List<PrintsOrderModel> orders;

    public PrintsOrderAdapter(Activity activity, List<PrintsOrderModel> orders) {
        super();
        this.activity = activity;
        this.orders = orders;
    }

    /**
     * Cached child views of one inflated row, stored as the row's tag so that a recycled row skips
     * the findViewById lookups. It holds the views of all four record-type sections because one
     * layout serves every type.
     */
    class ViewHolder {
        ImageView      icon;
        TextView       time;
        TextView       name;
        TextView       status;
        LinearLayout   dispatchLayout;
        LinearLayout   mallLayout;
        LinearLayout   prepaymentLayout;
        Button         opButton;
        TextView       deviceNo;
        TextView       orderTime;
        TextView       amountSubTitle;
        TextView       amount;
        TextView       prepaymentTime;
        TextView       prepaymentAmount;
        LinearLayout   sellerLayout;
        TextView       mallAmount;
        LinearLayout   bookingLayout;// 预约订单Layout
        TextView       bookingType;
        TextView       bookingTime;
        TextView       bookingAmount;
    }

    /**
     * Builds one seller block: the seller name (empty when null) followed by one line per part
     * showing the part's name and a formatted price-and-count string. Returns null when the seller
     * has no parts, so the caller adds nothing for that seller. A part whose part info is null is
     * skipped and adds no line.
     */
    private View createSellerView(OrdersSellerModel seller) {
        View sellerView = View.inflate(activity, R.layout.view_my_order_list_item_seller, null);
        LinearLayout partLayout = (LinearLayout) sellerView.findViewById(R.id.part_layout);
        TextView sellerNameS = (TextView) sellerView.findViewById(R.id.seller_name_tv);
        String sellerName = seller.getSeller();
        if (sellerName == null) {
            sellerName = "";
        }
        sellerNameS.setText(sellerName);
        // Makes sure the part container starts empty before part lines are appended to it.
        partLayout.removeAllViews();
        List<OrdersPartModel> partList = seller.getPart_list();
        if (partList == null || partList.size() == 0) {
            return null;
        }
        int length = partList.size();
        OrdersPartModel part = null;
        GoodsModel partInfo = null;
        for (int i = 0; i < length; i++) {
            part = partList.get(i);
            View partView = View.inflate(activity, R.layout.view_my_order_list_item_part_item, null);
            TextView partNameTv = (TextView) partView.findViewById(R.id.part_name_tv);
            TextView partPriceAndCountTv = (TextView) partView.findViewById(R.id.part_price_and_count_tv);
            View partViewLine = partView.findViewById(R.id.part_item_line);
            partInfo = part.getPart_info();
            if (partInfo != null) {
                String partName = null;
                int count = part.getNum();
                partName = partInfo.getPart_name();
                if (partName == null) {
                    partName = "";
                }
                partNameTv.setText(partName);
                double price = partInfo.getPrice();
                // Price and quantity fill the format string's two arguments in that order; for
                // example, price 12.5 with count 2 passes 12.5 then 2.
                partPriceAndCountTv.setText(activity.getString(R.string.text_mall_orders_part_format, price, count));
                // Only the line at the last list index shows its divider. With three parts, index
                // 0 and index 1 hide it and index 2 shows it. The check uses the list size, so if
                // the last part is skipped for null info, no added line shows a divider.
                if (i == length - 1) {
                    partViewLine.setVisibility(View.VISIBLE);
                } else {
                    partViewLine.setVisibility(View.GONE);
                }
                partLayout.addView(partView);
            }
        }
        return sellerView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its children are looked up once, while a recycled row reuses
        // the holder from its tag. Rows are recycled across record types, so each branch below
        // resets the visibility of all four sections itself.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.view_pay_order_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon_iv);
            holder.time = (TextView) convertView.findViewById(R.id.pay_order_time_tv);
            holder.name = (TextView) convertView.findViewById(R.id.pay_order_name_tv);
            holder.status = (TextView) convertView.findViewById(R.id.pay_order_status_tv);
            holder.dispatchLayout = (LinearLayout) convertView.findViewById(R.id.dispatch_order_layout);
            holder.mallLayout = (LinearLayout) convertView.findViewById(R.id.mall_order_layout);
            holder.deviceNo = (TextView) convertView.findViewById(R.id.device_no_tv);
            holder.orderTime = (TextView) convertView.findViewById(R.id.order_time_tv);
            holder.amountSubTitle = (TextView) convertView.findViewById(R.id.order_amount_sub_title_tv);
            holder.amount = (TextView) convertView.findViewById(R.id.order_amount_tv);
            holder.mallAmount = (TextView) convertView.findViewById(R.id.mall_order_amount_tv);
            holder.sellerLayout = (LinearLayout) convertView.findViewById(R.id.seller_layout);
            holder.opButton = (Button) convertView.findViewById(R.id.order_op_btn);
            holder.prepaymentLayout = (LinearLayout) convertView.findViewById(R.id.prepayment_order_layout);
            holder.prepaymentTime = (TextView) convertView.findViewById(R.id.prepayment_time_tv);
            holder.prepaymentAmount = (TextView) convertView.findViewById(R.id.prepayment_amount_tv);
            holder.bookingLayout = (LinearLayout) convertView.findViewById(R.id.booking_order_layout);
            holder.bookingType = (TextView) convertView.findViewById(R.id.booking_type_tv);
            holder.bookingTime = (TextView) convertView.findViewById(R.id.booking_time_tv);
            holder.bookingAmount = (TextView) convertView.findViewById(R.id.booking_order_amount_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list without a null check; getCount returns 0 for a null list, so no row is
        // requested in that case.
        PrintsOrderModel order = orders.get(position);
        int recordType = order.getRecord_type();
        String time = null;
        String name = null;
        String status = null;
        Button opBtn = null;
        // Record type 0 is a dispatch order. The same creation time fills both the header time and
        // the detail time.
        if (recordType == 0) {
            // 配送单
            holder.icon.setImageResource(R.mipmap.icon_dispatch_order);
            holder.dispatchLayout.setVisibility(View.VISIBLE);
            holder.mallLayout.setVisibility(View.GONE);
            holder.prepaymentLayout.setVisibility(View.GONE);
            holder.bookingLayout.setVisibility(View.GONE);
            time = order.getCtime();
            // An empty or null time clears both fields so a recycled row keeps no stale text.
            if (TextUtils.isEmpty(time)) {
                time = "";
                holder.time.setText("");
                holder.orderTime.setText("");
            } else {
                holder.time.setText(time);
                holder.orderTime.setText(time);
            }
            name = order.getName();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            holder.name.setText(name);
            status = order.getStatus_text();
            if (TextUtils.isEmpty(status)) {
                status = "";
            }
            holder.status.setText(status);
            // The name variable is reused here to hold the device number.
            name = order.getDev();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            holder.deviceNo.setText(name);
            // Status 5 shows the real paid amount under its own subtitle; every other status shows
            // the prepaid amount.
            switch (order.getStatus()) {
                case 5:
                    holder.amountSubTitle.setText(R.string.text_order_realpay_amount_sub_title);
                    holder.amount.setText(MoneyFormat.formatCashText(activity, order.getRealpay()));
                    break;

                default:
                    holder.amountSubTitle.setText(R.string.text_order_prepay_amount_sub_title);
                    holder.amount.setText(MoneyFormat.formatCashText(activity, order.getPay()));
                    break;
            }
            // 按钮显示
            opBtn = holder.opButton;
            // For dispatch records the button's text, text color and background all come from the
            // order model.
            opBtn.setText(order.getOptBtnTextResId_Dispatch());
            opBtn.setTextColor(activity.getResources().getColor(order.getOptBtnTextColorResId()));
            opBtn.setBackgroundResource(order.getOptBtnBgResId());
            // Padding is set after the background because a new background drawable can replace
            // the view's padding.
            opBtn.setPadding(15, 0, 15, 0);
            // The order status, not the list position, goes to both listeners, and the adapter's
            // dispatch methods switch on it.
            final int status_local = order.getStatus();
            opBtn.setOnClickListener(DispatchOrderOpClickListener.create(this, status_local, order));
            convertView.setOnClickListener(DispatchOrderClickListener.create(this, status_local, order));
        } else if (recordType == 1) {
            // 商城订单
            holder.icon.setImageResource(R.mipmap.icon_me_settings);
            holder.dispatchLayout.setVisibility(View.GONE);
            holder.mallLayout.setVisibility(View.VISIBLE);
            holder.prepaymentLayout.setVisibility(View.GONE);
            holder.bookingLayout.setVisibility(View.GONE);
            name = order.getP_order_num();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            holder.name.setText(name);
            status = order.getStatus_text();
            if (TextUtils.isEmpty(status)) {
                status = "";
            }
            holder.status.setText(status);
            // Clearing first stops a recycled row from piling up seller blocks from earlier binds.
            holder.sellerLayout.removeAllViews();
            List<OrdersSellerModel> sellerList = order.getSeller_list();
            View sellerView = null;
            if (sellerList != null && sellerList.size() > 0) {
                int sellerLength = sellerList.size();
                OrdersSellerModel seller = null;
                for (int i = 0; i < sellerLength; i++) {
                    seller = sellerList.get(i);
                    sellerView = createSellerView(seller);
                    if (sellerView != null) {
                        holder.sellerLayout.addView(sellerView);
                        View topLineView = sellerView.findViewById(R.id.top_line_view);
                        // The top divider shows on every seller block whose list index is above 0.
                        // With two sellers, index 0 hides it and index 1 shows it.
                        if (sellerLength > 1 && i > 0) {
                            topLineView.setVisibility(View.VISIBLE);
                        } else {
                            topLineView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            String btnText = activity.getString(order.getOptBtnTextResId_Mall());
            // Status 0 appends the remaining payment time. remain_sec is multiplied by 1000 for
            // formatDuration (90 seconds becomes 90000), wrapped in a message string, and put in
            // full-width parentheses after the button label.
            if (order.getStatus() == 0) {
                String timeStr = DateTimeUtils.formatDuration(order.getRemain_sec() * 1000);
                timeStr = activity.getString(R.string.text_mall_no_pay_msg, timeStr);
                btnText = btnText + "（" + timeStr + "）";
            }
            opBtn = holder.opButton;
            opBtn.setText(btnText);
            // Status 0 gets the highlighted button style with white text; every other status gets
            // the normal style.
            if (order.getStatus() == 0) {
                opBtn.setTextColor(activity.getResources().getColor(R.color.prints_white));
                opBtn.setBackgroundResource(R.drawable.bg_blue_theme_btn_selector);
            } else {
                opBtn.setBackgroundResource(R.drawable.bg_btn_normal_selector);
                opBtn.setTextColor(activity.getResources().getColor(R.color.prints_theme));
            }
            opBtn.setPadding(15, 0, 15, 0);
            // The button and the whole row both end in openMallPayOrder, so they open the same
            // order detail screen.
            opBtn.setOnClickListener(MallOrderItemClickListener.create(this, order));
            holder.mallAmount.setText(MoneyFormat.formatCashText(activity, order.getTotal_price()));
            convertView.setOnClickListener(MallOrderOpClickListener.create(this, order));
        } else if (recordType == 2) {
            // 预付款订单
            holder.icon.setImageResource(R.mipmap.icon_prepayment_order);
            holder.dispatchLayout.setVisibility(View.GONE);
            holder.mallLayout.setVisibility(View.GONE);
            holder.prepaymentLayout.setVisibility(View.VISIBLE);
            holder.bookingLayout.setVisibility(View.GONE);
            holder.name.setText(order.getName());
            status = order.getStatus_text();
            if (TextUtils.isEmpty(status)) {
                status = "";
            }
            holder.status.setText(status);
            holder.prepaymentTime.setText(order.getCtime());
            holder.prepaymentAmount.setText(MoneyFormat.formatCashText(activity, order.getPay()));
            String btnText = activity.getString(order.getOptBtnTextResId_Prepayment());
            opBtn = holder.opButton;
            opBtn.setText(btnText);
            opBtn.setTextColor(activity.getResources().getColor(R.color.prints_theme));
            opBtn.setBackgroundResource(R.drawable.bg_btn_normal_selector);
            opBtn.setPadding(15, 0, 15, 0);
            // The button and the row both reach openPaymentDetail, which chooses the screen by
            // status.
            opBtn.setOnClickListener(PrepaymentClickListener.create(this, order));
            convertView.setOnClickListener(PaymentClickListener.create(this, order));
        } else if (recordType == 3) {
            // 预约订单
            holder.icon.setImageResource(R.mipmap.icon_booking);
            holder.dispatchLayout.setVisibility(View.GONE);
            holder.mallLayout.setVisibility(View.GONE);
            holder.prepaymentLayout.setVisibility(View.GONE);
            holder.bookingLayout.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(null);
            opBtn = holder.opButton;
            // The model-provided style is applied first as a default. The status switch below
            // overrides it for statuses 0, 5, 10, 11, 12 and 13 and keeps it for any other status.
            opBtn.setBackgroundResource(order.getOptBtnBgResId());
            opBtn.setTextColor(activity.getResources().getColor(order.getOptBtnTextColorResId()));
            // The title fills a format string with the reservation number and the sponsor name, in
            // that order.
            name = activity.getString(R.string.text_booking_order_name_format, order.getReservation_number(),
                    order.getSposor_name());
            holder.name.setText(name);
            switch (order.getStatus()) {
                case 0: // 待付款
                    opBtn.setText(R.string.text_booking_status_go_pay);
                    opBtn.setBackgroundResource(R.drawable.bg_blue_theme_btn_selector);
                    opBtn.setTextColor(activity.getResources().getColor(R.color.prints_white));
                    break;
                case 5: // 已结算
                    opBtn.setText(R.string.text_booking_status_settled);
                    opBtn.setBackgroundResource(R.drawable.bg_btn_normal_selector);
                    opBtn.setTextColor(activity.getResources().getColor(R.color.prints_theme));
                    break;
                case 10: // 预约中
                    opBtn.setText(R.string.text_booking_status_booking);
                    opBtn.setBackgroundResource(R.drawable.bg_btn_normal_selector);
                    opBtn.setTextColor(activity.getResources().getColor(R.color.prints_theme));
                    break;
                case 11: // 已被预约
                    opBtn.setText(R.string.text_booking_status_has_booking);
                    opBtn.setBackgroundResource(R.drawable.bg_btn_normal_selector);
                    opBtn.setTextColor(activity.getResources().getColor(R.color.prints_theme));
                    break;
                case 12: // 已完成
                    opBtn.setText(R.string.text_booking_status_finished);
                    opBtn.setBackgroundResource(R.drawable.bg_btn_normal_selector);
                    opBtn.setTextColor(activity.getResources().getColor(R.color.prints_theme));
                    break;
                case 13: // 已取消
                    opBtn.setText(R.string.text_booking_status_canceled);
                    opBtn.setBackgroundResource(R.drawable.bg_btn_normal_selector);
                    opBtn.setTextColor(activity.getResources().getColor(R.color.prints_theme));
                    break;

                default:
                    break;
            }
            // The status label, service type and creation time each fall back to an empty string
            // when null.
            status = order.getStatus_text();
            if (status == null) {
                status = "";
            }
            holder.status.setText(status);
            status = order.getSvr_type_name();
            if (status == null) {
                status = "";
            }
            holder.bookingType.setText(status);
            status = order.getCtime();
            if (status == null) {
                status = "";
            }
            holder.bookingTime.setText(status);
            status = MoneyFormat.formatCashText(activity, order.getPay());
            holder.bookingAmount.setText(status);
            opBtn.setPadding(15, 0, 15, 0);
            order.getStatus();
            // The button opens the booking order screen through openMallOrder.
            opBtn.setOnClickListener(MallOrderClickListener.create(this, order));
        }
        // Any other record type leaves the row exactly as it was last bound, including sections
        // and listeners from a recycled view.
        return convertView;
    }

    /**
     * Status 0 opens the pay screen and any other status opens the result screen. Both receive the
     * order number under extra_order_num and are started for result with request code 1, which the
     * host activity's onActivityResult receives.
     */
    final void openDispatchOrderDetail(int status, PrintsOrderModel order, View v) {
        Intent intent = new Intent();
        switch (status) {
            case 0:
                intent.setClass(activity, DispatchOrderDetailPayActivity.class);
                intent.putExtra("extra_order_num", order.getOrder_num());
                break;

            default:
                intent.setClass(activity, DispatchOrderResultActivity.class);
                intent.putExtra("extra_order_num", order.getOrder_num());
                break;
        }
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Status 3 opens the recharge detail with bd_id under extra_cash_seq and expects no result.
     * Any other status opens the prepayment detail with tran_id under extra_prepayment_seq,
     * started for result with request code 1.
     */
    private void openPaymentDetail(PrintsOrderModel order) {
        Intent intent = new Intent();
        switch (order.getStatus()) {
            case 3:
                intent.setClass(activity, RechargeDetailActivity.class);
                intent.putExtra("extra_cash_seq", order.getBd_id());
                activity.startActivity(intent);
                break;

            default:
                intent.setClass(activity, PrepaymentDetailActivity.class);
                intent.putExtra("extra_prepayment_seq", order.getTran_id());
                activity.startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Passes the order number with the arguments true and 1 to ActivityNavigator's booking order
     * screen. This is reached from the booking record's button.
     */
    final void openMallOrder(PrintsOrderModel order, View v) {
        ActivityNavigator.openBookingOrder(activity, order.getOrder_num(), true, 1);
    }

    /**
     * Makes the same screen choice as openDispatchOrderDetail, but adds the order-number extra
     * once after the switch. This is reached from the dispatch row's button.
     */
    final void startDispatchOrder(int status, PrintsOrderModel order, View v) {
        Intent intent = new Intent();
        switch (status) {
            case 0:
                intent.setClass(activity, DispatchOrderDetailPayActivity.class);
                break;

            default:
                intent.setClass(activity, DispatchOrderResultActivity.class);
                break;
        }
        intent.putExtra("extra_order_num", order.getOrder_num());
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Opens the order detail by parent order number (p_order_num) rather than order_num, passing
     * true and 258 to ActivityNavigator.
     */
    private void openMallPayOrder(PrintsOrderModel order) {
        ActivityNavigator.openOrderDetail(activity, order.getP_order_num(), true, 258);
    }

    /**
     * Reached from a prepayment row click. The prepayment button path below ends in the same
     * method.
     */
    final void onPaymentClick(PrintsOrderModel order, View v) {
        openPaymentDetail(order);
    }

    final void onPrepaymentClick(PrintsOrderModel order, View v) {
        openPaymentDetail(order);
    }

    /**
     * Reached from a mall row click. The mall button path below also ends in openMallPayOrder.
     */
    final void onMallOrderOpClick(PrintsOrderModel order, View v) {
        openMallPayOrder(order);
    }

    final void onMallOrderItemClick(PrintsOrderModel order, View v) {
        openMallPayOrder(order);
    }

    /**
     * Replaces the list reference, which may be null, and asks the list view to rebind its visible
     * rows.
     */
    public void setOrders(List<PrintsOrderModel> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null. A position out of range on a non-null list throws from
        // List.get.
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not anything in the order, so after setOrders the same id
        // may belong to a different order.
        return position;
    }

}
