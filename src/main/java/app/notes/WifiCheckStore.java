/*
 * Reads and writes rows of wifitable in the WifiCheck database, keyed by the USERNAME column. The
 * database field stays null until open() fetches a writable handle, so getLicense, getShow and
 * update need open() first. insert alone reopens after an IllegalStateException and retries once.
 * close() releases the handle, after which open() must be called again.
 */
package app.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class WifiCheckStore {
    private SQLiteDatabase database;
    private final WifiDatabaseHelper helper;

    public WifiCheckStore(Context context) {

        helper = new WifiDatabaseHelper(context, "WifiCheck", null, 2);

    }

    public void close() {

        //it will close the connection to the database
        if (database != null) {
            database.close();
        }

    }

    /**
     * Returns the wifi_lisans of the first row whose USERNAME equals info, or null when none
     * matches.
     */
    public String getLicense(String info) {
        Cursor cursor = database.query("wifitable",
                null, "USERNAME =?", new String[]{info}, null, null, null);

        if (cursor.getCount() < 1) { // info does not exist
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        String output = cursor.getString(cursor.
                getColumnIndex("wifi_lisans"));
        cursor.close();
        return output;
    }

    /**
     * Unlike getLicense, this method turns a missing row, and any IllegalStateException or
     * IllegalArgumentException from the query or column lookup, into the string NOT EXIST, so
     * callers cannot tell these cases apart.
     */
    public String getShow(String info) {

        try {
            Cursor cursor = database.query("wifitable",
                    null, "USERNAME =?", new String[]{info}, null, null, null);


            if (cursor.getCount() < 1) { // info does not exist
                cursor.close();
                return "NOT EXIST";
            }

            cursor.moveToFirst();
            String output = cursor.getString(cursor.getColumnIndex("show"));
            cursor.close();
            return output;
        }

        catch (IllegalStateException  | IllegalArgumentException e)
        {
            return "NOT EXIST";
        }
    }

    public void insert(String username,String show,String wifiEmail,String wifiDeviceid,String wifiLisans) {
        //it will create a new row
        ContentValues newinfoValues = new ContentValues();
        newinfoValues.put("USERNAME", username);
        newinfoValues.put("show", show);
        newinfoValues.put("wifi_email", wifiEmail);
        newinfoValues.put("wifi_deviceid", wifiDeviceid);
        newinfoValues.put("wifi_lisans", wifiLisans);


        try {
            // No uniqueness check is made, so inserting the same username twice yields two rows,
            // and the lookups read only the first.
            database.insert("wifitable", null, newinfoValues);
        }

        catch (IllegalStateException e)
        {
            open();
            database.insert("wifitable", null, newinfoValues);

        }

    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void update(String username,String show,String wifiEmail,String wifiDeviceid,String wifiLisans) {
        //it will update the row

        ContentValues updateValues = new ContentValues();
        updateValues.put("USERNAME", username);
        updateValues.put("show", show);
        updateValues.put("wifi_email", wifiEmail);
        updateValues.put("wifi_deviceid", wifiDeviceid);
        updateValues.put("wifi_lisans", wifiLisans);




        // Every row with this username gets all five columns overwritten, with USERNAME rewritten
        // to the same value; if no row matches, nothing is inserted.
        database.update("wifitable",
                updateValues, "USERNAME = ?",
                new String[]{username});

    }
}
