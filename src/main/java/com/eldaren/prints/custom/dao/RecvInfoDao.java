package com.eldaren.prints.custom.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public class RecvInfoDao extends BaseDao {

    public RecvInfoDao(DatabaseHelper dbHelper) {
        this.database = dbHelper.getWritableDatabase();
    }

    public static String createTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append("t_recv_info").append(" (");
        builder.append("_id").append(" INTEGER PRIMARY KEY,");
        builder.append("current_uid").append(" INTEGER,");
        builder.append("user_id").append(" INTEGER,");
        builder.append("talk_type").append(" INTEGER,");
        builder.append("g_type").append(" INTEGER,");
        builder.append("g_id").append(" INTEGER,");
        builder.append("avatar").append(" TEXT,");
        builder.append("name").append(" TEXT,");
        builder.append("msg_type").append(" INTEGER,");
        builder.append("read_state").append(" INTEGER,");
        builder.append("msg").append(" TEXT,");
        builder.append("un_read_count").append(" INTEGER,");
        builder.append("at_me_count").append(" INTEGER,");
        builder.append("at_me_msg_key").append(" LONG,");
        builder.append("update_time").append(" LONG,");
        builder.append("pinned_time").append(" LONG,");
        builder.append("is_pinned").append(" INTEGER,");
        builder.append("is_un_disturb").append(" INTEGER,");
        builder.append("from_type").append(" INTEGER,");
        builder.append("group_num").append(" INTEGER,");
        builder.append("is_member").append(" INTEGER,");
        builder.append("time_stamp").append(" LONG");
        builder.append(");");
        return builder.toString();
    }

    public RecvInfoModel queryRecvInfo(int userId, int type, int gType, int gid) {
        RecvInfoModel model = null;
        Cursor cursor;
        switch (type) {
            case 1: {
                cursor = database.rawQuery("SELECT * FROM t_recv_info WHERE current_uid = ? AND talk_type = ? AND g_type = ? AND g_id = ? ",
                        new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(type), String.valueOf(gType), String.valueOf(gid)});
                break;
            }
            case 0:
            case 5:
            case 6:
            default: {
                cursor = database.rawQuery("SELECT * FROM t_recv_info WHERE current_uid = ? AND user_id = ? AND talk_type = ? ",
                        new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(userId), String.valueOf(type)});
                break;
            }
        }
        if (cursor != null) {
            if (cursor.moveToNext()) {
                model = new RecvInfoModel();
                model.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                model.setName(cursor.getString(cursor.getColumnIndex("name")));
                model.setFromId(cursor.getInt(cursor.getColumnIndex("user_id")));
                model.setType(cursor.getInt(cursor.getColumnIndex("talk_type")));
                model.setgType(cursor.getInt(cursor.getColumnIndex("g_type")));
                model.setGid(cursor.getInt(cursor.getColumnIndex("g_id")));
                model.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                model.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                model.setIsRead(cursor.getInt(cursor.getColumnIndex("read_state")));
                model.setUnReadCount(cursor.getInt(cursor.getColumnIndex("un_read_count")));
                model.setAtMeCount(cursor.getInt(cursor.getColumnIndex("at_me_count")));
                model.setAtMeMegKey(cursor.getLong(cursor.getColumnIndex("at_me_msg_key")));
                model.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                model.setPinnedTime(cursor.getLong(cursor.getColumnIndex("pinned_time")));
                model.setIsPinned(cursor.getInt(cursor.getColumnIndex("is_pinned")));
                model.setIsUnDisturb(cursor.getInt(cursor.getColumnIndex("is_un_disturb")));
                model.setFromType(cursor.getInt(cursor.getColumnIndex("from_type")));
                model.setGroupNum(cursor.getInt(cursor.getColumnIndex("group_num")));
                model.setIs_member(cursor.getInt(cursor.getColumnIndex("is_member")));
                model.setTimestamp(cursor.getLong(cursor.getColumnIndex("time_stamp")));
            }
            cursor.close();
        }
        return model;
    }

    public void upsert(RecvInfoModel info) {
        if (info == null) {
            return;
        }
        if (queryRecvInfo(info.getFromId(), info.getType(), info.getgType(), info.getGid()) == null) {
            ContentValues values = new ContentValues();
            values.put("current_uid", AppPrefs.getUid());
            values.put("user_id", info.getFromId());
            values.put("talk_type", info.getType());
            values.put("g_type", info.getgType());
            values.put("g_id", info.getGid());
            values.put("avatar", info.getAvatar());
            values.put("name", info.getName());
            values.put("msg", info.getMsg());
            values.put("msg_type", info.getMsgType());
            values.put("read_state", info.getIsRead());
            values.put("un_read_count", info.getUnReadCount());
            values.put("at_me_count", info.getAtMeCount());
            values.put("at_me_msg_key", info.getAtMeMegKey());
            values.put("update_time", info.getUpdateTime());
            values.put("pinned_time", info.getPinnedTime());
            values.put("is_pinned", info.getIsPinned());
            values.put("is_un_disturb", info.getIsUnDisturb());
            values.put("from_type", info.getFromType());
            values.put("group_num", info.getGroupNum());
            values.put("is_member", info.getIs_member());
            values.put("time_stamp", info.getTimestamp());
            long rowId = database.insert("t_recv_info", null, values);
            Logger.info("", "insert id = " + rowId);
        } else {
            updateRecvInfo(info);
        }
    }

    /**
     * 更新@我的数量
     */
    public void updateAtMeCount(RecvInfoModel recvInfo, int atMeCount) {
        if (recvInfo == null) return;

        ContentValues values = new ContentValues();
        values.put("at_me_count", atMeCount);
        switch (recvInfo.getType()) {
            case 1: {
                database.update("t_recv_info", values, "current_uid = ? AND talk_type = ? AND g_type = ? AND g_id =?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(recvInfo.getType()), String.valueOf(recvInfo.getgType()), String.valueOf(recvInfo.getGid())});
                break;
            }
            default: {
                database.update("t_recv_info", values, "current_uid = ? AND user_id=? AND talk_type = ?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(recvInfo.getFromId()), String.valueOf(recvInfo.getType())});
                break;
            }
        }
    }

    /**
     * 更新@me消息key
     */
    public void updateAtMeMsgKey(RecvInfoModel recvInfo, long atMeMegKey) {
        RecvInfoModel info4Db = queryRecvInfo(recvInfo.getFromId(), recvInfo.getType(), recvInfo.getgType(), recvInfo.getGid());
        if (info4Db == null) {
            //如果没有记录,直接建立
            upsert(recvInfo);
            return;
        }
        if (atMeMegKey > info4Db.getAtMeMegKey()) {//如果有记录,比对值,替换值
            ContentValues values = new ContentValues();
            values.put("at_me_msg_key", atMeMegKey);
            switch (recvInfo.getType()) {
                case 1: {
                    database.update("t_recv_info", values, "current_uid = ? AND talk_type = ? AND g_type = ? AND g_id =?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(recvInfo.getType()), String.valueOf(recvInfo.getgType()), String.valueOf(recvInfo.getGid())});
                    break;
                }
                default: {
                    database.update("t_recv_info", values, "current_uid = ? AND user_id=? AND talk_type = ?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(recvInfo.getFromId()), String.valueOf(recvInfo.getType())});
                    break;
                }
            }
        }
    }

    public void updateWithMessage(RecvInfoModel recvInfo, MessageModel message) {

        if (recvInfo == null || message == null) return;
        recvInfo.setMsg(MessageUtils.getPreviewText(message));
        recvInfo.setUpdateTime(message.getTimestamp());
        recvInfo.setTimestamp(message.getTimestamp() / 1000);
        upsert(recvInfo);

    }

    public int deleteRecvInfo(int userId, int type, int gType, int gid) {
        int result = 0;
        switch (type) {
            case 1: {
                result = database.delete("t_recv_info", "current_uid =? AND talk_type = ? AND g_type = ? AND g_id = ?",
                        new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(type), String.valueOf(gType), String.valueOf(gid)});
                break;
            }
            default: {
                result = database.delete("t_recv_info", "current_uid =? AND user_id = ? AND talk_type = ?",
                        new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(userId), String.valueOf(type)});
                break;
            }
        }
        return result;
    }

    public int updateRecvInfo(RecvInfoModel info) {
        if (info == null) return -1;
        ContentValues values = new ContentValues();
        values.put("avatar", info.getAvatar());
        values.put("name", info.getName());
        values.put("msg", info.getMsg());
        values.put("msg_type", info.getMsgType());
        values.put("read_state", info.getIsRead());
        values.put("un_read_count", info.getUnReadCount());
        values.put("at_me_count", info.getAtMeCount());
        values.put("at_me_msg_key", info.getAtMeMegKey());
        values.put("update_time", info.getUpdateTime());
        values.put("pinned_time", info.getPinnedTime());
        values.put("is_pinned", info.getIsPinned());
        values.put("is_un_disturb", info.getIsUnDisturb());
        values.put("from_type", info.getFromType());
        values.put("group_num", info.getGroupNum());
        values.put("is_member", info.getIs_member());
        values.put("time_stamp", info.getTimestamp());
        int result = 0;
        switch (info.getType()) {
            case 1: {
                result = database.update("t_recv_info", values, "current_uid = ? AND talk_type = ? AND g_type = ? AND g_id =?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(info.getType()), String.valueOf(info.getgType()), String.valueOf(info.getGid())});
                break;
            }
            default: {
                result = database.update("t_recv_info", values, "current_uid = ? AND user_id=? AND talk_type = ?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(info.getFromId()), String.valueOf(info.getType())});
                break;
            }

        }
        return result;

    }

    @Override
    public void clear() {
        database.delete("t_recv_info", null, null);
    }

    public void clearUnreadCounts() {
        ContentValues values = new ContentValues();
        values.put("un_read_count", 0);
        database.update("t_recv_info", values, "current_uid = ?", new String[]{String.valueOf(AppPrefs.getUid())});
    }


    public void markRead(RecvInfoModel info) {
        if (info == null) {
            return;
        }
        if (queryRecvInfo(info.getFromId(), info.getType(), info.getgType(), info.getGid()) == null) {
            ContentValues values = new ContentValues();
            values.put("current_uid", AppPrefs.getUid());
            values.put("user_id", info.getFromId());
            values.put("talk_type", info.getType());
            values.put("g_type", info.getgType());
            values.put("g_id", info.getGid());
            values.put("avatar", info.getAvatar());
            values.put("name", info.getName());
            values.put("msg", info.getMsg());
            values.put("msg_type", info.getMsgType());
            values.put("read_state", info.getIsRead());
            values.put("un_read_count", info.getUnReadCount());
            values.put("at_me_count", info.getAtMeCount());
            values.put("at_me_msg_key", info.getAtMeMegKey());
            values.put("update_time", info.getUpdateTime());
            values.put("pinned_time", info.getPinnedTime());
            values.put("is_pinned", info.getIsPinned());
            values.put("is_un_disturb", info.getIsUnDisturb());
            values.put("from_type", info.getFromType());
            values.put("group_num", info.getGroupNum());
            values.put("is_member", info.getIs_member());
            values.put("time_stamp", info.getTimestamp());
            long rowId = database.insert("t_recv_info", null, values);
            Logger.info("", "insert id = " + rowId);
        } else {
            ContentValues values = new ContentValues();
            values.put("read_state", 1);
            values.put("un_read_count", info.getUnReadCount());
            switch (info.getType()) {
                case 1: {
                    database.update("t_recv_info", values, "current_uid = ? AND talk_type = ? AND g_type = ? AND g_id =?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(info.getType()), String.valueOf(info.getgType()), String.valueOf(info.getGid())});
                    break;
                }
                default: {
                    database.update("t_recv_info", values, "current_uid = ? AND user_id=? AND talk_type = ?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(info.getFromId()), String.valueOf(info.getType())});
                    break;
                }

            }

        }
    }

    public List<RecvInfoModel> queryAll() {

        Cursor cursor = database.query("t_recv_info", null, "current_uid = ? ", new String[]{String.valueOf(AppPrefs.getUid())}, null, null, "pinned_time DESC , time_stamp DESC");
        List<RecvInfoModel> list = new ArrayList<RecvInfoModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RecvInfoModel model = new RecvInfoModel();
                model.setFromId(cursor.getInt(cursor.getColumnIndex("user_id")));
                model.setType(cursor.getInt(cursor.getColumnIndex("talk_type")));
                model.setgType(cursor.getInt(cursor.getColumnIndex("g_type")));
                model.setGid(cursor.getInt(cursor.getColumnIndex("g_id")));
                String msg = cursor.getString(cursor.getColumnIndex("msg"));
                if (msg == null) {
                    msg = "";
                }
                model.setMsg(msg);
                model.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                model.setIsRead(cursor.getInt(cursor.getColumnIndex("read_state")));
                model.setName(cursor.getString(cursor.getColumnIndex("name")));
                model.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                model.setUnReadCount(cursor.getInt(cursor.getColumnIndex("un_read_count")));
                model.setAtMeCount(cursor.getInt(cursor.getColumnIndex("at_me_count")));
                model.setAtMeMegKey(cursor.getLong(cursor.getColumnIndex("at_me_msg_key")));
                model.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                model.setPinnedTime(cursor.getLong(cursor.getColumnIndex("pinned_time")));
                model.setIsPinned(cursor.getInt(cursor.getColumnIndex("is_pinned")));
                model.setIsUnDisturb(cursor.getInt(cursor.getColumnIndex("is_un_disturb")));
                model.setFromType(cursor.getInt(cursor.getColumnIndex("from_type")));
                model.setGroupNum(cursor.getInt(cursor.getColumnIndex("group_num")));
                model.setIs_member(cursor.getInt(cursor.getColumnIndex("is_member")));
                model.setTimestamp(cursor.getLong(cursor.getColumnIndex("time_stamp")));

                list.add(model);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 清除未读消息计数
     */
    public void clearUnreadCount(RecvInfoModel recvInfo) {
        if (recvInfo == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("un_read_count", 0);
        switch (recvInfo.getType()) {
            case 1: {
                database.update("t_recv_info", values, "current_uid = ? AND talk_type = ? AND g_type = ? AND g_id =?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(recvInfo.getType()), String.valueOf(recvInfo.getgType()), String.valueOf(recvInfo.getGid())});
                break;
            }
            default: {
                database.update("t_recv_info", values, "current_uid = ? AND user_id=? AND talk_type = ?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(recvInfo.getFromId()), String.valueOf(recvInfo.getType())});
                break;
            }
        }
    }

    public void refreshInfo(RecvInfoModel info) {
        if (info == null) {
            return;
        }
        if (queryRecvInfo(info.getFromId(), info.getType(), info.getgType(), info.getGid()) == null) {
            ContentValues values = new ContentValues();
            values.put("current_uid", AppPrefs.getUid());
            values.put("user_id", info.getFromId());
            values.put("talk_type", info.getType());
            values.put("g_type", info.getgType());
            values.put("g_id", info.getGid());
            values.put("avatar", info.getAvatar());
            values.put("name", info.getName());
            values.put("msg", info.getMsg());
            values.put("msg_type", info.getMsgType());
            values.put("read_state", info.getIsRead());
            values.put("un_read_count", info.getUnReadCount());
            values.put("at_me_count", info.getAtMeCount());
            values.put("at_me_msg_key", info.getAtMeMegKey());
            values.put("update_time", info.getUpdateTime());
            values.put("pinned_time", info.getPinnedTime());
            values.put("is_pinned", info.getIsPinned());
            values.put("is_un_disturb", info.getIsUnDisturb());
            values.put("from_type", info.getFromType());
            values.put("group_num", info.getGroupNum());
            values.put("is_member", info.getIs_member());
            long timestamp = info.getTimestamp();
            if (timestamp == 0) {
                timestamp = System.currentTimeMillis() / 1000;
            }
            values.put("time_stamp", timestamp);
            long rowId = database.insert("t_recv_info", null, values);
            Logger.info("", "insert id = " + rowId);
        } else {
            ContentValues values = new ContentValues();
            values.put("avatar", info.getAvatar());
            values.put("name", info.getName());
            values.put("from_type", info.getFromType());
            switch (info.getType()) {
                case 1: {
                    database.update("t_recv_info", values, "current_uid = ? AND talk_type = ? AND g_type = ? AND g_id =?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(info.getType()), String.valueOf(info.getgType()), String.valueOf(info.getGid())});
                    break;
                }
                default: {
                    database.update("t_recv_info", values, "current_uid = ? AND user_id=? AND talk_type = ?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(info.getFromId()), String.valueOf(info.getType())});
                    break;
                }
            }

        }
    }

    /**
     * The names below are the ones the screens call; each runs the method it names.
     */
    public RecvInfoModel findRecvInfo(int userId, int type, int gType, int gid) {
        return queryRecvInfo(userId, type, gType, gid);
    }

    public RecvInfoModel getRecvInfo(int userId, int type, int gType, int gid) {
        return queryRecvInfo(userId, type, gType, gid);
    }

    public RecvInfoModel query(int userId, int type, int gType, int gid) {
        return queryRecvInfo(userId, type, gType, gid);
    }

    public RecvInfoModel find(int userId, int type, int gType, int gid) {
        return queryRecvInfo(userId, type, gType, gid);
    }

    public int delete(int userId, int type, int gType, int gid) {
        return deleteRecvInfo(userId, type, gType, gid);
    }

    public List<RecvInfoModel> getConversations() {
        return queryAll();
    }

    /**
     * Saves a conversation opened here: inserted when new (timestamp now when unset), else its
     * avatar, name and from type are refreshed.
     */
    public void insert(RecvInfoModel info) {
        refreshInfo(info);
    }

    public void insertRecvInfo(RecvInfoModel info) {
        refreshInfo(info);
    }

    /**
     * Inserts the conversation, or writes all its fields when it exists.
     */
    public void save(RecvInfoModel info) {
        upsert(info);
    }

    /**
     * Inserts the conversation, or marks it read with its unread count when it exists.
     */
    public void saveRecvInfo(RecvInfoModel info) {
        markRead(info);
    }

    public int update(RecvInfoModel info) {
        return updateRecvInfo(info);
    }

    public void updateAtCount(RecvInfoModel recvInfo, int atMeCount) {
        updateAtMeCount(recvInfo, atMeCount);
    }

    public void updateAtSeq(RecvInfoModel recvInfo, long atMeMegKey) {
        updateAtMeMsgKey(recvInfo, atMeMegKey);
    }

    public void updateLastMessage(RecvInfoModel recvInfo, MessageModel message) {
        updateWithMessage(recvInfo, message);
    }

    public void clearUnreadCount() {
        clearUnreadCounts();
    }
}
