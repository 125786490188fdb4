/*
 * Lists service-radar entries, each row showing a company name, a service range and a service type
 * as plain text. setRadars replaces the list and redraws, and a null list counts as empty in both
 * getCount and getItem. Each row is inflated once, keeps a ServiceRadarViewHolder in its tag, and
 * has all three texts rewritten on every getView call.
 */
package com.eldaren.prints.custom.servicemap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.service_map.ServiceRadarModel;

import java.util.List;

public class ServiceRadarAdapter extends BaseAdapter {
    private Context context;
    /**
     * Package-private, unlike the context, so other classes in this package can read or set it
     * directly.
     */
    List<ServiceRadarModel> radars;


    class ServiceRadarViewHolder {
        TextView company;
        TextView range;
        TextView type;

        public ServiceRadarViewHolder(View holder) {
            this.company = (TextView) holder.findViewById(R.id.service_radar_company_tv);
            this.range = (TextView) holder.findViewById(R.id.service_range_tv);
            this.type = (TextView) holder.findViewById(R.id.service_type_tv);
        }
    }

    public ServiceRadarAdapter(Context context, List<ServiceRadarModel> radars) {
        this.context = context;
        this.radars = radars;
    }

    public void setRadars(List<ServiceRadarModel> radars) {
        this.radars = radars;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.radars != null ? this.radars.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set, instead of reading the list.
        return this.radars != null ? this.radars.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceRadarViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_service_radar_list_item, parent, false);
            viewHolder = new ServiceRadarViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Both paths read the holder back from the tag, so binding below is the same for new and
        // recycled rows.
        viewHolder = (ServiceRadarViewHolder) convertView.getTag();
        viewHolder.company.setText(this.radars.get(position).getCname());
        // svr_type goes to the type view and svr_scope to the range view, each from the entry at
        // this position.
        viewHolder.type.setText(this.radars.get(position).getSvr_type());
        viewHolder.range.setText(this.radars.get(position).getSvr_scope());
        return convertView;
    }
}
