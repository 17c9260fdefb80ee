/*
 * Stores and reads the app's notes, calendar entries, schedule slots and friend records in a local
 * SQLite database named "MyNotes", schema version 5, opened through NotesDatabaseHelper. Every
 * method works on the one shared database field, which openDatabase fills and closeDatabase closes
 * without clearing. The note writes, the calendar methods and updateFriendPhoto open and close the
 * connection themselves. The schedule methods, the other friend methods, getNotes and queryNote
 * use the field as it stands, so callers must call openDatabase before them and closeDatabase
 * after. Results go back as return values or through BooleanCallback and StatusListener.
 */
package app.notes;

import model.Friend;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.ui.AppHelper;
import app.ui.BooleanCallback;
import app.ui.StatusListener;

import model.CalendarItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NoteDatabase {

    private final NotesDatabaseHelper dbHelper;
    /**
     * Null until openDatabase runs; closeDatabase closes the handle but leaves the reference set,
     * so a method that skips openDatabase after a close works on a closed SQLiteDatabase, which
     * rejects use with IllegalStateException.
     */
    private SQLiteDatabase database;
    /**
     * Shared by every randomId call.
     */
    private final Random random = new Random();

    public NoteDatabase(Context context) {
        dbHelper = new NotesDatabaseHelper(context, "MyNotes", null,
                5);
    }

    private String randomId() {
        int length = 10;
        String letters = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ234567890";
        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            result.append(letters.charAt(random.nextInt(letters.length())));
        }
        return result.toString();
    }

    /**
     * A null where-clause makes delete match every row, so all calendar entries go.
     */
    public void deleteAllCalendarEntries(){
        openDatabase();
        database.delete("calendertable", null,
                null);
        closeDatabase();
    }

    /**
     * Deletes through the current field without opening it first, then closes the connection, so
     * the next schedule call needs openDatabase again.
     */
    public void deleteAllSchedules(){
        database.delete("tablecizelge", null,
                null);
        closeDatabase();
    }

    /**
     * Matches cal_date exactly, bound as a parameter; the callback, if given, runs after the
     * connection is closed and gets true whenever delete did not return -1.
     */
    public void deleteCalendarEntry(String date, BooleanCallback callback) {
        openDatabase();
        boolean deleteSuccessful = database.delete("calendertable", "cal_date=?",
                new String[]{date}) != -1;
        closeDatabase();

        if (callback != null) {
            callback.onComplete(deleteSuccessful);
        }
    }

    /**
     * rowId is a long, so concatenating it into the where clause yields a plain number such as
     * _id=42.
     */
    void deleteNote(long rowId) {
        openDatabase();
        database.delete("tablenotes", "_id"
                + "=" + rowId, null);
        closeDatabase();
    }

    /**
     * Title and updated start as empty strings, and updateNote fills updated later; safak goes
     * into the column that getNotes reads back as the note's tag.
     */
    void insertNote(String note, String timeStamp, String safak) {
        ContentValues cv = new ContentValues();
        cv.put("title", "");
        cv.put("note", note);
        cv.put("date", timeStamp);
        cv.put("updated", "");
        cv.put("safak", safak);
        openDatabase();
        database.insert("tablenotes", null,
                cv);
        closeDatabase();
    }

    /**
     * insert returns -1 on failure, so the callback gets false only then, and it is called after
     * the connection is closed.
     */
    public void insertCalendarEntry(String calendarName, String calendarColor, String calendarDate, String calendarCreateDate, BooleanCallback callback) {
        ContentValues cv = new ContentValues();
        cv.put("cal_name", calendarName);
        cv.put("cal_color", calendarColor);
        cv.put("cal_date", calendarDate);
        cv.put("cal_creatdate", calendarCreateDate);

        openDatabase();
        boolean insertSuccessful = database.insert("calendertable", null, cv) != -1;
        closeDatabase();

        if (callback != null) {
            callback.onComplete(insertSuccessful);
        }
    }


    /**
     * Recolours every row with the given cizelge_pos and returns how many rows changed, 0 when no
     * row matches; the database must already be open.
     */
    public long updateScheduleColor(String pos, String calendarColor) {
        ContentValues cv = new ContentValues();
        cv.put("cizelge_color", calendarColor);

        return database.update("tablecizelge", cv, "cizelge_pos=?", new String[]{pos});
    }

    /**
     * New slots start with #00000000, a fully transparent ARGB colour string, until
     * updateScheduleColor sets one; duplicate positions are not checked, so one position can end
     * up in several rows.
     */
    public void insertSchedule(String pos, String name) {
        ContentValues cv = new ContentValues();
        cv.put("cizelge_pos", pos);
        cv.put("cizelge_name", name);
        cv.put("cizelge_color", "#00000000");
        database.insert("tablecizelge", null,
                cv);
    }

    /**
     * Counts rows without loading them, using whatever connection the field holds.
     */
    public long countSchedules() {
        // return # of records as a long
        return DatabaseUtils.queryNumEntries(database, "tablecizelge");
    }

    /**
     * Stores a friend under a fresh randomId value; on success onResult receives that object id,
     * which updateFriend, updateFriendPhoto, deleteFriend and getFriend use as the key, and on
     * insert failure onFailure receives the string false.
     */
    public void insertFriend(String name, String sure, String izin, String yolizni, String ceza, String gittigiYer,
                             String memleket, String sulustarih, long suluslong, long terhislong,
                             String terhis, String toplamizin, String hakkinda,
                             String photo, StatusListener statusListener) {

        String objectId = randomId();
        ContentValues cv = new ContentValues();

        cv.put("objectid", objectId);
        cv.put("name", name);
        cv.put("sure", sure);
        cv.put("izin", izin);
        cv.put("yolizni", yolizni);
        cv.put("ceza", ceza);
        cv.put("yer", gittigiYer);
        cv.put("memleket", memleket);
        cv.put("sulus", sulustarih);
        cv.put("suluslong", suluslong);
        cv.put("terhislong", terhislong);
        cv.put("erkenterhis", terhis);
        cv.put("toplamizin", toplamizin);
        cv.put("photo_base64", photo);
        cv.put("hakkinda", hakkinda);

        if (database.insert("tablefriends", null, cv) != -1) {
            if (statusListener != null) {
                statusListener.onResult(objectId);
            }
        } else {
            if (statusListener != null) {
                statusListener.onFailure("false");
            }
        }
    }

    /**
     * Rewrites the editable fields of the row keyed by objectId but leaves objectid and
     * photo_base64 untouched, since the photo changes only through updateFriendPhoto; onResult
     * gets true when at least one row changed, and an unknown id goes to onFailure.
     */
    public void updateFriend(String objectId, String name, String sure, String izin, String yolizni, String ceza,
                             String gittigiYer, String memleket, String sulustarih,
                             long suluslong, long terhislong,
                             String terhis, String toplamizin,
                             String hakkinda,
                             StatusListener statusListener) {

        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("sure", sure);
        cv.put("izin", izin);
        cv.put("yolizni", yolizni);
        cv.put("ceza", ceza);
        cv.put("yer", gittigiYer);
        cv.put("memleket", memleket);
        cv.put("sulus", sulustarih);
        cv.put("suluslong", suluslong);
        cv.put("terhislong", terhislong);
        cv.put("erkenterhis", terhis);
        cv.put("toplamizin", toplamizin);
        cv.put("hakkinda", hakkinda);

        if (database.update("tablefriends", cv, "objectid=?", new
                String[]{objectId}) > 0) {
            if (statusListener != null) {
                statusListener.onResult("true");
            }
        } else {
            if (statusListener != null) {
                statusListener.onFailure("false");
            }
        }
    }

    /**
     * Replaces the text and sets updated to the new timestamp; date and safak keep their values
     * from insertNote.
     */
    void updateNote(long row, String note, String timeStamp) {
        ContentValues cv = new ContentValues();
        cv.put("note", note);
        cv.put("updated", timeStamp);
        openDatabase();
        database.update("tablenotes", cv, "_id"
                + "=" + row, null);
        closeDatabase();
    }

    /**
     * Unlike the other friend methods this opens its own connection, and the callback runs before
     * closeDatabase, so code in the callback still finds the connection open.
     */
    public void updateFriendPhoto(String objid, String photo, BooleanCallback callback) {
        openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("photo_base64", photo);
        boolean success = database.update("tablefriends", cv, "objectid=?", new String[]{objid}) > 0;
        if (callback != null) {
            callback.onComplete(success);
        }
        closeDatabase();
    }

    /**
     * Same as closeDatabase.
     */
    public void release() {
        closeDatabase();
    }

    /**
     * Does nothing before the first openDatabase; since the field is not reset, later methods that
     * skip openDatabase see the closed handle.
     */
    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Deletes by object id on the existing connection; onResult gets true if a row was removed,
     * and onFailure gets false when none matched.
     */
    public void deleteFriend(String objectid, StatusListener statusListener) {
        if (database.delete("tablefriends", "objectid=?", new String[]{objectid}) > 0) {
            if (statusListener != null) {
                statusListener.onResult("true");
            }
        } else {
            if (statusListener != null) {
                statusListener.onFailure("false");
            }
        }
    }

    /**
     * Assigns the helper's writable database to the shared field that every query and write in
     * this class uses.
     */
    public void openDatabase() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns every cal_date sorted ascending by the stored values, duplicates included; on any
     * exception the stack trace is printed and the dates read so far are returned.
     */
    public List getCalendarDates() {
        openDatabase();
        List<String> calendarDates = new ArrayList<>();

        try {
            String selectQuery = "SELECT  * FROM calendertable ORDER BY cal_date ASC";
            Cursor cursor = database.rawQuery(selectQuery, null);

            // moveToFirst is false for an empty table, so the loop is skipped and an empty list
            // comes back.
            if (cursor.moveToFirst()) {
                do {
                    String calendarDate = cursor.getString(cursor.getColumnIndex("cal_date"));
                    calendarDates.add(calendarDate);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase();

        return calendarDates;
    }

    /**
     * Maps each tablecizelge row, lowest _id first, to a CalendarItem with position, name and
     * colour; a caught exception yields a partial or empty list.
     */
    public List getSchedules() {
        List<CalendarItem> schedulesList = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM tablecizelge ORDER BY _id ASC";
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    CalendarItem f = new CalendarItem();
                    f.setPos(cursor.getString(cursor.getColumnIndex("cizelge_pos")));
                    f.setName(cursor.getString(cursor.getColumnIndex("cizelge_name")));
                    f.setColor(cursor.getString(cursor.getColumnIndex("cizelge_color")));

                    schedulesList.add(f);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return schedulesList;
    }

    /**
     * The friends_order preference picks the order: 2 sorts by terhislong ascending, while 1 (the
     * default) or any other value, such as 3, lists the newest rows first by _id.
     */
    public List getFriends(Context context) {

        SharedPreferences prefs = AppHelper.getPreferences(context);
        int filterType = prefs.getInt("friends_order", 1);

        List<Friend> notesList = new ArrayList<>();

        String selectQuery = filterType == 2
                ? "SELECT  * FROM tablefriends ORDER BY terhislong ASC"
                : "SELECT  * FROM tablefriends ORDER BY _id DESC";

        // No exception is caught here, so a null or closed connection fails in the caller.
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Friend f = new Friend();
                f.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                f.setObjectId(cursor.getString(cursor.getColumnIndex("objectid")));
                f.setName(cursor.getString(cursor.getColumnIndex("name")));
                f.setSure(cursor.getString(cursor.getColumnIndex("sure")));
                f.setIzin(cursor.getString(cursor.getColumnIndex("izin")));
                f.setYolizni(cursor.getString(cursor.getColumnIndex("yolizni")));
                f.setCeza(cursor.getString(cursor.getColumnIndex("ceza")));
                f.setYer(cursor.getString(cursor.getColumnIndex("yer")));
                f.setMemleket(cursor.getString(cursor.getColumnIndex("memleket")));
                f.setSulus(cursor.getString(cursor.getColumnIndex("sulus")));
                f.setHakkinda(cursor.getString(cursor.getColumnIndex("hakkinda")));
                f.setSuluslong(cursor.getLong(cursor.getColumnIndex("suluslong")));
                f.setTerhislong(cursor.getLong(cursor.getColumnIndex("terhislong")));
                f.setErkenterhis(cursor.getString(cursor.getColumnIndex("erkenterhis")));
                f.setToplamizin(cursor.getString(cursor.getColumnIndex("toplamizin")));
                f.setPhotoBase64(cursor.getString(cursor.getColumnIndex("photo_base64")));


                notesList.add(f);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return notesList;
    }

    /**
     * Lists notes newest first, mapping the note column to the content and safak to the tag; only
     * IllegalStateException is caught, and then the notes read so far are returned.
     */
    public List getNotes() {

        List<Note> notesList = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM tablenotes ORDER BY _id DESC";
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    Note note = new Note();
                    note.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    note.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    note.setContent(cursor.getString(cursor.getColumnIndex("note")));
                    note.setCreatedAt(cursor.getString(cursor.getColumnIndex("date")));
                    note.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated")));
                    note.setTag(cursor.getString(cursor.getColumnIndex("safak")));
                    notesList.add(note);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return notesList;
    }

    /**
     * Returns null when no row has this object id; with several matches only the first row is
     * mapped.
     */
    public Friend getFriend(String objectid) {
        Friend friend = null;

        Cursor cursor = database.query("tablefriends", null, "objectid=?", new String[]{objectid}, null, null, null);

        if (cursor.getCount() < 1) {
            cursor.close();
            return null;
        }
        // A fresh cursor sits before its first row, so this move is needed before any column is
        // read.
        cursor.moveToFirst();
        friend = new Friend();
        friend.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        friend.setObjectId(cursor.getString(cursor.getColumnIndex("objectid")));
        friend.setName(cursor.getString(cursor.getColumnIndex("name")));
        friend.setSure(cursor.getString(cursor.getColumnIndex("sure")));
        friend.setIzin(cursor.getString(cursor.getColumnIndex("izin")));
        friend.setYolizni(cursor.getString(cursor.getColumnIndex("yolizni")));
        friend.setCeza(cursor.getString(cursor.getColumnIndex("ceza")));
        friend.setYer(cursor.getString(cursor.getColumnIndex("yer")));
        friend.setMemleket(cursor.getString(cursor.getColumnIndex("memleket")));
        friend.setSulus(cursor.getString(cursor.getColumnIndex("sulus")));
        friend.setHakkinda(cursor.getString(cursor.getColumnIndex("hakkinda")));
        friend.setSuluslong(cursor.getLong(cursor.getColumnIndex("suluslong")));
        friend.setTerhislong(cursor.getLong(cursor.getColumnIndex("terhislong")));
        friend.setErkenterhis(cursor.getString(cursor.getColumnIndex("erkenterhis")));
        friend.setToplamizin(cursor.getString(cursor.getColumnIndex("toplamizin")));
        friend.setPhotoBase64(cursor.getString(cursor.getColumnIndex("photo_base64")));
        cursor.close();
        return friend;
    }

    /**
     * Returns an open cursor over at most one note; the caller must have opened the database, must
     * read the cursor before closeDatabase and must close it.
     */
    Cursor queryNote(long rowId) {
        return database.query("tablenotes", null, "_id"
                + "=" + rowId, null, null, null, null);

    }
}
