/*
 * Defines the SQLite table that holds trouble reports (reporter, device, trouble type,
 * description, up to four picture fields and a save time) and lets callers empty it. The DAO keeps
 * only the writable database handle taken in the constructor and does no inserts or queries
 * itself.
 */
package com.eldaren.prints.custom.dao;

public class TroubleInfoDao extends BaseDao {

    public TroubleInfoDao(DatabaseHelper dbHelper) {
        this.database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the DDL string. IF NOT EXISTS lets it run on every database creation without failing
     * when the table is already there.
     */
    public static String createTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append("t_trouble_info").append(" (");
        builder.append("_id").append(" INTEGER PRIMARY KEY,");
        builder.append("current_uid").append(" INTEGER,");
        builder.append("report_user_id").append(" INTEGER,");
        builder.append("report_user_name").append(" TEXT,");
        builder.append("report_user_av").append(" TEXT,");
        builder.append("dev_id").append(" INTEGER,");
        builder.append("dev_sn").append(" TEXT,");
        builder.append("dev_alias").append(" TEXT,");
        builder.append("trouble_type").append(" INTEGER,");
        builder.append("trouble_trb_type").append(" INTEGER,");
        builder.append("trb_desc").append(" TEXT,");
        builder.append("trb_pic0").append(" TEXT,");
        builder.append("trb_pic1").append(" TEXT,");
        builder.append("trb_pic2").append(" TEXT,");
        builder.append("trb_pic3").append(" TEXT,");
        // SQLite gives the declared type LONG numeric affinity, so millisecond times are still
        // stored as integers.
        builder.append("save_time").append(" LONG");
        builder.append(");");
        return builder.toString();
    }

    @Override
    public void clear() {
        // A null where clause removes every row for all users, not just the current uid.
        database.delete("t_trouble_info", null, null);
    }
}
