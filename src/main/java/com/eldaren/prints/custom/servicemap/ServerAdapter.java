/*
 * Lists companies, each row showing a circular logo, the company name and a status text.
 * setServers replaces the list and redraws, and a null list counts as empty. Rows are inflated
 * once with the parent's layout params, and the ServerViewHolder stored in the tag is read back on
 * every call.
 */
package com.eldaren.prints.custom.servicemap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.service_map.ServerModel;

import java.util.List;

public class ServerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced as a whole by setServers; the constructor may also pass null.
     */
    private List<ServerModel> servers;


    class ServerViewHolder {
        ImageView icon;
        TextView company;
        /**
         * Holds the view that shows the model's status string.
         */
        TextView tag;

        public ServerViewHolder(View holder) {
            this.icon = (ImageView) holder.findViewById(R.id.server_company_icon_iv);
            this.company = (TextView) holder.findViewById(R.id.server_company_tv);
            this.tag = (TextView) holder.findViewById(R.id.server_tag_tv);
        }
    }

    public ServerAdapter(Context context, List<ServerModel> servers) {
        this.context = context;
        this.servers = servers;
    }

    public void setServers(List<ServerModel> servers) {
        this.servers = servers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.servers != null ? this.servers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.servers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServerViewHolder viewHolder;
        if (convertView == null) {
            // Only a row that is not being recycled is inflated and given a new holder.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_server_list_item, parent, false);
            viewHolder = new ServerViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // The tag is read on both paths, so a new row goes through the same binding as a recycled
        // one.
        viewHolder = (ServerViewHolder) convertView.getTag();
        // The default company drawable is passed for both image slots, not the user avatar
        // default.
        ImageLoader.getInstance().loadCircleImage(this.servers.get(position).getAv(), viewHolder.icon, R.mipmap.icon_default_company, R.mipmap.icon_default_company, true);
        viewHolder.company.setText(this.servers.get(position).getCname());
        viewHolder.tag.setText(this.servers.get(position).getStatus());
        return convertView;
    }
}
