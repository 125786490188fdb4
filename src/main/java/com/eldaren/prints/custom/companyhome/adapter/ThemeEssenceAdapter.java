/*
 * Lists featured topic messages, each drawn by a ThemeMessageView built in code. getItemViewType
 * returns each message's send type, so ListView recycles views only between messages of the same
 * type. getView passes the item, its position and both callbacks to the view's bind. The adapter
 * keeps the Activity and the callbacks only to hand them on.
 */
package com.eldaren.prints.custom.companyhome.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldaren.prints.custom.callbacks.ItemClickCallback;
import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.models.company_home.ThemeEssenceModel;
import com.eldaren.prints.custom.ui.view.theme.ThemeMessageView;

import java.util.List;

/**
 * 专题主页：精华内容列表的适配器
 *
 */
public class ThemeEssenceAdapter extends BaseAdapter {
    private Activity activity;
    private ItemClickCallback listener;
    private MessageCallback callback;

    private List<ThemeEssenceModel> essences;

    public ThemeEssenceAdapter(Activity activity, ItemClickCallback listener, MessageCallback callback) {
        this.activity = activity;
        this.listener = listener;
        this.callback = callback;
    }

    public void setEssences(List<ThemeEssenceModel> essences) {
        this.essences = essences;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return essences == null ? 0 : essences.size();
    }

    @Override
    public Object getItem(int position) {
        return essences == null ? null : essences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Send type must be 0 or 1, because getViewTypeCount declares two types and ListView
        // requires types from 0 to count minus 1; unlike getCount, this indexes essences directly.
        return essences.get(position).getMsg().getSendType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        ThemeEssenceViewHolder holder;
        // Both view types use the same ThemeMessageView class; the type only keeps recycled views
        // within one send type.
        if (convertView == null) {
            holder = new ThemeEssenceViewHolder();
            itemView = new ThemeMessageView(activity);
            holder.itemView = (ThemeMessageView) itemView;
            itemView.setTag(holder);
        } else {
            holder = (ThemeEssenceViewHolder)convertView.getTag();
            itemView = convertView;
        }
        // bind runs on every pass, for new and recycled views alike, so the view always shows the
        // current message.
        holder.itemView.bind(essences.get(position), position, listener, callback);
        return itemView;
    }

    class ThemeEssenceViewHolder {
        ThemeMessageView itemView;
    }
}
