/*
 * Caches rows of t_hk_contacts_info for the current user, each identified by the pair gid and sid
 * within a current_uid. save looks the pair up with exists, then either updates the matched row
 * through update or inserts a new one. getAll returns all of the current uid's rows in no
 * guaranteed order, since no ORDER BY is given. The uid comes from AppPrefs on every call, and
 * clear and deleteForCurrentUser differ only in whether that uid limits the delete.
 */
package com.eldaren.prints.custom.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.eldaren.prints.custom.models.personservice.HouseKeeperGroupModel;
import com.eldaren.prints.custom.utils.AppPrefs;

import java.util.ArrayList;

/**
 * 管家列表
 */
public class HouseKeeperGroupDao extends BaseDao {

    public HouseKeeperGroupDao(DatabaseHelper dbHelper) {
        database = dbHelper.getWritableDatabase();
    }

    public static String createTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append("t_hk_contacts_info").append(" (");

        // Rows are located by current_uid, gid and sid; _ID is left for SQLite to fill.
        sb.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY,");
        sb.append("current_uid").append(" INTEGER,");
        sb.append("gid").append(" INTEGER,");
        sb.append("sid").append(" INTEGER,");
        sb.append("name").append(" TEXT,");

        sb.append("cname").append(" TEXT,");
        sb.append("sap").append(" INTEGER,");
        sb.append("gtype").append(" INTEGER,");

        sb.append("fac_id").append(" INTEGER,");
        sb.append("is_brand").append(" INTEGER,");
        sb.append("strav").append(" TEXT");
        sb.append(");");

        return sb.toString();
    }

    /**
     * Returns -1 for null arguments; otherwise updates rows matching the current user, gid and
     * sid and returns how many changed.
     */
    public int update(HouseKeeperGroupModel user, ContentValues values) {
        int result = -1;
        if (user == null || values == null)
            return result;
        return database.update("t_hk_contacts_info", values, "current_uid = ? AND gid = ? AND sid = ?",
                new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(user.getGid()), String.valueOf(user.getSid())});
    }

    /**
     * Returns 0 for null, the update's row count when the pair exists, and otherwise the new row
     * id or -1. The current uid is written into the row on both paths.
     */
    public long save(HouseKeeperGroupModel user) {
        long result = 0;
        if (user == null)
            return result;
        boolean exist = exists(user.getGid(), user.getSid());
        ContentValues values = new ContentValues();
        // gid is put only for a new row, so an update never changes it; the existing row is found
        // by gid and sid instead.
        if (!exist) {
            values.put("gid", user.getGid());
            values.put("sid", user.getSid());
        }
        values.put("fac_id", user.getFac_id());
        values.put("gtype", user.getGtype());

        values.put("current_uid", AppPrefs.getUid());
        values.put("name", user.getName());
        values.put("sid", user.getSid());
        values.put("cname", user.getCname());
        values.put("sap", user.getSap());
        values.put("fac_id", user.getFac_id());
        values.put("is_brand", user.getIs_brand());
        values.put("strav", user.getStrAv());

        if (exist) {
            result = update(user, values);
        } else {
            result = database.insert("t_hk_contacts_info", null, values);

        }
        return result;
    }

    /**
     * True when any row of the current uid has both this gid and this sid, and false for a null
     * cursor. For gid 3 and sid 8, a row with gid 3 and sid 9 does not count.
     */
    public boolean exists(int gid, int sid) {
        Cursor cursor = database.query("t_hk_contacts_info", null, "current_uid = ? AND gid = ? AND sid = ?",
                new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(gid), String.valueOf(sid)}, null,
                null, null);
        if (cursor == null)
            return false;
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Removes the rows of every uid.
     */
    @Override
    public void clear() {
        database.delete("t_hk_contacts_info", null, null);
    }

    /**
     * Never returns null; each row becomes one model with every stored column other than _ID and
     * current_uid copied back.
     */
    public ArrayList<HouseKeeperGroupModel> getAll() {
        ArrayList<HouseKeeperGroupModel> list = new ArrayList<>();
        Cursor cursor = database.query("t_hk_contacts_info", null, "current_uid = ?",
                new String[]{String.valueOf(AppPrefs.getUid())}, null, null, null);
        if (cursor == null)
            return list;
        while (cursor.moveToNext()) {
            HouseKeeperGroupModel temp = new HouseKeeperGroupModel();
            temp.setGid(cursor.getInt(cursor.getColumnIndex("gid")));
            temp.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
            temp.setName(cursor.getString(cursor.getColumnIndex("name")));
            temp.setCname(cursor.getString(cursor.getColumnIndex("cname")));
            temp.setSap(cursor.getInt(cursor.getColumnIndex("sap")));
            temp.setGtype(cursor.getInt(cursor.getColumnIndex("gtype")));

            temp.setFac_id(cursor.getInt(cursor.getColumnIndex("fac_id")));

            temp.setIs_brand(cursor.getInt(cursor.getColumnIndex("is_brand")));
            temp.setStrAv(cursor.getString(cursor.getColumnIndex("strav")));

            list.add(temp);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the count of the current uid's rows removed; other uids keep their rows.
     */
    public int deleteForCurrentUser() {
        return database.delete("t_hk_contacts_info", "current_uid = ? ",
                new String[]{String.valueOf(AppPrefs.getUid())});
    }

    /**
     * The names below are the ones the screens call; each runs the method it names.
     */
    public int deleteAll() {
        return deleteForCurrentUser();
    }

    public long insertGroup(HouseKeeperGroupModel group) {
        return save(group);
    }

    public long insert(HouseKeeperGroupModel group) {
        return save(group);
    }
}
