/*
 * Checks the screen listing related apps, whose rows come from the service info that the splash in
 * setUp leaves behind. open() builds that screen and waits until both rows are laid out, and
 * name() reads a row's title, so tests must call open() before name(). The main test also covers
 * the row icon and what a row click starts: the store page while the app has no launcher activity,
 * and the app itself once it has one. A second test runs with Korean resources.
 */
package com.alvolor.threeway.eng.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolor.threeway.eng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class ServiceAdListActivityTest {
	private ServiceAdListActivity others;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Host.init();
		// The splash keeps the related apps of the service info it fetches.
		SplashActivityTest.startSplash();
	}

	private void open() {
		// The built activity is kept so that its started intents can be read through its shadow
		// after a row click.
		others = Robolectric.buildActivity(ServiceAdListActivity.class).setup().get();
		list = others.findViewById(R.id.adDataList);
		// The rows are filled only after the list receives its data, so polling for exactly two
		// children keeps name() and getChildAt() from reading rows that do not exist yet.
		Host.runUntil(() -> list.getChildCount() == 2);
	}

	private String name(int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.tv_nContent)).getText().toString();
	}

	@Test
	public void relatedAppsShowWithTheirIconsAndOpenTheStoreOrTheApp() {
		ComponentName quiz = new ComponentName("com.example.wordquiz", "com.example.wordquiz.Main");
		// An activity with a MAIN/LAUNCHER filter makes the package look launchable, which is what
		// switches the second row's click from the store link to the app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(quiz);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(quiz, launcher);
		open();

		assertEquals("Travel Phrasebook", name(0));
		assertEquals("Word Quiz", name(1));
		ImageView icon = list.getChildAt(1).findViewById(R.id.iv_nIcon);
		// The icon is loaded after the row is shown, so the test polls until a bitmap has replaced
		// whatever the row first showed.
		Host.runUntil(() -> icon.getDrawable() instanceof BitmapDrawable);

		list.getChildAt(0).findViewById(R.id.ll_content).performClick();
		assertEquals("market://details?id=com.example.phrasebook", shadowOf(others).getNextStartedActivity().getDataString());
		list.getChildAt(1).findViewById(R.id.ll_content).performClick();
		assertEquals("com.example.wordquiz", shadowOf(others).getNextStartedActivity().getPackage());
		// With the launcher activity removed, the same row falls back to the store link, so the
		// click result depends on the package manager at click time, not when the row was built.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(quiz);
		list.getChildAt(1).findViewById(R.id.ll_content).performClick();
		assertEquals("market://details?id=com.example.wordquiz", shadowOf(others).getNextStartedActivity().getDataString());
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void aKoreanDeviceGetsTheKoreanNames() {
		open();
		assertEquals("여행 회화집", name(0));
	}
}
