package com.eldaren.prints.custom.models.chat;

import java.io.Serializable;
import java.util.List;

public class MsgNotifyModel implements Serializable {
    private int type;           // 状态类型
    private int from;           // 发送用户方
    private int gid;            // 群id 对于群，则为群id
    /**
     * 0 and 1 match MessageModel.MSG_G_TYPE_COMPANY and MSG_G_TYPE_TROUBLE; MessageModel also
     * defines 2 for booking service.
     */
    private int gtype;          // 群类型 0表示企业，1表示故障
    private List<UnreadModel> list;     // 各条消息的未读人数

    public int getFrom() {
        return from;
    }

    public int getGid() {
        return gid;
    }

    public int getGtype() {
        return gtype;
    }

    public int getType() {
        return type;
    }


    public void setFrom(int from) {
        this.from = from;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<UnreadModel> getList() {
        return list;
    }

    public void setList(List<UnreadModel> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MsgNotifyModel{" +
                "type=" + type +
                ", from=" + from +
                ", gid=" + gid +
                ", gtype=" + gtype +
                ", list=" + list +
                '}';
    }
}
