package com.eldaren.prints.custom.models.chat;

import com.eldaren.prints.custom.models.company_home.ThemeAllModel;

import java.io.Serializable;

/**
 * Receiver-side state reached through MessageModel.recvInfoModel, holding unread and @-mention
 * counters. It must stay Serializable for MessageModel.deepCopy to work.
 */
public class RecvInfoModel implements Serializable {
    private int fromId;
    private int type;           // 聊天类型 0 私聊 1 群聊
    /**
     * Uses the same numbering as MessageModel.MSG_G_TYPE_*: 0 company, 1 repair, 2 booking
     * service.
     */
    private int gType;          // 群聊消息类型：0，企业群 1，维修群 2，预约服务群
    private int gid;            // 群id
    private String avatar;
    private String name;
    private String msg;
    private int msgType;
    private long updateTime;
    /**
     * @deprecated 已废弃
     */
    @Deprecated
    private int isRead;
    /**
     * These are plain ints and the setters do no bounds check, so nothing here keeps them at zero
     * or above.
     */
    private int unReadCount;    // 未读消息数量
    private int atMeCount;      // @ME 的消息数量
    /**
     * Only one key is kept. With several @-mentions, it holds whichever one was set last.
     */
    private long atMeMegKey;    // ＠ME 的消息的msgkey
    private long pinnedTime;    // 置顶时间 0 表示未置顶
    private int isPinned;       // 是否置顶 1 置顶
    private int isUnDisturb;    // 消息免打扰 1 开启
    private int fromType;       // 对方的用户类型
    private int groupNum;       // 群成员数量
    private int is_member;      // 是否为群成员 1 是
    private long timestamp;     // 最后消息时间（秒）
    private int sid;            // 服务商id
    private ThemeAllModel theme;        // 社区当前主题
    private String present_theme_info;  // 当前主题的主讲信息
    private boolean themeAdmin;         // 是否为主题管理员

    public int getAtMeCount() {
        return atMeCount;
    }

    public long getAtMeMegKey() {
        return atMeMegKey;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFromId() {
        return fromId;
    }

    public int getGid() {
        return gid;
    }

    @Deprecated
    public int getIsRead() {
        return isRead;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }


    public void setAtMeCount(int atMeCount) {
        this.atMeCount = atMeCount;
    }

    public void setAtMeMegKey(long atMeMegKey) {
        this.atMeMegKey = atMeMegKey;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    @Deprecated
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getgType() {
        return gType;
    }

    public void setgType(int gType) {
        this.gType = gType;
    }

    public long getPinnedTime() {
        return pinnedTime;
    }

    public void setPinnedTime(long pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public int getIsPinned() {
        return isPinned;
    }

    public void setIsPinned(int isPinned) {
        this.isPinned = isPinned;
    }

    public int getIsUnDisturb() {
        return isUnDisturb;
    }

    public void setIsUnDisturb(int isUnDisturb) {
        this.isUnDisturb = isUnDisturb;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSid() {
        return sid;
    }

    public ThemeAllModel getTheme() {
        return theme;
    }

    public String getPresent_theme_info() {
        return present_theme_info;
    }

    public boolean isThemeAdmin() {
        return themeAdmin;
    }

    @Override
    public String toString() {
        return "RecvInfoModel{" +
                "fromId=" + fromId +
                ", type=" + type +
                ", gType=" + gType +
                ", gid=" + gid +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", msg='" + msg + '\'' +
                ", msgType=" + msgType +
                ", updateTime=" + updateTime +
                ", isRead=" + isRead +
                ", unReadCount=" + unReadCount +
                ", atMeCount=" + atMeCount +
                ", atMeMegKey=" + atMeMegKey +
                ", pinnedTime=" + pinnedTime +
                ", isPinned=" + isPinned +
                ", isUnDisturb=" + isUnDisturb +
                ", fromType=" + fromType +
                ", groupNum=" + groupNum +
                ", is_member=" + is_member +
                ", timestamp=" + timestamp +
                ", sid=" + sid +
                ", theme=" + theme +
                ", present_theme_info='" + present_theme_info + '\'' +
                ", themeAdmin=" + themeAdmin +
                '}';
    }
}
