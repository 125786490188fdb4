/*
 * Stores contact profiles in t_contacts_info for lookup one uid at a time, scoped by the
 * current_uid that AppPrefs reports on each call. save chooses between update and insert by
 * calling exists. It writes the full profile, including the edit, chat and is_friend integers and
 * the text fields email, autograph, address and department_name. get rebuilds a UserModel from one
 * stored row, and no method here returns all rows.
 */
package com.eldaren.prints.custom.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.utils.AppPrefs;

public class ContactsDao extends BaseDao {

    public ContactsDao(DatabaseHelper dbHelper) {
        database = dbHelper.getWritableDatabase();
    }

    public static String createTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append("t_contacts_info").append(" (");

        // _ID is a plain INTEGER PRIMARY KEY, so it aliases SQLite's rowid; lookups never use it.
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

        // edit, chat and is_friend are INTEGER columns, and get reads them back with getInt.
        sb.append("edit").append(" INTEGER,");
        sb.append("chat").append(" INTEGER,");
        sb.append("is_friend").append(" INTEGER,");

        sb.append("email").append(" TEXT,");
        sb.append("autograph").append(" TEXT,");
        sb.append("address").append(" TEXT,");
        sb.append("department_name").append(" TEXT");

        sb.append(");");
        return sb.toString();
    }

    /**
     * Returns -1 when either argument is null; otherwise it returns the number of rows of the
     * current uid whose uid equals user.getUid() that took the new values, or 0 if none.
     */
    public int update(UserModel user, ContentValues values) {
        int result = -1;
        if (user == null || values == null)
            return result;
        return database.update("t_contacts_info", values, "current_uid = ? AND uid = ?",
                new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(user.getUid())});
    }

    /**
     * Upsert that returns 0 for null, the updated-row count when the contact exists, and otherwise
     * the insert's row id or -1. On update every column except uid is rewritten from the model.
     */
    public long save(UserModel user) {
        long result = 0;
        if (user == null)
            return result;
        boolean exist = exists(user.getUid());
        ContentValues values = new ContentValues();
        // uid goes in only for a new row; an existing row is matched on it instead.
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

        values.put("edit", user.getEdit());
        values.put("chat", user.getChat());
        values.put("is_friend", user.getIs_friend());

        values.put("email", user.getEmail());
        values.put("autograph", user.getAutograph());
        values.put("address", user.getAddress());
        values.put("department_name", user.getDepartment_name());

        if (exist) {
            result = update(user, values);
        } else {
            result = database.insert("t_contacts_info", null, values);

        }
        return result;
    }

    /**
     * Returns null when the cursor is null or nothing matches the current uid and this uid. If
     * several rows match, only the first one the cursor yields is read, and the cursor is closed
     * on both branches before returning.
     */
    public UserModel get(int uid) {
        UserModel temp = null;
        Cursor cursor = database.query("t_contacts_info", null, "current_uid = ? AND uid = ?",
                new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(uid)}, null,
                null, null);
        if (cursor == null)
            return temp;
        // On a fresh cursor, moveToNext lands on the first row if there is one.
        if (cursor.moveToNext()) {
            temp = new UserModel();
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

            temp.setEdit(cursor.getInt(cursor.getColumnIndex("edit")));
            temp.setChat(cursor.getInt(cursor.getColumnIndex("chat")));
            temp.setIs_friend(cursor.getInt(cursor.getColumnIndex("is_friend")));

            temp.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            temp.setAutograph(cursor.getString(cursor.getColumnIndex("autograph")));
            temp.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            temp.setDepartment_name(cursor.getString(cursor.getColumnIndex("department_name")));
            cursor.close();
        } else
            cursor.close();
        return temp;
    }

    /**
     * Empties the whole table for every uid, not just the current one.
     */
    @Override
    public void clear() {
        database.delete("t_contacts_info", null, null);
    }

    /**
     * Runs the same selection as get but only counts the rows; save relies on this to choose
     * between update and insert.
     */
    public boolean exists(int uid) {
        Cursor cursor = database.query("t_contacts_info", null, "current_uid = ? AND uid = ?",
                new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(uid)}, null,
                null, null);
        if (cursor == null)
            return false;
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * The names below are the ones the screens call; each runs get(uid).
     */
    public UserModel findUser(int uid) {
        return get(uid);
    }

    public UserModel getContact(int uid) {
        return get(uid);
    }

    public UserModel queryUser(int uid) {
        return get(uid);
    }

    public UserModel findById(int uid) {
        return get(uid);
    }
}
