/*
 * Describes one service-management request and then carries its result. A constructor picks the
 * HTTP method, the header and parameter containers, and the full URL from the NetType and the
 * server mode. Callers may fill mHeader and mParams before the request runs. Afterwards,
 * generateResponseData parses the JSON body into the data class for the type, and whoever runs the
 * request sets mFailure and mErrMsg.
 */
package com.tellevan.libs.svcmgr.network;

import com.google.gson.Gson;
import com.tellevan.libs.svcmgr.constant.Constant;
import com.tellevan.libs.svcmgr.data.BaseJSONData;
import com.tellevan.libs.svcmgr.data.RegistMemberAPIData;
import com.tellevan.libs.svcmgr.data.ServiceData;
import com.tellevan.libs.svcmgr.data.UpdateMemberAPIData;

import java.util.HashMap;
import java.util.Map;

public class NetData {

	public NetType mType = NetType.API_REGIST_MEMBER;
	public Map<String, String> mHeader = null;
	public StringBuffer mParams = null;
	public String mURL = null;
	public String mPackageName = null;
	public BaseJSONData mRespData = null;
	public String mErrMsg = null;
	public boolean mFailure = false;

	public byte mMethod = Constant.METHOD_TYPE_GET;

	/**
	 * The two-argument constructor keeps this default, so it always targets the production base.
	 */
	private byte mMode = Constant.SERVER_MODE_PROD;

	public NetData(byte mode, NetType type, String pkgName) {
		mType = type;
		mPackageName = pkgName;
		mMode = mode;

		initNetData();
	}

	public NetData(NetType type, String pkgName) {
		mType = type;
		mPackageName = pkgName;

		initNetData();
	}

	/**
	 * Only the two POST types get a header map and parameter buffer; FILE_SERVICE_INFO leaves both
	 * null, and HttpConnection treats that as no headers and no body.
	 */
	private void initNetData() {
		switch (mType) {
		case API_REGIST_MEMBER: {
			mMethod = Constant.METHOD_TYPE_POST;

			mHeader = new HashMap<String, String>();
			mParams = new StringBuffer();

			setUrl("/api/registMember");
		}
			break;

		case API_UPDATE_MEMBER: {
			mMethod = Constant.METHOD_TYPE_POST;

			mHeader = new HashMap<String, String>();
			mParams = new StringBuffer();

			setUrl("/api/updateMember");
		}
			break;

		case FILE_SERVICE_INFO: {
			mMethod = Constant.METHOD_TYPE_GET;

			// mPackageName must be non-null here; "com.foo.app" becomes
			// "/files/com_foo_app/service.json".
			String pkg = mPackageName.replaceAll("\\.", "_");
			setUrl("/files/" + pkg + "/service.json");
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Each base comes from a system property with a fallback; any mode other than SERVER_MODE_PROD
	 * uses the dev base.
	 */
	private void setUrl(String url) {
		switch (mMode) {
		case Constant.SERVER_MODE_PROD:
			mURL = System.getProperty("svcmgr.server", "https://svcadm.example") + url;
			break;
		case Constant.SERVER_MODE_DEV:
			mURL = System.getProperty("svcmgr.devServer", "http://203.0.113.10:8098") + url;
			break;
		default:
			mURL = System.getProperty("svcmgr.devServer", "http://203.0.113.10:8098") + url;
			break;
		}
	}

	/**
	 * Malformed JSON makes Gson throw, and the exception reaches the caller; a type not handled
	 * here leaves mRespData unchanged.
	 */
	public void generateResponseData(String responseData) {

		Gson gson = new Gson();

		switch (mType) {
		case API_REGIST_MEMBER:
			mRespData = gson.fromJson(responseData, RegistMemberAPIData.class);
			break;
		case API_UPDATE_MEMBER:
			mRespData = gson.fromJson(responseData, UpdateMemberAPIData.class);
			break;
		case FILE_SERVICE_INFO:
			mRespData = gson.fromJson(responseData, ServiceData.class);
			break;

		default:
			break;
		}
	}
}
