/*
 * Click listener for the message icon on the first node row. It captures that node when the row is
 * bound and hands it to the adapter's onNodeChatClick, which opens a chat with the node's uid.
 */
package com.eldaren.prints.custom.adapter.work;

import android.view.View;

import com.eldaren.prints.custom.models.create_work.WorkNodeInfo;

final class NodeChatClickListener implements View.OnClickListener {

    private final WorkInfoAdapter adapter;
    private final WorkNodeInfo node;

    private NodeChatClickListener(WorkInfoAdapter adapter, WorkNodeInfo node) {
        this.adapter = adapter;
        this.node = node;
    }

    public static View.OnClickListener create(WorkInfoAdapter adapter, WorkNodeInfo node) {
        return new NodeChatClickListener(adapter, node);
    }

    @Override
    public void onClick(View v) {
        adapter.onNodeChatClick(node, v);
    }

}
