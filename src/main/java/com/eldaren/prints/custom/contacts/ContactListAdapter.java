/*
 * Turns a ContactsModel into rows for a sectioned contact picker, each showing a letter header,
 * avatar, name, level, company name and checkbox. setContacts swaps the model and asks the list to
 * redraw. getCount reports zero until a model is set. getView picks the user, asks the model
 * whether the row starts a section, then fills a cached ContactViewHolder. The section-index calls
 * are passed on to the model; getSections supplies no section objects.
 */
package com.eldaren.prints.custom.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CompoundButtonCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.ContactsModel;
import com.eldaren.prints.custom.models.UserModel;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer {
    public static final String TAG = ContactListAdapter.class.getSimpleName();
    private ContactsModel contacts = null;
    private Context context = null;
    /**
     * Compared with 5 in getView: mode 5 shows the raw level name only, and any other value shows
     * the formatted level plus the company name.
     */
    private int mode;

    class ContactViewHolder {
        CheckBox checkBox;
        ImageView avatar;
        TextView headerText;
        TextView nameText;
        TextView levelText;
        TextView cnameText;
        LinearLayout header;
        /**
         * The checkbox's button drawable from the inflated layout, kept so that a recycled row can
         * get it back after showing the disabled-selected icon.
         */
        Drawable checkBoxButton;

        ContactViewHolder() {
        }
    }

    public ContactListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * The position goes straight to the model, with no bounds check here.
     */
    public UserModel getContact(int position) {
        return this.contacts.getItem(position);
    }

    public void setContacts(ContactsModel contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.contacts != null ? this.contacts.getContactsCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow a contact when setContacts brings
        // in a new model.
        return (long) position;
    }

    @Override
    public int getPositionForSection(int section) {
        return this.contacts == null ? -1 : this.contacts.getContactsPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return this.contacts.getContactsSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        // Only the position/section mapping is offered; no section objects are returned.
        return null;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        boolean isCurrentSectionFirst = false;
        int count = this.contacts.getContactsCount();
        // Clamp the position to the last contact
        if (count <= position) {
            // With 10 contacts, a request for position 12 draws index 9.
            position = count - 1;
        }
        UserModel user = this.contacts.getItem(position);
        String pinyinStr = user.getNamePinyin();
        if (pinyinStr != null) {
            // matches tests the whole string, so only a single capital A–Z keeps its value; "b" or
            // "AB" are shown under "#".
            if(!pinyinStr.matches("[A-Z]")) pinyinStr = "#";
            // A null pinyin leaves this false, so that row never gets a header.
            isCurrentSectionFirst = this.contacts.checkFirstOfSection(position);
        }
        ContactViewHolder viewHolder;
        if (v == null) {
            viewHolder = new ContactViewHolder();
            // Lookups run once per inflated row; the holder rides on the view's tag so reused rows
            // skip findViewById.
            v = View.inflate(this.context, R.layout.view_select_contact_list_item, null);

            viewHolder.header = (LinearLayout) v.findViewById(R.id.header);
            viewHolder.headerText = (TextView) v.findViewById(R.id.headerText);
            viewHolder.checkBox = (CheckBox) v.findViewById(R.id.checkbox);
            // Read before this code calls setButtonDrawable on the checkbox, so it holds the
            // layout's own drawable.
            viewHolder.checkBoxButton = CompoundButtonCompat.getButtonDrawable(viewHolder.checkBox);
            viewHolder.avatar = (ImageView) v.findViewById(R.id.user_icon_iv);
            viewHolder.nameText = (TextView) v.findViewById(R.id.user_name_tv);
            viewHolder.levelText = (TextView) v.findViewById(R.id.user_level_tv);
            viewHolder.cnameText = (TextView) v.findViewById(R.id.user_cname_tv);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) v.getTag();
        }
        // Every branch sets the header visibility, because a recycled row may still show the
        // previous row's header.
        if (pinyinStr != null) {
            if (isCurrentSectionFirst) {
                viewHolder.header.setVisibility(View.VISIBLE);
                viewHolder.headerText.setText(pinyinStr);
            } else {
                viewHolder.header.setVisibility(View.GONE);
            }
        } else {
            viewHolder.header.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().loadCircleImage(user.getAv(), viewHolder.avatar, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        viewHolder.nameText.setText(user.getName());
        // mode is fixed for the adapter, so in mode 5 cnameText is never written and keeps its
        // layout state.
        if (this.mode == 5) {
            viewHolder.levelText.setVisibility(View.VISIBLE);
            viewHolder.levelText.setText(user.getLevelname());
        } else {
            viewHolder.levelText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(user.getLevelname())) {
                // The level is wrapped in the text_cname format string; a null or empty level
                // clears the text so a recycled row does not show an old value.
                viewHolder.levelText.setText(this.context.getString(R.string.text_cname, new Object[]{user.getLevelname()}));
            } else {
                viewHolder.levelText.setText("");
            }

            viewHolder.cnameText.setVisibility(View.VISIBLE);
            viewHolder.cnameText.setText(user.getCname());
        }
        // Already-chosen users are shown selected, disabled and with a fixed icon; the other
        // branch puts back the original drawable and the enabled state, since the row may come
        // from a chosen user. The choice is shown through the view's selected state, not its
        // checked state.
        if (user.hasChoosed()) {
            viewHolder.checkBox.setSelected(true);
            viewHolder.checkBox.setEnabled(false);
            viewHolder.checkBox.setButtonDrawable(R.mipmap.icon_checkbox_sel_disable);
        } else {
            viewHolder.checkBox.setButtonDrawable(viewHolder.checkBoxButton);
            viewHolder.checkBox.setEnabled(true);
            viewHolder.checkBox.setSelected(user.isSelected());
        }
        return v;
    }
}
