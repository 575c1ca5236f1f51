/*
 * Two static AdData slots, one per ad provider, both starting null.
 */
package com.alvolor.threeway.eng.ads;

import com.tellevan.libs.svcmgr.data.AdData;

public class AppAD {

	public static AdData sAdmob = null;
	public static AdData sAdam = null;
}
