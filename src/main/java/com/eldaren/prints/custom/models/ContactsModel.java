package com.eldaren.prints.custom.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact list sorted by index letter (UserModel.namePinyin), for lists with letter headers
 * and a side index bar. A section is the character code of the index letter: "B" gives 66, and
 * a letter that is not A-Z counts as "#" (35).
 */
public class ContactsModel {

    private List<UserModel> contactList = new ArrayList<>();

    public void setContactList(List<UserModel> contactList) {
        this.contactList = contactList != null ? contactList : new ArrayList<UserModel>();
    }

    public int getContactsCount() {
        return contactList.size();
    }

    public UserModel getItem(int position) {
        return contactList.get(position);
    }

    /**
     * Returns the first position whose section equals the argument, or -1 if none.
     */
    public int getContactsPositionForSection(int section) {
        for (int i = 0; i < contactList.size(); i++) {
            if (getContactsSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the character code of the index letter, or -1 when the position is out of range or
     * the letter is empty.
     */
    public int getContactsSectionForPosition(int position) {
        if (position < 0 || position >= contactList.size()) {
            return -1;
        }
        String name = contactList.get(position).getNamePinyin();
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        if (!name.matches("[A-Z]")) {
            name = "#";
        }
        return name.charAt(0);
    }

    /**
     * True when the position starts a section: the first row, or a row whose section differs from
     * the row before it.
     */
    public boolean checkFirstOfSection(int position) {
        return position == 0
                || getContactsSectionForPosition(position) != getContactsSectionForPosition(position - 1);
    }

    /**
     * True when the position ends a section: the last row, or a row whose section differs from
     * the row after it.
     */
    public boolean checkEndOfSection(int position) {
        return position == contactList.size() - 1
                || getContactsSectionForPosition(position) != getContactsSectionForPosition(position + 1);
    }
}
