package com.eldaren.prints.custom.models.chat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Comparator;

/**
 * One chat message. It is Serializable so that deepCopy can clone it, which also needs ExtModel
 * and RecvInfoModel to be Serializable, as they are.
 */
public class MessageModel implements Serializable {

    public static final int MSG_CHAT_SINGLE = 0;        // 单聊
    public static final int MSG_CHAT_GROUP = 1;         // 群聊

    public static final int MSG_G_TYPE_COMPANY = 0;         // 消息类型 企业
    public static final int MSG_G_TYPE_TROUBLE = 1;         // 消息类型 故障
    public static final int MSG_G_TYPE_BOOKING_SERVER = 2;  // 预约服务消息

    public static final int MSG_TYPE_TEXT = 0;                  // 消息内容文字
    public static final int MSG_TYPE_IMAGE = 1;                 // 消息内容图片
    public static final int MSG_TYPE_LINK_TEXT = 2;             // 文字链接
    public static final int MSG_TYPE_LINK_IMGE = 3;                     // 图片链接     url
    public static final int MSG_TYPE_LINK_TEXT_AND_IMAGE = 4;           // 图文链接


    /**
     * These reuse 2 and 3, the same numbers as MSG_TYPE_LINK_TEXT and MSG_TYPE_LINK_IMGE, so the
     * bare number cannot tell a notice from a link message.
     */
    public static final int MSG_INVITE_NOTICE = 2;                      // 邀请通知
    public static final int MSG_INVITED_NOTICE = 3;                     // 被邀请通知

    public static final int MSG_TYPE_DISPATCH_NOTICE = 4;               // 分单通知
    public static final int MSG_TYPE_AUDIO = 5;                         // 语音类型
    /**
     * Shares the value 5 with MSG_TYPE_AUDIO, and 394 shares 6 with MSG_TYPE_VIDEO. Constants with
     * equal values cannot both be case labels in one switch, and a msgtype of 5 alone cannot tell
     * them apart.
     */
    public static final int MSG_TYPE_NEW_ORDER = 5;                     // 新的订单
    public static final int MSG_TYPE_VIDEO = 6;                         //视频类型
    public static final int MSG_TYPE_NEW_RECOMMEND_PART = 6;            // 新的推荐工程师
    public static final int MSG_TYPE_TEXT_AND_BUTTON = 7;               // 消息文字和按钮的布局
    public static final int MSG_TYPE_NEW_FUNC_POINT = 8;                // 新功能提示
    public static final int MSG_TYPE_MAIN_FUNC_DATA_CHANGED = 9;        // 主界面数据更新通知
    /**
     * Same value 8 as MSG_TYPE_NEW_FUNC_POINT.
     */
    public static final int MSG_TYPE_TEXT_AND_IMAGE_DESC = 8;        // 文字加上图片和标题，还有描述

    public static final int ACTION_CODE_TEXT_URL_LINK = 1;              // 消息动作 URL链接

    public static final int MSG_SEND_TYPE_SEND = 0;                     // 发送方
    public static final int MSG_SEND_TYPE_RECEIVE = 1;                  // 接收方

    /**
     * 0 is also the int default, so a message whose sendState is never set reads as failed, not as
     * sending.
     */
    public static final int MSG_SEND_STATE_FAILED = 0;                  // 发送失败
    public static final int MSG_SEND_STATE_SUCCESS = 1;                 // 发送成功
    public static final int MSG_SEND_STATE_SENDING = 2;                 // 发送中


    public static final int MSG_READ_STATE_UNREAD = 0;                  // 未读状态
    public static final int MSG_READ_STATE_READED = 1;                  // 已读状态


    private long msgkey;        // message key
    private long seq;                   // sequence
    /**
     * Compare against MSG_CHAT_SINGLE and MSG_CHAT_GROUP; whether to holds a user id or a group id
     * depends on this value.
     */
    private int type;                   // 消息 0 为私聊/1 为群聊
    private int from;                   // 发送消息方
    private int to;                     // 接受消息方 如果是私聊，则to表示用户id 若群聊，则to表示群id
    private int msgtype;                // 消息类型 用来定义是文字、图片、链接等
    private String msg;                 //msg 是专门用于存放语音、url、分享等相关内容内容是自定义的数据结构
    private long timestamp;             // 服务端消息时间戳
    private int guid;                   // 关联单号ID
    /**
     * Takes the MSG_G_TYPE_* values.
     */
    private int gtype;                  // 群消息类型，判定guid是预约服务单、还是报修单
    private ExtModel ext;                  //拓展用的

    private int isRead;                 // 消息是否已读 0表示未读，1表示已读
    private int sendState;              // 消息发送状态 0、1和2，分别代表发送失败、发送成功和发送中
    private int sendtype;               // 消息的发送方类型，是Send还是receive

    private String path;    //视频存放路径
    private RecvInfoModel recvInfoModel;

    private int w;                      // 图片宽度
    private int h;                      // 图片高度
    private int fileTime;               // 语音、视频时长
    private int unReadCount;            // 群消息未读人数
    private ReplaceModel replace;       // 代发消息的发送者信息
    private int[] mask_list;            // 不可见此消息的用户
    private int[] white_list;           // 仅这些用户可见此消息


    public MessageModel() {
    }

    /**
     * gtype comes before guid here, the reverse of the field order. Both are int, so swapping the
     * arguments still compiles. This constructor leaves ext, path and recvInfoModel null.
     */
    public MessageModel(long msgkey, long seq, int type, int from, int to, int msgtype,
                        int gtype, int guid, String msg, long timestamp, int isRead,
                        int sendState, int sendtype) {
        this.msgkey = msgkey;
        this.seq = seq;
        this.type = type;
        this.from = from;
        this.to = to;
        this.msgtype = msgtype;
        this.gtype = gtype;
        this.guid = guid;
        this.msg = msg;
        this.timestamp = timestamp;
        this.isRead = isRead;
        this.sendState = sendState;
        this.sendtype = sendtype;
    }

    /**
     * Clones through Java serialization, so ext and recvInfoModel are copied rather than shared,
     * and null fields stay null. If any object reachable from this one is not Serializable,
     * writeObject throws NotSerializableException, an IOException. The result is typed Object and
     * needs a cast to MessageModel.
     */
    public Object deepCopy() throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bao);
        oos.writeObject(this);
        ByteArrayInputStream bis = new ByteArrayInputStream(bao.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        return ois.readObject();
    }

    public ExtModel getExt() {
        return ext;
    }

    public String getMsg() {
        return msg;
    }

    public long getMsgkey() {
        return msgkey;
    }

    public long getSeq() {
        return seq;
    }

    public int getType() {
        return type;
    }

    public int getFrom() {
        return from;
    }

    public int getGuid() {
        return guid;
    }

    public int getTo() {
        return to;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public RecvInfoModel getRecvInfoModel() {
        return recvInfoModel;
    }

    public int getGtype() {
        return gtype;
    }

    /**
     * Returns the raw int, MSG_READ_STATE_UNREAD (0) or MSG_READ_STATE_READED (1), not a boolean.
     */
    public int isRead() {
        return isRead;
    }

    public int getSendState() {
        return sendState;
    }

    public int getSendType() {
        return sendtype;
    }

    public String getPath() {
        return path;
    }

    public void setExt(ExtModel ext) {
        this.ext = ext;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setMsgkey(long msgkey) {
        this.msgkey = msgkey;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public void setGuid(int guid) {
        this.guid = guid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setSendType(int sendType) {
        this.sendtype = sendType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRecvInfoModel(RecvInfoModel recvInfoModel) {
        this.recvInfoModel = recvInfoModel;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getFileTime() {
        return fileTime;
    }

    public void setFileTime(int fileTime) {
        this.fileTime = fileTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public ReplaceModel getReplace() {
        return replace;
    }

    public void setReplace(ReplaceModel replace) {
        this.replace = replace;
    }

    public int[] getMask_list() {
        return mask_list;
    }

    public int[] getWhite_list() {
        return white_list;
    }

    @Override
    public String toString() {
        return "MessageModel{" +
                "msgkey=" + msgkey +
                ", seq=" + seq +
                ", type=" + type +
                ", from=" + from +
                ", to=" + to +
                ", msgtype=" + msgtype +
                ", msg='" + msg + '\'' +
                ", timestamp=" + timestamp +
                ", guid=" + guid +
                ", gtype=" + gtype +
                ", ext=" + ext +
                ", isRead=" + isRead +
                ", sendState=" + sendState +
                ", sendtype=" + sendtype +
                ", path='" + path + '\'' +
                ", recvInfoModel=" + recvInfoModel +
                ", w=" + w +
                ", h=" + h +
                ", fileTime=" + fileTime +
                ", unReadCount=" + unReadCount +
                ", replace=" + replace +
                '}';
    }


    /**
     * 按照时间戳降序
     */
    public static Comparator<MessageModel> orderByTimestampDesc = new Comparator<MessageModel>() {
        @Override
        public int compare(MessageModel lhs, MessageModel rhs) {
            // Newest first: a larger timestamp sorts earlier, so timestamps 100 and 200 come out
            // as 200, 100. It uses explicit comparisons because subtracting two longs and
            // narrowing the result to int could overflow and flip the sign.
            return lhs.getTimestamp() < rhs.getTimestamp() ? 1 :
                    lhs.getTimestamp() == rhs.getTimestamp() ? 0 : -1;
        }
    };

    /**
     * 按照时间戳升序（早的在前），聊天列表的顺序
     */
    public static Comparator<MessageModel> orderByTimeStamp = new Comparator<MessageModel>() {
        @Override
        public int compare(MessageModel lhs, MessageModel rhs) {
            return lhs.getTimestamp() > rhs.getTimestamp() ? 1 :
                    lhs.getTimestamp() == rhs.getTimestamp() ? 0 : -1;
        }
    };

    /**
     * 按照序列号排序（序列号小的在前）
     */
    public static Comparator<MessageModel> orderBySeqDesc = new Comparator<MessageModel>() {
        @Override
        public int compare(MessageModel lhs, MessageModel rhs) {
            // Despite the name, the order is ascending: seq 7 and 3 come out as 3, 7. Equal seqs
            // return 0, so a stable sort keeps their existing relative order.
            return lhs.getSeq() > rhs.getSeq() ? 1 :
                    lhs.getSeq() == rhs.getSeq() ? 0 : -1;
        }
    };
}
