/*
 * Checks how the translation history lists its rows: each translate() call stores a source row and
 * a result row under one trans ID, and selectAll returns them in groups with a day row, view ID
 * "D" and no trans ID, at the start of each day.
 */
package com.alvolor.threeway.eng.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;

import com.alvolor.threeway.eng.data.TransData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransDBTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static TransData slot(String id, String locale, String message) {
		TransData data = new TransData(id);
		data.setLocale(locale);
		data.setMessage(message);
		return data;
	}

	private static void translate(TransDB db) {
		db.insertFromHistory(slot("1", "en_US", "hi"));
		db.insertToHistory(slot("2", "ja_JP", "[ja] hi"));
	}

	@Test
	public void eachTranslationIsAGroupAndANewDayStartsWithADayRow() {
		TransDB db = new TransDB(context);
		db.open();
		translate(db);
		translate(db);
		// Moving every stored date back 25 hours puts the first two translations on an earlier day
		// than the third, so a second day row must appear before it.
		new DBHelper(context).getWritableDatabase().execSQL(
				"UPDATE " + TransDB.TABLE + " SET " + TransDB.TRANS_DATE + " = " + TransDB.TRANS_DATE + " - ?",
				new Object[] { 25 * 3600 * 1000L });
		translate(db);

		StringBuilder rows = new StringBuilder();
		// Each row is written as its view ID followed by its trans ID, so "12" is view 1 of
		// translation 2 and a day row shows only "D".
		Cursor c = db.selectAll();
		while (c.moveToNext()) {
			rows.append(c.getString(c.getColumnIndex(TransDB.VIEW_ID)))
					.append(c.isNull(c.getColumnIndex(TransDB.TRANS_ID)) ? "" : c.getInt(c.getColumnIndex(TransDB.TRANS_ID)))
					.append(' ');
		}
		// The two older translations follow the first day row and the third follows the second day
		// row, each as source then result.
		assertEquals("D 11 21 12 22 D 13 23 ", rows.toString());
	}
}
