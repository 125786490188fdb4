/*
 * Lists search results as plain rows that show only each GoodsModel's part name. It uses the same
 * holder-recycling pattern as the other adapters, and it has no click handling of its own.
 */
package com.eldaren.prints.custom.adapter3;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.mall.GoodsModel;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsModel> models;

    public SearchResultAdapter(Context context, List<GoodsModel> modes) {
        this.context = context;
        this.models = modes;
    }

    /**
     * Swaps in a new result list and redraws; null is allowed and shows zero rows.
     */
    public void setModels(List<GoodsModel> models) {
        this.models = models;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models != null ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return models != null ? models.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_search_list_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.goods_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getView is only called for positions below getCount, and getCount is 0 when the list is
        // null, so the list here is not null.
        GoodsModel model = models.get(position);
        holder.nameText.setText(model.getPart_name());

        return convertView;
    }

    class ViewHolder {
        TextView nameText;
    }

}
