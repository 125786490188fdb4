/*
 * Lists gift-money records, one row per model showing its description, timestamp text and a signed
 * amount. setGifts swaps the list and redraws. getCount reports 0 for a null list, so the list
 * requests no rows then and getView can read the list directly. Row views are reused through a
 * holder kept in the view's tag, so every bind sets all three texts again.
 */
package com.eldaren.prints.custom.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.mall.GiftsDetailModel;

import java.util.ArrayList;

/**
 * 礼金明细适配器
 */
public class GiftsDetailAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<GiftsDetailModel> gifts;

    public GiftsDetailAdapter(Context context, ArrayList<GiftsDetailModel> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    public void setGifts(ArrayList<GiftsDetailModel> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftsViewHolder holder = null;

        if (convertView == null) {
            holder = new GiftsViewHolder();
            // Inflated with a null root, so the layout root's own layout_* attributes are not
            // applied here.
            convertView = View.inflate(context, R.layout.view_service_packages_detail_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.gifts_name_tv);
            holder.validityView = (TextView) convertView.findViewById(R.id.gifts_validity_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.gifts_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (GiftsViewHolder) convertView.getTag();
        }


        GiftsDetailModel gift = gifts.get(position);
        holder.nameView.setText(gift.getDesc());
        holder.validityView.setText(gift.getTs());

        // The amount is formatted through a string resource first and then signed: type 0 gets a
        // leading "+", and every other type value gets a leading "-".
        String text = context.getResources().getString(R.string.text_mall_money1, gift.getMoney());
        if (gift.getType() == 0) {
            text = "+" + text;
        } else {
            text = "-" + text;
        }
        holder.priceView.setText(text);

        return convertView;
    }

    class GiftsViewHolder {
        TextView nameView;
        TextView validityView;
        TextView priceView;
    }
}
