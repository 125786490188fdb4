/*
 * Turns the business_stat list of a ServiceInfoModel into one row per entry. Only entries of type
 * 1 get an icon, a label and a count; other types and null entries keep the layout's own content.
 * setInfo replaces the model and triggers a redraw.
 */
package com.eldaren.prints.custom.adapters2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.personservice.ServiceInfoModel;

public class ServiceBusinessAdapter extends BaseAdapter {
    private Context context;
    private ServiceInfoModel info;

    public ServiceBusinessAdapter(Context context, ServiceInfoModel info) {
        this.context = context;
        this.info = info;
    }

    public void setInfo(ServiceInfoModel info) {
        this.info = info;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Either a null info or a null list reads as zero rows, so getView is never asked for a
        // row then.
        return info == null || info.getBusiness_stat() == null ? 0 : info.getBusiness_stat().size();
    }

    @Override
    public Object getItem(int i) {
        // Assumes info and its list are non-null, which holds for any index below getCount.
        return info.getBusiness_stat().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is ignored, so no
        // holder is needed.
        View view1 = View.inflate(context, R.layout.view_service_info_work_item, null);
        ImageView imageView = (ImageView) view1.findViewById(R.id.avatar_iv);
        TextView textView = (TextView) view1.findViewById(R.id.name_tv);
        TextView textView1 = (TextView) view1.findViewById(R.id.num_tv);

        ServiceInfoModel.BusinessStatBean bean = this.info.getBusiness_stat().get(i);
        if (bean != null) {
            switch (bean.getType()) {
                case 1:
                    imageView.setImageResource(R.drawable.icon_work_type_orfer_selector);
                    textView.setText(R.string.text_work_type1);
                    // Example: a num of 12 becomes "12" and is passed as the format argument of
                    // text_num_type.
                    String xx = String.valueOf(bean.getNum());
                    textView1.setText(context.getString(R.string.text_num_type, xx));
                    break;
            }
        }
        return view1;
    }
}
