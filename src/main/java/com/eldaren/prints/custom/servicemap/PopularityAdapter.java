/*
 * Shows a popularity ranking: each row has a two-digit rank, circular avatar, name, company, and
 * points followed by "点". Ranks 1 to 3 also get a hot icon and an orange rank colour. The list
 * comes from the constructor or from setPopularities, and a null list counts as empty. Rows are
 * inflated once and keep a PopularityViewHolder in their tag.
 */
package com.eldaren.prints.custom.servicemap;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.service_map.PopularityDetailsModel;

import java.util.List;

public class PopularityAdapter extends BaseAdapter {
    private Context context;
    private List<PopularityDetailsModel> popularities;


    class PopularityViewHolder {
        TextView seq;
        ImageView headIcon;
        TextView name;
        ImageView hotIcon;
        TextView company;
        TextView point;

        public PopularityViewHolder(View holder) {
            this.seq = (TextView) holder.findViewById(R.id.popularity_seq_tv);
            this.headIcon = (ImageView) holder.findViewById(R.id.popularity_head_icon_iv);
            this.name = (TextView) holder.findViewById(R.id.popularity_name_tv);
            this.hotIcon = (ImageView) holder.findViewById(R.id.popularity_hot_icon);
            this.company = (TextView) holder.findViewById(R.id.popularity_company_tv);
            this.point = (TextView) holder.findViewById(R.id.popularity_point_tv);
        }
    }

    /**
     * The list may be null; getCount then reports zero.
     */
    public PopularityAdapter(Context context, List<PopularityDetailsModel> popularities) {
        this.context = context;
        this.popularities = popularities;
    }

    public void setPopularities(List<PopularityDetailsModel> popularities) {
        this.popularities = popularities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.popularities != null ? this.popularities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.popularities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopularityViewHolder popularityHolder;
        if (convertView == null) {
            // Passing the parent with false applies its layout params while leaving the attaching
            // of the row to the list.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_popularity_list_item, parent, false);
            popularityHolder = new PopularityViewHolder(convertView);
            convertView.setTag(popularityHolder);
        }
        // The tag is read on both paths; a freshly inflated row has just been tagged above.
        popularityHolder = (PopularityViewHolder) convertView.getTag();
        // The icon and rank colour are reset first so that a recycled top-three row does not keep
        // its highlight.
        popularityHolder.hotIcon.setVisibility(View.GONE);
        popularityHolder.seq.setTextColor(Color.parseColor("#ff454545"));
        // %02d pads to two digits: seq 7 shows "07", 12 shows "12", and 123 shows "123".
        popularityHolder.seq.setText(String.format("%02d", new Object[]{Integer.valueOf(this.popularities.get(position).getSeq())}));
        ImageLoader.getInstance().loadCircleImage(this.popularities.get(position).getAv(), popularityHolder.headIcon, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        popularityHolder.name.setText(this.popularities.get(position).getName());
        popularityHolder.company.setText(this.popularities.get(position).getCname());
        popularityHolder.point.setText(this.popularities.get(position).getPoint() + "点");
        // The top three entries are highlighted
        if (this.popularities.get(position).getSeq() <= 3) {
            // Seq 3 gets the icon and orange colour; seq 4 keeps the defaults set above.
            popularityHolder.hotIcon.setVisibility(View.VISIBLE);
            popularityHolder.seq.setTextColor(Color.parseColor("#ff8411"));
        }
        return convertView;
    }
}
