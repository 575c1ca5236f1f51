/*
 * Lets a banner report, by BannerType code, that its ad failed.
 */
package com.alvolor.threeway.eng.ads;

public interface BannerAttachListener {
	
	public void onAttachFail(int type);
}
