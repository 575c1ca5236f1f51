/*
 * Creates the translation history table through the Android SQLite open-helper lifecycle, taking
 * every table and column name from TransDB.
 */
package com.alvolor.threeway.eng.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
	public static final int DATABASE_VERSION = 100007;

	public static final String DATABASE_NAME = "MTRANSLATE";

	/**
	 * Only TRANS_DATE is NOT NULL, so rows may leave the group id, locales and message empty, as
	 * TransDB's day separator rows do.
	 */
	private final String DATABASE_CREATE = 
					"CREATE TABLE "+TransDB.TABLE 
					+" ("+ TransDB._ID 
					+" INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ TransDB.TRANS_ID + " INTEGER "  
					+ ", " + TransDB.VIEW_ID + " VARCHAR(1) " 
					+ ", " + TransDB.TRANS_DATE + " INTEGER NOT NULL"
					+ ", " + TransDB.FROM_LOCALE + " VARCHAR(10) " 
					+ ", " + TransDB.TO_LOCALE + " VARCHAR(10) " 
					+ ", " + TransDB.MESSAGE + " TEXT" 
					+ " );";
	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TransDB.TABLE);
		onCreate(db);
	}
}
