/*
 * Builds each menu row from a shared item layout with its image hidden. The title TextView is
 * cached as the row's tag, so recycled rows skip findViewById. setOperations swaps the list and
 * refreshes it, and a null list shows no rows.
 */
package com.eldaren.prints.custom.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.MessageOperationModel;

import java.util.List;

/**
 * Rows of the long-press menu on a chat message: one text row per operation, showing its descId
 * string. The position of a row is the index into the same list.
 */
public class OperationAdapter extends BaseAdapter {

    private Context context;
    private List<MessageOperationModel> operations;

    public OperationAdapter(Context context, List<MessageOperationModel> operations) {
        this.context = context;
        this.operations = operations;
    }

    public void setOperations(List<MessageOperationModel> operations) {
        this.operations = operations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return operations == null ? 0 : operations.size();
    }

    @Override
    public Object getItem(int position) {
        return operations == null ? null : operations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView titleView;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_auto_complete_item, null);
            // The image is hidden once, at inflation; the tag path never shows it again, so reused
            // rows stay without an image.
            convertView.findViewById(R.id.image_iv).setVisibility(View.GONE);
            titleView = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(titleView);
        } else {
            titleView = (TextView) convertView.getTag();
        }
        // The text is set on every call, because a recycled row still shows the title of the
        // operation it showed before.
        titleView.setText(operations.get(position).getDescId());
        return convertView;
    }
}
