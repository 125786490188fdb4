/*
 * Fills a grid with service scope entries, each cell showing an icon loaded through ImageLoader
 * and the getMf_name text. The list is fixed at construction, since the class has no setter. Cells
 * are reused through a ViewHolder kept in the view's tag.
 */
package com.eldaren.prints.custom.adapters2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.personservice.PesonGroupInfoModel;

import java.util.List;

public class ServiceScopeGridAdapter extends BaseAdapter {
    private Context context;
    private List<PesonGroupInfoModel.SerScopeBean> items;

    public ServiceScopeGridAdapter(Context context, List<PesonGroupInfoModel.SerScopeBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reads as zero cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.view_where_gv_item, null);
            holder.text = (TextView) view.findViewById(R.id.tv);
            holder.icon = (ImageView) view.findViewById(R.id.iv);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();


        // Both the icon and the text are set on every bind, because a reused cell still holds the
        // previous entry's values.
        ImageLoader.getInstance().loadImage(items.get(position).getIcon(),holder.icon);
        holder.text.setText(items.get(position).getMf_name());
        return view;
    }

     /**
      * Caches the cell's icon and text views, looked up once per inflated cell.
      */
     class ViewHolder {
         ImageView icon;
         TextView text;
    }
}
