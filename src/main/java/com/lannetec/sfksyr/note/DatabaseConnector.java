package com.lannetec.sfksyr.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Write methods open and close the database themselves; ListAllNotes and GetOneNote need open()
 * first, and the caller closes it once the cursor is no longer needed.
 */
public class DatabaseConnector {

	// sabitler
	private static final String DB_NAME = "MyNotes";
	private SQLiteDatabase database;
	private DatabaseHelper dbOpenHelper;
	
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "tablenotes";
	private static final String ID = "_id";
	private static final String TITLE = "title";
	private static final String NOTE ="note";

	public DatabaseConnector(Context context) {
		// Veri Tabanı açıcı(oluşturucu)
		dbOpenHelper = new DatabaseHelper(context, DB_NAME, null,
				DATABASE_VERSION);
	} // end DatabaseConnector method

	public void open() throws SQLException {
		// veri tabanını aç (oluşturulmuş değilse oluştur)
		database = dbOpenHelper.getWritableDatabase();
	} // end open method

	public void close() {
		// veri tabanını kapat
		if (database != null)
			database.close(); // veri tabanını kapat
	} // end close method

	public void InsertNote(String title,String note) {
		// yeni not ekle
		ContentValues newCon = new ContentValues();
		newCon.put(TITLE, title);
		newCon.put(NOTE, note);


		open(); // veri tabanını aç
		database.insert(TABLE_NAME, null, newCon);
		close(); // veri tabanını kapat
	} // end InsertNote method

	public void UpdateNote(long id, String title,String note) {
		// mevcut notu güncelle
		ContentValues editCon = new ContentValues();
		editCon.put(TITLE, title);
		editCon.put(NOTE, note);


		open(); // veri tabanını aç
		// id is a long, so the concatenated where clause can only contain digits.
		database.update(TABLE_NAME, editCon, ID + "=" + id, null);
		close(); // veri tabanını kapat
	} // end UpdateNote method

	public void DeleteNote(long id) {
		open(); // veri tabanını aç

		// veri tabanından notu kaldır
		database.delete(TABLE_NAME, ID + "=" + id, null);
		close(); // veri tabanını kapat
	} // end DeleteNote method

	public Cursor ListAllNotes() {
		// tablodaki tüm notları al, en yeniden eskiye sıralayarak
		return database.query(TABLE_NAME, new String[] { ID, TITLE },
				null, null, null, null,
				ID + " DESC");
	} // end ListAllNotes method

	public Cursor GetOneNote(long id) {
		// Passing null columns returns every column of the matching row.
		return database.query(TABLE_NAME, null, ID + "="
				+ id, null, null, null, null);
	} // end GetOneNote method


} // end class DatabaseConnector
