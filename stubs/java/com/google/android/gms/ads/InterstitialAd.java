/*
 * Stand-in for the Google Mobile Ads interstitial (not served by any registry): once loaded, show
 * opens a plain full-screen dialog in place of the ad.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialAd implements AdLoader.Target {
	private final Context mContext;
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
		mContext = context;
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
		return mAdListener;
	}

	/**
	 * loadAd ignores the request and asks no ad server, unlike Google Mobile Ads, which fetches an
	 * ad over the network; here only a non-empty ad unit id decides the result.
	 */
	public void loadAd(AdRequest request) {
		AdLoader.load(this);
	}

	@Override
	public void onLoadResult(boolean loaded) {
		mLoaded = loaded;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) {
			return;
		}
		mLoaded = false;
		TextView ad = new TextView(mContext);
		AdLoader.showPlaceholder(ad, "AdMob interstitial");
		Dialog dialog = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(ad);
		dialog.show();
		if (mAdListener != null) {
			mAdListener.onAdOpened();
		}
	}
}
