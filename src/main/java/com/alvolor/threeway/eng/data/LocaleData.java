/*
 * Holds one locale's codes, its short and full display names, and the drawable resource id of its
 * flag, all filled in through the setters.
 */
package com.alvolor.threeway.eng.data;

/**
 * One row of the locale table (res/raw/translation.xml) with the flag drawable of its locale.
 */
public class LocaleData {

	/**
	 * A locale code such as "de_DE", the form that LanguageActivityTest finds in the grid and
	 * expects to be saved under TRANS_LANGUAGE_n.
	 */
	private String locale;
	private String language;
	private String shortDisplayName;
	private String displayName;
	/**
	 * A drawable resource id, not an image; the tests compare it with ids such as
	 * R.drawable.c_ja_jp.
	 */
	private int displayImage;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getShortDisplayName() {
		return shortDisplayName;
	}

	public void setShortDisplayName(String shortDisplayName) {
		this.shortDisplayName = shortDisplayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getDisplayImage() {
		return displayImage;
	}

	public void setDisplayImage(int displayImage) {
		this.displayImage = displayImage;
	}
}
