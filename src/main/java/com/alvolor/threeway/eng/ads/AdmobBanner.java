/*
 * Singleton banner that shows an AdMob BANNER-size AdView with a close button inside the container
 * prepared by AbstractBanner. newInstance reuses one object and overwrites its ad unit id, and
 * init clears the closed flag. createBanner wraps the AdView in a padded frame, starts its ad
 * request and listens for results. A loaded ad makes showBanner animate the container in, and a
 * failed load reports BannerType.ADMOB to the attach listener, which makes BannerController switch
 * to the AdAM banner. Tapping the close button marks the banner closed and runs closeBanner.
 */
package com.alvolor.threeway.eng.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.alvolor.threeway.eng.R;

public class AdmobBanner extends AbstractBanner {

	/**
	 * Shared by all newInstance calls, so the closed flag and listener outlive a single
	 * attachment.
	 */
	private static AdmobBanner 		instance;
	
	private String 					clientId;
	private AdView 					adView;
	private BannerAttachListener	callback;
	private boolean					closed = false;
	
	private AdmobBanner() {
	}

	// cache for instance
	public static AdmobBanner newInstance(String clientId) {
		if (null == instance) {
			instance = new AdmobBanner();
		}
		// Replaced on every call, including when the cached instance is returned.
		instance.clientId = clientId;
		return instance;
	}
	
	public AdmobBanner init() {
		closed = false;
		return instance;
	}

	@Override
	protected View createBanner(Activity activity) {
		
		FrameLayout bannerLayout = new FrameLayout(activity);
		FrameLayout.LayoutParams bannerLayParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		bannerLayout.setBackgroundResource(R.drawable.btn_ad_bg);
		int padd = dipToPixel(10);
		// 10 dp of padding above and below the ad, none at the sides.
		bannerLayout.setPadding(0, padd, 0, padd);
		bannerLayout.setLayoutParams(bannerLayParams);
		
		adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(clientId);
		adView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		adView.loadAd(new AdRequest.Builder().build());
		
		adView.setAdListener(new AdListener(){
			public void onAdLoaded() {
				super.onAdLoaded();
				showBanner();
			};
			public void onAdOpened() {
				super.onAdOpened();
			};
			public void onAdClosed() {
				super.onAdClosed();
			};
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// Reporting ADMOB makes BannerController attach the AdAM banner to the same
				// container, which removes these views.
				callback.onAttachFail(BannerType.ADMOB);
			};
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			};
		});		
		bannerLayout.addView(adView,
				new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return bannerLayout;
	}

	@Override
	protected View createClosedButton(Activity activity) {
		
		final ImageView closeBtn = new ImageView(activity);
		LinearLayout.LayoutParams closeBtnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		closeBtn.setLayoutParams(closeBtnParams);
		// These 14 px are raw pixels and are not passed through dipToPixel.
		closeBtn.setPadding(14, 14, 14, 14);
		closeBtn.setBackgroundResource(R.drawable.btn_ad_back);
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marked first, so any later showBanner call does nothing until init clears the
				// flag again.
				AdmobBanner.this.closed = true;
				closeBanner();
			}
		});
		return closeBtn;
	}

	@Override
	protected void showBanner() {
		// Acts only when the container is GONE and the user has not closed the banner.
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
