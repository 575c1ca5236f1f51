/*
 * Base for ad banners that fill a container view: attachBanner stores the activity, container and
 * animation resource ids, clears the container, then adds the subclass's banner view centered and,
 * when the subclass supplies one, a close button at the left. closeBanner plays the close
 * animation on the container and, once it ends, hides and empties it. Subclasses reveal the
 * container in showBanner using the fields set here, so attachBanner has to run before any ad
 * callback reaches them.
 */
package com.alvolor.threeway.eng.ads;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public abstract class AbstractBanner {

	protected Activity			activity;
	protected ViewGroup			parent;
	protected int				showAnimResId;
	protected int				closeAnimResId;
	
	protected abstract View createClosedButton(Activity activity);
	protected abstract View createBanner(Activity activity);
	protected abstract void showBanner();

	public abstract void destroyBanner();
	
	public void attachBanner(Activity activity, ViewGroup parent, int showAnimResId, int closeAnimResId) {
		this.activity = activity;
		this.parent = parent;
		this.showAnimResId = showAnimResId;
		this.closeAnimResId = closeAnimResId;
		
		// remove all views
		parent.removeAllViews();
		
		// The button is created first but added after the banner, so as the later child it is
		// drawn over the banner view.
		View closedButton = createClosedButton(activity);
		View bannerView = createBanner(activity);
		
		FrameLayout.LayoutParams lpAdView = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpAdView.gravity = Gravity.CENTER;
		parent.addView(bannerView, lpAdView);
		
		if(null != closedButton) {
			FrameLayout.LayoutParams lpButton = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpButton.gravity = Gravity.LEFT;
			// dipToPixel reads activity, which is already assigned at the top of this method.
			lpButton.setMargins(dipToPixel(2), 0, 0, 0);
			parent.addView(closedButton, lpButton);
		}
	}
	
	public void closeBanner() {
		// Returns without doing anything when attachBanner has never run.
		if(null == activity || null == parent) return;
		
		Animation closeAnim = AnimationUtils.loadAnimation(activity, closeAnimResId);
		closeAnim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Setting GONE matters: the subclasses' showBanner only animates a container that
				// is GONE.
				parent.setVisibility(View.GONE);
				parent.removeAllViews();
				parent.invalidate();
			}
		});
		parent.startAnimation(closeAnim);
	}
	
	public int dipToPixel(int dip) {
		Resources r = activity.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
		// The cast truncates: at density 1.5, 2 dp is 3.0 px, giving 3, while 1 dp is 1.5 px,
		// giving 1.
		return (int) px;
	}
	
}
