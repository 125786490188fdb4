/*
 * Displays group staff entries as rows with a circular avatar, a name and a level name. Data comes
 * from the constructor or setSteList, and each row is inflated anew on every call.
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

public class GroupDetailAdapter extends BaseAdapter {

    private List<PesonGroupInfoModel.SteListBean> steList;
    private Context context;

    public GroupDetailAdapter(List<PesonGroupInfoModel.SteListBean> steList, Context context) {
        this.steList = steList;
        this.context = context;
    }

    /**
     * Takes a raw List, so its elements are not checked here; getView casts them to SteListBean
     * and fails at bind time on any other type.
     */
    public void setSteList(List list) {
        this.steList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return steList == null ? 0 : steList.size();
    }

    /**
     * Needs a non-null list; unlike getCount, no null check is made.
     */
    @Override
    public Object getItem(int position) {
        return steList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each bind inflates a new row.
        View view = View.inflate(context, R.layout.view_person_group_detail_item, null);
        ImageView iconIv = (ImageView) view.findViewById(R.id.icon_iv);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView level = (TextView) view.findViewById(R.id.level);
        PesonGroupInfoModel.SteListBean steListBean = steList.get(position);
        ImageLoader.getInstance().loadCircleImage(steListBean.getAv(), iconIv, R.mipmap.icon_person_group_detail_def,
                R.mipmap.icon_person_group_detail_def, true);
        name.setText(steListBean.getName());
        level.setText(steListBean.getLevelname());

        return view;
    }
}
