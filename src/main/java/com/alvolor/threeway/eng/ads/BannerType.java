/*
 * Integer codes that identify banner providers in BannerController and failure callbacks.
 */
package com.alvolor.threeway.eng.ads;

public class BannerType {
	public static final int ADMOB = 1;
	public static final int ADAM = 2;

}
