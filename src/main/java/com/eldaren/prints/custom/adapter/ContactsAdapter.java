/*
 * Shows the users in a ContactsModel as ContactItemView rows, grouped under letter headers taken
 * from each user's pinyin name. getView works out the header label and asks the model whether the
 * row opens or closes its section. bindSection then toggles the header and the divider to match.
 * Fast-scroll section lookups are handed to the model.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.ContactsModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.ui.view.ContactItemView;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {
    public static final String TAG = ContactsAdapter.class.getSimpleName();
    private ContactsModel contacts = null;
    private Context context = null;
    /**
     * Passed on to every new ContactItemView.
     */
    private int mode;

    public ContactsAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * showIteamLine is true for the last row of a section and hides the divider under it; every
     * other row keeps the divider.
     */
    protected void bindSection(View v, String label, boolean showHeader, boolean showIteamLine) {
        if (showHeader) {
            v.findViewById(R.id.header).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.header).findViewById(R.id.headerText)).setText(label);
        } else {
            v.findViewById(R.id.header).setVisibility(View.GONE);
        }
        if (showIteamLine) {
            v.findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.line).setVisibility(View.VISIBLE);
        }
    }

    public void setContacts(ContactsModel contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero while no model is set, so getView never runs against a null model.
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
    public int getPositionForSection(int sectionIndex) {
        // Returns -1 while no model is set; otherwise the model maps the index.
        return contacts == null ? -1 : contacts.getContactsPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return contacts.getContactsSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; indices are left to the model's own mapping.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int totalcount = contacts.getContactsCount();
        // A position past the end is clamped to the last row. For example, with a count of 5,
        // position 7 binds row 4.
        if (position >= totalcount) {
            position = totalcount - 1;
        }
        UserModel user = contacts.getItem(position);
        String name = user.getNamePinyin();
        boolean showHeader = false;
        boolean showIteamLine = false;

        // Only a non-null pinyin name gets a section label. An empty name or one whose first letter
        // fails the pattern is labelled "#".
        if (name != null) {
            String regex = "[A-Z]";
            if (name.length() > 0) {
                // The label is only the first character, and only uppercase A–Z passes. "ZHANG"
                // becomes "Z", while "li" and "3D" both become "#".
                name = name.substring(0, 1);
                if (!name.matches(regex)) {
                    name = "#";
                }
            } else {
                name = "#";
            }
            // Looked up only when a label exists; otherwise both flags stay false.
            showHeader = contacts.checkFirstOfSection(position);
            showIteamLine = contacts.checkEndOfSection(position);
        }
        // When the pinyin name is null, bindSection is skipped, and the header and divider keep
        // whatever visibility the view already had.
        ContactItemView ciw;
        if(convertView == null) {
            ciw = new ContactItemView(context, user, mode);
        } else {
            // A recycled view is rebound with setContactGson instead of being rebuilt. The cast
            // holds because this adapter only returns ContactItemView rows.
            ciw = (ContactItemView) convertView;
            ciw.setContactGson(user);
        }
        if (name != null)
            bindSection(ciw, name, showHeader, showIteamLine);
        return ciw;
    }
}
