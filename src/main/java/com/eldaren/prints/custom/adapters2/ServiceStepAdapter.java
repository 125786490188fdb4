/*
 * Builds one row per entry in the ste_list of a ServiceInfoModel, each showing a circular avatar,
 * the name and the level name. setInfo replaces the model and triggers a redraw.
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
import com.eldaren.prints.custom.models.personservice.ServiceInfoModel;

public class ServiceStepAdapter extends BaseAdapter {

    private Context context;
    private ServiceInfoModel info;

    public ServiceStepAdapter(Context context, ServiceInfoModel info) {
        this.context = context;
        this.info = info;
    }

    public void setInfo(ServiceInfoModel info) {
        this.info = info;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null info or a null ste_list gives zero rows.
        return info == null || info.getSte_list() == null ? 0 : info.getSte_list().size();
    }

    @Override
    public Object getItem(int i) {
        // Safe only for indexes below getCount, where info and its list are known to be non-null.
        return info.getSte_list().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ServiceInfoModel.SteListBean bean = info.getSte_list().get(position);

        // A fresh row is inflated on every call and the recycled view argument is ignored, so its
        // children are looked up directly each time.
        View view1 = View.inflate(context, R.layout.view_service_info_group_item, null);

        ImageView imageView = (ImageView) view1.findViewById(R.id.avatar_iv);

        // The default user avatar is passed for both fallback images.
        ImageLoader.getInstance().loadCircleImage(
                bean.getAv(),
                imageView,
                R.mipmap.icon_default_user_avatar,
                R.mipmap.icon_default_user_avatar, true);
        ((TextView) view1.findViewById(R.id.name_tv)).setText(bean.getName());
        ((TextView) view1.findViewById(R.id.level_tv)).setText(bean.getLevelname());
        return view1;
    }
}
