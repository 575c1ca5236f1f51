/*
 * Chooses which banner fills the ad container and falls back from AdMob to AdAM. showBanner
 * fetches both singleton banners, resets their closed flags, registers itself as their failure
 * listener and attaches the requested one. Any type other than ADAM gets AdMob. When AdMob reports
 * a failure, onAttachFail attaches the AdAM banner to the same container, which clears the AdMob
 * views. An AdAM failure is only logged.
 */
package com.alvolor.threeway.eng.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.alvolor.threeway.eng.utils.Logger;

public class BannerController implements BannerAttachListener {

	private Activity 		activity;
	private AdmobBanner 	admobBanner;
	private AdamBanner 		adamBanner;
	private int 			showAnim;
	private int 			hideAnim;
	private ViewGroup		adContainer;
	
	public BannerController(Activity activity, ViewGroup adContainer) {
		this.activity = activity;
		this.adContainer = adContainer;
	}
	
	/**
	 * Until this is called, both animation ids stay at 0.
	 */
	public void setAnimationResources(int showAnim, int hideAnim) {
		this.showAnim = showAnim;
		this.hideAnim = hideAnim;
	}
	
	// ================================
	// use singleton
	// ================================
	public void showBanner(int type, String admobId, String adamId) {
		admobBanner = AdmobBanner.newInstance(admobId).init();
		adamBanner = AdamBanner.newInstance(adamId).init();
		
		admobBanner.setOnAttachCompleteListener(this);
		adamBanner.setOnAttachCompleteListener(this);		
		
		if(type == BannerType.ADAM){
			adamBanner.attachBanner(activity, adContainer, showAnim, hideAnim);
		}else {
			admobBanner.attachBanner(activity, adContainer, showAnim, hideAnim);
		}
	}

	@Override
	public void onAttachFail(int type) {
		if(BannerType.ADMOB == type) {
			adamBanner.init();
			adamBanner.attachBanner(activity, adContainer, showAnim, hideAnim);
		}else {
			Logger.debug("onAttachFail");
		}
	}
}
