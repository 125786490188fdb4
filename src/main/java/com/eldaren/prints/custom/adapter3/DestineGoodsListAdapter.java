/*
 * Renders a list of pre-orders (DestineGoodsModel). Each row shows the order's description, status
 * text, timestamp and formatted total, plus the transactor when one is set. Each row also holds a
 * seller block that createSellerView builds anew on every bind. The block lists each part with its
 * name, price and quantity, and has a chat button whose click calls onBusinessChatClick, which
 * asks the server for the seller's chat target and opens the chat on success. setGoods swaps the
 * backing list and redraws, and a null list gives an empty list view.
 */
package com.eldaren.prints.custom.adapter3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.mall.DestineGoodsModel;
import com.eldaren.prints.custom.models.mall.GoodsModel;
import com.eldaren.prints.custom.models.mall.OrdersPartModel;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class DestineGoodsListAdapter extends BaseAdapter {
    private Activity activity;
    private List<DestineGoodsModel> goods;

    public DestineGoodsListAdapter(Activity activity, List<DestineGoodsModel> goods) {
        this.activity = activity;
        this.goods = goods;
    }

    /**
     * Builds the seller section for one order, or returns null when the order has no parts, in
     * which case getView leaves the row's seller area empty. Parts whose part_info is null are
     * skipped, so an order whose parts all lack it still returns a seller header with no part
     * rows.
     */
    private View createSellerView(DestineGoodsModel order){
        View view = View.inflate(activity, R.layout.view_destine_goods_list_item_seller, null);
        LinearLayout partLayout = (LinearLayout)view.findViewById(R.id.part_layout);
        TextView businessNameView =(TextView)view.findViewById(R.id.seller_name_tv);
        LinearLayout pcLayoutView =(LinearLayout)view.findViewById(R.id.business_chat_iv);
        // The lambda captures this row's order, and the seller view is rebuilt on each bind, so a
        // click always targets the order currently shown in the row.
        pcLayoutView.setOnClickListener(v -> onBusinessChatClick(order, v));
        String seller =order.getSeller();

        businessNameView.setText(activity.getString(R.string.text_mall_goods_seller, seller));

        partLayout.removeAllViews();
        List<OrdersPartModel> partList = order.getPart_list();

        if (partList == null || partList.size() == 0){
            return null;
        }

        for (int i=0, k=partList.size(); i<k; i++){
            OrdersPartModel orderPartModel = partList.get(i);
            View partView = View.inflate(activity, R.layout.view_booking_order_list_item_part_item, null);
            TextView partNameTv = (TextView) partView.findViewById(R.id.part_name_tv);
            TextView partPriceTv = (TextView) partView.findViewById(R.id.part_price_and_count_tv);
            View itemLine = partView.findViewById(R.id.part_item_line);

            GoodsModel goods = orderPartModel.getPart_info();

            // A part without part_info is left out entirely; its inflated view is never added to
            // the layout.
            if (goods == null){
                continue;
            }

            int amount = orderPartModel.getNum();
            // A null part name falls back to an empty string.
            String partName = goods.getPart_name() != null ? goods.getPart_name() : "";
            partNameTv.setText(partName);

            double price = goods.getPrice();
            // The format arguments are price first, then quantity, so the string resource must
            // place them in that order.
            partPriceTv.setText(activity.getString(R.string.text_mall_orders_part_format, price, amount));

            partLayout.addView(partView);
        }

        return view;
    }

    final void onBusinessChatClick(DestineGoodsModel order, View view) {
        // On success, status 0 reads gtype and gid from the response and opens the chat with them,
        // and status -1 shows the text_company_no_connet_toast message. Other status codes and
        // onError give no feedback.
        ApiRequest.requestTeamType(activity, 1, order.getServicer_id(), new ApiClient.ResponseCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(JSONObject obj, int statusCode, String err, String message) {
                if (statusCode == 0) {
                    // optInt returns 0 for a missing key, so a success response without these
                    // fields opens the chat with zero values.
                    int gtype = obj.optInt("gtype");
                    int gid = obj.optInt("gid");
                    ActivityNavigator.openChatByRecvInfo(activity, 0, 1, gtype, gid, "");
                } else if (statusCode == -1) {
                    ToastUtils.showToastRes(R.string.text_company_no_connet_toast);
                }
            }
        }, "");
    }

    public void setGoods(List<DestineGoodsModel> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods !=null ? goods.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return goods!=null ? goods.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DestineGoodsViewHolder holder;
        if (view == null) {
            holder = new DestineGoodsViewHolder();
            view = View.inflate(activity, R.layout.view_destine_goods_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.item_icon_iv);
            holder.timeView = (TextView) view.findViewById(R.id.my_order_time_tv);
            holder.nameView = (TextView) view.findViewById(R.id.my_order_name_tv);
            holder.statusView = (TextView) view.findViewById(R.id.my_order_status_tv);
            holder.amountView = (TextView) view.findViewById(R.id.order_amount_tv);
            holder.sellerLayout = (LinearLayout) view.findViewById(R.id.seller_layout);
            holder.preOpView = (TextView) view.findViewById(R.id.order_pre_op_tv);
            holder.preOpLayout =  view.findViewById(R.id.order_pre_op_layout);

            view.setTag(holder);
        } else {
            holder = (DestineGoodsViewHolder) view.getTag();
        }

        // Unlike getCount, this line assumes goods is non-null. It only runs for positions that
        // getCount reported.
        DestineGoodsModel order = goods.get(i);
        String preOrderDesc = order.getPre_order_desc();
        // A null or empty description becomes "" before display, and the same is done for the
        // status text below.
        preOrderDesc = TextUtils.isEmpty(preOrderDesc) ? "" : preOrderDesc;

        holder.nameView.setText(preOrderDesc);
        String statusText = order.getStatus_text();
        statusText = TextUtils.isEmpty(statusText) ? "" : statusText;

        holder.statusView.setText(statusText);
        holder.timeView.setText(order.getTs());

        // Cleared on every bind because the seller view is rebuilt each time. Without this, a
        // recycled row would keep the previous order's seller block beside the new one.
        holder.sellerLayout.removeAllViews();

        View sellerView = createSellerView(order);
        if (sellerView != null){
            holder.sellerLayout.addView(sellerView);
        }

        String msg = MoneyFormat.formatCashText(activity, order.getTotal_price());
        holder.amountView.setText(msg);

        String transactor = order.getTransactor();

        // The transactor section is set to GONE, taking no space, when the field is null or empty.
        // Otherwise it is set visible again, because a recycled view may still be hidden.
        if (TextUtils.isEmpty(transactor)){
            holder.preOpLayout.setVisibility(View.GONE);
        }else {
            holder.preOpLayout.setVisibility(View.VISIBLE);
            holder.preOpView.setText(order.getTransactor());
        }

        return view;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated. Later
     * binds fetch the holder from the view tag.
     */
    class DestineGoodsViewHolder {
        ImageView icon;
        LinearLayout sellerLayout;

        TextView timeView;
        TextView nameView;
        TextView statusView;
        TextView amountView;
        TextView preOpView;

        View preOpLayout;
    }
}
