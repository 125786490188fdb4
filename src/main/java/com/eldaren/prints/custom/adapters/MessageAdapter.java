/*
 * Turns a list of chat messages into list rows of two kinds, choosing the row view for each
 * message from its send type and reusing a convertView only when it is already of that kind. The
 * owner passes the callbacks once in the constructor and swaps the list with setMessages. Each
 * getView hands the bound row the whole list and the position as well as the message.
 */
package com.eldaren.prints.custom.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldaren.prints.custom.callbacks.ItemClickCallback;
import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.ui.view.chat.MessageItemView;
import com.eldaren.prints.custom.ui.view.chat.MessageItemView2;

import java.util.List;

/**
 * Chat message list. Messages the user sent (sendtype MSG_SEND_TYPE_SEND) are shown by
 * MessageItemView, received ones by MessageItemView2. The list is kept by reference, so the owner
 * may add to it and call notifyDataSetChanged. readOnly goes to every received row; editable is
 * the sent rows' read-state display (showCheckBox) and can be changed later with setEditable.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * These values must stay 0 and 1, because ListView requires every view type to lie between 0
     * and getViewTypeCount() - 1.
     */
    private static final int VIEW_TYPE_SEND = 0;
    private static final int VIEW_TYPE_RECEIVE = 1;

    private Activity activity;
    private MessageItemView2.MessageActionListener actionListener;
    private ItemClickCallback clickCallback;
    private MessageCallback messageCallback;
    private boolean readOnly;
    private boolean editable;
    private List<MessageModel> messages;

    public MessageAdapter(Activity activity, MessageItemView2.MessageActionListener actionListener,
                          ItemClickCallback clickCallback, MessageCallback messageCallback,
                          boolean readOnly, boolean editable) {
        this.activity = activity;
        this.actionListener = actionListener;
        this.clickCallback = clickCallback;
        this.messageCallback = messageCallback;
        this.readOnly = readOnly;
        this.editable = editable;
    }

    /**
     * The caller's list itself is kept, not a copy. Passing null empties the view, since getCount
     * then returns 0 and no row is asked for.
     */
    public void setMessages(List<MessageModel> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two VIEW_TYPE values, so that the list keeps separate recycle pools
        // and a sent row is never handed back for a received one.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any send type other than MSG_SEND_TYPE_SEND, an unknown value included, is shown as a
        // received row.
        return messages.get(position).getSendType() == MessageModel.MSG_SEND_TYPE_SEND
                ? VIEW_TYPE_SEND : VIEW_TYPE_RECEIVE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageModel message = messages.get(position);
        if (getItemViewType(position) == VIEW_TYPE_SEND) {
            // The instanceof test guards the cast as well: a null convertView, or one of the other
            // class, gets a fresh row instead of failing.
            MessageItemView itemView = convertView instanceof MessageItemView
                    ? (MessageItemView) convertView : new MessageItemView(activity);
            // editable is passed on every bind, so a change made through setEditable also reaches
            // recycled sent rows.
            itemView.bind(message, messages, position, editable, clickCallback, messageCallback);
            return itemView;
        } else {
            MessageItemView2 itemView = convertView instanceof MessageItemView2
                    ? (MessageItemView2) convertView : new MessageItemView2(activity, readOnly);
            itemView.bind(message, messages, position, actionListener, clickCallback, messageCallback);
            return itemView;
        }
    }
}
