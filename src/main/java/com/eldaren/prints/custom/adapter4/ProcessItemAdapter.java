/*
 * Lists the timed entries within one process stage, showing each entry's date and time joined by a
 * space above its title, with a connecting line below every entry except the last.
 */
package com.eldaren.prints.custom.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.create_order.OrderInfoProcess;

import java.util.List;

public class ProcessItemAdapter extends BaseAdapter {
    private Context context;
    private String title;
    private List<OrderInfoProcess.ListBean> items;

    public ProcessItemAdapter(Context context, List<OrderInfoProcess.ListBean> items, String title) {
        this.context = context;
        this.items = items;
        this.title = title;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still assume it is non-null.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not used.
        View v = View.inflate(context, R.layout.view_order_process_item_item, null);
        TextView body = (TextView) v.findViewById(R.id.body);
        TextView time = (TextView) v.findViewById(R.id.time);
        LinearLayout iv_vg = (LinearLayout) v.findViewById(R.id.iv_vg);
        View line = v.findViewById(R.id.line);

        OrderInfoProcess.ListBean bean = items.get(position);
        // Date and time are joined by string concatenation, so a null part appears as the text
        // "null".
        time.setText(bean.getDate() + " " + bean.getTime());
        body.setText(bean.getTitle());
        // The last index is size-1: with 4 entries, row 3 hides its line so the line ends at the
        // final entry.
        if (position == items.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        return v;
    }
}
