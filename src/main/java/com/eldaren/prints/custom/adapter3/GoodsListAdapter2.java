/*
 * Displays mall goods. Each row loads the goods image with rounded corners, shows the stock count
 * or a destine label, and chooses its price display from the attached ActionModel. With an action,
 * the regular price is struck through next to the action price, and a tag is shown over the start
 * of the name: a sales tag for act_type 0, or a VIP badge for any other act_type. The tag's pixel
 * width is turned into leading spaces in the name, so the name text begins after the tag. Without
 * an action, only the price is shown, or a no-price label when the price is zero or negative.
 */
package com.eldaren.prints.custom.adapter3;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.mall.ActionModel;
import com.eldaren.prints.custom.models.mall.GoodsModel;
import com.eldaren.prints.custom.api.ImageLoader;

import java.util.List;

public class GoodsListAdapter2 extends BaseAdapter {
    private Context context;
    private List<GoodsModel> goods;
    /**
     * The padding unit: one space character, repeated to fill the width of the tag.
     */
    private final String separator = " ";//分隔符

    public GoodsListAdapter2(Context context, List<GoodsModel> goods) {
        this.context = context;
        this.goods = goods;
    }

    /**
     * Returns the width in whole pixels for the given paint. The float measurement is truncated,
     * not rounded.
     */
    private int measureTextWidth(String text,Paint paint){

        float sz = paint.measureText(text);

        return (int)sz;
    }

    public void setGoods(List<GoodsModel> goods) {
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

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GoodsViewHolder holder;
        if (view == null) {
            holder = new GoodsViewHolder();
            view = View.inflate(context, R.layout.view_goods_list_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.goods_icon_iv);
            holder.nameView = (TextView) view.findViewById(R.id.goods_name_tv);
            holder.numView = (TextView) view.findViewById(R.id.goods_num_tv);
            holder.noView = (TextView) view.findViewById(R.id.goods_no_tv);
            holder.priceView = (TextView) view.findViewById(R.id.price_tv);
            holder.promPriceView = (TextView) view.findViewById(R.id.prom_price_tv);
            holder.salesIcon = (ImageView) view.findViewById(R.id.sales_iv);
            holder.salesHead = (ImageView) view.findViewById(R.id.sales_head);
            holder.salesView = (TextView) view.findViewById(R.id.sales_tv);
            holder.vipView =(TextView) view.findViewById(R.id.vip_tv);
            holder.salesLayout =(LinearLayout) view.findViewById(R.id.sales_layout);
            view.setTag(holder);
        } else {
            holder = (GoodsViewHolder) view.getTag();
        }

        GoodsModel goods = this.goods.get(i);
        int pxPadding = context.getResources().getDimensionPixelOffset(R.dimen.prints_image_view_margin_3);

        ImageLoader.getInstance().loadRoundedImage(goods.getAv(), holder.icon, R.mipmap.icon_mall_goods_default, R.mipmap.icon_mall_goods_default, pxPadding);

        int num = goods.getNum();

        // Stock of zero or less shows the destine label instead of a count.
        if (num <= 0){
            holder.noView.setVisibility(View.GONE);
            holder.numView.setText(R.string.text_mall_goods_destine);
        }else{
            holder.noView.setVisibility(View.GONE);
            holder.numView.setText(context.getString(R.string.text_mall_goods_list_goods, String.valueOf(num)));
        }

        // topPadding collects the width in pixels that a tag covers at the start of the name. It
        // stays 0 when no tag is shown.
        int topPadding = 0;
        // Every tag view is hidden first, because the row may be recycled from goods that had a
        // tag.
        holder.vipView.setVisibility(View.GONE);
        holder.salesLayout.setVisibility(View.GONE);
        holder.salesIcon.setVisibility(View.GONE);
        holder.salesView.setVisibility(View.GONE);
        holder.salesHead.setVisibility(View.GONE);

        ActionModel action = goods.getAct_info();
        double price = goods.getPrice();

        String salesTip ="";
        if (action != null){
            if (action.getAct_type() == 0){
                salesTip = action.getAct_desc();
                if (!TextUtils.isEmpty(salesTip)){

                    holder.salesLayout.setVisibility(View.VISIBLE);
                    holder.salesView.setVisibility(View.VISIBLE);
                    holder.salesHead.setVisibility(View.VISIBLE);


                    holder.salesView.setText(salesTip);

                    // The sales tag width is a fixed dimension plus the measured width of the tip
                    // text. For example, if the dimension resolves to 20 px and the text measures
                    // 110 px, topPadding becomes 130.
                    topPadding = context.getResources().getDimensionPixelOffset(R.dimen.prints_image_view_margin_20);
                    int measureSalesTipWidth = measureTextWidth(salesTip, holder.salesView.getPaint());
                    topPadding = topPadding + measureSalesTipWidth;
                }
            }else {
                salesTip = action.getAct_desc();
                if (!TextUtils.isEmpty(salesTip)){
                    holder.vipView.setVisibility(View.VISIBLE);
                    holder.vipView.setText(salesTip);

                    // Only badge values 1, 2 and 3 set a background. The VIP tag width comes from
                    // a fixed dimension rather than from measuring its text.
                    if (action.getAct_icon() ==1){
                        holder.vipView.setBackgroundResource(R.mipmap.icon_mall_vip1);
                    }else if (action.getAct_icon() ==2){
                        holder.vipView.setBackgroundResource(R.mipmap.icon_mall_vip2);
                    }else if(action.getAct_icon() ==3){
                        holder.vipView.setBackgroundResource(R.mipmap.icon_mall_vip3);
                    }

                    topPadding =  context.getResources().getDimensionPixelOffset(R.dimen.prints_trouble_report_user_info_layout_height);
                }
            }

            holder.priceView.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags with strike-through plus anti-aliasing. The flag
            // stays on a recycled view, but rows without an action make priceView invisible, so it
            // never shows there.
            holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.priceView.setText(context.getString(R.string.text_mall_money, goods.getPrice()));
            holder.promPriceView.setText(context.getString(R.string.text_mall_money, action.getAct_price()));
        }else {
            holder.priceView.setVisibility(View.INVISIBLE);

            // A price of 0 or less is shown as the no-price label instead of an amount.
            if (price > 0){
                holder.promPriceView.setText(context.getString(R.string.text_mall_money, goods.getPrice()));
            }else{
                holder.promPriceView.setText(R.string.text_mall_no_price);
            }
        }

        // pad the name with spaces so it starts after the tag shown in front of it
        StringBuffer tagText = new StringBuffer();
        // The number of spaces is the tag width divided by one space's width in the name's paint,
        // rounded down. For example, 130 px with 10 px spaces gives 13 spaces.
        if (topPadding > 0){
            int pLen = measureTextWidth(separator,holder.nameView.getPaint());
            int len = topPadding/pLen;
            for (int j=0; j<len; j++){
                tagText.append(separator);
            }
            tagText.append(goods.getPart_name());
        }

        // tagText is empty exactly when topPadding stayed 0, in which case the plain name is
        // shown.
        if (TextUtils.isEmpty(tagText)){
            holder.nameView.setText(goods.getPart_name());
        }else{
            holder.nameView.setText(tagText);
        }

        return view;
    }

    /**
     * Caches a row's child views. noView, salesIcon and the other tag views are reset by getView
     * on every bind.
     */
    class GoodsViewHolder {
        ImageView icon;
        TextView nameView;
        TextView numView;
        TextView noView;
        TextView priceView;
        TextView promPriceView;
        TextView salesView;
        TextView vipView;
        ImageView salesIcon;
        ImageView salesHead;
        LinearLayout salesLayout;
    }
}
