/*
 * Stand-in for the Daum Adam SDK's banner view (the SDK is not served by any registry): a plain
 * labelled box. The ad is answered on the main thread after the caller that made the view
 * returns: loaded when a client id is set, failed when it is empty, as no ad server is asked.
 */
package net.daum.adam.publisher;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends TextView {

	public enum AnimationType {
		FLIP_HORIZONTAL
	}

	public interface OnAdClickedListener {
		void OnAdClicked();
	}

	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String errMsg);
	}

	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	public interface OnAdWillLoadListener {
		void OnAdWillLoad(String url);
	}

	public interface OnAdClosedListener {
		void OnAdClosed();
	}

	private String mClientId;
	private boolean mDestroyed;
	private OnAdFailedListener mOnAdFailedListener;
	private OnAdLoadedListener mOnAdLoadedListener;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(187, 222, 251));
		setTextColor(Color.BLACK);
		setText("Adam");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loadAd();
			}
		});
	}

	private void loadAd() {
		if (mDestroyed) {
			return;
		}
		if (mClientId == null || mClientId.isEmpty()) {
			if (mOnAdFailedListener != null) {
				mOnAdFailedListener.OnAdFailed(AdError.NO_CLIENT_ID, "no client id");
			}
		} else if (mOnAdLoadedListener != null) {
			mOnAdLoadedListener.OnAdLoaded();
		}
	}

	public void setAnimationType(AnimationType type) {
	}

	public void setRequestInterval(int interval) {
	}

	public void setClientId(String clientId) {
		mClientId = clientId;
	}

	public void setAdCache(boolean useCache) {
	}

	public void setOnAdClickedListener(OnAdClickedListener listener) {
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		mOnAdFailedListener = listener;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		mOnAdLoadedListener = listener;
	}

	public void setOnAdWillLoadListener(OnAdWillLoadListener listener) {
	}

	public void setOnAdClosedListener(OnAdClosedListener listener) {
	}

	public void destroy() {
		mDestroyed = true;
	}
}
