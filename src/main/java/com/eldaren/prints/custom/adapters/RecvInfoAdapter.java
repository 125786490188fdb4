/*
 * Fills each conversation row through a ViewHolder kept as the view's tag, so findViewById runs
 * only when a row is first inflated. Every holder field is set on every bind, the empty and hidden
 * cases included. A recycled row would otherwise keep the previous conversation's values.
 */
package com.eldaren.prints.custom.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.utils.DateTimeUtils;

import java.util.List;

/**
 * Conversation list of the message tab. Each row shows the partner's or group's avatar and name,
 * the last message, its time and the unread count. The list is empty until setItems is called.
 */
public class RecvInfoAdapter extends BaseAdapter {

    private Context context;
    private List<RecvInfoModel> items;

    public RecvInfoAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<RecvInfoModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_recv_info_item, null);
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.avatar_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.msgTv = (TextView) convertView.findViewById(R.id.msg_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.unreadTv = (TextView) convertView.findViewById(R.id.unread_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecvInfoModel item = items.get(position);
        // 0 私聊 1 群聊
        int defaultAvatar = item.getType() == 0 ? R.mipmap.icon_default_user_avatar
                : R.mipmap.icon_house_keeper_multiple_default_avatar;
        // The chosen icon is used both as the placeholder and as the error image. Type 0 gets
        // icon_default_user_avatar and any other type the multiple-avatar icon.
        ImageLoader.getInstance().loadCircleImage(item.getAvatar(), holder.avatarIv, defaultAvatar, defaultAvatar, true);
        holder.nameTv.setText(item.getName());
        holder.msgTv.setText(item.getMsg());
        // A time of 0 or less counts as unknown, so the text is cleared instead of being left over
        // from the reused row.
        holder.timeTv.setText(item.getUpdateTime() > 0 ? DateTimeUtils.formatChatTime(item.getUpdateTime()) : "");

        int unread = item.getUnReadCount();
        // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7". Zero or a negative count
        // hides the badge.
        if (unread > 0) {
            holder.unreadTv.setVisibility(View.VISIBLE);
            holder.unreadTv.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.unreadTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the five views that are looked up once per inflated row; it is created only in
     * getView.
     */
    class ViewHolder {
        ImageView avatarIv;
        TextView nameTv;
        TextView msgTv;
        TextView timeTv;
        TextView unreadTv;
    }
}
