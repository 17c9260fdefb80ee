/*
 * Creates and migrates the wifitable schema of the WifiCheck database. Going from version 1 to 2
 * adds the three wifi_ columns in one transaction; any other upgrade drops wifitable and recreates
 * it empty.
 */
package app.notes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WifiDatabaseHelper extends SQLiteOpenHelper {

    public WifiDatabaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        // The name argument is ignored; the file is always WifiCheck.
        super(context, "WifiCheck", factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String newnote = "create table wifitable( _id integer primary key autoincrement,USERNAME  text, show text, wifi_email text, wifi_deviceid text, wifi_lisans text); ";
        db.execSQL(newnote);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1 && newVersion == 2) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE wifitable ADD COLUMN wifi_email TEXT");
                db.execSQL("ALTER TABLE wifitable ADD COLUMN wifi_deviceid TEXT");
                db.execSQL("ALTER TABLE wifitable ADD COLUMN wifi_lisans TEXT");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else {
            // Rows are lost on this path, since the table is rebuilt by onCreate.
            db.execSQL("DROP TABLE IF EXISTS wifitable");
            onCreate(db);
        }
    }
}
