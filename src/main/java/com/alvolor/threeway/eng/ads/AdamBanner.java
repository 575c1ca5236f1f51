/*
 * Singleton banner that puts an AdAM AdView inside the container prepared by AbstractBanner.
 * newInstance returns one shared object and overwrites its client id, and init clears the closed
 * flag. attachBanner then calls createBanner, which builds the AdView and registers this object
 * for all of its ad events. When an ad loads, showBanner animates the container in. When loading
 * fails, the listener set through setOnAttachCompleteListener is told with BannerType.ADAM.
 */
package com.alvolor.threeway.eng.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.AdView.AnimationType;
import net.daum.adam.publisher.impl.AdError;

public class AdamBanner extends AbstractBanner implements AdView.OnAdClickedListener, AdView.OnAdFailedListener,
		AdView.OnAdLoadedListener, AdView.OnAdWillLoadListener, AdView.OnAdClosedListener {

	/**
	 * One object serves every newInstance call, so the listener and the closed flag carry over
	 * between attachments.
	 */
	private static AdamBanner 		instance;
	
	private String 					clientId;
	private AdView 					adView;
	private BannerAttachListener	callback;
	/**
	 * Only init writes this flag in this class, and init sets it to false.
	 */
	private boolean					closed = false;
	
	private AdamBanner() {
	}

	// cache for instance
	public static AdamBanner newInstance(String clientId) {
		if (null == instance) {
			instance = new AdamBanner();
		}
		// Runs even when the cached instance is returned, so the latest id always wins.
		instance.clientId = clientId;
		return instance;
	}
	
	public AdamBanner init() {
		closed = false;
		return instance;
	}

	@Override
	protected View createBanner(Activity activity) {

		final LinearLayout bannerLayout = new LinearLayout(activity);
		ViewGroup.LayoutParams bannerLayParams = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bannerLayout.setLayoutParams(bannerLayParams);
		bannerLayout.setOrientation(LinearLayout.HORIZONTAL);

		adView = new AdView(activity);
		adView.setAnimationType(AnimationType.FLIP_HORIZONTAL);
		// The AdView is given a request interval of 12 and its ad cache is turned off.
		adView.setRequestInterval(12);
		adView.setClientId(clientId);
		adView.setAdCache(false);

		adView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		bannerLayout.addView(adView);
		
		adView.setOnAdClickedListener(this);
		adView.setOnAdFailedListener(this);
		adView.setOnAdLoadedListener(this);
		adView.setOnAdWillLoadListener(this);
		adView.setOnAdClosedListener(this);
		
		return bannerLayout;
	}

	@Override
	protected View createClosedButton(Activity activity) {
		// Returning null makes attachBanner add only the banner view.
		return null;
	}
	
	// ========================
	// Ad-Delegate
	// ========================
	@Override
	public void OnAdClicked() {
	}

	@Override
	public void OnAdClosed() {
	}

	@Override
	public void OnAdFailed(AdError error, String errMsg) {
		// BannerController only logs this failure type and does not fall back.
		callback.onAttachFail(BannerType.ADAM);
	}

	@Override
	public void OnAdLoaded() {
		showBanner();
	}
	
	@Override
	public void OnAdWillLoad(String url) {
	}

	@Override
	protected void showBanner() {
		// Only a hidden container that was not closed is shown, so a later load while the banner
		// is visible does not replay the animation.
		if(parent.getVisibility() == View.GONE && !closed) {
			Animation showAnim = AnimationUtils.loadAnimation(activity, showAnimResId);
			parent.setVisibility(View.VISIBLE);
			parent.startAnimation(showAnim);
		}
	}

	@Override
	public void destroyBanner() {
		if(null != adView) {
			adView.destroy();
			// Clearing the reference turns a second destroyBanner call into a no-op.
			adView = null;
		}
	}

	public void setOnAttachCompleteListener(BannerAttachListener callback) {
		this.callback = callback;
	}

	
}
