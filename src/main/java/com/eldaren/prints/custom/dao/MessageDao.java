/*
 * Stores and reads chat messages in the SQLite table t_message, scoping every statement to the
 * account returned by AppPrefs.getUid() through the current_uid column. Conversations are
 * addressed in two ways: type 1 selects a group by g_type and g_uid, while type 0 selects a
 * one-to-one chat, mostly by a peer id that may sit in either from_id or to_id. The identity-based
 * methods treat every type other than 1 as direct and match from_id and to_id exactly. Reads map
 * rows onto MessageModel, decoding the ext_info and replace_info JSON with Gson, and writes encode
 * those objects back the same way. saveMessage runs isMessageExists and then updateMessage or
 * insertMessage; the first two share one WHERE clause, so the row found is the row rewritten. The
 * table from createTableSql must exist before any other method runs, and the one-line methods at
 * the end only forward to the methods above them.
 */
package com.eldaren.prints.custom.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.models.chat.ExtModel;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.models.chat.ReplaceModel;
import com.eldaren.prints.custom.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The uid is read from AppPrefs on every call rather than cached, so after an account switch the
 * same instance reads and writes only the new account's rows, while rows saved under the old uid
 * stay in the table untouched.
 */
public class MessageDao extends BaseDao {

    /**
     * Keeps the helper's writable database in the inherited database field, which every query,
     * insert, update and delete below goes through.
     */
    public MessageDao(DatabaseHelper helper) {
        super();
        database = helper.getWritableDatabase();
    }

    /**
     * Returns the DDL text and leaves running it to the caller. IF NOT EXISTS makes running it a
     * second time harmless. _id is the only key, so the table itself allows duplicate seq or
     * msg_key values; uniqueness is left to the lookups in isMessageExists and updateMessage.
     */
    public static String createTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append("t_message").append(" (");
        builder.append("_id").append(" INTEGER PRIMARY KEY autoincrement,");
        builder.append("msg_key").append(" LONG,");
        builder.append("seq").append(" LONG,");
        builder.append("current_uid").append(" INTEGER,");
        builder.append("from_id").append(" INTEGER,");
        builder.append("to_id").append(" INTEGER,");
        builder.append("g_uid").append(" INTEGER,");
        builder.append("type").append(" INTEGER,");
        builder.append("msg").append(" TEXT,");
        builder.append("ext_info").append(" TEXT,");
        builder.append("msg_type").append(" INTEGER,");
        builder.append("time_stamp").append(" LONG,");
        builder.append("read_state").append(" INTEGER,");
        builder.append("send_state").append(" INTEGER,");
        builder.append("g_type").append(" INTEGER,");
        builder.append("url").append(" TEXT,");
        builder.append("local_path").append(" TEXT,");
        builder.append("file_time").append(" INTEGER,");
        builder.append("action_code").append(" INTEGER,");
        builder.append("send_type").append(" INTEGER,");
        builder.append("unread_count").append(" INTEGER,");
        builder.append("img_width").append(" INTEGER,");
        builder.append("img_height").append(" INTEGER,");
        builder.append("mask_list").append(" TEXT,");
        builder.append("white_list").append(" TEXT,");
        builder.append("replace_info").append(" TEXT");
        builder.append(");");
        return builder.toString();
    }

    /**
     * Turns a SELECT * cursor into models, dropping rows hidden from the current user, and closes
     * the cursor itself, so callers must not touch it afterwards. A null cursor yields an empty
     * list rather than null.
     */
    private List<MessageModel> readMessages(Cursor cursor) {
        List<MessageModel> messages = new ArrayList<>();
        if (cursor != null) {
            // The uid becomes a string once because the mask and white lists hold comma-separated
            // ids compared as exact strings; spaces are not trimmed, so with uid 7 the list "5, 7"
            // splits into "5" and " 7" and matches nothing.
            String uid = String.valueOf(AppPrefs.getUid());
            while (cursor.moveToNext()) {
                MessageModel message = new MessageModel();
                /***
                 * 过滤一部分列表
                 */
                // 过滤黑名单
                String masks = cursor.getString(cursor.getColumnIndex("mask_list"));
                // A NULL mask_list means no hiding; otherwise the row is skipped when the current
                // uid is in the list, e.g. mask_list "5,42" with uid 42 drops the row. This check
                // runs before the white list, so a uid in both lists is still hidden.
                if (masks != null) {
                    String[] mascks = masks.split(",");
                    if (mascks.length > 0) {
                        boolean flag = false;
                        for (String muid : mascks) {
                            if (uid.equals(muid)) {
                                flag = true;
                                break;
                            }
                        }
                        if (flag) {
                            continue;
                        }
                    }
                }
                // 使用白名单
                String whiteList = cursor.getString(cursor.getColumnIndex("white_list"));
                // The white list works the other way: when present, the row is kept only if the
                // uid is listed, e.g. white_list "5,7" with uid 42 drops the row. A NULL
                // white_list lets every remaining row through.
                if (whiteList != null) {
                    String[] whiteLists = whiteList.split(",");
                    if (whiteLists.length > 0) {
                        boolean flag = false;
                        for (String wuid : whiteLists) {
                            if (uid.equals(wuid)) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            continue;
                        }
                    }
                }

                // Columns are found by name with getColumnIndex, so column order in the table does
                // not matter, but the cursor must carry every column read here, which the SELECT *
                // queries in this class provide.
                message.setMsgkey(cursor.getLong(cursor.getColumnIndex("msg_key")));
                message.setSeq(cursor.getLong(cursor.getColumnIndex("seq")));
                message.setFrom(cursor.getInt(cursor.getColumnIndex("from_id")));
                message.setTo(cursor.getInt(cursor.getColumnIndex("to_id")));
                message.setType(cursor.getInt(cursor.getColumnIndex("type")));
                message.setGuid(cursor.getInt(cursor.getColumnIndex("g_uid")));
                message.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                message.setW(cursor.getInt(cursor.getColumnIndex("img_width")));
                message.setH(cursor.getInt(cursor.getColumnIndex("img_height")));

                // An empty or NULL ext_info leaves ext unset. Malformed JSON is caught and
                // printed, and the message is still added without its ext, so one bad row never
                // aborts the whole list.
                String extInfo = cursor.getString(cursor.getColumnIndex("ext_info"));
                if (!TextUtils.isEmpty(extInfo)) {
                    try {
                        Gson gson = new Gson();
                        ExtModel extModel = gson.fromJson(extInfo, new TypeToken<ExtModel>() {
                        }.getType());
                        message.setExt(extModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                message.setMsgtype(cursor.getInt(cursor.getColumnIndex("msg_type")));
                message.setTimestamp(cursor.getLong(cursor.getColumnIndex("time_stamp")));
                message.setSendState(cursor.getInt(cursor.getColumnIndex("send_state")));
                message.setGtype(cursor.getInt(cursor.getColumnIndex("g_type")));
                message.setSendType(cursor.getInt(cursor.getColumnIndex("send_type")));
                message.setIsRead(cursor.getInt(cursor.getColumnIndex("read_state")));
                message.setPath(cursor.getString(cursor.getColumnIndex("local_path")));
                message.setFileTime(cursor.getInt(cursor.getColumnIndex("file_time")));
                message.setUnReadCount(cursor.getInt(cursor.getColumnIndex("unread_count")));

                // replace_info gets the same treatment as ext_info: decoded when non-empty, and
                // skipped with a printed stack trace when Gson fails.
                String replace = cursor.getString(cursor.getColumnIndex("replace_info"));
                if (!TextUtils.isEmpty(replace)) {
                    try {
                        Gson gson = new Gson();
                        ReplaceModel replaceModel = gson.fromJson(replace, new TypeToken<ReplaceModel>() {
                        }.getType());
                        message.setReplace(replaceModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                messages.add(message);
            }

            // Closed only after the loop, so the skipped rows above do not leak the cursor;
            // readMessages owns closing it.
            cursor.close();
        }

        return messages;
    }

    /**
     * 判断消息是否存在
     */
    private boolean isMessageExists(MessageModel message) {
        // Tells whether the table already holds this message for the current user, using the same
        // conversation rules as updateMessage. A null message returns false before any query runs.
        // The locals are set from the model's getters right below and bound as string arguments.
        long seq = 0;
        int from_id = 0;
        int to_id = 0;
        int type = 0;
        int gtype = 0;
        int guid = 0;
        if (message == null)
            return false;
        String uid = String.valueOf(AppPrefs.getUid());
        seq = message.getSeq();
        from_id = message.getFrom();
        to_id = message.getTo();
        type = message.getType();
        gtype = message.getGtype();
        guid = message.getGuid();

        Cursor cursor;
        // The clause (seq <> 0 OR msg_key = ?) makes a nonzero seq enough to identify a message in
        // its conversation, while seq 0 also needs msg_key. Example: seq 57 matches any row with
        // seq 57 there; seq 0 with msg_key 1001 matches only the row with seq 0 and msg_key 1001.
        switch (message.getType()) {
            case 1:
                cursor = database
                        .query("t_message", null, "seq = ? AND (seq <> 0 OR msg_key = ?) AND current_uid = ? AND type = ? AND g_type = ? AND g_uid = ? ",
                                new String[]{String.valueOf(seq), String.valueOf(message.getMsgkey()), uid, String.valueOf(type), String.valueOf(gtype), String.valueOf(guid)}, null, null, null);
                break;

            default:
                // Direct messages must match from_id and to_id in the same order, so a row from 5
                // to 9 and one from 9 to 5 with equal seq count as different messages.
                cursor = database
                        .query("t_message", null, "seq = ? AND (seq <> 0 OR msg_key = ?) AND current_uid = ? AND from_id = ? AND to_id = ? AND type = ?",
                                new String[]{String.valueOf(seq), String.valueOf(message.getMsgkey()), uid, String.valueOf(from_id), String.valueOf(to_id), String.valueOf(type)}, null, null, null);
                break;
        }

        // A null cursor counts as "not found", which sends saveMessage down the insert path.
        if (cursor == null) {
            return false;
        }

        int count = cursor.getCount();
        cursor.close();

        return count > 0;
    }

    /**
     * 更新未读消息数量
     */
    public int updateUnreadCount(int fromId, int type, int gType, int gUid, long seq, int count) {
        // Sets unread_count on the row with this seq in one conversation and returns the number of
        // rows changed. For type 0 only from_id is matched, not to_id as in the query methods; any
        // type other than 0 or 1 changes nothing and returns 0.
        int status = 0;
        ContentValues values = new ContentValues();
        values.put("unread_count", count);
        if (type == 0) {
            status = database.update("t_message", values, "current_uid = ? AND from_id = ? AND type = ? AND seq = ?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(fromId), String.valueOf(type), String.valueOf(seq)});

        } else if (type == 1) {
            status = database.update("t_message", values, "current_uid = ? AND type = ? AND g_type = ? AND g_uid = ? AND seq = ?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(type), String.valueOf(gType), String.valueOf(gUid), String.valueOf(seq)});

        }
        return status;
    }

    /**
     * 根据seq标记已读
     */
    public int markReadBySeq(long seq) {
        // Sets read_state to 1 on every row of the current user that has this seq, whatever its
        // conversation, and returns how many rows changed; equal seq values in different chats are
        // all marked.
        ContentValues values = new ContentValues();
        values.put("read_state", 1);
        return database.update("t_message", values, "current_uid = ? AND seq = ?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(seq)});
    }

    /**
     * 获取最大Seq
     */
    public long queryMaxSeq(int fromId, int type, int gType, int guid) {
        // Returns the highest seq in one conversation, matching a direct peer on either side of
        // the message. Types other than 0 or 1 leave the cursor null and return 0. MAX always
        // yields exactly one row, so the value comes from column 0 of that row.
        Cursor cursor = null;
        if (type == 0) {
            cursor = database
                    .rawQuery("SELECT MAX(seq) FROM t_message WHERE current_uid =? AND (from_id =? OR to_id =?) AND type = ? ",
                            new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(fromId), String.valueOf(fromId), String.valueOf(type)});
        } else if (type == 1) {
            cursor = database
                    .rawQuery("SELECT MAX(seq) FROM t_message WHERE current_uid = ? AND type = ? AND g_type = ? AND g_uid = ? ",
                            new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(type), String.valueOf(gType), String.valueOf(guid)});
        }

        long seq = 0;
        if (cursor == null) {
            return seq;
        }

        if (cursor.moveToNext()) {
            seq = cursor.getLong(0);
        }
        cursor.close();

        return seq;
    }

    /**
     * 按msg_key查询seq为0的消息
     */
    public MessageModel queryMessage(int fromId, int type, int gType, int guid, long msgKey) {
        // Looks up a message not yet given a seq (seq 0) by its msg_key in one conversation and
        // maps only the first match. Unlike readMessages it applies no mask or white list check,
        // and it repeats readMessages' column mapping, so a new column has to be added in both
        // places. It returns null when nothing matches or the type is neither 0 nor 1.
        MessageModel message = null;
        Cursor cursor = null;
        if (type == 0) {
            cursor = database
                    .rawQuery("SELECT * FROM t_message WHERE current_uid =? AND (from_id =? OR to_id =?) AND seq = ? AND type = ? AND msg_key = ? ",
                            new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(fromId), String.valueOf(fromId), String.valueOf(0), String.valueOf(type), String.valueOf(msgKey)});
        } else if (type == 1) {
            cursor = database
                    .rawQuery("SELECT * FROM t_message WHERE current_uid = ? AND seq = ? AND type = ? AND g_type = ? AND g_uid = ? AND msg_key = ? ",
                            new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(0), String.valueOf(type), String.valueOf(gType), String.valueOf(guid), String.valueOf(msgKey)});
        }

        // getCount is checked first, so an empty result leaves message null instead of creating an
        // empty model.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                message = new MessageModel();
                message.setMsgkey(cursor.getLong(cursor.getColumnIndex("msg_key")));
                message.setSeq(cursor.getLong(cursor.getColumnIndex("seq")));
                message.setFrom(cursor.getInt(cursor.getColumnIndex("from_id")));
                message.setTo(cursor.getInt(cursor.getColumnIndex("to_id")));
                message.setType(cursor.getInt(cursor.getColumnIndex("type")));
                message.setGuid(cursor.getInt(cursor.getColumnIndex("g_uid")));
                message.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                message.setW(cursor.getInt(cursor.getColumnIndex("img_width")));
                message.setH(cursor.getInt(cursor.getColumnIndex("img_height")));

                String extInfo = cursor.getString(cursor.getColumnIndex("ext_info"));
                if (!TextUtils.isEmpty(extInfo)) {
                    try {
                        Gson gson = new Gson();
                        ExtModel extModel = gson.fromJson(extInfo, new TypeToken<ExtModel>() {
                        }.getType());
                        message.setExt(extModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                message.setMsgtype(cursor.getInt(cursor.getColumnIndex("msg_type")));
                message.setTimestamp(cursor.getLong(cursor.getColumnIndex("time_stamp")));
                message.setSendState(cursor.getInt(cursor.getColumnIndex("send_state")));
                message.setGtype(cursor.getInt(cursor.getColumnIndex("g_type")));
                message.setSendType(cursor.getInt(cursor.getColumnIndex("send_type")));
                message.setIsRead(cursor.getInt(cursor.getColumnIndex("read_state")));
                message.setPath(cursor.getString(cursor.getColumnIndex("local_path")));
                message.setFileTime(cursor.getInt(cursor.getColumnIndex("file_time")));
                message.setUnReadCount(cursor.getInt(cursor.getColumnIndex("unread_count")));

                String replace = cursor.getString(cursor.getColumnIndex("replace_info"));
                if (!TextUtils.isEmpty(replace)) {
                    try {
                        Gson gson = new Gson();
                        ReplaceModel replaceModel = gson.fromJson(replace, new TypeToken<ReplaceModel>() {
                        }.getType());
                        message.setReplace(replaceModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Closed outside the mapping branch so an empty result is closed too; a null cursor is
        // skipped.
        if (cursor != null) {
            cursor.close();
        }

        return message;
    }

    /**
     * 分页、读取消息
     */
    public List<MessageModel> queryMessages(int fromId, int type, int gType, int guid, int page) {
        // Returns one page of a conversation, newest first, with a fixed size of 10 and a
        // zero-based page. Example: page 2 gives LIMIT 20, 10, i.e. the 21st to 30th newest rows.
        // The mask and white lists are applied after LIMIT inside readMessages, so a page can come
        // back shorter than 10 while older rows still exist.
        List<MessageModel> messages = new ArrayList<>();

        Cursor cursor;
        int pageSize = 10;
        if (type == 0) {
            cursor = database
                    .rawQuery("SELECT * FROM t_message WHERE current_uid =? AND (from_id =? OR to_id =?) AND type = ? " +
                                    "ORDER BY time_stamp DESC LIMIT ?, ? ",
                            new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(fromId), String.valueOf(fromId), String.valueOf(type), (page * pageSize) + "", pageSize + ""});
            messages = readMessages(cursor);
        } else if (type == 1) {
            cursor = database
                    .rawQuery("SELECT * FROM t_message WHERE current_uid =? AND type = ? " +
                                    "AND g_type = ? AND g_uid = ? " +
                                    "ORDER BY time_stamp DESC LIMIT ?, ? ",
                            new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(type), String.valueOf(gType), String.valueOf(guid),
                                    (page * pageSize) + "", pageSize + ""});
            messages = readMessages(cursor);
        }
        return messages;
    }

    /**
     * 分页、读取消息
     */
    public List<MessageModel> queryMessagesPaged(int fromId, int type, int gType, int guid, int page, int pageSize) {
        // Same as queryMessages with a caller-chosen size; the offset is page * pageSize, e.g.
        // page 3 of size 20 starts after the 60 newest rows. Types other than 0 or 1 return an
        // empty list.
        List<MessageModel> messages = new ArrayList<>();

        Cursor cursor;
        if (type == 0) {
            cursor = database
                    .rawQuery("SELECT * FROM t_message WHERE current_uid =? AND (from_id =? OR to_id =?) AND type = ? " +
                                    "ORDER BY time_stamp DESC LIMIT ?, ? ",
                            new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(fromId), String.valueOf(fromId), String.valueOf(type), (page * pageSize) + "", pageSize + ""});
            messages = readMessages(cursor);
        } else if (type == 1) {
            cursor = database
                    .rawQuery("SELECT * FROM t_message WHERE current_uid =? AND type = ? " +
                                    "AND g_type = ? AND g_uid = ? " +
                                    "ORDER BY time_stamp DESC LIMIT ?, ? ",
                            new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(type), String.valueOf(gType),
                                    String.valueOf(guid), (page * pageSize) + "", pageSize + ""});
            messages = readMessages(cursor);
        }
        return messages;
    }

    /**
     * 保存消息，返回true:成功 false:失败
     */
    public boolean saveMessage(MessageModel message) {
        // Upserts a message: true when updateMessage changed at least one row or insertMessage
        // returned a row id above 0. A failed insert returns -1, and an update that matched
        // nothing returns 0, and both make this return false.
        if (message == null)
            return false;

        boolean isExists = isMessageExists(message);
        long id = 0;
        if (isExists) {
            id = updateMessage(message);
            if (id > 0) {
                return true;
            }
        } else {
            id = insertMessage(message);
            if (id > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取最大时间戳
     */
    public long queryMaxTimestamp(int fromId, int type, int gType, int guid) {
        // Returns the newest time_stamp in one conversation, with the same matching and the same 0
        // for unknown types as queryMaxSeq.
        Cursor cursor = null;
        if (type == 0) {
            cursor = database
                    .rawQuery("SELECT MAX(time_stamp) FROM t_message WHERE current_uid =? " +
                                    "AND (from_id =? OR to_id =?) AND type = ? ",
                            new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(fromId), String.valueOf(fromId),
                                    String.valueOf(type)});
        } else if (type == 1) {
            cursor = database
                    .rawQuery("SELECT MAX(time_stamp) FROM t_message WHERE current_uid = ? " +
                                    "AND type = ? AND g_type = ? AND g_uid = ? ",
                            new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(type), String.valueOf(gType), String.valueOf(guid)});
        }

        long time = 0;
        if (cursor == null) {
            return time;
        }
        if (cursor.moveToNext()) {
            time = cursor.getLong(0);
        }
        cursor.close();

        return time;
    }

    /**
     * 插入消息
     */
    public long insertMessage(MessageModel message) {
        // Builds a full row from the model and returns the new row id, or -1 for a null model.
        // current_uid comes from AppPrefs, not from the model. url is written as "" and
        // action_code as 0. ext_info and replace_info are only set when present, and mask_list and
        // white_list are never set here, so rows inserted through this method are not hidden by
        // readMessages.
        if (message == null)
            return -1;

        ContentValues values = new ContentValues();
        values.put("msg_key", message.getMsgkey());
        values.put("seq", message.getSeq());
        values.put("current_uid", AppPrefs.getUid());
        values.put("from_id", message.getFrom());
        values.put("to_id", message.getTo());
        values.put("g_uid", message.getGuid());
        values.put("type", message.getType());
        values.put("msg", message.getMsg());
        values.put("img_width", message.getW());
        values.put("img_height", message.getH());
        ExtModel ext = message.getExt();
        if (ext != null) {
            values.put("ext_info", new Gson().toJson(ext));
        }
        values.put("msg_type", message.getMsgtype());
        values.put("time_stamp", message.getTimestamp());
        values.put("read_state", message.isRead());
        values.put("send_state", message.getSendState());
        values.put("g_type", message.getGtype());
        values.put("send_type", message.getSendType());
        values.put("url", "");
        values.put("local_path", message.getPath());
        values.put("file_time", message.getFileTime());
        values.put("action_code", 0);
        values.put("unread_count", message.getUnReadCount());
        ReplaceModel replace = message.getReplace();
        if (replace != null) {
            values.put("replace_info", new Gson().toJson(replace));
        }
        return database.insert("t_message", null, values);
    }

    /**
     * 清空数据
     */
    @Override
    protected void clear() {
        // Deletes every row for every account, unlike deleteMessages, which is limited to one
        // conversation of the current user.
        database.delete("t_message", null, null);
    }

    /**
     * 统计消息数量
     */
    public int countMessages(int fromId, int type, int gType, int guid) {
        // Counts raw rows in one conversation without the mask and white list checks, so the total
        // can be larger than what the paged reads return. COUNT(*) always yields one row; types
        // other than 0 or 1 give 0.
        Cursor cursor = null;
        if (type == 0) {
            cursor = database
                    .rawQuery("SELECT COUNT(*) FROM t_message " +
                                    "WHERE current_uid =? AND (from_id =? OR to_id =?) AND type = ? ",
                            new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(fromId), String.valueOf(fromId), String.valueOf(type)});
        } else if (type == 1) {
            cursor = database
                    .rawQuery("SELECT COUNT(*) FROM t_message " +
                                    "WHERE current_uid = ? AND type = ? AND g_type = ? AND g_uid = ? ",
                            new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(type), String.valueOf(gType), String.valueOf(guid)});
        }
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }

        return count;
    }

    /**
     * 更新消息
     */
    public int updateMessage(MessageModel message) {
        // Rewrites every stored column except seq, which only selects the row together with the
        // other identity fields, and returns the number of rows changed (-1 for a null model).
        // ext_info and replace_info are put only when non-null, so a model without them leaves the
        // stored JSON in place instead of clearing it. mask_list and white_list are never touched.
        if (message == null)
            return -1;

        int count = 0;
        ContentValues values = new ContentValues();
        values.put("msg_key", message.getMsgkey());
        values.put("current_uid", AppPrefs.getUid());
        values.put("from_id", message.getFrom());
        values.put("to_id", message.getTo());
        values.put("g_uid", message.getGuid());
        values.put("type", message.getType());
        values.put("msg", message.getMsg());
        values.put("img_width", message.getW());
        values.put("img_height", message.getH());
        ExtModel ext = message.getExt();
        if (ext != null) {
            values.put("ext_info", new Gson().toJson(ext));
        }
        values.put("msg_type", message.getMsgtype());
        values.put("time_stamp", message.getTimestamp());
        values.put("read_state", message.isRead());
        values.put("send_state", message.getSendState());
        values.put("g_type", message.getGtype());
        values.put("send_type", message.getSendType());
        values.put("url", "");
        values.put("local_path", message.getPath());
        values.put("file_time", message.getFileTime());
        values.put("action_code", 0);
        values.put("unread_count", message.getUnReadCount());
        ReplaceModel replace = message.getReplace();
        if (replace != null) {
            values.put("replace_info", new Gson().toJson(replace));
        }
        // Uses the same two WHERE clauses as isMessageExists, so a row that check reported is the
        // row rewritten, including the msg_key rule when seq is 0.
        switch (message.getType()) {
            case 1:
                count = database.update("t_message", values,
                        "seq = ? AND (seq <> 0 OR msg_key = ?) AND current_uid = ? AND type = ? AND g_type = ? AND g_uid = ? ",
                        new String[]{String.valueOf(message.getSeq()), String.valueOf(message.getMsgkey()), String.valueOf(AppPrefs.getUid()), String.valueOf(message.getType()), String.valueOf(message.getGtype()), String.valueOf(message.getGuid())});
                break;

            default:
                count = database.update("t_message", values,
                        "seq = ? AND (seq <> 0 OR msg_key = ?) AND current_uid = ? AND from_id = ? AND to_id = ? AND type = ?",
                        new String[]{String.valueOf(message.getSeq()), String.valueOf(message.getMsgkey()), String.valueOf(AppPrefs.getUid()), String.valueOf(message.getFrom()), String.valueOf(message.getTo()), String.valueOf(message.getType())});
                break;
        }
        return count;
    }

    /**
     * 删除消息
     */
    public int deleteMessages(int fromId, int type, int gtype, int guid) {
        // Removes one conversation for the current user; a direct chat is matched in both
        // directions. Returns the number of rows deleted, or -1 when the type is neither 0 nor 1,
        // so callers can tell "nothing deleted" from "type not handled".
        int status = -1;
        if (type == 0) {
            status = database.delete("t_message",
                    "current_uid = ? AND (from_id = ? OR to_id = ? ) AND type = ?",
                    new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(fromId), String.valueOf(fromId), String.valueOf(type)});
        } else if (type == 1) {
            status = database.delete("t_message",
                    "current_uid = ? AND type = ? AND g_type = ? AND g_uid = ?",
                    new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(type), String.valueOf(gtype), String.valueOf(guid)});
        }
        return status;
    }

    /**
     * 按msg_key更新seq、时间戳、发送状态、本地路径和替换信息
     */
    public int updateSendInfo(MessageModel message) {
        // Finds the row by msg_key rather than seq, so it can move a sent message to its server
        // values. Example: a local row with msg_key 1001 and seq 0 gets seq 57, and afterwards
        // isMessageExists finds it by seq 57. local_path is always written, so a null path clears
        // the column. replace_info is written only when present.
        if (message == null)
            return -1;

        int status = -1;

        ContentValues values = new ContentValues();
        values.put("seq", message.getSeq());
        values.put("time_stamp", message.getTimestamp());
        values.put("send_state", message.getSendState());
        values.put("local_path", message.getPath());
        ReplaceModel replace = message.getReplace();
        if (replace != null) {
            values.put("replace_info", new Gson().toJson(replace));
        }
        switch (message.getType()) {
            case 1:
                status = database.update("t_message", values,
                        "current_uid = ? AND type = ? AND g_type = ? AND g_uid = ? AND msg_key = ? ",
                        new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(message.getType()),
                                String.valueOf(message.getGtype()), String.valueOf(message.getGuid()), String.valueOf(message.getMsgkey())});
                break;

            default:
                status = database.update("t_message", values,
                        "current_uid = ? AND from_id = ? AND to_id = ? AND type = ? AND msg_key = ? ",
                        new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(message.getFrom()),
                                String.valueOf(message.getTo()), String.valueOf(message.getType()), String.valueOf(message.getMsgkey())});
                break;
        }
        return status;
    }

    /**
     * 更新消息內容
     */
    public int updateMsgText(MessageModel message) {
        // Changes only the msg column of the row found by msg_key in its conversation and returns
        // the number of rows changed, or -1 for a null model.
        if (message == null)
            return -1;

        int status = -1;

        ContentValues values = new ContentValues();
        values.put("msg", message.getMsg());
        switch (message.getType()) {
            case 1:
                status = database.update("t_message", values,
                        "current_uid = ? AND type = ? AND g_type = ? AND g_uid = ? AND msg_key = ? ",
                        new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(message.getType()),
                                String.valueOf(message.getGtype()), String.valueOf(message.getGuid()), String.valueOf(message.getMsgkey())});
                break;

            default:
                status = database.update("t_message", values,
                        "current_uid = ? AND from_id = ? AND to_id = ? AND type = ? AND msg_key = ? ",
                        new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(message.getFrom()),
                                String.valueOf(message.getTo()), String.valueOf(message.getType()), String.valueOf(message.getMsgkey())});
                break;
        }
        return status;
    }

    /**
     * 更新消息的发送结果
     */
    public int updateSendState(MessageModel message) {
        // Changes only send_state, matching by msg_key like updateSendInfo. This lets a send
        // result be recorded before or after the row has a seq.
        if (message == null)
            return -1;

        int status = -1;

        ContentValues values = new ContentValues();
        values.put("send_state", message.getSendState());
        switch (message.getType()) {
            case 1:
                status = database.update("t_message", values,
                        "current_uid = ? AND type = ? AND g_type = ? AND g_uid = ? AND msg_key = ? ",
                        new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(message.getType()),
                                String.valueOf(message.getGtype()), String.valueOf(message.getGuid()), String.valueOf(message.getMsgkey())});
                break;

            default:
                status = database.update("t_message", values,
                        "current_uid = ? AND from_id = ? AND to_id = ? AND type = ? AND msg_key = ? ",
                        new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(message.getFrom()),
                                String.valueOf(message.getTo()), String.valueOf(message.getType()), String.valueOf(message.getMsgkey())});
                break;
        }
        return status;
    }

    /**
     * The names below are the ones the screens call; each runs the method it names.
     */
    public int delete(int fromId, int type, int gtype, int guid) {
        return deleteMessages(fromId, type, gtype, guid);
    }

    public long getLastSeq(int fromId, int type, int gType, int guid) {
        return queryMaxSeq(fromId, type, gType, guid);
    }

    public long getLastTime(int fromId, int type, int gType, int guid) {
        return queryMaxTimestamp(fromId, type, gType, guid);
    }

    public int getMessageCount(int fromId, int type, int gType, int guid) {
        return countMessages(fromId, type, gType, guid);
    }

    /**
     * count and getMessageCount return the same unfiltered total as countMessages.
     */
    public int count(int fromId, int type, int gType, int guid) {
        return countMessages(fromId, type, gType, guid);
    }

    public int markMessageRead(long seq) {
        return markReadBySeq(seq);
    }

    /**
     * markRead and markMessageRead both mark read every row of the current user with that seq,
     * across all conversations.
     */
    public int markRead(long seq) {
        return markReadBySeq(seq);
    }

    /**
     * getMessages keeps the fixed page size of 10; queryMessagesWithFlag and getMessagesByCategory
     * take the page size from the caller.
     */
    public List<MessageModel> getMessages(int fromId, int type, int gType, int guid, int page) {
        return queryMessages(fromId, type, gType, guid, page);
    }

    public List<MessageModel> queryMessagesWithFlag(int fromId, int type, int gType, int guid, int page, int pageSize) {
        return queryMessagesPaged(fromId, type, gType, guid, page, pageSize);
    }

    public List<MessageModel> getMessagesByCategory(int fromId, int type, int gType, int guid, int page, int pageSize) {
        return queryMessagesPaged(fromId, type, gType, guid, page, pageSize);
    }

    /**
     * save keeps saveMessage's upsert rule: update when a matching row exists, otherwise insert.
     */
    public boolean save(MessageModel message) {
        return saveMessage(message);
    }

    /**
     * updateMessageContent writes only the msg column, found by msg_key; every other column keeps
     * its stored value.
     */
    public int updateMessageContent(MessageModel message) {
        return updateMsgText(message);
    }
}
