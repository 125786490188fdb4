/*
 * Persists one profile row per uid in a SQLite table and rebuilds it as a UserModel.
 * getCreateTableSql supplies the schema. saveUser calls hasUser first to choose between update and
 * insert. getCurrentUser reads back the row whose uid matches the one held in AppPrefs, and
 * several aliases delegate to it. All instance methods share the writable database opened in the
 * constructor, so each column constant must stay in step across the schema, the write mapping and
 * the read mapping.
 */
package com.eldaren.prints.custom.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.utils.AppPrefs;

public class UserInfoDao extends BaseDao {
	/**
	 * Every column name below is used in three places: the CREATE statement, the ContentValues in
	 * saveUser and the cursor reads in getCurrentUser. CREATE TABLE IF NOT EXISTS leaves an
	 * existing table as it is, so renaming a column here does not rename it in a table that
	 * already exists.
	 */
	private static final String TABLE_NAME = "t_user_info";

	private static final String UID = "uid";

	private static final String ACCOUNT = "account";

	private static final String NAME = "name";

	private static final String COMPANY_ID = "company_id";

	private static final String COMPANY_NAME = "company_name";
	
	private static final String CALIAS = "calias";

	private static final String LEVEL = "level";

	private static final String LEVEL_NAME = "level_name";

	private static final String CITY = "city";

	private static final String SKILL = "skill";

	private static final String STATUS = "status";

	private static final String AVATAR = "avatar";

    private static final String HAS_INFO = "has_info";

    private static final String AUTH_STATE = "auth_state";

    /**
     * Written from getQual and read back through setQual, rather than through a getter named after
     * the column.
     */
    private static final String INVITE_QUAL = "invite_qual";

    private static final String DEV_QUAL = "dev_qual";

    private static final String BIND_QUAL = "bind_qual";

    private static final String ACC_QUAL = "acc_qual";

    private static final String PAY_QUAL = "pay_qual";

    private static final String CONTRACT_QUAL = "contract_qual";

    private static final String ACC_SET_QUAL = "acc_set_qual";

    private static final String PAY_ASS_QUAL = "pay_ass_qual";

    private static final String PACK_QUAL = "pack_qual";

    private static final String EDIT = "edit";

    private static final String CHAT = "chat";

    private static final String EMAIL = "email";

    private static final String AUTOGRAPH = "autograph";

    private static final String ADDRESS = "address";

    private static final String DEPARTMENT_NAME = "department_name";

	public UserInfoDao(DatabaseHelper helper) {
		// Opens the writable database once and keeps it in the database field inherited from
		// BaseDao, which every query, insert, update and delete here uses.
		this.database = helper.getWritableDatabase();
	}

	public static String getCreateTableSql() {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
				.append(" (");
		// As an INTEGER PRIMARY KEY, _id is assigned by SQLite on insert. saveUser never sets it,
		// and lookups go by uid instead, which the schema does not declare unique.
		sql.append("_id").append(" INTEGER PRIMARY KEY,");
		sql.append(UID).append(" INTEGER,");
		sql.append(ACCOUNT).append(" TEXT,");
		sql.append(NAME).append(" TEXT,");
		sql.append(COMPANY_ID).append(" INTEGER,");
		sql.append(COMPANY_NAME).append(" TEXT,");
		sql.append(CALIAS).append(" TEXT,");
		sql.append(LEVEL).append(" INTEGER,");
		sql.append(LEVEL_NAME).append(" TEXT,");
		sql.append(CITY).append(" TEXT,");
		sql.append(SKILL).append(" TEXT,");
		sql.append(STATUS).append(" INTEGER,");
		sql.append(AVATAR).append(" TEXT,");
		sql.append(HAS_INFO).append(" INTEGER,");
        sql.append(AUTH_STATE).append(" INTEGER,");
        sql.append(INVITE_QUAL).append(" INTEGER,");
        sql.append(DEV_QUAL).append(" INTEGER,");
        sql.append(BIND_QUAL).append(" INTEGER,");
        sql.append(ACC_QUAL).append(" INTEGER,");
        sql.append(PAY_QUAL).append(" INTEGER,");
        sql.append(CONTRACT_QUAL).append(" INTEGER,");
        sql.append(ACC_SET_QUAL).append(" INTEGER,");
        sql.append(EDIT).append(" INTEGER,");
        sql.append(CHAT).append(" INTEGER,");
        sql.append(PAY_ASS_QUAL).append(" INTEGER,");
        sql.append(PACK_QUAL).append(" INTEGER,");
        sql.append(EMAIL).append(" TEXT,");
        sql.append(AUTOGRAPH).append(" TEXT,");
        sql.append(ADDRESS).append(" TEXT,");
        // The last column has no trailing comma, so a column appended after it must add one here.
        sql.append(DEPARTMENT_NAME).append(" TEXT");
		sql.append(");");
		return sql.toString();
	}
	
	public int updateUser(UserModel userModel, ContentValues contentValues) {
		// Returns -1 without touching the database when either argument is null; otherwise the
		// result is the number of rows whose uid matches the model's uid.
		if (userModel == null || contentValues == null) {
			return -1;
		}
		return database.update(TABLE_NAME, contentValues, UID + " = ?", new String[]{String.valueOf(userModel.getUid())});
	}

	/**
	 * 保存用户信息
	 */
	public long saveUser(UserModel userModel) {
		if (null == userModel) {
			// A null model returns 0 and writes nothing.
			return 0;
		}

		boolean exists = hasUser(userModel.getUid());

		ContentValues values = new ContentValues();
		// uid goes into the values only for an insert; on update it is the WHERE key and the
		// stored value is left as it is.
		if (!exists) {
			values.put(UID, userModel.getUid());
		}
		values.put(ACCOUNT, userModel.getAccount());
		values.put(NAME, userModel.getName());
		values.put(COMPANY_ID, userModel.getCompanyid());
		values.put(COMPANY_NAME, userModel.getCompanyname());
		values.put(CALIAS, userModel.getCalias());
		values.put(CITY, userModel.getCity());
		values.put(SKILL, userModel.getSkill());
		values.put(LEVEL, userModel.getLevel());
		values.put(LEVEL_NAME, userModel.getLevelname());
		values.put(STATUS, userModel.getStatus());
		values.put(AVATAR, userModel.getAv());
		values.put(HAS_INFO, userModel.getHasinfo());
        values.put(AUTH_STATE, userModel.getAuth());
        values.put(INVITE_QUAL, userModel.getQual());
        values.put(DEV_QUAL, userModel.getDev_qual());
        values.put(BIND_QUAL, userModel.getBind_qual());
        values.put(ACC_QUAL, userModel.getAcc_qual());
        values.put(PAY_QUAL, userModel.getPay_qual());
        values.put(CONTRACT_QUAL, userModel.getContract_qual());
        values.put(EDIT, userModel.getEdit());
        values.put(CHAT, userModel.getChat());
        values.put(ACC_SET_QUAL, userModel.getAcc_set_qual());
        values.put(PAY_ASS_QUAL, userModel.getPay_ass_qual());
        values.put(PACK_QUAL, userModel.getPack_qual());
        values.put(EMAIL, userModel.getEmail());
        values.put(AUTOGRAPH, userModel.getAutograph());
        values.put(ADDRESS, userModel.getAddress());
        values.put(DEPARTMENT_NAME, userModel.getDepartment_name());

		long ret;
		// The result is either the updated row count from updateUser, widened to long, or the row
		// id from SQLiteDatabase.insert, which is -1 when the insert fails. Example: saving uid 7
		// twice returns a new row id the first time, then 1 if exactly one row holds uid 7.
		if (exists) {
			ret = updateUser(userModel, values);
		} else {
			ret = database.insert(TABLE_NAME, null, values);
		}
		return ret;
	}

	/**
	 * 是否存在uid对应的用户信息
	 */
	public boolean hasUser(int uid) {
		// Selects every column for the uid but only counts the rows. The cursor is closed before
		// returning, and a null cursor counts as not found.
		Cursor cursor = database.query(TABLE_NAME, null, UID + " = ?",
				new String[] { String.valueOf(uid) }, null, null, null);
		boolean exists = false;
		if (null != cursor) {
			exists = cursor.getCount() > 0;
			cursor.close();
		}
		return exists;
	}

	/**
	 * 删除用户信息
	 */
	@Override
	public void clear() {
		// A null where clause deletes every row, not just the current user's.
		database.delete(TABLE_NAME, null, null);
	}

    public UserModel getCurrentUser() {
        UserModel model = null;
        // The uid comes from AppPrefs, so the result is null when no row was saved for that uid.
        int uid = AppPrefs.getUid();
        Cursor cursor = database.query(TABLE_NAME, null, UID + " = ?", new String[]{String.valueOf(uid)}, null, null, null);
        if (null != cursor) {
            // Only the first matching row is read; if several rows share the uid, the later ones
            // are ignored.
            if (cursor.moveToNext()) {
                model = new UserModel();
                // Each field is read by column name, so this list must mirror the puts in saveUser
                // for a value to round-trip.
                model.setUid(cursor.getInt(cursor.getColumnIndex(UID)));
                model.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
                model.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                model.setCompanyid(cursor.getInt(cursor.getColumnIndex(COMPANY_ID)));
                model.setCompanyname(cursor.getString(cursor.getColumnIndex(COMPANY_NAME)));
                model.setCalias(cursor.getString(cursor.getColumnIndex(CALIAS)));
                model.setLevel(cursor.getInt(cursor.getColumnIndex(LEVEL)));
                model.setLevelname(cursor.getString(cursor.getColumnIndex(LEVEL_NAME)));
                model.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
                model.setSkill(cursor.getString(cursor.getColumnIndex(SKILL)));
                model.setStatus(cursor.getInt(cursor.getColumnIndex(STATUS)));
                model.setAv(cursor.getString(cursor.getColumnIndex(AVATAR)));
                model.setHasinfo(cursor.getInt(cursor.getColumnIndex(HAS_INFO)));
                model.setAuth(cursor.getInt(cursor.getColumnIndex(AUTH_STATE)));
                model.setQual(cursor.getInt(cursor.getColumnIndex(INVITE_QUAL)));
                model.setDev_qual(cursor.getInt(cursor.getColumnIndex(DEV_QUAL)));
                model.setBind_qual(cursor.getInt(cursor.getColumnIndex(BIND_QUAL)));
                model.setAcc_qual(cursor.getInt(cursor.getColumnIndex(ACC_QUAL)));
                model.setPay_qual(cursor.getInt(cursor.getColumnIndex(PAY_QUAL)));
                model.setContract_qual(cursor.getInt(cursor.getColumnIndex(CONTRACT_QUAL)));
                model.setEdit(cursor.getInt(cursor.getColumnIndex(EDIT)));
                model.setChat(cursor.getInt(cursor.getColumnIndex(CHAT)));
                model.setAcc_set_qual(cursor.getInt(cursor.getColumnIndex(ACC_SET_QUAL)));
                model.setPay_ass_qual(cursor.getInt(cursor.getColumnIndex(PAY_ASS_QUAL)));
                model.setPack_qual(cursor.getInt(cursor.getColumnIndex(PACK_QUAL)));
                model.setEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
                model.setAutograph(cursor.getString(cursor.getColumnIndex(AUTOGRAPH)));
                model.setAddress(cursor.getString(cursor.getColumnIndex(ADDRESS)));
                model.setDepartment_name(cursor.getString(cursor.getColumnIndex(DEPARTMENT_NAME)));
                // The cursor is closed on both branches, after the row has been copied.
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * The names below are the ones the screens call for the signed-in user.
     */
    public UserModel getLoginUser() {
        return getCurrentUser();
    }

    /**
     * Each alias runs the same query again; none of them caches the result.
     */
    public UserModel getUser() {
        return getCurrentUser();
    }

    public UserModel queryCurrentUser() {
        return getCurrentUser();
    }

    public UserModel getCurrent() {
        return getCurrentUser();
    }

    public UserModel getUserModel() {
        return getCurrentUser();
    }
}
