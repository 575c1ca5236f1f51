/*
 * Drives MainActivity end to end under Robolectric, with the three slots set to English, Japanese
 * and French and both ad entries given ids before the screen is built. Text enters through
 * TextInputActivity or a faked recognizer and moves between slots by dragging. The tests read the
 * slot texts, the speech files named TTS_ plus the slot id, the history database, dialogs, toasts,
 * and CommonData.sIsPlaying while speech plays. Some tests point the translate.server property at
 * a closed port so that every request fails, and the tests expect translations of the form "[ja]
 * text".
 */
package com.alvolor.threeway.eng.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolor.threeway.eng.CommonData;
import com.alvolor.threeway.eng.MTTPreference;
import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.ads.AppAD;
import com.alvolor.threeway.eng.db.TransDB;
import com.alvolor.threeway.eng.utils.Util;
import com.tellevan.libs.svcmgr.data.AdData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final MTTPreference pref = MTTPreference.getInstance();
	private MainActivity main;
	private String translateServer;

	@Before
	public void setUp() throws Exception {
		Host.init();
		// Saved so the After method can put the property back after a test changes it.
		translateServer = System.getProperty("translate.server");
		pref.initSharedPreferences(RuntimeEnvironment.getApplication());
		pref.setString("TRANS_LANGUAGE_1", "en_US");
		pref.setString("TRANS_LANGUAGE_2", "ja_JP");
		pref.setString("TRANS_LANGUAGE_3", "fr_FR");
		pref.setBoolean("SHOW_MENU", false);
		// The ad data must be in place before the activity is built; the last ad test changes it
		// and builds a new activity to see the effect.
		AppAD.sAdmob = ad("1001", "admob-unit");
		AppAD.sAdam = ad("1002", "adam-client");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void translationServerBack() {
		// Restores the property, since system properties persist across tests in the same JVM.
		System.setProperty("translate.server", translateServer);
	}

	/** Translation and speech requests fail from now on: the server's address is a closed port. */
	private static void translationServerDown() {
		System.setProperty("translate.server", "http://127.0.0.1:1");
	}

	private static AdData ad(String code, String id) {
		AdData ad = new AdData();
		ad.adCode = code;
		ad.adId = id;
		return ad;
	}

	private String text(int box) {
		// A slot's editTrans view holds its message.
		return ((TextView) main.findViewById(box).findViewById(R.id.editTrans)).getText().toString();
	}

	private void click(int box, int button) {
		main.findViewById(box).findViewById(button).performClick();
	}

	/**
	 * Opens the text input for the box, types the message and confirms, then returns to the main
	 * screen with the result.
	 */
	private void type(int box, String message) throws Exception {
		main.findViewById(box).performClick();
		TextInputActivity input = Host.startNext(main);
		((EditText) input.findViewById(R.id.editText)).setText(message);
		input.findViewById(R.id.button_ok).performClick();
		Host.finishInto(input, main);
	}

	private void autoOff() {
		// Toggles auto translation; every test starts with it on, so a single call turns it off.
		main.findViewById(R.id.buttonAuto).performClick();
	}

	private void drag(int from, int to) {
		Gestures.drag(main, from, to);
	}

	private File speechFile(String slot) {
		return new File(Util.getDirPath(main), "TTS_" + slot);
	}

	private String dialogMessage() {
		// Called with a condition that already holds before the latest dialog's message is read.
		Host.runUntil(() -> true);
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private void installRecognizer() {
		// Registers a service that answers the recognition service intent, so the app finds a
		// recognizer; without one, it shows the recognizer-not-available dialog.
		ComponentName service = new ComponentName("com.example.recognizer", "com.example.recognizer.Service");
		shadowOf(main.getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(main.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
	}

	@Test
	public void typedTextIsTranslatedAndSpokenIntoTheNextSlotThenTheOther() throws Exception {
		main.findViewById(R.id.textBox1).performClick();
		TextInputActivity input = Host.startNext(main);
		// Slot 1's box passes its id as INPUT_TRANS_ID.
		assertEquals("1", input.getIntent().getStringExtra("INPUT_TRANS_ID"));
		((EditText) input.findViewById(R.id.editText)).setText("good morning");
		input.findViewById(R.id.button_ok).performClick();
		assertTrue(shadowOf(input).getResultIntent().getBooleanExtra("INPUT_CHANGE_MESSAGE", false));
		Host.finishInto(input, main);

		assertEquals("good morning", text(R.id.textBox1));
		// With auto on, the typed text is translated into slot 2 and spoken first. Slot 3 stays
		// empty while that speech plays and is filled only after it ends.
		Host.runUntil(() -> !text(R.id.textBox2).isEmpty());
		assertEquals("[ja] good morning", text(R.id.textBox2));
		assertTrue(speechFile("2").exists());
		assertEquals("", text(R.id.textBox3));
		assertTrue(CommonData.sIsPlaying);
		Host.runUntil(() -> !CommonData.sIsPlaying);
		assertEquals("[fr] good morning", text(R.id.textBox3));
		// The test expects slot 3's speech file to hold more than 44 bytes.
		assertTrue(speechFile("3").length() > 44);

		// With the server down, the new text still starts playback, which then ends, and slots 2
		// and 3 are left empty.
		translationServerDown();
		type(R.id.textBox1, "good night");
		assertTrue(CommonData.sIsPlaying);
		Host.runUntil(() -> !CommonData.sIsPlaying);
		assertEquals("", text(R.id.textBox2) + text(R.id.textBox3));
	}

	@Test
	public void textInputReportsACaseOnlyEditAsChangedAndCancelLeavesTheSlot() throws Exception {
		autoOff();
		// "Hello" followed by "hello": the test expects an edit that changes only case to be
		// reported as a change.
		type(R.id.textBox1, "Hello");
		main.findViewById(R.id.textBox1).performClick();
		TextInputActivity input = Host.startNext(main);
		((EditText) input.findViewById(R.id.editText)).setText("hello");
		input.findViewById(R.id.button_ok).performClick();
		assertTrue(shadowOf(input).getResultIntent().getBooleanExtra("INPUT_CHANGE_MESSAGE", false));

		main.findViewById(R.id.textBox1).performClick();
		input = Host.startNext(main);
		((EditText) input.findViewById(R.id.editText)).setText("bye");
		// Cancel discards the typed "bye", and the slot keeps "Hello".
		input.findViewById(R.id.button_cancel).performClick();
		assertTrue(input.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(input).getResultCode());
		Host.finishInto(input, main);
		assertEquals("Hello", text(R.id.textBox1));
	}

	@Test
	public void draggedTextBoxTranslatesIntoTheTargetAndWritesHistory() throws Exception {
		autoOff();
		type(R.id.textBox1, "see you");
		// Dropping one text box on another translates into the target without speaking it, and the
		// history table ends up with three rows.
		drag(R.id.textBox1, R.id.textBox3);
		Host.runUntil(() -> !text(R.id.textBox3).isEmpty());
		assertEquals("[fr] see you", text(R.id.textBox3));
		assertFalse(speechFile("3").exists());
		TransDB db = new TransDB(main);
		db.open();
		assertEquals(3, db.selectAll().getCount());

		// Dropping a text box on a speech box changes nothing.
		drag(R.id.textBox3, R.id.linear_mic_2);
		Host.runUntil(() -> true);
		assertEquals("", text(R.id.textBox2));

		translationServerDown();
		// With the server down, the failed translation leaves the target slot empty.
		drag(R.id.textBox3, R.id.textBox1);
		Host.runUntil(() -> text(R.id.textBox1).isEmpty());
	}

	@Test
	public void draggedSpeechBoxTranslatesShowsAndSpeaks() throws Exception {
		autoOff();
		type(R.id.textBox1, "thanks");
		// Dropping one speech box on another translates the text, then speaks the result.
		drag(R.id.linear_mic_1, R.id.linear_mic_2);
		Host.runUntil(() -> CommonData.sIsPlaying);
		assertEquals("[ja] thanks", text(R.id.textBox2));
		assertTrue(speechFile("2").exists());
		Host.runUntil(() -> !CommonData.sIsPlaying);
	}

	@Test
	public void slotsRefuseAnEmptyMessageAMissingLanguageAndADisabledSlot() throws Exception {
		// Slot 1 is empty, so dragging it shows the no-message dialog.
		drag(R.id.textBox1, R.id.textBox2);
		assertEquals(main.getString(R.string.dialog_message_no_message), dialogMessage());

		// A long press on slot 3's flag disables that slot, so a drop onto it shows the disabled
		// toast.
		main.findViewById(R.id.country_3).performLongClick();
		autoOff();
		type(R.id.textBox1, "hi");
		drag(R.id.textBox1, R.id.textBox3);
		assertEquals(main.getString(R.string.toast_is_disabled), ShadowToast.getTextOfLatestToast());

		// With no language for slot 2, its row is hidden, and its speech box shows the
		// no-translate-language dialog.
		pref.setString("TRANS_LANGUAGE_2", "");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.countryRow2).getVisibility());
		main.findViewById(R.id.linear_mic_2).performClick();
		assertEquals(main.getString(R.string.dialog_message_no_translate_language), dialogMessage());
	}

	@Test
	public void speechResultFillsTheSlotAndAutoTranslates() {
		installRecognizer();
		main.findViewById(R.id.linear_mic_1).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.recognizerLayout).getVisibility());
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		// The recognizer is started with slot 1's locale as its language extra.
		assertEquals("en_US", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
		shadowOf(recognizer).triggerOnRmsChanged(9f);
		Bundle results = new Bundle();
		// Two candidates: the first becomes the message, and auto translation then fills slot 2.
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("thank you", "sank you")));
		shadowOf(recognizer).triggerOnResults(results);
		Host.runUntil(() -> true);
		// The listening overlay closes once results arrive.
		assertEquals(View.GONE, main.findViewById(R.id.recognizerLayout).getVisibility());
		assertEquals("thank you", text(R.id.textBox1));
		Host.runUntil(() -> "[ja] thank you".equals(text(R.id.textBox2)));
	}

	@Test
	public void leavingWhileListeningClosesTheOverlayAndUnmutesSystemSounds() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		main = screen.get();
		installRecognizer();
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		main.findViewById(R.id.linear_mic_1).performClick();
		// Listening mutes the system stream; pausing the activity closes the overlay and unmutes
		// the stream.
		assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		screen.pause();
		assertEquals(View.GONE, main.findViewById(R.id.recognizerLayout).getVisibility());
		assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
	}

	@Test
	public void eachRecognizerErrorShowsItsMessage() {
		installRecognizer();
		// Insertion order keeps the checks in a fixed sequence. Both timeouts share one message,
		// and client and server errors both fall back to the unknown message.
		Map<Integer, Integer> messages = new LinkedHashMap<>();
		messages.put(SpeechRecognizer.ERROR_AUDIO, R.string.dialog_message_audio);
		messages.put(SpeechRecognizer.ERROR_NETWORK, R.string.dialog_message_no_connection);
		messages.put(SpeechRecognizer.ERROR_NETWORK_TIMEOUT, R.string.dialog_message_speech_timeout);
		messages.put(SpeechRecognizer.ERROR_SPEECH_TIMEOUT, R.string.dialog_message_speech_timeout);
		messages.put(SpeechRecognizer.ERROR_NO_MATCH, R.string.dialog_message_no_match);
		messages.put(SpeechRecognizer.ERROR_RECOGNIZER_BUSY, R.string.dialog_message_busy);
		messages.put(SpeechRecognizer.ERROR_CLIENT, R.string.dialog_message_unknown);
		messages.put(SpeechRecognizer.ERROR_SERVER, R.string.dialog_message_unknown);
		for (Map.Entry<Integer, Integer> error : messages.entrySet()) {
			// Each error needs a fresh listen on slot 2, and the overlay must close after every
			// error.
			main.findViewById(R.id.linear_mic_2).performClick();
			shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(error.getKey());
			assertEquals(main.getString(error.getValue()), dialogMessage());
			assertEquals(View.GONE, main.findViewById(R.id.recognizerLayout).getVisibility());
		}
	}

	@Test
	public void withoutARecognizerTheDialogOffersTheSearchAppSettings() {
		main.findViewById(R.id.linear_mic_1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.dialog_recognizer_not_available), shadowOf(dialog).getMessage().toString());
		// The positive button opens the app details settings of the package that the data string
		// names.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.google.android.googlequicksearchbox", settings.getDataString());
	}

	@Test
	public void speakerSpeaksTheSlotAndRefusesAnEmptyOrDisabledSlot() throws Exception {
		// An empty slot shows the no-translate dialog instead of speaking.
		click(R.id.textBox1, R.id.buttonSpeech);
		assertEquals(main.getString(R.string.dialog_message_no_translate), dialogMessage());

		autoOff();
		type(R.id.textBox1, "hello");
		// With text present, the speaker writes the slot's speech file and plays it.
		click(R.id.textBox1, R.id.buttonSpeech);
		Host.runUntil(() -> CommonData.sIsPlaying);
		assertTrue(speechFile("1").exists());
		Host.runUntil(() -> !CommonData.sIsPlaying);

		translationServerDown();
		// With the server down, making speech fails; the latest dialog closes and nothing plays.
		click(R.id.textBox1, R.id.buttonSpeech);
		Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(CommonData.sIsPlaying);

		// Each long press on a flag flips TRANS_LANGUAGE_2_ENABLED and sets the flag's alpha to
		// 0.3 when the slot is disabled and to 1 when it is enabled. A disabled slot's speaker
		// shows the disabled toast.
		main.findViewById(R.id.country_2).performLongClick();
		assertFalse(pref.getBoolean("TRANS_LANGUAGE_2_ENABLED", true));
		assertEquals(0.3f, main.findViewById(R.id.country_2).findViewById(R.id.imageTransCountry).getAlpha(), 0f);
		click(R.id.textBox2, R.id.buttonSpeech);
		assertEquals(main.getString(R.string.toast_is_disabled), ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.country_2).performLongClick();
		assertTrue(pref.getBoolean("TRANS_LANGUAGE_2_ENABLED", false));
		assertEquals(1f, main.findViewById(R.id.country_2).findViewById(R.id.imageTransCountry).getAlpha(), 0f);
	}

	@Test
	public void clearEmptiesOneSlotAndClearAllEmptiesAllAndEnablesSlotsTwoAndThree() throws Exception {
		type(R.id.textBox1, "one two");
		Host.runUntil(() -> !CommonData.sIsPlaying && !text(R.id.textBox3).isEmpty());
		// The delete button clears only its own slot.
		click(R.id.textBox2, R.id.buttonDelete);
		assertEquals("", text(R.id.textBox2));
		assertEquals("one two", text(R.id.textBox1));

		main.findViewById(R.id.country_3).performLongClick();
		// Clear all empties every slot, removes the speech files and re-enables the disabled slot
		// 3.
		main.findViewById(R.id.button_clear).performClick();
		assertEquals("", text(R.id.textBox1) + text(R.id.textBox3));
		assertFalse(speechFile("3").exists());
		assertTrue(pref.getBoolean("TRANS_LANGUAGE_3_ENABLED", false));
		assertEquals(1f, main.findViewById(R.id.country_3).findViewById(R.id.imageTransCountry).getAlpha(), 0f);
	}

	@Test
	public void repeatSpeaksEverySlotInTurn() throws Exception {
		type(R.id.textBox1, "again");
		Host.runUntil(() -> !CommonData.sIsPlaying && !text(R.id.textBox3).isEmpty());
		// Deleting two speech files checks that repeat makes any missing file again before it
		// plays each slot in turn.
		speechFile("2").delete();
		speechFile("3").delete();
		main.findViewById(R.id.button_repeat).performClick();
		assertTrue(CommonData.sIsPlaying);
		Host.runUntil(() -> !CommonData.sIsPlaying);
		assertTrue(speechFile("1").exists() && speechFile("2").exists() && speechFile("3").exists());

		// With the server down and slot 1's file gone, repeat still ends its playback.
		translationServerDown();
		speechFile("1").delete();
		main.findViewById(R.id.button_repeat).performClick();
		Host.runUntil(() -> !CommonData.sIsPlaying);
	}

	@Test
	public void autoButtonTogglesAndIsSaved() {
		TextView auto = main.findViewById(R.id.buttonAuto);
		assertTrue(auto.isSelected());
		auto.performClick();
		// Turning auto off saves TRANS_AUTO as false and relabels the button, and a new activity
		// reads the saved state.
		assertFalse(pref.getBoolean("TRANS_AUTO", true));
		assertEquals(main.getString(R.string.button_action), auto.getText().toString());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(main.findViewById(R.id.buttonAuto).isSelected());
	}

	@Test
	public void admobBannerShowsWithItsCloseButtonAndAdamTakesOverWhenAdmobFails() {
		ViewGroup container = main.findViewById(R.id.adContainer);
		Host.runUntil(() -> container.getVisibility() == View.VISIBLE);
		// The container holds the banner, whose first child is the AdMob view, and after it a
		// close button that empties and hides the container.
		ViewGroup banner = (ViewGroup) container.getChildAt(0);
		assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		container.getChildAt(1).performClick();
		Host.runUntil(() -> container.getVisibility() == View.GONE && container.getChildCount() == 0);

		// An empty AdMob id makes the other network's view appear instead.
		AppAD.sAdmob = ad("1001", "");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup adam = main.findViewById(R.id.adContainer);
		Host.runUntil(() -> adam.getVisibility() == View.VISIBLE);
		assertTrue(((ViewGroup) adam.getChildAt(0)).getChildAt(0) instanceof net.daum.adam.publisher.AdView);
	}

	@Test
	public void backShowsTheInterstitialDeletesSpeechFilesAndLeaves() throws Exception {
		// Called with a condition that already holds, before the speech file is made and back is
		// pressed.
		Host.runUntil(() -> true);
		Util.makeFile(main, "TTS_1");
		// Back finishes the activity, deletes the speech files and shows the interstitial dialog.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertFalse(speechFile("1").exists());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
