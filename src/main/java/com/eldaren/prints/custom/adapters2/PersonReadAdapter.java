/*
 * Shows a list of UserModel entries with an avatar, a name, a level line and an optional go
 * button. Clicking go goes through ItemClickListener to onGoClicked, which passes the user's uid
 * to the registered OnUidClickListener; with no listener set, the click does nothing. setHideGo
 * hides the button on every row. It does not call notifyDataSetChanged, so it reaches only rows
 * bound after the call.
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
import com.eldaren.prints.custom.models.UserModel;

import java.util.List;

public class PersonReadAdapter extends BaseAdapter {

    private boolean hideGo = false;

    private Context context;
    private List<UserModel> items;
    /**
     * Single receiver for uid clicks, set through setListener; it may stay null.
     */
    private OnUidClickListener listener;

    public PersonReadAdapter(Context context,List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Package-private so ItemClickListener can reach it. The listener is read at click time, so
     * setting it later still works for rows that are already shown.
     */
    final  void onGoClicked(UserModel model, View v) {
        if (listener != null) {
            listener.onUidClick(model.getUid());
        }
    }

    public void setListener(OnUidClickListener listener) {
        this.listener = listener;
    }


    /**
     * Takes a raw List and swaps it in without a type check, then triggers a rebind.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setHideGo(boolean s) {
        hideGo = s;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows.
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.view_person_isread_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.icon_iv);
            holder.names = (TextView) view.findViewById(R.id.names_tv);
            holder.level = (TextView) view.findViewById(R.id.level_tv);
            holder.lineCenter = view.findViewById(R.id.line_center);
            holder.lineLast =view.findViewById(R.id.line_last);
            holder.go =(TextView) view.findViewById(R.id.gogogo_tv);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();


        final UserModel model = items.get(i);


        // bind data
        holder.names.setText(model.getName());

        ImageLoader.getInstance().loadCircleImage(model.getAv(), holder.icon,
                R.mipmap.icon_person_group_detail_def,
                R.mipmap.icon_person_group_detail_def,
                true);

        // The level line is the level name followed by the text_level_conp string, formatted with
        // getCalias as its argument.
        holder.level.setText(model.getLevelname() + context.getString(R.string.text_level_conp, model.getCalias()));

        if (hideGo) {
            holder.go.setVisibility(View.GONE);
        } else {
            holder.go.setVisibility(View.VISIBLE);
            // A fresh listener is set on every bind, so a recycled row's button always points at
            // the model for its current position.
            holder.go.setOnClickListener( ItemClickListener.create(this, model));
        }

        //最后一条item隐藏掉底部线条
        if (i == items.size() - 1) {
            // Example: with 4 users, only position 3 shows lineLast; the others show lineCenter.
            holder.lineLast.setVisibility(View.VISIBLE);
            holder.lineCenter.setVisibility(View.GONE);
        } else {
            holder.lineLast.setVisibility(View.GONE);
            holder.lineCenter.setVisibility(View.VISIBLE);
        }

        return view;
    }


    /**
     * Caches the row's child views, looked up once when the row is inflated.
     */
    class ViewHolder {
        ImageView icon;
        TextView names;
        TextView level;
        View lineCenter;
        View lineLast;
        TextView go;
    }

    /**
     * Receives the uid of the model whose go button was clicked.
     */
    public interface OnUidClickListener {
        void onUidClick(int uid);
    }
}
