/*
 * Stand-in for the Google Mobile Ads banner view (not served by any registry): a plain labelled
 * box of the ad size; loadAd answers through AdLoader.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView implements AdLoader.Target {
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mDestroyed;

	public AdView(Context context) {
		super(context);
		AdLoader.showPlaceholder(this, "AdMob");
	}

	public void setAdSize(AdSize adSize) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.width * density));
		setMinimumHeight((int) (adSize.height * density));
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	@Override
	public String getAdUnitId() {
		return mAdUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	@Override
	public AdListener getAdListener() {
		return mDestroyed ? null : mAdListener;
	}

	public void loadAd(AdRequest request) {
		AdLoader.load(this);
	}

	@Override
	public void onLoadResult(boolean loaded) {
	}

	public void destroy() {
		mDestroyed = true;
	}
}
