/*
 * Static constants shared across the app: preference key strings for three translation locales,
 * their enable flags and auto mode, app-state and id keys, two ad codes, one request code and
 * three network states, plus one mutable flag.
 */
package com.alvolor.threeway.eng;

public class CommonData {
	
	public static final String  LOGGER_TAG ="TRANSLATE";
	/**
	 * The only non-final field, so any code can set it at runtime; it starts false.
	 */
	public static boolean sIsPlaying = false;
	
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	public static final int REQUEST_CODE_PUSH = 1001;	
	
	public static final String PREF_TRANS_LOCALE_1 ="TRANS_LANGUAGE_1";
	public static final String PREF_TRANS_LOCALE_2 ="TRANS_LANGUAGE_2";
	public static final String PREF_TRANS_LOCALE_3 ="TRANS_LANGUAGE_3";
	public static final String PREF_TRANS_2_ENABLED ="TRANS_LANGUAGE_2_ENABLED";
	public static final String PREF_TRANS_3_ENABLED ="TRANS_LANGUAGE_3_ENABLED";
	public static final String PREF_TRANS_AUTO ="TRANS_AUTO";	
	
	public static final String PREF_APP_VERSION ="APP_VER";
	public static final String PREF_FIRST_APP ="FIRST_APP";
	public static final String PREF_SHOW_MENU ="SHOW_MENU";
	public static final String PREF_ADMOB_ID ="ADMOB_ID";
	public static final String PREF_ADAM_ID ="ADAM_ID";
	public static final String PREF_MEMBER_SEQ ="MEMBER_SEQ";
	public static final String PREF_GCM_ID ="GCM_ID";
	
	/**
	 * Ad codes are strings, not ints, so compare them with equals.
	 */
	public static final String AD_CODE_ADMOB ="1001";
	public static final String AD_CODE_ADAM ="1002";	
	
	//네트워크 연결 상태
	public static final int NETWORK_CONECTIVITY_NOT = 0;
	public static final int NETWORK_CONECTIVITY_WIFI = 1;
	public static final int NETWORK_CONECTIVITY_MOBILE = 2;	
}
