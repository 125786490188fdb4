/*
 * Click listener for the message icon of one person in a node's getPersonnel_external_info list.
 * It captures the person and the node when the row is bound. It calls the adapter's
 * onPersonnelChatClick, which opens a chat unless the uid is zero or belongs to the current user.
 */
package com.eldaren.prints.custom.adapter.work;

import android.view.View;

import com.eldaren.prints.custom.models.create_work.WorkNodeInfo;

final class PersonnelChatClickListener implements View.OnClickListener {

    private final WorkInfoAdapter adapter;
    private final WorkNodeInfo.PersonnelInfoBean personnel;
    private final WorkNodeInfo info;

    private PersonnelChatClickListener(WorkInfoAdapter adapter
            , WorkNodeInfo.PersonnelInfoBean personnel, WorkNodeInfo info) {
        this.adapter = adapter;
        this.personnel = personnel;
        this.info = info;
    }

    public static View.OnClickListener create(WorkInfoAdapter adapter
            , WorkNodeInfo.PersonnelInfoBean personnel, WorkNodeInfo info) {
        return new PersonnelChatClickListener(adapter, personnel, info);
    }

    @Override
    public void onClick(View v) {
        adapter.onPersonnelChatClick(personnel, info, v);
    }

}
