/*
 * Runs the launch screen. It fills the ad ids from saved preferences or resource defaults, makes
 * sure a GCM registration id exists for the current app version, and then asks SvcMgrAPI for
 * service info. The service-info callback saves the ad ids, registers the member once, and picks
 * at most one notice dialog by priority. Every path that moves on posts an empty message to
 * mHandler, whose handleMessage opens MainActivity. State that lasts across launches is kept in
 * MTTPreference under GCM_ID, APP_VER, MEMBER_SEQ, ADAM_ID and ADMOB_ID.
 */
package com.alvolor.threeway.eng.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.tellevan.libs.svcmgr.OnSvcMgrAPI;
import com.tellevan.libs.svcmgr.SvcMgrAPI;
import com.tellevan.libs.svcmgr.data.AdData;
import com.tellevan.libs.svcmgr.data.NoticeData;
import com.tellevan.libs.svcmgr.data.RegistMemberAPIData;
import com.tellevan.libs.svcmgr.data.ServiceAdData;
import com.tellevan.libs.svcmgr.data.ServiceData;
import com.tellevan.libs.svcmgr.data.UpdateMemberAPIData;
import com.alvolor.threeway.eng.CommonData;
import com.alvolor.threeway.eng.MTTPreference;
import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.ads.AppAD;
import com.alvolor.threeway.eng.base.BaseActivity;
import com.alvolor.threeway.eng.data.ServiceAdDataList;
import com.alvolor.threeway.eng.utils.Logger;
import com.alvolor.threeway.eng.utils.Util;

import java.io.IOException;

public class SplashActivity extends BaseActivity implements Handler.Callback, OnSvcMgrAPI {
	private final int SPLASH_TIME = 1000;

	/**
	 * Handler bound to this activity as its Callback. Any message sent here, whatever its what
	 * value, ends in handleMessage and so in opening MainActivity.
	 */
	private final Handler mHandler = new Handler(this);

	private String mRegId = null;

	private GoogleCloudMessaging mGcm;

	private SvcMgrAPI mSvcMgrAPI = null;

	private ServiceAdData mAdData = null;

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// The API object reports back through the OnSvcMgrAPI callbacks below, with this activity
		// as the listener.
		mSvcMgrAPI = new SvcMgrAPI(this, this);

		initAd();

		// When Play Services is missing, checkPlayServices has already shown a recovery dialog or
		// finished the activity. No service request is made on that path, so the splash does not
		// move on by itself.
		if (checkPlayServices()) {
			mGcm = GoogleCloudMessaging.getInstance(this);
			mRegId = getRegistrationId(mContext);

			// getRegistrationId returns "" both when no id is stored and when the app version
			// changed. Either case forces a fresh background registration.
			if (mRegId.isEmpty()) {
				registerInBackground();
			} else {
				requestSvcMgr();
			}
		} else {
			Logger.debug("No valid Google Play Services APK found.");
		}
	}

	/**
	 * A saved id from the last successful service call wins. Only an empty saved value falls back
	 * to the string resource.
	 */
	private void initAd() {
		String adamId = MTTPreference.getInstance().getString("ADAM_ID", "");
		if (adamId.isEmpty()) {
			adamId = getString(R.string.adam_client_id);
		}
		AppAD.sAdam = new AdData();
		AppAD.sAdam.adCode = CommonData.AD_CODE_ADAM;
		AppAD.sAdam.adId = adamId;

		String admobId = MTTPreference.getInstance().getString("ADMOB_ID", "");
		if (admobId.isEmpty()) {
			admobId = getString(R.string.admob_unit_id);
		}
		AppAD.sAdmob = new AdData();
		AppAD.sAdmob.adCode = CommonData.AD_CODE_ADMOB;
		AppAD.sAdmob.adId = admobId;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Guards against starting MainActivity after the splash has begun finishing, for example
		// after the network error dialog's OK.
		if (!isFinishing()) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
		}

		return false;
	}

	@Override
	public void onResultForRegistMember(boolean isErr, String errMsg, RegistMemberAPIData data) {
		if (isErr) {
			Logger.debug("[onResultForRegistMember() is failure] err message : " + errMsg);
		} else {
			Logger.debug("resgist member]seq=" + data.memberSeq);
			MTTPreference.getInstance().setLong("MEMBER_SEQ", data.memberSeq);
		}
	}

	@Override
	public void onResultForService(boolean isErr, String errMsg, ServiceData data) {
		if (isErr) {
			Logger.debug("[onResultForService() is failure] err message : " + errMsg);
			showNetErrDialog();
			return;
		} else {
			Logger.debug("retrieve service]seq=" + data.seq);
			setAdData(data.ads);
			MTTPreference.getInstance().setString("ADAM_ID", AppAD.sAdam.adId);
			MTTPreference.getInstance().setString("ADMOB_ID", AppAD.sAdmob.adId);
		}

		// MEMBER_SEQ stays 0 until onResultForRegistMember stores a sequence, so registration is
		// retried on each launch until one succeeds. An empty GCM_ID is sent when registration
		// never succeeded.
		if (MTTPreference.getInstance().getLong("MEMBER_SEQ", 0) == 0) {
			String regId = MTTPreference.getInstance().getString("GCM_ID", "");
			mSvcMgrAPI.requestRegistMember(regId);
		}

		// Priority is set by order of assignment: update (2) overrides related ads (1), and
		// related ads override a common notice (0). Example: a common notice plus related ads and
		// no update gives type 1, with noticeData still holding the common notice. Adding an
		// update notice gives type 2.
		int type = -1;
		NoticeData noticeData = null;
		if (data.notices != null && data.notices.size() != 0) {
			for (NoticeData n : data.notices) {
				if (n.type.equalsIgnoreCase(NoticeData.NOTICE_TYPE_COMMON_NOTICE)) {
					type = 0;
					noticeData = n;
					break;
				}
			}

			if (data.relateSvcAds != null && !data.relateSvcAds.isEmpty()) {
				type = 1;
				ServiceAdDataList.setAdDataList(data.relateSvcAds);
			}

			for (NoticeData n : data.notices) {
				if (n.type.equalsIgnoreCase(NoticeData.NOTICE_TYPE_UPDATE)) {
					type = 2;
					noticeData = n;
					break;
				}
			}

			processService(type, noticeData, mAdData);
		} else {
			if (data.relateSvcAds != null && !data.relateSvcAds.isEmpty()) {
				ServiceAdDataList.setAdDataList(data.relateSvcAds);
			}
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onResultForUpdateMember(boolean isErr, String errMsg, UpdateMemberAPIData data) {
		if (isErr) {
			Logger.debug("[onResultForUpdateMember() is failure] err message : " + errMsg);
		}
	}

	/**
	 * adData is not read in this method. Each dialog picks korMessage when the country code is
	 * "KR" and engMessage otherwise.
	 */
	private void processService(int type, final NoticeData noticeData, ServiceAdData adData) {
		String message;

		switch (type) {
		case 1:
			// Related service ads were found; a notice may or may not accompany them
			if (noticeData != null && noticeData.type.equalsIgnoreCase(NoticeData.NOTICE_TYPE_COMMON_NOTICE)) {
				message = noticeData.engMessage;
				if ("KR".equals(Util.getCountryCode(mContext))) {
					message = noticeData.korMessage;
				}

				mDialogUtil.showNoticeDialog(getString(R.string.notice), message, getString(android.R.string.ok),
						null, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mHandler.sendEmptyMessage(0);
							}
						}, null);
			} else {
				mHandler.sendEmptyMessage(0);
			}
			break;
		// Only reached when an update notice was found, so noticeData is non-null here. OK opens
		// the store page for the notice's package and does not move on to MainActivity; only
		// Cancel does.
		case 2:
			final String packageName = noticeData.packageName;
			message = noticeData.engMessage;
			if ("KR".equals(Util.getCountryCode(mContext))) {
				message = noticeData.korMessage;
			}
			mDialogUtil.showNoticeDialog(getString(R.string.notice), message, getString(android.R.string.ok),
					getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startIntentActivity(getString(R.string.go_to_playstore, packageName));
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mHandler.sendEmptyMessage(0);
						}
					});
			break;
		// Type 0 means a common notice with no related ads and no update. The dialog's OK is the
		// only way forward.
		case 0:
			message = noticeData.engMessage;
			if ("KR".equals(Util.getCountryCode(mContext))) {
				message = noticeData.korMessage;
			}

			mDialogUtil.showNoticeDialog(getString(R.string.notice), message, getString(android.R.string.ok), null,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mHandler.sendEmptyMessage(0);
						}
					}, null);
			break;
		default:
			// Notices of other types with no related apps: no dialog, go straight on.
			mHandler.sendEmptyMessage(0);
			break;
		}
	}

	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Logger.debug("This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Example: GCM_ID is stored with APP_VER 3, and the app now reports version 4. The method
	 * returns "", so onCreate registers again and storeRegistrationId overwrites both keys.
	 */
	private String getRegistrationId(Context context) {

		String registrationId = MTTPreference.getInstance().getString("GCM_ID", "");

		if (registrationId.isEmpty()) {
			Logger.debug("Registration not found.");
			return "";
		}

		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new app
		// version.
		int registeredVersion = MTTPreference.getInstance().getInt("APP_VER", 0);
		int currentVersion = Util.getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Logger.debug("App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * Registration runs off the main thread because register blocks on the network. onPostExecute
	 * calls requestSvcMgr on the main thread whether or not registration succeeded. On IOException
	 * nothing is stored, and the next launch tries again.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Integer, String>() {

			@Override
			protected String doInBackground(Void... inf) {
				String msg = "";
				try {
					if (mGcm == null) {
						mGcm = GoogleCloudMessaging.getInstance(mContext);
					}
					mRegId = mGcm.register("YOUR_GCM_SENDER_ID");
					msg = "Device registered, registration ID=" + mRegId;

					storeRegistrationId(mContext, mRegId);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}

				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				requestSvcMgr();
			}
		}.execute(null, null, null);
	}

	private void storeRegistrationId(Context context, String regId) {
		int appVersion = Util.getAppVersion(context);
		Logger.debug("Saving regId on app version " + appVersion);

		// Both values are written together so the version check in getRegistrationId stays paired
		// with the id it guards.
		MTTPreference.getInstance().setInt("APP_VER", appVersion);
		MTTPreference.getInstance().setString("GCM_ID", regId);
	}

	private void requestSvcMgr() {
		mSvcMgrAPI.requestRetrieveServiceInfo();
	}

	/**
	 * The dialog's only button finishes the splash, so a failed service call ends the launch
	 * without reaching MainActivity.
	 */
	private void showNetErrDialog() {
		mDialogUtil.showNetworkDisconnectDialog(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
	}
}
