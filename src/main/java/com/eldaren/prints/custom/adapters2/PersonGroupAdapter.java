/*
 * Backs a list of PesonGroupModel entries: each row shows a set of avatars, the name and the
 * getCname text, plus a divider chosen by position. A row is inflated once and then reused through
 * a ViewHolder stored in the view's tag. setItems swaps the whole list and asks the attached list
 * view to redraw.
 */
package com.eldaren.prints.custom.adapters2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.personservice.PesonGroupModel;

import java.util.List;

public class PersonGroupAdapter extends BaseAdapter {
    private Context context;
    private List<PesonGroupModel> items;

    /**
     * The raw List is stored by reference; a null list is allowed and reads as zero rows in
     * getCount.
     */
    public PersonGroupAdapter(Context context,List items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<PesonGroupModel> items) {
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
        // Ids are just positions, so an id is only meaningful against the current list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.view_person_addcontact_item, null);
            holder.name = (TextView) view.findViewById(R.id.names_tv);
            holder.about = (TextView) view.findViewById(R.id.about_tv);
            holder.icons = (ViewGroup) view.findViewById(R.id.icon_iv);
            holder.lineCenter = view.findViewById(R.id.line_center);
            holder.lineLast =view.findViewById(R.id.line_last);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        PesonGroupModel model = items.get(i);
        // The avatar list is passed to loadAvatars as a String array; an empty list gives an empty
        // array.
        List<String> avatars = model.getAv();
        String[] strings = new String[avatars.size()];
        strings = avatars.toArray(strings);
        // A reused row still holds the previous group's avatar views, so the group is cleared
        // before the new ones are loaded.
        holder.icons.removeAllViews();
        ImageLoader.getInstance().loadAvatars(holder.icons,strings,
                R.mipmap.icon_house_keeper_multiple_default_avatar,
                R.mipmap.icon_house_keeper_multiple_default_avatar);
        // Concatenating with "" turns a null name into the text "null" rather than passing null to
        // setText.
        holder.name.setText(model.getName() + "");
        holder.about.setText(model.getCname());

        //最后一条item隐藏掉底部线条
        if (i == items.size() - 1) {
            // Example: with 3 groups, position 2 shows lineLast and hides lineCenter, while
            // positions 0 and 1 do the reverse; both lines are set each time because a reused row
            // may carry either state.
            holder.lineLast.setVisibility(View.VISIBLE);
            holder.lineCenter.setVisibility(View.GONE);
        } else {
            holder.lineLast.setVisibility(View.GONE);
            holder.lineCenter.setVisibility(View.VISIBLE);
        }

        return view;
    }

     /**
      * Caches the row's child views, so findViewById runs only when a row is first inflated.
      */
     class ViewHolder {
         TextView name;
         TextView about;
         ViewGroup icons;
         View lineCenter;
         View lineLast;
     }
}
