/*
 * Lists the engineers assigned to an order, each row showing a round avatar, the name, a message
 * button and, for some statuses, a call button. Tapping message opens a chat for the engineer's
 * uid, and tapping call places a phone call through PhoneCallUtils. Both handlers cast the stored
 * Context to Activity, so the adapter must be built with an Activity. Each getView call inflates a
 * new row.
 */
package com.eldaren.prints.custom.adapter4;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.create_order.OrderInfoAssign;
import com.eldaren.prints.custom.utils.PhoneCallUtils;

import java.util.List;

public class EngineerListAdapter extends BaseAdapter {
    private Context context;

    private List<OrderInfoAssign.EngineerListBean> engineers;

    public EngineerListAdapter(Context context, List<OrderInfoAssign.EngineerListBean> engineers) {
        this.context = context;
        this.engineers = engineers;
    }

    @Override
    public int getCount() {
        return null == engineers ? 0 : engineers.size();
    }

    @Override
    public Object getItem(int position) {
        return engineers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A uid of 0 opens nothing, so for such an engineer the message button does nothing.
     */
    private void openEngineerChat(final OrderInfoAssign.EngineerListBean bean, View v) {
        if (0 != bean.getUid())
            ActivityNavigator.openChatByRecvInfo((Activity) context, bean.getUid(), 0, 0, 0, bean.getName());
    }

    final void callEngineer(final OrderInfoAssign.EngineerListBean bean, View v) {
        PhoneCallUtils.callPhoneWithReport((Activity) context, bean.getName(), bean.getPhone());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used; a new row is built on each call, so listeners from another row
        // are never carried over.
        View v = View.inflate(context, R.layout.view_order_assign_item, null);
        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        TextView name = (TextView) v.findViewById(R.id.name);
        TextView status = (TextView) v.findViewById(R.id.status);
        ImageView phone = (ImageView) v.findViewById(R.id.phone);
        ImageView msg = (ImageView) v.findViewById(R.id.msg);

        final OrderInfoAssign.EngineerListBean bean = engineers.get(position);
        loadAvatar(bean.getAv(), icon);
        name.setText(bean.getName());
        int engineerStatus = bean.getStatus();
        // The phone button shows only for status 4 and above except 8: for example 3 hides it, 5
        // shows it and 8 hides it.
        if (engineerStatus >= 4 && engineerStatus != 8) {
            phone.setVisibility(View.VISIBLE);
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callEngineer(bean, v);
                }
            });
        } else {
            phone.setVisibility(View.GONE);
        }
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEngineerChat(bean, v);
            }
        });

        View line = v.findViewById(R.id.line);
        // Hiding the line on the first row leaves it only between rows.
        if (position == 0) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Loads the avatar as a circle through ImageLoader, with the default avatar resource passed
     * for both image arguments; being protected, a subclass can override it.
     */
    protected void loadAvatar(String avatar, ImageView icon) {
        ImageLoader.getInstance().loadCircleImage(avatar, icon, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
    }
}
