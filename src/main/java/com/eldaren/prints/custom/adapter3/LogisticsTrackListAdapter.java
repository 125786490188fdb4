/*
 * Draws a logistics tracking timeline. Each row shows one track event's description and timestamp
 * beside a node icon, with connector lines above and below it. The tracks list is supplied only
 * through setTracks, so the list view is empty until that call. Row 0 gets the selected node, and
 * the lines are switched on so that consecutive rows appear joined into one vertical track.
 */
package com.eldaren.prints.custom.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.mall.LogisticsTrackModel;

import java.util.ArrayList;

public class LogisticsTrackListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LogisticsTrackModel> tracks;

    /**
     * No list is given here, so getCount returns 0 until setTracks runs.
     */
    public LogisticsTrackListAdapter(Context context) {
        this.context = context;
    }

    public void setTracks(ArrayList<LogisticsTrackModel> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tracks != null ? tracks.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return tracks != null ? tracks.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LogisticsTrackViewHolder holder;
        if (view == null) {
            holder = new LogisticsTrackViewHolder();
            view = View.inflate(context, R.layout.view_logistics_trace_list_item, null);
            holder.topLine = view.findViewById(R.id.top_line_iv);
            holder.middleIcon = view.findViewById(R.id.middle_iv);
            holder.bottomLine = view.findViewById(R.id.buttom_line_iv);
            holder.timeView = (TextView)view.findViewById(R.id.trace_time_tv);
            holder.titleView =(TextView)view.findViewById(R.id.trace_title_tv);
            view.setTag(holder);
        } else {
            holder = (LogisticsTrackViewHolder) view.getTag();
        }

        LogisticsTrackModel model = tracks.get(i);
        holder.titleView.setText(model.getDesc());
        holder.timeView.setText(model.getTs());

        // Both lines and all selection states are reset before every bind, so a recycled row never
        // keeps another row's decoration.
        holder.topLine.setVisibility(View.INVISIBLE);
        holder.bottomLine.setVisibility(View.INVISIBLE);
        holder.topLine.setSelected(false);
        holder.middleIcon.setSelected(false);
        holder.bottomLine.setSelected(false);

        // Row 0 gets only a bottom line and a selected node, the last row only a top line, and
        // rows in between get both. A lone row has no lines but a selected node. For example, with
        // 4 tracks, rows 1 and 2 show both lines and row 3 shows only the top one.
        if (tracks.size() == 1){
            holder.middleIcon.setSelected(true);
        }else if(tracks.size() == 2){
            if (i == 0){
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.middleIcon.setSelected(true);
            }else if(i ==1){
                holder.topLine.setVisibility(View.VISIBLE);
            }
        }else {
            if (i == 0){
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.middleIcon.setSelected(true);
            }else if(i ==1){
                holder.topLine.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.VISIBLE);
            }else{
                if (i == (tracks.size()-1)){
                    holder.topLine.setVisibility(View.VISIBLE);
                }else{
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
            }

        }

        return view;
    }

    /**
     * Caches the timeline parts and text views of one row for reuse through the view tag.
     */
    class LogisticsTrackViewHolder {
        View  topLine;
        View  middleIcon;
        View bottomLine;
        TextView timeView;
        TextView titleView;
    }
}
