/*
 * Caches the current user's contact list in t_cm_contacts_info, one row per contact uid within
 * each current_uid. save is an upsert: exists decides whether update rewrites the row found by
 * current_uid and uid or an insert adds a new one. getAll reads back every row of the current uid
 * in name_pinyin order. AppPrefs.getUid() is read on each call, so a change of signed-in uid
 * switches which rows these methods see.
 */
package com.eldaren.prints.custom.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.utils.AppPrefs;

import java.util.ArrayList;

public class CmContactsDao extends BaseDao {

    public CmContactsDao(DatabaseHelper dbHelper) {
        database = dbHelper.getWritableDatabase();
    }

    public static String createTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append("t_cm_contacts_info").append(" (");

        // _ID has no AUTOINCREMENT here, so SQLite assigns the row id itself; rows are found by
        // current_uid and uid, not by _ID.
        sb.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY,");
        sb.append("current_uid").append(" INTEGER,");
        sb.append("uid").append(" INTEGER,");
        sb.append("account").append(" TEXT,");
        sb.append("name").append(" TEXT,");
        sb.append("company_id").append(" INTEGER,");
        sb.append("level").append(" INTEGER,");
        sb.append("level_name").append(" TEXT,");
        sb.append("city").append(" TEXT,");
        sb.append("skill").append(" TEXT,");
        sb.append("status").append(" INTEGER,");
        sb.append("avatar").append(" TEXT,");
        sb.append("name_pinyin").append(" TEXT");

        sb.append(");");

        return sb.toString();
    }

    /**
     * Returns -1 for a null user or null values, else the count of rows changed; the match uses
     * user.getUid(), not any uid inside values.
     */
    public int update(UserModel user, ContentValues values) {
        int result = -1;
        if (user == null || values == null)
            return result;
        return database.update("t_cm_contacts_info", values, "current_uid = ? AND uid = ?",
                new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(user.getUid())});
    }

    /**
     * Returns 0 for a null user, the changed-row count after an update, or the new row id (or -1
     * on failure) after an insert. A result of 1 can therefore mean either one row updated or a
     * new row with id 1.
     */
    public long save(UserModel user) {
        long result = 0;
        if (user == null)
            return result;
        boolean exist = exists(user.getUid());
        ContentValues values = new ContentValues();
        // uid is written only for a new row; for an existing row it is the match key and stays as
        // stored.
        if (!exist) {
            values.put("uid", user.getUid());
        }
        values.put("current_uid", AppPrefs.getUid());
        values.put("account", user.getAccount());
        values.put("name", user.getName());
        values.put("company_id", user.getCompanyid());
        values.put("city", user.getCity());
        values.put("skill", user.getSkill());
        values.put("level", user.getLevel());
        values.put("level_name", user.getLevelname());
        values.put("status", user.getStatus());

        values.put("avatar", user.getAv());
        values.put("name_pinyin", user.getNamePinyin());

        if (exist) {
            result = update(user, values);
        } else {
            result = database.insert("t_cm_contacts_info", null, values);

        }
        return result;
    }

    /**
     * True when at least one row of the current uid has this contact uid.
     */
    public boolean exists(int uid) {
        Cursor cursor = database.query("t_cm_contacts_info", null, "current_uid = ? AND uid = ?",
                new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(uid)}, null,
                null, null);
        if (cursor == null)
            return false;
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Drops the rows of every uid, whereas deleteForCurrentUser keeps other uids' contacts.
     */
    @Override
    public void clear() {
        database.delete("t_cm_contacts_info", null, null);
    }

    /**
     * Never returns null: a null cursor gives an empty list. Rows come back ordered by name_pinyin
     * as SQLite compares text.
     */
    public ArrayList<UserModel> getAll() {
        ArrayList<UserModel> list = new ArrayList<>();
        Cursor cursor = database.query("t_cm_contacts_info", null, "current_uid = ?",
                new String[]{String.valueOf(AppPrefs.getUid())}, null, null, "name_pinyin");
        if (cursor == null)
            return list;
        while (cursor.moveToNext()) {
            UserModel temp = new UserModel();
            temp.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
            temp.setAccount(cursor.getString(cursor.getColumnIndex("account")));
            temp.setName(cursor.getString(cursor.getColumnIndex("name")));
            temp.setCompanyid(cursor.getInt(cursor.getColumnIndex("company_id")));
            temp.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
            temp.setLevelname(cursor.getString(cursor.getColumnIndex("level_name")));
            temp.setCity(cursor.getString(cursor.getColumnIndex("city")));
            temp.setSkill(cursor.getString(cursor.getColumnIndex("skill")));

            temp.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            temp.setAv(cursor.getString(cursor.getColumnIndex("avatar")));
            temp.setNamePinyin(cursor.getString(cursor.getColumnIndex("name_pinyin")));

            list.add(temp);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the number of rows removed for the current uid.
     */
    public int deleteForCurrentUser() {
        return database.delete("t_cm_contacts_info", "current_uid = ? ",
                new String[]{String.valueOf(AppPrefs.getUid())});
    }

    /**
     * The names below are the ones the screens call; each runs the method it names.
     */
    public int deleteAll() {
        return deleteForCurrentUser();
    }

    public long insert(UserModel user) {
        return save(user);
    }

    public long insertUser(UserModel user) {
        return save(user);
    }

    public ArrayList<UserModel> queryAll() {
        return getAll();
    }
}
