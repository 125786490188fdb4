/*
 * Records, per signed-in uid, which message sequence numbers belong to a group identified by
 * g_type and g_id, in the t_at_msg table. save calls exists before the private insert so that each
 * combination is stored once, query lists a group's entries and delete removes one. Rows are
 * stamped with the uid AppPrefs reports at write time, and reads and deletes filter on the uid it
 * reports at call time.
 */
package com.eldaren.prints.custom.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.eldaren.prints.custom.models.AtMsgModel;
import com.eldaren.prints.custom.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class AtMsgDao extends BaseDao {

    private SQLiteDatabase db;

    public AtMsgDao(DatabaseHelper dbHelper) {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * IF NOT EXISTS lets the statement run again when the table is already present. Under SQLite's
     * rules the declared type LONG gives msg_seq NUMERIC affinity, so it still compares equal to
     * the text arguments bound in the queries below.
     */
    public static String createTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append("t_at_msg").append(" (");

        sb.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY autoincrement,");
        sb.append("current_uid").append(" INTEGER,");
        sb.append("msg_seq").append(" LONG,");
        sb.append("g_type").append(" INTEGER,");
        sb.append("g_id").append(" INTEGER");

        sb.append(");");

        return sb.toString();
    }

    /**
     * Reached only from save. Returns the new row id, or -1 for a null message or when SQLite
     * rejects the insert; it never checks for an existing row.
     */
    private long insert(AtMsgModel msg) {
        long result = -1;
        if (msg == null)
            return result;
        ContentValues values = new ContentValues();
        values.put("current_uid", AppPrefs.getUid());
        values.put("msg_seq", msg.getSeq());
        values.put("g_type", msg.getgType());
        values.put("g_id", msg.getgId());
        result = db.insert("t_at_msg", null, values);
        return result;
    }

    /**
     * Returns the number of rows removed, or 0 when nothing matches for the current uid.
     */
    public int delete(long msgSeq, int gType, int gId) {
        int uid = AppPrefs.getUid();
        return db.delete("t_at_msg", "current_uid = ? AND msg_seq = ? AND g_type = ? AND g_id = ? ",
                new String[]{String.valueOf(uid), String.valueOf(msgSeq), String.valueOf(gType), String.valueOf(gId)});
    }

    /**
     * Returns null only when the cursor is null; otherwise it returns a list, empty if nothing
     * matches, sorted by msg_seq ascending, so stored seqs 9, 2, 5 come back as 2, 5, 9. Only the
     * three stored columns are filled in.
     */
    public List<AtMsgModel> query(int gType, int gId) {
        List<AtMsgModel> result = null;
        Cursor cursor = db.query("t_at_msg",
                null,
                "current_uid = ? AND g_type = ? AND g_id = ?",
                new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(gType), String.valueOf(gId)},
                null,
                null,
                "msg_seq ASC");
        if (cursor != null) {
            result = new ArrayList<>();
            while (cursor.moveToNext()) {
                AtMsgModel model = new AtMsgModel();
                model.setSeq(cursor.getLong(cursor.getColumnIndex("msg_seq")));
                model.setgType(cursor.getInt(cursor.getColumnIndex("g_type")));
                model.setgId(cursor.getInt(cursor.getColumnIndex("g_id")));

                result.add(model);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * True when the row was already present or the insert returned an id above 0; with
     * AUTOINCREMENT the first id is 1, so a -1 from a failed insert gives false. A null model also
     * gives false.
     */
    public boolean save(AtMsgModel model) {
        boolean result = false;
        long temp = -1;
        if (model != null) {
            if (exists(model)) {
                result = true;
            } else {
                temp = insert(model);
                result = temp > 0;
            }
        }
        return result;
    }

    /**
     * Removes every row of every uid, unlike delete, which is limited to the current uid.
     */
    @Override
    protected void clear() {
        db.delete("t_at_msg", null, null);
    }

    /**
     * A null message or a null cursor counts as absent; otherwise any matching row makes this
     * true.
     */
    public boolean exists(AtMsgModel msg) {
        boolean result = false;
        if (msg != null) {
            int uid = AppPrefs.getUid();
            long msgSeq = msg.getSeq();
            int gType = msg.getgType();
            int gId = msg.getgId();

            Cursor cursor = db.query("t_at_msg",
                    null,
                    "current_uid = ? AND msg_seq = ? AND g_type = ? AND g_id = ? ",
                    new String[]{String.valueOf(uid), String.valueOf(msgSeq), String.valueOf(gType), String.valueOf(gId)},
                    null, null, null);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                result = count > 0;
            }
        }
        return result;
    }

    /**
     * The names below are the ones the screens call; each runs the method it names.
     */
    public int deleteAtMessage(long msgSeq, int gType, int gId) {
        return delete(msgSeq, gType, gId);
    }

    public List<AtMsgModel> queryAtMessages(int gType, int gId) {
        return query(gType, gId);
    }

    public List<AtMsgModel> getAtMessages(int gType, int gId) {
        return query(gType, gId);
    }
}
