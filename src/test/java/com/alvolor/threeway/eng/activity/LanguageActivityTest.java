/*
 * Exercises LanguageActivity, where a native language is picked in one grid and up to two
 * translation languages in another. One group of tests checks that OK saves the choices under
 * TRANS_LANGUAGE_1 to TRANS_LANGUAGE_3 and updates MainActivity. Another checks that OK refuses an
 * incomplete or clashing choice with a toast. A third checks that cancel and back leave the
 * settings unchanged, and that a forced screen can't be left at all.
 */
package com.alvolor.threeway.eng.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolor.threeway.eng.MTTPreference;
import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.data.LocaleData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
	/**
	 * The singleton is the same object in every test, so setUp only rebinds it to each test's
	 * application.
	 */
	private final MTTPreference pref = MTTPreference.getInstance();

	@Before
	public void setUp() throws Exception {
		Host.init();
		pref.initSharedPreferences(RuntimeEnvironment.getApplication());
		pref.setBoolean("SHOW_MENU", false);
	}

	/** Taps the grid row of the locale, scrolling it into view first. */
	static void tap(Activity activity, int gridId, String locale) {
		GridView grid = activity.findViewById(gridId);
		int position = 0;
		// A linear scan for the locale's position, so the locale must be present in the grid's
		// data.
		while (!((LocaleData) grid.getItemAtPosition(position)).getLocale().equals(locale)) {
			position++;
		}
		final int row = position;
		// Scrolls the row into view first, because a GridView has child views only for its visible
		// rows.
		grid.setSelection(row);
		Host.runUntil(() -> grid.getFirstVisiblePosition() <= row && row <= grid.getLastVisiblePosition());
		// The child index is the position minus the first visible position; for example, row 40
		// with row 36 first visible is child 4.
		View view = grid.getChildAt(row - grid.getFirstVisiblePosition());
		grid.performItemClick(view, row, grid.getItemIdAtPosition(row));
		Host.runUntil(() -> true);
	}

	private static int circle(View tab) {
		ImageView image = tab.findViewById(R.id.imageTransCountry);
		// Returns 0 when the slot shows no image, and otherwise the resource the drawable was made
		// from, for comparing with a flag id.
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void chosenLanguagesAreSavedAndShownOnTheMainScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tapping slot 2's flag opens the language screen with the translation grid shown.
		main.findViewById(R.id.country_2).performClick();
		LanguageActivity language = Host.startNext(main);
		assertEquals(View.VISIBLE, language.findViewById(R.id.gridViewTrans).getVisibility());

		// The native setting is opened before German is tapped in the native grid.
		language.findViewById(R.id.textNativeSetting).performClick();
		tap(language, R.id.gridViewNative, "de_DE");
		// With slot 3 selected, two taps fill both translation slots: the test expects en_US in
		// slot 2 and the later choice, ar_AE, on slot 3's flag.
		language.findViewById(R.id.country_3).performClick();
		tap(language, R.id.gridViewTrans, "en_US");
		tap(language, R.id.gridViewTrans, "ar_AE");
		assertEquals(R.drawable.c_ar_ae, circle(language.findViewById(R.id.country_3)));
		language.findViewById(R.id.button_ok).performClick();
		assertTrue(language.isFinishing());
		Host.finishInto(language, main);

		// Slot 1 holds the native language, and slots 2 and 3 hold the translations.
		assertEquals("de_DE", pref.getString("TRANS_LANGUAGE_1", ""));
		assertEquals("en_US", pref.getString("TRANS_LANGUAGE_2", ""));
		assertEquals("ar_AE", pref.getString("TRANS_LANGUAGE_3", ""));
		assertEquals(R.drawable.c_de_de, circle(main.findViewById(R.id.country_1)));
		assertEquals(R.drawable.c_en_us, circle(main.findViewById(R.id.country_2)));
		// MainActivity's mic labels show the language names, and row 3 becomes visible once slot 3
		// has a language.
		assertEquals("German", ((TextView) main.findViewById(R.id.linear_mic_1).findViewById(R.id.text_mic)).getText().toString());
		assertEquals("Arabic", ((TextView) main.findViewById(R.id.linear_mic_3).findViewById(R.id.text_mic)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.countryRow3).getVisibility());
	}

	@Test
	public void okRefusesAMissingNativeNoTranslationAndATranslationEqualToTheNative() {
		LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		// With nothing chosen, OK shows the native-language toast.
		language.findViewById(R.id.button_ok).performClick();
		assertEquals(language.getString(R.string.toast_native_language_required), ShadowToast.getTextOfLatestToast());

		// With a native language alone, OK shows the no-translation toast and the screen stays
		// open.
		tap(language, R.id.gridViewNative, "en_US");
		language.findViewById(R.id.button_ok).performClick();
		assertEquals(language.getString(R.string.toast_no_trans_language), ShadowToast.getTextOfLatestToast());
		assertFalse(language.isFinishing());

		pref.setString("TRANS_LANGUAGE_1", "en_US");
		// This value differs from slot 1 only in case, and the test expects it to count as the
		// native language.
		pref.setString("TRANS_LANGUAGE_2", "EN_US");
		language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		language.findViewById(R.id.button_ok).performClick();
		assertEquals(language.getString(R.string.toast_is_native_language), ShadowToast.getTextOfLatestToast());
		assertFalse(language.isFinishing());
	}

	@Test
	public void aThirdTranslationReplacesBothAndTheNativeRowIsIgnored() {
		pref.setString("TRANS_LANGUAGE_1", "en_US");
		// Select type 2 with English as the native language. The en_US tap matches the native
		// language and is expected to be ignored. The ar_AE and bs_BA taps fill both translation
		// slots, and the third tap, cs_CZ, is expected to replace both, leaving slot 2 as cs_CZ
		// and slot 3 empty.
		Intent intent = new Intent().putExtra("LANGUAGE_SELECT_TYPE", 2);
		LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
		tap(language, R.id.gridViewTrans, "en_US");
		tap(language, R.id.gridViewTrans, "ar_AE");
		tap(language, R.id.gridViewTrans, "bs_BA");
		tap(language, R.id.gridViewTrans, "cs_CZ");
		language.findViewById(R.id.button_ok).performClick();
		assertEquals("cs_CZ", pref.getString("TRANS_LANGUAGE_2", ""));
		assertEquals("", pref.getString("TRANS_LANGUAGE_3", ""));
	}

	@Test
	public void cancelAndBackLeaveUnchangedUnlessForced() {
		// LANGUATE_FORCE is the extra name as it stands. When it is true, neither cancel nor back
		// closes the screen, and a toast asks for a country.
		Intent forced = new Intent().putExtra("LANGUAGE_SELECT_TYPE", 1).putExtra("LANGUATE_FORCE", true);
		LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, forced).setup().get();
		language.findViewById(R.id.button_cancel).performClick();
		language.onBackPressed();
		assertFalse(language.isFinishing());
		assertEquals(language.getString(R.string.toast_select_country), ShadowToast.getTextOfLatestToast());

		language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		tap(language, R.id.gridViewNative, "en_US");
		// Without the extra, cancel finishes the screen with RESULT_CANCELED.
		language.findViewById(R.id.button_cancel).performClick();
		assertTrue(language.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(language).getResultCode());
		language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		tap(language, R.id.gridViewNative, "en_US");
		// Back also finishes the screen, without saving the native choice made just before.
		language.onBackPressed();
		assertTrue(language.isFinishing());
		assertEquals("", pref.getString("TRANS_LANGUAGE_1", ""));
	}
}
