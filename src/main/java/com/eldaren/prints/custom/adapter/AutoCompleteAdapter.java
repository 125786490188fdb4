/*
 * Adapter for a dropdown or list that shows plain strings as single-title rows, inflated from a
 * chosen or default layout. `setItems` replaces the list and refreshes the view. A null list
 * counts as zero rows.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;

import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    private int layoutRes;

    public AutoCompleteAdapter(Context context) {
        super();
        this.context = context;
        layoutRes = R.layout.view_auto_complete_item;
    }

    public AutoCompleteAdapter(Context context, int layoutRes) {
        super();
        this.context = context;
        // A value of 0 means no layout was given, so the default row layout is used.
        if (layoutRes == 0) {
            this.layoutRes = R.layout.view_auto_complete_item;
        } else {
            this.layoutRes = layoutRes;
        }
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so `getView` is not asked for rows and never reads the
        // null list.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws from `List.get`; positions come from `getCount`.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and kept in the tag; recycled rows reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, layoutRes, null);

            holder.iconView = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = items.get(position);
        // A null or empty item clears the text, so a recycled row does not show the text it had
        // before.
        if (!TextUtils.isEmpty(item)) {
            holder.titleView.setText(item);
        } else {
            holder.titleView.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iconView;
        TextView titleView;
    }
}
