/*
 * Feeds a list view with brand rows built from CommunicateModel entries. Each row shows an avatar
 * block, a name whose width is capped by a value computed once from the screen, and a formatted
 * total count. avatarMode is fixed at construction and decides for every row how the avatar is
 * drawn. Mode 1 draws the model's avatar list as a multi-avatar group. Any other mode draws its
 * single avatar as a brand avatar inside a circular frame. Rows are recycled through a holder
 * stored as the view's tag.
 */
package com.eldaren.prints.custom.adapters2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.personservice.CommunicateModel;
import com.eldaren.prints.custom.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter {

    private Context                  context;
    private List<CommunicateModel>   models;
    /**
     * Screen width in pixels minus the value ViewUtils.dpToPx returns for 180, applied as the max
     * width of every name view.
     */
    private int                      maxNameWidth;
    /**
     * 1 selects the multi-avatar rendering from getAv_list; any other value selects the single
     * brand avatar from getAv.
     */
    private int                      avatarMode;

    public BrandAdapter(Context context, List<CommunicateModel> users , int avatarMode) {
        this.context = context;
        this.models = users;
        this.avatarMode = avatarMode;

        // The context must be an Activity, since its window manager is read here; any other
        // Context fails the cast.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        maxNameWidth = metric.widthPixels - ViewUtils.dpToPx(1, 180.0F);
    }

    public CommunicateModel getModel(int position) { return models.get(position); }

    /**
     * Empties the current list object before switching to the new one, so a list passed to the
     * constructor or an earlier setData is cleared for every other holder of it too; the current
     * list must be non-null.
     */
    public void setData(List<CommunicateModel> models) {
        this.models.clear();
        this.models = models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, but getModel and getView assume the list is set.
        return models != null ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                                        .inflate(R.layout.view_brand_item, parent, false);
            convertView.setTag(new BrandViewHolder(convertView));
        }

        BrandViewHolder holder = (BrandViewHolder) convertView.getTag();
        CommunicateModel model = models.get(position);

        // Both modes end in a String array: mode 1 copies the model's whole avatar list, and other
        // modes wrap the one avatar URL, so one URL gives a one-element array.
        List<String> arr = new ArrayList<>();
        if (avatarMode == 1) {
            arr = model.getAv_list() ;
        } else {
            arr.add(model.getAv());
        }
        final String avatars[] = arr.toArray(new String[arr.size()]) ;

        if (avatarMode == 1) {
            ImageLoader.getInstance().loadAvatars(holder.avatarLayout, avatars, R.mipmap.icon_house_keeper_multiple_default_avatar, R.mipmap.icon_house_keeper_multiple_default_avatar);

            // Mode 1 draws the group without a frame: no padding and no background.
            holder.avatarLayout.setPadding(0, 0, 0, 0);
            holder.avatarLayout.setBackgroundResource(0);
        } else {
            ImageLoader.getInstance().loadBrandAvatar(holder.avatarLayout, avatars, R.mipmap.icon_house_keeper_multiple_default_avatar,
                    R.mipmap.icon_house_keeper_multiple_default_avatar);

            // One pixel of padding on every side lets the circular background show around the
            // brand avatar.
            holder.avatarLayout.setPadding(1, 1, 1, 1);
            holder.avatarLayout.setBackgroundResource(R.drawable.bg_circle_icon_shape);
        }

        holder.nameView.setText(model.getName());
        holder.numView.setText(context.getString(R.string.text_num, model.getTotal_num()));
        holder.nameView.setMaxWidth(maxNameWidth);

        return convertView;
    }

    class BrandViewHolder {
        TextView nameView;
        TextView numView;
        RelativeLayout avatarLayout;

        public BrandViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.brand_tv);
            numView = (TextView) view.findViewById(R.id.num_tv);
            avatarLayout = (RelativeLayout) view.findViewById(R.id.bbs_chat_avatar);
        }
    }
}
