/*
 * Keeps the app's settings as one process-wide object over a single private SharedPreferences
 * file. getInstance creates the object on its first call, and initSharedPreferences binds it to
 * the file. Binding must happen before any getter or setter is called, because mPreferences stays
 * null until then.
 */
package com.alvolor.threeway.eng;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. BaseActivity.onCreate hands it the
 * context before any activity reads or writes a value.
 */
public class MTTPreference {

	private static final String PREF_NAME = "MTTPreference";

	private static MTTPreference sInstance;

	private SharedPreferences mPreferences;

	private MTTPreference() {
	}

	/**
	 * Synchronized so that two threads asking at the same moment can't each create their own
	 * instance.
	 */
	public static synchronized MTTPreference getInstance() {
		if (sInstance == null) {
			sInstance = new MTTPreference();
		}
		return sInstance;
	}

	public void initSharedPreferences(Context context) {
		// Uses the application context, so the singleton holds no activity. Calling this again
		// rebinds the object to the given context's file, which each test's setUp relies on.
		mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void setString(String key, String value) {
		// apply() updates the in-memory map at once and writes to disk in the background, so a
		// later getString already sees the new value; the other setters work the same way.
		mPreferences.edit().putString(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		mPreferences.edit().putInt(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return mPreferences.getLong(key, defValue);
	}

	public void setLong(String key, long value) {
		mPreferences.edit().putLong(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).apply();
	}
}
