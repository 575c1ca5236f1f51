/*
 * Part of the Google Mobile Ads stand-in (not served by any registry): a load is answered on the
 * main thread after the caller returns, loaded when an ad unit id is set and failed when it is
 * empty, as no ad server is asked.
 */
package com.google.android.gms.ads;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

class AdLoader {
	/** The error code the stand-in reports for a request without an ad unit id. */
	static final int ERROR_CODE_INVALID_REQUEST = 1;

	interface Target {
		String getAdUnitId();

		AdListener getAdListener();

		void onLoadResult(boolean loaded);
	}

	static void load(final Target target) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String id = target.getAdUnitId();
				boolean loaded = id != null && !id.isEmpty();
				target.onLoadResult(loaded);
				AdListener listener = target.getAdListener();
				if (listener == null) {
					return;
				}
				if (loaded) {
					listener.onAdLoaded();
				} else {
					listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
				}
			}
		});
	}

	/** The plain look that stands in for an ad: the label centred, black on pale yellow. */
	static void showPlaceholder(TextView view, String label) {
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.rgb(255, 236, 179));
		view.setTextColor(Color.BLACK);
		view.setText(label);
	}
}
