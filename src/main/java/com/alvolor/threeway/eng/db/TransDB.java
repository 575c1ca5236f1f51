/*
 * Records translation history in SQLite, where open() must run before any query or insert. A
 * source entry from insertFromHistory takes a group id one above the current maximum, and the
 * following insertToHistory reuses that maximum, so each pair must be written in from-then-to
 * order. If the table is empty or its newest row is at least a day old, a "D" separator row is
 * written first. Deletes report through the callback given to the two-argument constructor.
 */
package com.alvolor.threeway.eng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import com.alvolor.threeway.eng.data.TransData;

public class TransDB {
	public static final String TABLE        = "TRANSLATE_HISTORY";

	public static final String _ID          = "_id";

	public static final String TRANS_ID     = "TRANS_ID";
	public static final String TRANS_DATE   = "TRANS_DATE";

	public static final String VIEW_ID      = "VIEW_ID";
	public static final String FROM_LOCALE  = "FROM_LOCALE";
	public static final String TO_LOCALE    = "TO_LOCALE";
	public static final String MESSAGE      = "MESSAGE";

	private Context mContext;
	private DBHelper mDbHelper;
	private SQLiteDatabase mDB;
	private OnQueryCallBack callBack;

	public TransDB(Context context) {
		this.mContext = context;
	}

	public TransDB(Context context, OnQueryCallBack callBack) {
		this.mContext = context;
		this.callBack = callBack;
	}

	/**
	 * Creates the helper and database on first use and rebuilds both if the held database has
	 * since been closed, so open() works again after close().
	 */
	public void open() {
		if (mDbHelper == null) {
			mDbHelper = new DBHelper(mContext);
		}

		if(mDB == null) {
			mDB = mDbHelper.getWritableDatabase();
		}

		if(!mDB.isOpen()){
			mDbHelper = new DBHelper(mContext);
			mDB = mDbHelper.getWritableDatabase();
		}
	}

	public void close() {
		mDbHelper.close();
	}

	public Cursor selectAll() {
		return mDB.query(TABLE, null, null, null, null, null, null);
	}

	/**
	 * Reads the next id and newest date before any insert; e.g. with a maximum TRANS_ID of 4 and
	 * the last row 25 hours old, a "D" row is added and this row gets TRANS_ID 5.
	 */
	public long insertFromHistory(TransData fromData){
		int id = getNextGroupID();
		long lastdate = getLastDate();
		if(isDayOver(lastdate)){
			insertTimeLine(id);
		}
		
		ContentValues values = new ContentValues();
		values.put(TRANS_ID, id);
		values.put(TRANS_DATE, System.currentTimeMillis());
		values.put(VIEW_ID, fromData.getId());
		values.put(FROM_LOCALE, fromData.getLocale());
		values.put(MESSAGE, fromData.getMessage());

		long result = mDB.insert(TABLE, null, values);

		return result;
	}

	/**
	 * Does not increment, so this row shares the group id written by the latest insertFromHistory.
	 */
	public long insertToHistory(TransData toData){
		ContentValues values = new ContentValues();
		values.put(TRANS_ID, getCurrentGroupID());
		values.put(TRANS_DATE, System.currentTimeMillis());
		values.put(VIEW_ID, toData.getId());
		values.put(TO_LOCALE, toData.getLocale());
		values.put(MESSAGE, toData.getMessage());

		long result = mDB.insert(TABLE, null, values);

		return result;
	}

	/**
	 * Requires a callback from the two-argument constructor, since it is invoked after every
	 * delete.
	 */
	public int deleteHistory(String databaseId){
		int result = mDB.delete(TABLE, _ID + " = ?", new String[] {databaseId});
		callBack.onDeleteResult();

		return result;
	}

	public int deleteAll(){
		int result = mDB.delete(TABLE, null, null);
		callBack.onDeleteResult();

		return result;
	}
	
	public interface OnQueryCallBack{
		public void onDeleteResult();
	}
	
	/**
	 * The separator row carries only VIEW_ID "D" and the current time; its other columns stay
	 * null.
	 */
	private long insertTimeLine(int id){
		ContentValues values = new ContentValues();
		values.put(VIEW_ID, "D");
		values.put(TRANS_DATE, System.currentTimeMillis());

		long result = mDB.insert(TABLE, null, values);

		return result;
	}
	
	private int getNextGroupID(){
		int transID = getCurrentGroupID();
		return transID + 1;
	}
	
	/**
	 * Returns 0 on an empty table, so the first group gets id 1.
	 */
	private int getCurrentGroupID(){
		String orderBy = "TRANS_ID DESC";
		Cursor c = mDB.query(TABLE, new String[] {TRANS_ID}, 
				null, null, null, null, orderBy, "1" );
		int result = 0;
		if(c != null){
			if(c.moveToFirst()){
				do{
					result = c.getInt(c.getColumnIndex(TRANS_ID));
				}
				while(c.moveToNext());
			}
			c.close();
		}
		
		return result;
	}
	
	/**
	 * The highest _id is the last insert, so this is the newest row's date, or -1 on an empty
	 * table.
	 */
	private long getLastDate(){
		String orderBy = "_id DESC";
		Cursor c = mDB.query(TABLE, new String[] {TRANS_DATE}, 
				null, null, null, null, orderBy, "1" );
		long result = -1;
		if(c != null){
			if(c.moveToFirst()){
				do{
					result = c.getLong(c.getColumnIndex(TRANS_DATE));
				}
				while(c.moveToNext());
			}
			c.close();
		}
		
		return result;
	}
	
	/**
	 * Counts whole 24-hour spans, not calendar days: a gap of 23 hours gives 0 and no separator,
	 * 25 hours gives 1.
	 */
	private boolean isDayOver(long lastDate){
		if(lastDate == -1){
			return true;
		}
		
		long elapsedMillis = System.currentTimeMillis() - lastDate;
		long elapsedDays = elapsedMillis / DateUtils.DAY_IN_MILLIS;
		
		return elapsedDays != 0;
	}
}
