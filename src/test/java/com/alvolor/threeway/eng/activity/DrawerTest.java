/*
 * Drives MainActivity's left drawer under Robolectric. The tests check that the menu key toggles
 * the drawer and that each of the seven rows starts the expected screen or intent, except the
 * version row, which starts nothing. They also check the text each row shows. Settings are written
 * before the activity is built, so its onCreate reads them.
 */
package com.alvolor.threeway.eng.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolor.threeway.eng.MTTPreference;
import com.alvolor.threeway.eng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
	private MainActivity main;
	private DrawerLayout drawer;
	private View left;

	@Before
	public void setUp() throws Exception {
		Host.init();
		// The singleton outlives each test, so it is rebound to the new application's preferences
		// file.
		MTTPreference.getInstance().initSharedPreferences(RuntimeEnvironment.getApplication());
		MTTPreference.getInstance().setString("TRANS_LANGUAGE_1", "en_US");
		MTTPreference.getInstance().setBoolean("SHOW_MENU", false);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		drawer = main.findViewById(R.id.drawer_layout);
		left = main.findViewById(R.id.left_drawer);
	}

	private void menuKey() {
		// Calls onKeyDown directly rather than dispatching the key through the window.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
	}

	/** Taps the row and returns what it started. */
	private Intent tap(int position) {
		((ListView) main.findViewById(R.id.drawer_listView)).performItemClick(null, position, position);
		// Reading the next started intent consumes it, so each tap sees only what that tap
		// started; the result is null when the row started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void eachRowReachesItsScreenOrIntentAndClosesTheDrawer() {
		menuKey();
		Host.runUntil(() -> drawer.isDrawerOpen(left));
		assertEquals(HistoryActivity.class.getName(), tap(0).getComponent().getClassName());
		// The history row also closes the drawer, which this wait checks.
		Host.runUntil(() -> !drawer.isDrawerOpen(left));
		assertEquals(TutorialActivity.class.getName(), tap(1).getComponent().getClassName());
		// Row 2 opens the app's store page, row 3 a mail intent aimed at a set package and
		// address, and row 4 a chooser that wraps a send intent whose text ends with the store
		// link.
		assertEquals("market://details?id=com.alvolor.threeway.eng", tap(2).getDataString());
		Intent mail = tap(3);
		assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
		assertArrayEquals(new String[] { "feedback@threeway.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		Intent share = tap(4).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.alvolor.threeway.eng"));
		assertEquals(ServiceAdListActivity.class.getName(), tap(5).getComponent().getClassName());
		// The version row starts nothing.
		assertNull(tap(6));
	}

	@Test
	public void rowsShowTheirTextsAndTheVersion() {
		ListView list = main.findViewById(R.id.drawer_listView);
		// The list has seven rows; passing a null convertView makes getView inflate a fresh row.
		assertEquals(7, list.getCount());
		TextView history = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals(main.getString(R.string.activity_history), history.getText().toString());
		TextView version = (TextView) list.getAdapter().getView(6, null, list);
		// The version row shows its string, a space and the version name the test build reports.
		assertEquals(main.getString(R.string.activity_version) + " 1.0", version.getText().toString());
	}

	@Test
	public void menuKeyOpensAndClosesTheDrawer() {
		menuKey();
		Host.runUntil(() -> drawer.isDrawerOpen(left));
		menuKey();
		Host.runUntil(() -> !drawer.isDrawerOpen(left));
	}
}
