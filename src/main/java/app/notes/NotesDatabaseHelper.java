/*
 * Defines the SQLite schema of the notes database, which also holds five other tables besides
 * tablenotes. The six CREATE statements are instance fields shared by onCreate and onUpgrade, so a
 * fresh install and an upgraded database build each new table from the same text. onUpgrade brings
 * versions 1 to 4 directly to version 5, each path inside one transaction. Any other pair of
 * versions leaves the database as it is.
 */
package app.notes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotesDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Only _id is typed; the other columns have no declared type, so SQLite stores whatever type
     * each value has.
     */
    String createNotesSql = "CREATE TABLE tablenotes (_id integer primary key autoincrement,title, date, updated, safak, note);";
    String createCizelgeSql = "CREATE TABLE tablecizelge (_id integer primary key autoincrement,cizelge_pos, cizelge_name, cizelge_color);";
    String createFriendsSql = "CREATE TABLE tablefriends (_id integer primary key autoincrement,objectid, name, sure, izin, yolizni, ceza, yer, photo, hakkinda, sulus, suluslong, terhislong, erkenterhis, toplamizin, photo_base64, memleket);";
    String createUserSql = "CREATE TABLE tableuser (_id integer primary key autoincrement,user_id, user_name, user_loc, user_credit);";
    String createBlockSql = "CREATE TABLE blockuser (_id integer primary key autoincrement,user_id, user_name);";
    String createCalendarSql = "CREATE TABLE calendertable (_id integer primary key autoincrement,cal_id, cal_name, cal_color, cal_date, cal_creatdate);";

    public NotesDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createNotesSql);
        db.execSQL(createFriendsSql);
        db.execSQL(createCizelgeSql);
        db.execSQL(createUserSql);
        db.execSQL(createBlockSql);
        db.execSQL(createCalendarSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch assumes the tables and columns its source version already had. For example,
        // from version 1 only tablenotes exists and it lacks date, updated and safak, so every
        // other table is created here.
        if (oldVersion == 1 && newVersion == 5) {
            // If any statement throws, endTransaction without setTransactionSuccessful rolls back
            // every change in the branch, and the exception leaves onUpgrade.
            db.beginTransaction();
            try {
                db.execSQL(createCizelgeSql);
                db.execSQL(createUserSql);
                // tablefriends is created here with its full column set
                db.execSQL(createFriendsSql);
                db.execSQL(createBlockSql);
                // tablenotes gains the three columns that createNotesSql already includes,
                // matching a fresh install.
                db.execSQL("ALTER TABLE tablenotes ADD COLUMN date TEXT");
                db.execSQL("ALTER TABLE tablenotes ADD COLUMN updated TEXT");
                db.execSQL("ALTER TABLE tablenotes ADD COLUMN safak TEXT");
                db.execSQL(createCalendarSql);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else if (oldVersion == 2 && newVersion == 5) {
            // From version 2, tablefriends already exists, so it gets its four newer columns by
            // ALTER instead of being created, while the cizelge, user and block tables are added.
            db.beginTransaction();
            try {
                db.execSQL(createCizelgeSql);
                db.execSQL(createUserSql);
                db.execSQL(createBlockSql);
                db.execSQL("ALTER TABLE tablefriends ADD COLUMN erkenterhis TEXT");
                db.execSQL("ALTER TABLE tablefriends ADD COLUMN toplamizin TEXT");
                db.execSQL("ALTER TABLE tablenotes ADD COLUMN date TEXT");
                db.execSQL("ALTER TABLE tablenotes ADD COLUMN updated TEXT");
                db.execSQL("ALTER TABLE tablenotes ADD COLUMN safak TEXT");
                db.execSQL("ALTER TABLE tablefriends ADD COLUMN photo_base64 TEXT");
                db.execSQL("ALTER TABLE tablefriends ADD COLUMN memleket TEXT");
                db.execSQL(createCalendarSql);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else if (oldVersion == 3 && newVersion == 5) {
            // From version 3 the cizelge and user tables are taken as present; only blockuser and
            // calendertable are created, besides the column additions.
            db.beginTransaction();
            try {
                db.execSQL(createBlockSql);
                db.execSQL("ALTER TABLE tablefriends ADD COLUMN erkenterhis TEXT");
                db.execSQL("ALTER TABLE tablefriends ADD COLUMN toplamizin TEXT");
                db.execSQL("ALTER TABLE tablenotes ADD COLUMN date TEXT");
                db.execSQL("ALTER TABLE tablenotes ADD COLUMN updated TEXT");
                db.execSQL("ALTER TABLE tablenotes ADD COLUMN safak TEXT");
                db.execSQL("ALTER TABLE tablefriends ADD COLUMN photo_base64 TEXT");
                db.execSQL("ALTER TABLE tablefriends ADD COLUMN memleket TEXT");
                db.execSQL(createCalendarSql);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else if (oldVersion == 4 && newVersion == 5) {
            // From version 4 every table except calendertable exists, so only columns are added
            // before creating it.
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE tablefriends ADD COLUMN erkenterhis TEXT");
                db.execSQL("ALTER TABLE tablefriends ADD COLUMN toplamizin TEXT");
                db.execSQL("ALTER TABLE tablenotes ADD COLUMN date TEXT");
                db.execSQL("ALTER TABLE tablenotes ADD COLUMN updated TEXT");
                db.execSQL("ALTER TABLE tablenotes ADD COLUMN safak TEXT");
                db.execSQL("ALTER TABLE tablefriends ADD COLUMN photo_base64 TEXT");
                db.execSQL("ALTER TABLE tablefriends ADD COLUMN memleket TEXT");
                db.execSQL(createCalendarSql);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        // Bilinmeyen versiyon atlamalarında tablo silinmez, veri korunur
    }
}
