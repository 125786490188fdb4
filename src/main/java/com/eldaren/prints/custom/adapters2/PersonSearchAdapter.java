/*
 * Lists PesonSearchModel results in two shapes, chosen by getType. Type 0 shows one circular
 * avatar with the company name; any other type shows a group of avatars with the name and brand.
 * Views are reused through a ViewHolder kept in the tag, so every bind sets the visibility of both
 * avatar views and both divider lines. setItems replaces the list and triggers a redraw.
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
import com.eldaren.prints.custom.models.personservice.PesonSearchModel;

import java.util.List;

public class PersonSearchAdapter extends BaseAdapter {
    private Context context;
    private List<PesonSearchModel> items;

    /**
     * A null list is allowed and reads as zero rows.
     */
    public PersonSearchAdapter(Context context, List<PesonSearchModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<PesonSearchModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.view_person_search_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.icon_iv);
            holder.iconRight = (ViewGroup) view.findViewById(R.id.icon_iv_r);
            holder.name = (TextView) view.findViewById(R.id.names_tv);
            holder.about = (TextView) view.findViewById(R.id.about_tv);
            holder.read = view.findViewById(R.id.read_tv);
            holder.lineCenter = view.findViewById(R.id.line_center);
            holder.lineLast = view.findViewById(R.id.line_last);
            view.setTag(holder);
        } else {
            holder =(ViewHolder)view.getTag();
        }
        // The read view is hidden on every bind; this adapter only ever hides it.
        holder.read.setVisibility(View.GONE);
        PesonSearchModel model=items.get(i);
        items.get(i).getType();
        // Only 0 selects the single-avatar shape; every other value, negative ones included, takes
        // the group branch.
        if (model.getType() == 0) {
            // single avatar
            holder.icon.setVisibility(View.VISIBLE);
            // The group view is hidden here because a reused row may have last shown a group
            // result.
            holder.iconRight.setVisibility(View.GONE);
            ImageLoader.getInstance().loadCircleImage(model.getAv(), holder.icon,
                    R.mipmap.icon_default_user_avatar,
                    R.mipmap.icon_default_user_avatar,
                    true);
            holder.name.setText(model.getCompany_name());
            holder.about.setText(model.getName());
        } else {
            // list of avatars
            holder.icon.setVisibility(View.GONE);
            // Children left from the previously bound group row are removed before the new avatars
            // are added.
            holder.iconRight.removeAllViews();
            holder.iconRight.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadAvatars(holder.iconRight, model.getAv_list(),
                    R.mipmap.icon_house_keeper_multiple_default_avatar,
                    R.mipmap.icon_house_keeper_multiple_default_avatar);
              // Example: a c_name of "A" and a brand of "B" give "A(B)"; a null brand shows as
              // "null" inside the brackets.
              holder.name.setText(model.getC_name()+"("+model.getBrand()+")");
            holder.about.setText(model.getName());
        }

        //最后一条item隐藏掉底部线条
        if (i == items.size() - 1) {
            // Example: with 2 results, position 1 shows lineLast and position 0 shows lineCenter.
            holder.lineLast.setVisibility(View.VISIBLE);
            holder.lineCenter.setVisibility(View.GONE);
        } else {
            holder.lineLast.setVisibility(View.GONE);
            holder.lineCenter.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Holds both avatar views, because either shape can be bound to the same reused row.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView about;
        ViewGroup iconRight;
        View lineCenter;
        View lineLast;
        View read;
    }
}
