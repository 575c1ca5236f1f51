/*
 * Checks the history screen after one real translation is made on MainActivity. The list should
 * show a day line and two message rows, a long press on a message should offer speak, copy and
 * delete, and deleting everything should ask first. Each test drives the main screen to build its
 * history, so the rows come from the app's own database writes.
 */
package com.alvolor.threeway.eng.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolor.threeway.eng.MTTPreference;
import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.db.TransDB;
import com.alvolor.threeway.eng.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
	private HistoryActivity history;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Host.init();
		MTTPreference pref = MTTPreference.getInstance();
		pref.initSharedPreferences(RuntimeEnvironment.getApplication());
		pref.setString("TRANS_LANGUAGE_1", "en_US");
		pref.setString("TRANS_LANGUAGE_2", "ja_JP");
		pref.setBoolean("SHOW_MENU", false);
	}

	private void openFromTheDrawer() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Auto translation is turned off first, so only the drag below translates the typed text.
		main.findViewById(R.id.buttonAuto).performClick();
		main.findViewById(R.id.textBox1).performClick();
		TextInputActivity input = Host.startNext(main);
		((TextView) input.findViewById(R.id.editText)).setText("good night");
		input.findViewById(R.id.button_ok).performClick();
		Host.finishInto(input, main);
		// Dropping slot 1's speech box on slot 2's translates the text; the wait holds until slot
		// 2 shows the result.
		Gestures.drag(main, R.id.linear_mic_1, R.id.linear_mic_2);
		Host.runUntil(() -> ((TextView) main.findViewById(R.id.textBox2).findViewById(R.id.editTrans)).length() > 0);

		ListView drawer = main.findViewById(R.id.drawer_listView);
		// Drawer row 0 opens the history screen.
		drawer.performItemClick(null, 0, 0);
		history = Host.startNext(main);
		list = history.findViewById(R.id.listHistory);
		// Waits until the adapter is set and every row is laid out as a child, so row(position)
		// can use the position as a child index.
		Host.runUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getCount());
	}

	private View row(int position) {
		return list.getChildAt(position);
	}

	private AlertDialog longPress(int position) {
		// Cleared first, so a null return means this press opened no dialog.
		ShadowDialog.reset();
		list.getOnItemLongClickListener().onItemLongClick(list, row(position), position, position);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void translationsShowAsRowsAfterADayLineWithTheirFlags() throws Exception {
		openFromTheDrawer();
		// One translation gives three rows: the day line, the typed text and the Japanese
		// translation.
		assertEquals(3, list.getCount());
		assertNotNull(row(0).findViewById(R.id.timelineText));
		assertEquals("good night", ((TextView) row(1).findViewById(R.id.message)).getText().toString());
		assertEquals("[ja] good night", ((TextView) row(2).findViewById(R.id.message)).getText().toString());
		ImageView flag = row(2).findViewById(R.id.image);
		assertEquals(R.drawable.c_ja_jp, shadowOf(flag.getDrawable()).getCreatedFromResId());
		// The day line opens no menu on a long press.
		assertNull(longPress(0));
	}

	@Test
	public void longPressSpeaksCopiesOrDeletesTheRow() throws Exception {
		openFromTheDrawer();
		// Item 0 speaks the row; the test waits for a speech file named TTS_0.
		shadowOf(longPress(2)).clickOnItem(0);
		Host.runUntil(() -> new File(Util.getDirPath(history), "TTS_0").exists());

		// Item 1 copies the row's message to the clipboard.
		shadowOf(longPress(1)).clickOnItem(1);
		ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("good night", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Item 2 deletes that row, leaving the day line and the translation.
		shadowOf(longPress(1)).clickOnItem(2);
		Host.runUntil(() -> list.getCount() == 2);
		assertEquals("[ja] good night", ((TextView) row(1).findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void deleteAllAsksFirstThenShowsTheEmptyView() throws Exception {
		openFromTheDrawer();
		shadowOf(history).clickMenuItem(R.id.action_delete);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(history.getString(R.string.dialog_message_clear_all), shadowOf(confirm).getMessage().toString());
		assertEquals(3, list.getCount());
		// Nothing is deleted until the positive button is pressed.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.runUntil(() -> list.getCount() == 0);
		assertEquals(View.VISIBLE, history.findViewById(android.R.id.empty).getVisibility());
		TransDB db = new TransDB(history);
		db.open();
		// The database table is emptied as well as the list.
		assertEquals(0, db.selectAll().getCount());
	}
}
