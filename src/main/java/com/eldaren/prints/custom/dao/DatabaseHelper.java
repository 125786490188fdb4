/*
 * Opens and versions the local SQLite database "prints.db" through one shared SQLiteOpenHelper,
 * and hands out one lazily built DAO object per table, each constructed with this helper. onCreate
 * builds all eleven tables from each DAO's static create statement in one transaction. onUpgrade
 * moves an older file forward through cumulative version steps up to 12, adding columns, creating
 * tables that came later and deleting some t_recv_info rows. Callers get the helper with
 * getInstance, then reach a DAO through a getter or one of the alias getters at the bottom, which
 * return the same cached objects; initTables calls clear on every DAO.
 */
package com.eldaren.prints.custom.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldaren.prints.custom.MyApplication;

/**
 * 类描述：本地存储数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Single shared helper, created on the first getInstance call and then kept for the life of
     * the process.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Opens "prints.db" with the default cursor factory at schema version 12; SQLiteOpenHelper
        // calls onCreate for a new file and onUpgrade when the stored version is lower, so raising
        // this number needs a matching oldVersion block in onUpgrade.
        super(context, "prints.db", null, 12);
    }

    /**
     * Synchronized so two threads calling at once cannot build two helpers; the context comes from
     * MyApplication.getInstance(), so callers pass none.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * Each DAO field below is cached per helper: its getter builds the DAO on first use, passing
     * this helper to the constructor, and returns the same object on later calls.
     */
    private MessageDao userInfoTable;

    /**
     * Returns the MessageDao; getMessageDao at the bottom hands back this same object.
     */
    public MessageDao getUserInfoTable() {
        if (userInfoTable == null) {
            userInfoTable = new MessageDao(this);
        }
        return userInfoTable;
    }

    private RecvInfoDao contactsInfoTable;

    /**
     * Returns the RecvInfoDao, also reached through getRecvInfoDao.
     */
    public RecvInfoDao getContactsInfoTable() {
        if (contactsInfoTable == null) {
            contactsInfoTable = new RecvInfoDao(this);
        }
        return contactsInfoTable;
    }

    private UserInfoDao messageTable;

    /**
     * Returns the UserInfoDao, the same object getUserDao and getUserTable return.
     */
    public UserInfoDao getMessageTable() {
        if (messageTable == null) {
            messageTable = new UserInfoDao(this);
        }
        return messageTable;
    }

    private ContactsDao cmContactsTable;

    /**
     * Returns the ContactsDao, also reached through getContactDao.
     */
    public ContactsDao getCmContactsTable() {
        if (cmContactsTable == null) {
            cmContactsTable = new ContactsDao(this);
        }
        return cmContactsTable;
    }

    private CmContactsDao recvInfoTable;

    public CmContactsDao getRecvInfoTable() {
        if (recvInfoTable == null) {
            recvInfoTable = new CmContactsDao(this);
        }
        return recvInfoTable;
    }

    private UnReportTroubleDao mainFuncConfigTable;

    public UnReportTroubleDao getMainFuncConfigTable() {
        if (mainFuncConfigTable == null) {
            mainFuncConfigTable = new UnReportTroubleDao(this);
        }
        return mainFuncConfigTable;
    }

    private AtMsgDao recvIndexTable;

    /**
     * Returns the AtMsgDao, also reached through getAtMsgDao.
     */
    public AtMsgDao getRecvIndexTable() {
        if (recvIndexTable == null) {
            recvIndexTable = new AtMsgDao(this);
        }
        return recvIndexTable;
    }

    private TroubleInfoDao groupTable;

    public TroubleInfoDao getGroupTable() {
        if (groupTable == null) {
            groupTable = new TroubleInfoDao(this);
        }
        return groupTable;
    }

    private FuncDao accSetTable;

    public FuncDao getAccSetTable() {
        if (accSetTable == null) {
            accSetTable = new FuncDao(this);
        }
        return accSetTable;
    }

    private FriendContactsDao replaceTable;

    public FriendContactsDao getReplaceTable() {
        if (replaceTable == null) {
            replaceTable = new FriendContactsDao(this);
        }
        return replaceTable;
    }

    private HouseKeeperGroupDao fileTable;

    /**
     * Returns the HouseKeeperGroupDao, also reached through getRecentContactsTable.
     */
    public HouseKeeperGroupDao getFileTable() {
        if (fileTable == null) {
            fileTable = new HouseKeeperGroupDao(this);
        }
        return fileTable;
    }

    /**
     * Calls clear on each of the eleven DAOs in turn, building any DAO not created yet;
     * HouseKeeperGroupDao is cleared just before FriendContactsDao, the reverse of their order in
     * onCreate.
     */
    public void initTables() {
        getUserInfoTable().clear();
        getContactsInfoTable().clear();
        getMessageTable().clear();
        getCmContactsTable().clear();
        getRecvInfoTable().clear();
        getMainFuncConfigTable().clear();
        getRecvIndexTable().clear();
        getGroupTable().clear();
        getAccSetTable().clear();
        getFileTable().clear();
        getReplaceTable().clear();
    }

    /**
     * Runs only when the file has no schema yet, so it must create every table the current version
     * expects, including those that onUpgrade adds in later steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper already runs onCreate inside its own transaction, so this one nests in
        // it; setTransactionSuccessful must come before endTransaction, or the nested work is
        // marked failed and the whole creation rolls back.
        db.beginTransaction();
        db.execSQL(MessageDao.createTableSql());
        db.execSQL(RecvInfoDao.createTableSql());
        // Each DAO supplies its own CREATE statement through a static method; UserInfoDao's method
        // is named getCreateTableSql rather than createTableSql.
        db.execSQL(UserInfoDao.getCreateTableSql());
        db.execSQL(ContactsDao.createTableSql());
        db.execSQL(CmContactsDao.createTableSql());
        db.execSQL(UnReportTroubleDao.createTableSql());
        db.execSQL(AtMsgDao.createTableSql());
        db.execSQL(TroubleInfoDao.createTableSql());
        db.execSQL(FuncDao.createTableSql());
        db.execSQL(FriendContactsDao.createTableSql());
        db.execSQL(HouseKeeperGroupDao.createTableSql());
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Steps are cumulative rather than a switch: every block whose threshold exceeds oldVersion
     * runs, in ascending order. For example, a file at version 7 skips the blocks for 2 through 7
     * and runs those for 8, 9, 10, 11 and 12, ending at the schema onCreate builds. newVersion is
     * never read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion < 2) {
            // Each ALTER group sits in its own try, so an error, such as SQLite rejecting a column
            // that already exists, is printed and the later steps still run; within one try, a
            // failing statement skips the statements after it in that group.
            try {
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN dev_qual INTEGER");
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN bind_qual INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 3) {
            try {
                db.execSQL("ALTER TABLE t_cm_contacts_info ADD COLUMN name_pinyin TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 4) {
            // Unlike the ALTER groups, table creation is not caught, so an error here makes
            // onUpgrade exit with an exception.
            db.execSQL(TroubleInfoDao.createTableSql());
        }

        if (oldVersion < 5) {
            try {
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN auth_state INTEGER");
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN acc_qual INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 6) {
            try {
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN pay_qual INTEGER");
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN contract_qual INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 7) {
            try {
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN edit INTEGER");
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN chat INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_contacts_info ADD COLUMN edit INTEGER");
                db.execSQL("ALTER TABLE t_contacts_info ADD COLUMN chat INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 8) {
            try {
                db.execSQL("ALTER TABLE t_recv_info ADD COLUMN un_read_count INTEGER");
                db.execSQL("ALTER TABLE t_recv_info ADD COLUMN at_me_count INTEGER");
                db.execSQL("ALTER TABLE t_recv_info ADD COLUMN at_me_msg_key LONG");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Version 8 also adds the table behind AtMsgDao, after the three new t_recv_info
            // columns.
            db.execSQL(AtMsgDao.createTableSql());
        }

        if (oldVersion < 9) {
            try {
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN acc_set_qual INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The table behind FuncDao first appears at version 9, after the new t_user_info
            // column.
            db.execSQL(FuncDao.createTableSql());
        }

        if (oldVersion < 10) {
            try {
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN pay_ass_qual INTEGER");
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN pack_qual INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 11) {
            try {
                db.execSQL("ALTER TABLE t_main_func_config ADD COLUMN func_parent_snd_mod_id INTEGER");
                db.execSQL("ALTER TABLE t_main_func_config ADD COLUMN func_guide_img TEXT");
                db.execSQL("ALTER TABLE t_main_func_config ADD COLUMN func_guide_url TEXT");
                db.execSQL("ALTER TABLE t_main_func_config ADD COLUMN func_guide_available INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The version 12 block gathers many changes; each try is independent, so one failed ALTER
        // group does not stop the next group, the two table creations or the row deletions at the
        // end.
        if (oldVersion < 12) {
            try {
                db.execSQL("ALTER TABLE t_message ADD COLUMN unread_count INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_recv_info ADD COLUMN pinned_time LONG");
                db.execSQL("ALTER TABLE t_recv_info ADD COLUMN is_pinned INTEGER");
                db.execSQL("ALTER TABLE t_recv_info ADD COLUMN is_un_disturb INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_recv_info ADD COLUMN from_type INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_message ADD COLUMN img_width INTEGER");
                db.execSQL("ALTER TABLE t_message ADD COLUMN img_height INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_message ADD COLUMN mask_list TEXT");
                db.execSQL("ALTER TABLE t_message ADD COLUMN white_list TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_recv_info ADD COLUMN group_num INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_recv_info ADD COLUMN is_member INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_recv_info ADD COLUMN time_stamp LONG");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_contacts_info ADD COLUMN is_friend INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_message ADD COLUMN replace_info TEXT");
            } catch (Exception e){
                e.printStackTrace();
            }

            // The FriendContactsDao and HouseKeeperGroupDao tables first appear at version 12;
            // like the other table creations, these run outside any try.
            db.execSQL(FriendContactsDao.createTableSql());
            db.execSQL(HouseKeeperGroupDao.createTableSql());

            try {
                db.execSQL("ALTER TABLE t_message ADD COLUMN local_path TEXT");
                db.execSQL("ALTER TABLE t_message ADD COLUMN file_time INTEGER");
            } catch (Exception e){
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN calias TEXT");
            } catch (Exception e){
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_recv_info ADD COLUMN pinned_time LONG");
                db.execSQL("ALTER TABLE t_recv_info ADD COLUMN is_pinned INTEGER");
                db.execSQL("ALTER TABLE t_recv_info ADD COLUMN is_un_disturb INTEGER");
            } catch (Exception e){
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN email TEXT");
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN autograph TEXT");
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN address TEXT");
                db.execSQL("ALTER TABLE t_user_info ADD COLUMN department_name TEXT");
            } catch (Exception e){
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE t_contacts_info ADD COLUMN email TEXT");
                db.execSQL("ALTER TABLE t_contacts_info ADD COLUMN autograph TEXT");
                db.execSQL("ALTER TABLE t_contacts_info ADD COLUMN address TEXT");
                db.execSQL("ALTER TABLE t_contacts_info ADD COLUMN department_name TEXT");
            } catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Removes t_recv_info rows with talk_type 0 whose user_id is in the listed set;
                // rows with any other user_id stay.
                db.execSQL("DELETE FROM t_recv_info WHERE talk_type = 0 AND user_id IN (1,3,4,5,6,7,9,10)");
            } catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Removes t_recv_info rows with talk_type 1 whose g_type is in the listed set;
                // rows with other g_type values stay.
                db.execSQL("DELETE FROM t_recv_info WHERE talk_type = 1 AND g_type IN (1,2,3,5,6)");
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Other names the screens use for the DAOs above.
     */
    public MessageDao getMessageDao() {
        // Returns the same cached object as getUserInfoTable, so both names share one MessageDao.
        return getUserInfoTable();
    }

    public RecvInfoDao getRecvInfoDao() {
        return getContactsInfoTable();
    }

    public UserInfoDao getUserDao() {
        return getMessageTable();
    }

    /**
     * getUserDao and getUserTable are two names for the one UserInfoDao that getMessageTable
     * builds.
     */
    public UserInfoDao getUserTable() {
        return getMessageTable();
    }

    public ContactsDao getContactDao() {
        return getCmContactsTable();
    }

    public AtMsgDao getAtMsgDao() {
        return getRecvIndexTable();
    }

    /**
     * Returns the HouseKeeperGroupDao that getFileTable builds and caches.
     */
    public HouseKeeperGroupDao getRecentContactsTable() {
        return getFileTable();
    }
}
