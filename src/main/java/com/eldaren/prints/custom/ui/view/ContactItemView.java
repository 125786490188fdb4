/*
 * Displays one contact row from a UserModel: a circular avatar, the name, the level and, in mode
 * 1, the company name. setupView inflates the row layout once, caches its child views in a
 * ViewHolder stored as the row's tag and fills them. setContactGson swaps the user and refills the
 * same views through setContactInfo, which reads the holder back from the tag.
 */
package com.eldaren.prints.custom.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.UserModel;

/**
 * 通讯录item
 */
public class ContactItemView extends FrameLayout {
    private Context context;

    private UserModel user = null;
    private View itemView = null;

    private int mode;   // 0: 显示级别  1：显示级别及公司

    public ContactItemView(Context context, UserModel user, int mode) {
        super(context);
        this.context = context;
        this.user = user;
        this.mode = mode;
        setupView(this.context);
    }

    private void setContactInfo(View view) {
        // The holder must already be the tag, which setupView sets before its first call here.
        ViewHolder tag = (ViewHolder) view.getTag();
        ImageLoader.getInstance().loadCircleImage(user.getAv(), tag.avatarView,
                R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);

        tag.nameView.setText(user.getName());

        // An empty level name leaves the level text empty. A mode other than 0 or 1 leaves the
        // company view as the layout or an earlier call set it.
        tag.levelView.setText(null);
        if (mode == 0) {
            tag.levelView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(user.getLevelname())) {
                tag.levelView.setText(user.getLevelname());
            }

        } else if (mode == 1) {
            tag.levelView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(user.getLevelname())) {
                // Mode 1 shows the level through the text_cname format string instead of the raw
                // level name.
                tag.levelView.setText(context.getString(R.string.text_cname, user.getLevelname()));
            }

            tag.companyView.setVisibility(View.VISIBLE);
            tag.companyView.setText(user.getCname());
        }
    }

    @SuppressLint("InflateParams")
    private void setupView(Context context) {
        // Inflated without a parent, so the root's layout attributes are not applied; addView then
        // attaches it with this FrameLayout's default params.
        itemView = LayoutInflater.from(context).inflate(R.layout.view_contact_list_item, null);

        ViewHolder holder = new ViewHolder();
        holder.avatarView = (ImageView) itemView.findViewById(R.id.contact_icon_iv);
        holder.nameView = (TextView) itemView.findViewById(R.id.contact_name_tv);
        holder.levelView = (TextView) itemView.findViewById(R.id.contact_level_tv);
        holder.headerLayout = (LinearLayout) itemView.findViewById(R.id.header);
        holder.headerTextView = (TextView) itemView.findViewById(R.id.headerText);
        holder.companyView = (TextView) itemView.findViewById(R.id.contact_company_tv);

        // The header's top divider is made visible once here and nothing in this class hides it
        // later.
        View line = holder.headerLayout.findViewById(R.id.top_line_v);
        line.setVisibility(View.VISIBLE);

        addView(itemView);

        // Set before setContactInfo, which reads the holder from this tag.
        itemView.setTag(holder);

        setContactInfo(itemView);
    }

    public void setContactGson(UserModel user) {
        this.user = user;
        setContactInfo(itemView);
    }

    /**
     * Caches the row's child views so setContactInfo avoids repeated findViewById calls;
     * headerTextView is looked up but not written in this class.
     */
    static final class ViewHolder {
        ImageView avatarView;

        TextView nameView;

        TextView levelView;

        TextView companyView;

        LinearLayout headerLayout;

        TextView headerTextView;
    }
}
