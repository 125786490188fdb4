/*
 * Builds list rows for work items of several kinds, choosing the fields, icon, button style and
 * body layout from the item's numeric type. getView inflates a row or reuses one, caches the row's
 * child views in a holder, then fills them in one branch per group of types. Types 5 to 7 fill a
 * second body with one inflated row per goods entry, plus an optional hint row. A click on a row's
 * hide button goes through OrderWorkClickListener back to dispatchClick, which passes the item to
 * the listener set with setListener. setOrderWorks swaps the list and asks the list view to
 * redraw.
 */
package com.eldaren.prints.custom.workadapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.create_order.OrderWorkModel;
import com.eldaren.prints.custom.models.mall.GoodsModel;
import com.eldaren.prints.custom.utils.DensityUtils;
import com.eldaren.prints.custom.utils.MoneyFormat;

import java.util.List;

public class OrderWorkAdapter extends BaseAdapter {

    /**
     * Holds the activity given to the constructor; it is used to inflate layouts and to read
     * strings, colors and images.
     */
    private Context context;
    private List<OrderWorkModel> orderWorks;
    /**
     * Optional; while it is null, dispatchClick ignores clicks.
     */
    private OrderWorkSelectedListener listener;
    /**
     * Five dp in pixels, computed once in the constructor and applied to the action button after
     * each background change.
     */
    private int padding;


    public OrderWorkAdapter(Activity activity, List<OrderWorkModel> orderWorks) {
        this.context = activity;
        this.orderWorks = orderWorks;
        padding = DensityUtils.dpToPx(5);
    }

    /**
     * Receives the item whose hide button was tapped.
     */
    public interface OrderWorkSelectedListener {
        void onOrderWorkSelected(OrderWorkModel square);
    }

    /**
     * Called by OrderWorkClickListener. It is package-private, so it is reachable only from this
     * package, and it does nothing until a listener is set.
     */
    final void dispatchClick(OrderWorkModel orderWorkModel, View v) {
        if (listener != null) {
            listener.onOrderWorkSelected(orderWorkModel);
        }
    }

    public void setListener(OrderWorkSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and triggers a redraw; with null, getCount returns 0 and no rows
     * are drawn.
     */
    public void setOrderWorks(List<OrderWorkModel> orderWorks) {
        this.orderWorks = orderWorks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderWorks == null ? 0 : orderWorks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; otherwise an out-of-range position throws, as List.get
        // does.
        return orderWorks == null ? null : orderWorks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderWorkViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once and kept in its tag; a
        // recycled row reuses that holder, so every branch below resets each view it depends on.
        if (convertView == null) {
            viewHolder = new OrderWorkViewHolder();
            convertView = android.view.View.inflate(context, R.layout.view_orders_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.type);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.desc);
            viewHolder.buttonView = (TextView) convertView.findViewById(R.id.btn_wait_vg);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.order_time);
            viewHolder.orderNumView = (TextView) convertView.findViewById(R.id.id_tv_order_num);
            viewHolder.targetView = (TextView) convertView.findViewById(R.id.id_tv_title);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.id_iv_paper_credit);
            viewHolder.normalBody = (LinearLayout) convertView.findViewById(R.id.ll_body_nor);
            viewHolder.hideButton = (TextView) convertView.findViewById(R.id.btn_hide_vg);
            viewHolder.recommendBody = (LinearLayout) convertView.findViewById(R.id.ll_body_recommend);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderWorkViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, which leaves the recycled row's earlier content, but it
        // still gets a click listener below, with a null model.
        final OrderWorkModel workModel = orderWorks.get(position);
        if (workModel != null) {
            int type = workModel.getType();
            // Type 4 shows the service name and description and the target line, with the time
            // blank and the ticket id as the number.
            if (workModel.getType() == 4) {
                viewHolder.titleView.setText(workModel.getSvr_name());
                viewHolder.targetView.setVisibility(View.VISIBLE);
                viewHolder.targetView.setText(workModel.getTarget());
                viewHolder.descView.setText(workModel.getSvr_desc());
                viewHolder.buttonView.setText(workModel.getBtn_desc());
                viewHolder.timeView.setText("");
                viewHolder.orderNumView.setText(String.valueOf(workModel.getTicket_id()));
                viewHolder.iconView.setImageResource(R.mipmap.icon_work_tab);
                viewHolder.normalBody.setVisibility(View.VISIBLE);
                viewHolder.recommendBody.setVisibility(View.GONE);
                viewHolder.hideButton.setVisibility(View.GONE);
                // The color and background are set again on each bind because types 5 and 9 to 12
                // restyle this same button white on the blue selector.
                viewHolder.buttonView.setTextColor(context.getResources().getColor(R.color.prints_theme));
                viewHolder.buttonView.setBackgroundResource(R.drawable.bg_personservice_gggo_selector);
                // Setting a background resource can replace the view's padding with the drawable's
                // own, so the padding is applied again afterwards.
                viewHolder.buttonView.setPadding(padding, padding, padding, padding);
            } else if (type == 3) {
                viewHolder.titleView.setText(workModel.getTask_type_name());
                viewHolder.targetView.setVisibility(View.GONE);
                viewHolder.descView.setText(workModel.getTask_desc());
                viewHolder.buttonView.setText(workModel.getBtn_desc());
                viewHolder.timeView.setText(workModel.getCreate_time());
                viewHolder.orderNumView.setText(String.valueOf(workModel.getTask_business_id()));
                viewHolder.iconView.setImageResource(R.mipmap.icon_work_order);
                viewHolder.hideButton.setVisibility(View.GONE);
                viewHolder.normalBody.setVisibility(View.VISIBLE);
                viewHolder.recommendBody.setVisibility(View.GONE);
                viewHolder.buttonView.setTextColor(context.getResources().getColor(R.color.prints_theme));
                viewHolder.buttonView.setBackgroundResource(R.drawable.bg_personservice_gggo_selector);
                viewHolder.buttonView.setPadding(padding, padding, padding, padding);
            } else if (type == 1) {
                viewHolder.titleView.setText(workModel.getSvr_name());
                viewHolder.descView.setText(workModel.getSvr_desc());
                viewHolder.buttonView.setText(workModel.getBtn_desc());
                viewHolder.timeView.setText(workModel.getCreate_time());
                viewHolder.targetView.setVisibility(View.GONE);
                viewHolder.orderNumView.setText(String.valueOf(workModel.getSvr_business_id()));
                viewHolder.iconView.setImageResource(R.mipmap.icon_work_order);
                viewHolder.normalBody.setVisibility(View.VISIBLE);
                viewHolder.recommendBody.setVisibility(View.GONE);
                viewHolder.hideButton.setVisibility(View.GONE);
                viewHolder.buttonView.setTextColor(context.getResources().getColor(R.color.prints_theme));
                viewHolder.buttonView.setBackgroundResource(R.drawable.bg_personservice_gggo_selector);
                viewHolder.buttonView.setPadding(padding, padding, padding, padding);
            } else if (type == 9 ||
                    type == 10 ||
                    type == 11 ||
                    type == 12) {
                // Types 9 to 12 share one layout and differ only in icon. They show the title and
                // introduce text with no time and no number, and show the hide button beside a
                // white-on-blue action button.
                switch (type) {
                    case 9:
                        viewHolder.iconView.setImageResource(R.mipmap.icon_work_colleague);
                        break;
                    case 10:
                        viewHolder.iconView.setImageResource(R.mipmap.icon_work_settings);
                        break;
                    case 11:
                        viewHolder.iconView.setImageResource(R.mipmap.icon_work_edit);
                        break;
                    case 12:
                        viewHolder.iconView.setImageResource(R.mipmap.icon_work_supplier);
                        break;
                }
                viewHolder.timeView.setText("");
                viewHolder.titleView.setText(workModel.getTitle());
                viewHolder.targetView.setVisibility(View.GONE);
                viewHolder.descView.setText(workModel.getIntroduce());
                viewHolder.buttonView.setText(workModel.getBtn_desc());
                viewHolder.orderNumView.setText("");
                viewHolder.hideButton.setVisibility(View.VISIBLE);
                viewHolder.normalBody.setVisibility(View.VISIBLE);
                viewHolder.recommendBody.setVisibility(View.GONE);
                viewHolder.hideButton.setTextColor(context.getResources().getColor(R.color.prints_theme));
                viewHolder.hideButton.setBackgroundResource(R.drawable.bg_personservice_gggo_selector);
                viewHolder.buttonView.setTextColor(context.getResources().getColor(R.color.prints_white));
                viewHolder.buttonView.setBackgroundResource(R.drawable.bg_blue_theme_btn_selector);
                viewHolder.buttonView.setPadding(padding, padding, padding, padding);

            } else if (type == 5 ||
                    type == 6 ||
                    type == 7) {
                // Types 5 to 7 swap the normal body for the recommend body. The icon set here is
                // replaced by icon_work_title further down this branch, so these rows end with
                // that icon. Type 5 shows the hide button and the white-on-blue button; types 6
                // and 7 hide it and use the themed button.
                viewHolder.iconView.setImageResource(R.mipmap.icon_work_order);
                if (type == 5) {
                    viewHolder.titleView.setText(context.getString(R.string.text_mall_nice_share));
                    viewHolder.hideButton.setVisibility(View.VISIBLE);
                    viewHolder.hideButton.setTextColor(context.getResources().getColor(R.color.prints_theme));
                    viewHolder.hideButton.setBackgroundResource(R.drawable.bg_personservice_gggo_selector);
                    viewHolder.buttonView.setTextColor(context.getResources().getColor(R.color.prints_white));
                    viewHolder.buttonView.setBackgroundResource(R.drawable.bg_blue_theme_btn_selector);
                    viewHolder.buttonView.setPadding(padding, padding, padding, padding);
                } else {
                    if (type == 6) {
                        viewHolder.titleView.setText(context.getString(R.string.text_shop_order));
                    } else {
                        viewHolder.titleView.setText(context.getString(R.string.text_shop_package));
                    }
                    viewHolder.hideButton.setVisibility(View.GONE);
                    viewHolder.buttonView.setTextColor(context.getResources().getColor(R.color.prints_theme));
                    viewHolder.buttonView.setBackgroundResource(R.drawable.bg_personservice_gggo_selector);
                    viewHolder.buttonView.setPadding(padding, padding, padding, padding);
                }
                // The number shown depends on the type: 5 shows the part recommend id, 6 the
                // parent order number and 7 the separate order number.
                switch (type) {
                    case 5:
                        viewHolder.orderNumView.setText(String.valueOf(workModel.getPart_recommend_id()));
                        break;
                    case 6:
                        viewHolder.orderNumView.setText(String.valueOf(workModel.getOrder_parent_number()));
                        break;
                    case 7:
                        viewHolder.orderNumView.setText(String.valueOf(workModel.getOrder_separate_number()));
                        break;
                }
                viewHolder.timeView.setText(workModel.getCreate_time());
                viewHolder.buttonView.setText(workModel.getBtn_desc());

                viewHolder.normalBody.setVisibility(View.GONE);
                viewHolder.recommendBody.setVisibility(View.VISIBLE);
                // A recycled row still holds the goods rows of the item it last showed, so
                // clearing first keeps rows from piling up across binds.
                viewHolder.recommendBody.removeAllViews();
                viewHolder.iconView.setImageResource(R.mipmap.icon_work_title);

                List<GoodsModel> goodsList = workModel.getPart_list();

                // A null or empty parts list leaves the body empty and also skips the hint row.
                if (goodsList != null && goodsList.size() > 0) {

                    // One row per recommended part
                    for (int i = 0; i < goodsList.size(); i++) {
                        final GoodsModel goods = goodsList.get(i);
                        // Each goods row is inflated fresh on every bind; these rows are not
                        // recycled.
                        View view = android.view.View.inflate(context, R.layout.view_work_recommend_item, null);
                        ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
                        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
                        TextView priceView = (TextView) view.findViewById(R.id.tv_price);
                        TextView numView = (TextView) view.findViewById(R.id.tv_num);

                        View topLine = view.findViewById(R.id.line_top);
                        View bottomLine = view.findViewById(R.id.line_bottom);

                        // The top divider is hidden only on the first goods row, so lines appear
                        // only between rows; with three goods, the second and third show one.
                        if (i == 0) {
                            topLine.setVisibility(View.GONE);
                        } else {
                            topLine.setVisibility(View.VISIBLE);
                        }

                        ImageLoader.getInstance().loadRoundedImage(goods.getAv(), iconView, R.mipmap.icon_mall_goods_default, R.mipmap.icon_mall_goods_default, 1);
                        nameView.setText(goods.getPart_name());

                        double price = goods.getPrice();
                        // The price is formatted by MoneyFormat and then placed into a format
                        // string from the resources.
                        priceView.setText(context.getString(R.string.text_cc_cash_format, MoneyFormat.formatMoney(price)));
                        // A quantity of 3 shows as x3.
                        numView.setText("x" + goods.getNum());
                        viewHolder.recommendBody.addView(view);
                    }

                    // The hint row goes after all goods rows, and only when the hint text is
                    // non-empty.
                    String numHint = workModel.getNum_hint();
                    if (!TextUtils.isEmpty(numHint)) {
                        View view = android.view.View.inflate(context, R.layout.view_work_recommend_num, null);
                        TextView numView = (TextView) view.findViewById(R.id.tv_num_hint);
                        numView.setText(numHint);
                        viewHolder.recommendBody.addView(view);
                    }
                }
            }
        }

        // Only the hide button gets a click handler. A new listener on each bind ties it to this
        // position's item, not to the item the recycled row showed before.
        viewHolder.hideButton.setOnClickListener(OrderWorkClickListener.create(this, workModel));
        return convertView;
    }

    /**
     * Cached child views of one row, stored in that row's tag.
     */
    private class OrderWorkViewHolder {
        TextView titleView;
        TextView descView;
        TextView buttonView;
        TextView timeView;
        TextView orderNumView;
        TextView targetView;
        ImageView iconView;
        TextView hideButton;
        LinearLayout normalBody;
        LinearLayout recommendBody;
    }
}
