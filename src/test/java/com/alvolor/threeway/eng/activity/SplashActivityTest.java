package com.alvolor.threeway.eng.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alvolor.threeway.eng.MTTPreference;
import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.data.ServiceAdDataList;
import com.tellevan.libs.svcmgr.data.ServiceAdData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.Host;
import standin.ServiceManagerServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * The shared preference store, read after each step to see what the splash saved.
	 */
	private final MTTPreference pref = MTTPreference.getInstance();

	@Before
	public void setUp() throws Exception {
		Host.init();
	}

	@After
	public void pointBack() throws Exception {
		// Without this, a test that redirects the service manager would leave later tests pointed
		// at a stopped or unreachable server.
		StandIns.pointServiceManagerAt(StandIns.serviceManagerAddress);
	}

	/** Starts the splash and waits for its dialog. */
	static SplashActivity startSplash() {
		// Without the reset, a dialog left by an earlier splash would satisfy the wait at once and
		// dialog() would return the wrong one.
		ShadowDialog.reset();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Host.runUntil(() -> ShadowDialog.getLatestDialog() != null);
		return splash;
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void startShowsTheNoticeRegistersOnceAndOpensTheMainScreen() throws Exception {
		SplashActivity splash = startSplash();
		AlertDialog notice = dialog();
		assertEquals("Thank you for using Three-Way Translator.", shadowOf(notice).getMessage().toString());
		// Registration finishes in the background after the dialog appears, so the member number
		// is polled until it is no longer 0.
		Host.runUntil(() -> pref.getLong("MEMBER_SEQ", 0) != 0);
		long member = pref.getLong("MEMBER_SEQ", 0);
		assertFalse(pref.getString("GCM_ID", "").isEmpty());
		assertEquals("ca-app-pub-threeway/served-banner", pref.getString("ADMOB_ID", ""));
		assertEquals("adam-client-threeway-served", pref.getString("ADAM_ID", ""));
		ServiceAdData related = ServiceAdDataList.getAdDataList().get(0);
		// The related app's icon path is joined to the address held in the svcmgr.server property.
		assertEquals(System.getProperty("svcmgr.server") + "/icons/related_1.png", related.iconFile);
		// Nothing starts while the notice is still open; the main screen waits for OK.
		assertNull(shadowOf(splash).peekNextStartedActivity());

		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(Host.startNext(splash) instanceof MainActivity);

		// A second start, given a second of background work, must keep the first member number,
		// which shows that a stored member is not registered again.
		startSplash();
		Host.runFor(1000);
		assertEquals(member, pref.getLong("MEMBER_SEQ", 0));
	}

	@Test
	public void startWithTheServerStoppedShowsTheNetworkDialog() {
		// Port 1 on the loopback address refuses connections, so the fetch fails and the network
		// dialog appears instead of the notice.
		StandIns.pointServiceManagerAt("http://127.0.0.1:1");
		SplashActivity splash = startSplash();
		assertEquals(splash.getString(R.string.dialog_message_network_disconnect), shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.runUntil(() -> splash.isFinishing());
		// After the network dialog's OK the splash only finishes and starts no other screen.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void updateNoticeOpensTheStoreOnOkAndGoesOnOnCancel() throws Exception {
		// A server that answers from the update data directory, so the splash shows an update
		// notice.
		ServiceManagerServer update = new ServiceManagerServer(new File("src/test/data/update"));
		StandIns.pointServiceManagerAt(update.start());
		try {
			SplashActivity splash = startSplash();
			assertEquals("Please update.", shadowOf(dialog()).getMessage().toString());
			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
			Intent store = shadowOf(splash).getNextStartedActivity();
			assertEquals("market://details?id=com.example.newtranslator", store.getDataString());
			// OK opens only the store; it does not also queue the main screen.
			assertNull(shadowOf(splash).getNextStartedActivity());

			// A second start shows the same update notice, and cancel carries on to the main
			// screen.
			SplashActivity again = startSplash();
			dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			Host.runUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
			assertTrue(Host.startNext(again) instanceof MainActivity);
		} finally {
			update.stop();
		}
	}

	@Test
	public void aNoticeOfAnotherTypeWithoutRelatedAppsGoesStraightToTheMainScreen() throws Exception {
		ServiceManagerServer other = new ServiceManagerServer(new File("src/test/data/othernotice"));
		StandIns.pointServiceManagerAt(other.start());
		try {
			ShadowDialog.reset();
			// The splash is built directly rather than through startSplash, because no dialog
			// appears here and waiting for one would never end.
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			Host.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
			assertTrue(Host.startNext(splash) instanceof MainActivity);
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			other.stop();
		}
	}

	@Test
	public void firstRunForcesTheLanguageScreenThenShowsTheTutorialOnce() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// On this fresh start the main screen first sends the user to the language screen, marked
		// as forced.
		LanguageActivity language = Host.startNext(main);
		assertTrue(language.getIntent().getBooleanExtra("LANGUATE_FORCE", false));
		LanguageActivityTest.tap(language, R.id.gridViewNative, "en_US");
		language.findViewById(R.id.textTransSetting).performClick();
		LanguageActivityTest.tap(language, R.id.gridViewTrans, "de_DE");
		language.findViewById(R.id.button_ok).performClick();
		// Once languages are chosen and the language screen closes, the main screen starts the
		// tutorial.
		Host.finishInto(language, main);
		assertTrue(Host.startNext(main) instanceof TutorialActivity);

		// A second main screen starts no other activity, so neither the forced language screen nor
		// the tutorial comes back.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(Host.startNext(main));
	}
}
