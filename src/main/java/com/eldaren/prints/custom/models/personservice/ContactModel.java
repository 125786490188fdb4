/*
 * Pairs a list of HouseKeeperGroupModel groups with a list of UserModel friends, each set and read
 * as a whole list. Serializing an instance succeeds only if both lists and their elements are
 * serializable.
 */
package com.eldaren.prints.custom.models.personservice;

import com.eldaren.prints.custom.models.UserModel;

import java.io.Serializable;
import java.util.List;

public class ContactModel implements Serializable {

    private List<HouseKeeperGroupModel> group;
    private List<UserModel> friend;

    public List<UserModel> getFriend() {
        return friend;
    }

    public List<HouseKeeperGroupModel> getGroup() {
        return group;
    }

    public void setFriend(List<UserModel> friend) {
        this.friend = friend;
    }

    public void setGroup(List<HouseKeeperGroupModel> group) {
        this.group = group;
    }

    @Override
    public String toString() {
        return "ContactModel{" +
                "group=" + group +
                ", friend='" + friend + '}';
    }
}
