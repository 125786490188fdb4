/*
 * Click listener for the message icon of one person in the getPersonnel_info list, which is shown
 * only when the basic info has is_external set to 1. It captures the person and node and calls the
 * adapter's onPersonnelClick, which runs the same checks as onPersonnelChatClick.
 */
package com.eldaren.prints.custom.adapter.work;

import android.view.View;

import com.eldaren.prints.custom.models.create_work.WorkNodeInfo;

final class PersonnelChatOutClickListener implements View.OnClickListener {

    private final WorkInfoAdapter adapter;
    private final WorkNodeInfo.PersonnelInfoBean personnel;
    private final WorkNodeInfo info;

    private PersonnelChatOutClickListener(WorkInfoAdapter adapter
            , WorkNodeInfo.PersonnelInfoBean personnel, WorkNodeInfo info) {
        this.adapter = adapter;
        this.personnel = personnel;
        this.info = info;
    }

    public static View.OnClickListener create(WorkInfoAdapter adapter
            , WorkNodeInfo.PersonnelInfoBean personnel, WorkNodeInfo info) {
        return new PersonnelChatOutClickListener(adapter, personnel, info);
    }

    @Override
    public void onClick(View v) {
        adapter.onPersonnelClick(personnel, info, v);
    }

}
