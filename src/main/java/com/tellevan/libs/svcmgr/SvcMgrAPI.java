/*
 * Builds member-registration, member-update and service-info requests, runs each on a NetworkTask,
 * and turns the result into a call on the OnSvcMgrAPI callback. Each public request method gathers
 * device values through Utils and fills a NetData with headers and an '&'-joined parameter string.
 * It then hands the NetData to startNetworkTask, which cancels any running task first, so each
 * instance tracks one task at a time. mHandler expects Messages whose what is a request code and
 * whose obj is a NetData. It marks API-level failures and applies icon URI composition before
 * invoking the matching callback.
 */
package com.tellevan.libs.svcmgr;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.tellevan.libs.svcmgr.constant.Constant;
import com.tellevan.libs.svcmgr.data.RegistMemberAPIData;
import com.tellevan.libs.svcmgr.data.ServiceData;
import com.tellevan.libs.svcmgr.data.UpdateMemberAPIData;
import com.tellevan.libs.svcmgr.network.NetData;
import com.tellevan.libs.svcmgr.network.NetType;
import com.tellevan.libs.svcmgr.network.NetworkTask;
import com.tellevan.libs.svcmgr.util.Utils;

/**
 * <B>인스턴스가 생성된 UI 스레드에서 메소드를 호출해야 한다.</B>
 */
public class SvcMgrAPI {
	/** 관리자 Push 케이스 - 실행 */
	public static final String GCM_PUSH_TYPE_EXECUTE = "E";
	/** 관리자 Push 케이스 - 홈페이지 */
	public static final String GCM_PUSH_TYPE_LINK = "L";
	/** 관리자 Push 케이스 - 스토어 */
	public static final String GCM_PUSH_TYPE_MARKET = "M";
	/** 관리자 Push 케이스 - 액티비티 */
	public static final String GCM_PUSH_TYPE_ACTIVITY = "A";
	
	private Context mContext = null;
	private NetworkTask mTask = null;
	private OnSvcMgrAPI mOnAPI = null;
	/**
	 * Passed into every NetData and into icon URI composition; only the three-argument constructor
	 * with isDevMode true switches it to SERVER_MODE_DEV.
	 */
	private byte mMode = Constant.SERVER_MODE_PROD;
	/**
	 * Handler(Callback) binds to the Looper of the thread that creates the instance, so callbacks
	 * run on that thread; this is why methods must be called from the UI thread that created it.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			NetData result = (NetData)msg.obj;
			
			switch (msg.what) {
				case Constant.REQ_CODE_REGIST_MEMBER:
					RegistMemberAPIData regMemData = null;
					// A transport success can still be an API failure: any responseCode other than
					// RESP_CODE_SUCCESS, such as RESP_CODE_DB_ERROR, sets mFailure and takes the
					// server's responseMsg, while the data object is still passed to the callback.
					if (result.mFailure == false) {
						regMemData = (RegistMemberAPIData)result.mRespData;
						if (Constant.RESP_CODE_SUCCESS.equals(regMemData.responseCode) == false) {
							result.mFailure = true;
							result.mErrMsg = regMemData.responseMsg;
						}
					}
					mOnAPI.onResultForRegistMember(result.mFailure, result.mErrMsg, regMemData);
					break;
				case Constant.REQ_CODE_UPDATE_MEMBER:
					UpdateMemberAPIData updMemData = null;
					if (result.mFailure == false) {
						updMemData = (UpdateMemberAPIData)result.mRespData;
						if (Constant.RESP_CODE_SUCCESS.equals(updMemData.responseCode) == false) {
							result.mFailure = true;
							result.mErrMsg = updMemData.responseMsg;
						}
					}
					mOnAPI.onResultForUpdateMember(result.mFailure, result.mErrMsg, updMemData);
					break;
				// Service info has no responseCode check; on success Utils.composeIconURI is
				// applied to the service and to its relateSvcAds list using the current mode.
				case Constant.REQ_CODE_RETRIEVE_SERVICE:
					ServiceData svcData = null;
					if (result.mFailure == false) {
						svcData = (ServiceData)result.mRespData;
						Utils.composeIconURI(svcData, mMode);
						Utils.composeIconURI(svcData.relateSvcAds, mMode);
					}
					mOnAPI.onResultForService(result.mFailure, result.mErrMsg, svcData);
					break;
				default:
					break;
			}
			
			// Returning true marks the message as handled, so Handler's own handleMessage is not
			// called as well.
			return true;
		}
	});
	
	public SvcMgrAPI(Context context, OnSvcMgrAPI onAPI) {
		mContext = context;
		mOnAPI = onAPI;
	}
	
	public SvcMgrAPI(Context context, OnSvcMgrAPI onAPI, boolean isDevMode) {
		mContext = context;
		mOnAPI = onAPI;
		if (isDevMode == true)
			mMode = Constant.SERVER_MODE_DEV;
	}
	
	private void startNetworkTask(NetData data) {
		// Cancelling first means a new request takes the place of an unfinished one in mTask.
		cancel();
		// A new NetworkTask is needed for every request because an AsyncTask instance can be
		// executed only once.
		mTask = new NetworkTask(mOnAPI);
		mTask.setHandler(mHandler);
		mTask.execute(data);
	}
	
	/**
	 * Does nothing when no task exists or it has finished; otherwise it interrupts the task and
	 * drops the reference. A finished task stays referenced until the next request replaces it.
	 */
	public void cancel() {
		if (mTask == null || mTask.getStatus().equals(AsyncTask.Status.FINISHED))
			return;
		
		mTask.cancel(true);
		mTask = null;
	}

	/**
	 * Package name, Google account, country, model and OS are read from the device and app; only
	 * gcmRId comes from the caller.
	 */
	public void requestRegistMember(String gcmRId) {
		String pkgName = Utils.getPackageName(mContext);
		String account = Utils.getGoogleAccount(mContext);
		String countryCode = Utils.getSystemCountry();
		String model = Utils.getModel();
		String os = Utils.getPlatformInfo();
		this.requestRegistMember(pkgName, countryCode, account, gcmRId, model, os);
	}
	
	private void requestRegistMember(String packageName, String countryCode, String googleAccount, String gcmRId, String model, String os) {
		NetData reqData = new NetData(mMode, NetType.API_REGIST_MEMBER, packageName);
		
		// Registration sends both the app key and package headers, while the update request sends
		// only the app key.
		reqData.mHeader.put(Constant.HTTP_HEADER_NAME_APPKEY, Constant.HTTP_HEADER_VALUE_APPKEY);
		reqData.mHeader.put(Constant.HTTP_HEADER_NAME_PACKAGE, packageName);
		
		// Pairs are joined as name=value with '&' in a fixed order, giving
		// countryCode=...&rid=...&googleAccount=...&model=...&os=...
		reqData.mParams.append(Constant.HTTP_PARAM_NAME_COUNTRY_CODE).append("=").append(countryCode);
		reqData.mParams.append("&");
		reqData.mParams.append(Constant.HTTP_PARAM_NAME_GCM_RID).append("=").append(gcmRId);
		reqData.mParams.append("&");
		reqData.mParams.append(Constant.HTTP_PARAM_NAME_GOOGLE_ACCOUNT).append("=").append(googleAccount);
		reqData.mParams.append("&");
		reqData.mParams.append(Constant.HTTP_PARAM_NAME_MODEL).append("=").append(model);
		reqData.mParams.append("&");
		reqData.mParams.append(Constant.HTTP_PARAM_NAME_OS).append("=").append(os);
		
		startNetworkTask(reqData);
	}
	
	/**
	 * 통신 API이므로 네트워크 호출시 사용자를 반드시 인지시킬 수 있는 UI와 함께 사용되어야 한다.<BR/> 
	 */
	public void requestUpdateMember(long memberSeq, String gcmRId) {
		String pkgName = Utils.getPackageName(mContext);
		String account = Utils.getGoogleAccount(mContext);
		String countryCode = Utils.getSystemCountry();
		String model = Utils.getModel();
		String os = Utils.getPlatformInfo();
		this.requestUpdateMember(pkgName, memberSeq, countryCode, account, gcmRId, model, os);
	}
	
	/**
	 * 통신 API이므로 네트워크 호출시 사용자를 반드시 인지시킬 수 있는 UI와 함께 사용되어야 한다.<BR/>
	 * @param packageName
	 * @param memberSeq
	 * @param countryCode
	 * @param googleAccount
	 * @param gcmRId
	 * @param model
	 * @param os
	 */
	private void requestUpdateMember(String packageName, long memberSeq, String countryCode, String googleAccount, String gcmRId, String model, String os) {
		NetData reqData = new NetData(mMode, NetType.API_UPDATE_MEMBER, packageName);
		
		reqData.mHeader.put(Constant.HTTP_HEADER_NAME_APPKEY, Constant.HTTP_HEADER_VALUE_APPKEY);
		
		// memberSeq leads as a decimal long, followed by the same five pairs in the same order as
		// registration.
		reqData.mParams.append(Constant.HTTP_PARAM_NAME_MEMBER_SEQ).append("=").append(memberSeq);
		reqData.mParams.append("&");
		reqData.mParams.append(Constant.HTTP_PARAM_NAME_COUNTRY_CODE).append("=").append(countryCode);
		reqData.mParams.append("&");
		reqData.mParams.append(Constant.HTTP_PARAM_NAME_GCM_RID).append("=").append(gcmRId);
		reqData.mParams.append("&");
		reqData.mParams.append(Constant.HTTP_PARAM_NAME_GOOGLE_ACCOUNT).append("=").append(googleAccount);
		reqData.mParams.append("&");
		reqData.mParams.append(Constant.HTTP_PARAM_NAME_MODEL).append("=").append(model);
		reqData.mParams.append("&");
		reqData.mParams.append(Constant.HTTP_PARAM_NAME_OS).append("=").append(os);
		
		startNetworkTask(reqData);
	}
	
	/**
	 * Uses this app's own package name as the service to look up.
	 */
	public void requestRetrieveServiceInfo() {
		String pkgName = Utils.getPackageName(mContext);
		this.requestRetrieveServiceInfo(pkgName);
	}
	
	/**
	 * 통신 API이므로 네트워크 호출시 사용자를 반드시 인지시킬 수 있는 UI와 함께 사용되어야 한다.<BR/> 
	 * 
	 * @param packageName
	 */
	public void requestRetrieveServiceInfo(String packageName) {
		// Service info sends no headers or parameters; the package name travels only in the
		// NetData constructor, together with mode and type.
		NetData reqData = new NetData(mMode, NetType.FILE_SERVICE_INFO, packageName);
		
		startNetworkTask(reqData);
	}
}
