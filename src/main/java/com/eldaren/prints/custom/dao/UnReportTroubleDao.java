/*
 * Keeps a per-user list of trouble/engineer pairs whose call still has to be reported, scoped by
 * the uid read from AppPrefs on each call. insert and its two aliases add a row stamped with the
 * current time. queryFirst hands one pending row back, and deleteByTimestamp removes it by that
 * stamp. A uid of 0 is treated as no user, so every method then does nothing.
 */
package com.eldaren.prints.custom.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldaren.prints.custom.models.UnReportTroubleModel;
import com.eldaren.prints.custom.utils.AppPrefs;

public class UnReportTroubleDao extends BaseDao {

    public UnReportTroubleDao(DatabaseHelper dbHelper) {
        this.database = dbHelper.getWritableDatabase();
    }

    public static String createTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append("un_report_trouble").append(" (");
        builder.append("_id").append(" INTEGER PRIMARY KEY,");
        builder.append("current_uid").append(" INTEGER,");
        builder.append("trb_id").append(" INTEGER,");
        // Stored as text. deleteByTimestamp matches the same decimal string, and queryFirst reads
        // it back as a long.
        builder.append("timestamp").append(" TEXT,");
        builder.append("peer_uid").append(" INTEGER");
        builder.append(");");
        return builder.toString();
    }

    public int deleteByTimestamp(long timestamp) {
        int currentId = AppPrefs.getUid();
        // A zero timestamp is refused and returns 0 rows deleted without touching the table.
        if (currentId == 0 || timestamp == 0) {
            return 0;
        }
        return database.delete("un_report_trouble", "current_uid = ? and timestamp = ?", new String[]{String.valueOf(currentId), String.valueOf(timestamp)});
    }

    public long insert(int trbId, int peerUId) {
        int currentId = AppPrefs.getUid();
        // A skipped insert returns 0. database.insert itself reports failure as -1, so the two
        // cases stay distinct.
        if (currentId == 0 || trbId == 0 || peerUId == 0) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("current_uid", currentId);
        values.put("trb_id", trbId);
        values.put("peer_uid", peerUId);
        // The time is written as a decimal string, so 1234 ms is stored as "1234", the form
        // deleteByTimestamp compares against.
        values.put("timestamp", "" + System.currentTimeMillis());
        return database.insert("un_report_trouble", null, values);
    }

    @Override
    public void clear() {
        database.delete("un_report_trouble", null, null);
    }

    public UnReportTroubleModel queryFirst() {
        UnReportTroubleModel unReportTroubleModel = null;
        int currentId = AppPrefs.getUid();
        if (currentId == 0) {
            return null;
        }
        // With no ORDER BY, the first row is whichever one SQLite returns first for this uid.
        Cursor cursor = database.query("un_report_trouble", null, "current_uid = ?", new String[]{String.valueOf(currentId)}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                unReportTroubleModel = new UnReportTroubleModel();
                unReportTroubleModel.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                unReportTroubleModel.setTrbid(cursor.getInt(cursor.getColumnIndex("trb_id")));
                unReportTroubleModel.setPeeruid(cursor.getInt(cursor.getColumnIndex("peer_uid")));
            }
            // Closed whether or not a row matched. Null comes back when the user has no pending
            // rows.
            cursor.close();
        }
        return unReportTroubleModel;
    }

    /**
     * A call to the trouble's engineer could not be reported to the server: it is recorded here.
     */
    public long updateTroubleStatus(int trbId, int peerUId) {
        return insert(trbId, peerUId);
    }

    /**
     * Adds a row exactly as updateTroubleStatus does. It does not remove anything.
     */
    public long clearTroubleFlag(int trbId, int peerUId) {
        return insert(trbId, peerUId);
    }
}
