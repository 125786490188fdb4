package com.eldaren.prints.custom.event;

import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.models.chat.UnreadModel;

import java.util.List;

/**
 * EventBus event. type (also read as code) tells what happened; the other fields carry what that
 * type needs: count for badge updates, message for a single message, and for read reports the
 * conversation (chatType, fromId or groupType and groupId) with its unread list.
 */
public class MessageEvent {

    private int type;
    private int count;
    private MessageModel message;
    private int chatType;           // 聊天类型 0 私聊 1 群聊
    private int fromId;             // 私聊对方id
    private int groupType;          // 群类型
    private int groupId;            // 群id
    private List<UnreadModel> unreadList;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public MessageModel getMessage() {
        return message;
    }

    public void setMessage(MessageModel message) {
        this.message = message;
    }

    public int getChatType() {
        return chatType;
    }

    public int getTalkType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getGType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getGid() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<UnreadModel> getUnreadList() {
        return unreadList;
    }

    public void setUnreadList(List<UnreadModel> unreadList) {
        this.unreadList = unreadList;
    }
}
