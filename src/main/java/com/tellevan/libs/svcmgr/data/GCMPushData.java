/*
 * Wraps a push message Bundle, passed to init on construction.
 */
package com.tellevan.libs.svcmgr.data;

import android.os.Bundle;

public class GCMPushData {
	
	public GCMPushData(Bundle bundle) {
		this.init(bundle);
	}
	
	private void init(Bundle bundle) {
		
	}
}
