/*
 * Binds a contacts model to list rows for a letter-indexed contact picker. setContacts swaps in
 * the model and refreshes the list. getView resolves the user at a position, decides whether that
 * row opens a letter section, and then fills a recycled or newly inflated row. The rows show a
 * section header, an avatar, a name and a checkbox whose look depends on whether the user was
 * already chosen. Section lookups for fast scrolling are delegated to the same model.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CompoundButtonCompat;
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

/**
 * Counts, items and section positions all come from the one ContactsModel, so the list and the
 * side index stay in step after each setContacts.
 */
public class ContactsAdapter extends BaseAdapter implements SectionIndexer {
    private Context context = null;
    /**
     * Stays null until setContacts is called; getCount and getPositionForSection treat null as an
     * empty list.
     */
    private ContactsModel contacts = null;
    public static final String TAG = ContactsAdapter.class.getSimpleName();

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        LinearLayout header;
        TextView headerText;
        CheckBox checkBox;
        ImageView avatar;
        TextView nameText;
        /**
         * The checkbox's own button drawable, kept so that a row recycled after showing the
         * disabled icon can get it back.
         */
        Drawable checkBoxButton;
    }

    public ContactsAdapter(Context context) {
        this.context = context;
    }

    public void setContacts(ContactsModel contacts) {
        this.contacts = contacts;
        // Tells the attached list to ask for the count and the rows again from the new model.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.getContactsCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contacts.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // With no model yet, -1 is returned for every section rather than a position.
        if (contacts == null) {
            return -1;
        }
        int position = contacts.getContactsPositionForSection(section);
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        return contacts.getContactsSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied, so only getPositionForSection and getSectionForPosition
        // carry the index.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int length = contacts.getContactsCount();
        // Clamps an out-of-range position to the last row: with 5 contacts a request for position
        // 7 draws row 4.
        position = length > position ? position : length - 1;
        ViewHolder holder = null;
        UserModel user = contacts.getItem(position);

        String letter = user.getNamePinyin();
        boolean isFirst = false;
        if (null != letter) {
            // The whole string must be one uppercase letter, so "B" stays a header while "b", "Zh"
            // or "3" are grouped under "#".
            if (!letter.matches("[A-Z]")) {
                letter = "#";
            }
            // Only users with a pinyin value can start a section; a null value leaves isFirst
            // false.
            isFirst = contacts.checkFirstOfSection(position);
        }

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View
                    .inflate(context, R.layout.view_steward_engineer_list_item, null);
            holder.header = (LinearLayout) convertView.findViewById(R.id.header);
            holder.headerText = (TextView) convertView.findViewById(R.id.headerText);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // Captured once, before any row swaps in the disabled icon further down.
            holder.checkBoxButton = CompoundButtonCompat.getButtonDrawable(holder.checkBox);
            holder.avatar = (ImageView) convertView.findViewById(R.id.user_icon_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.user_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The header shows only on the first row of a section, so each letter appears once as the
        // list scrolls.
        if (null != letter) {
            if (isFirst) {
                holder.header.setVisibility(View.VISIBLE);
                holder.headerText.setText(letter);
            } else {
                holder.header.setVisibility(View.GONE);
            }
        } else {
            holder.header.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().loadCircleImage(
                user.getAv(),
                holder.avatar,
                R.mipmap.icon_default_user_avatar,
                R.mipmap.icon_default_user_avatar,
                true);
        holder.nameText.setText(user.getName());

        // An already chosen user is locked: shown selected, disabled, with the disabled icon.
        // Otherwise every one of the three settings is reset, because a recycled row may still
        // carry the locked state.
        if (user.hasChoosed()) {
            holder.checkBox.setSelected(true);
            holder.checkBox.setEnabled(false);
            holder.checkBox.setButtonDrawable(R.mipmap.icon_checkbox_sel_disable);
        } else {
            holder.checkBox.setButtonDrawable(holder.checkBoxButton);
            holder.checkBox.setEnabled(true);
            holder.checkBox.setSelected(user.isSelected());
        }

        return convertView;
    }

}
