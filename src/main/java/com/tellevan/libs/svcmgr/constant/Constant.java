/*
 * Shared values for the library: server domain and port for each mode, HTTP header and parameter
 * names, request codes, API response codes and HTTP status codes.
 */
package com.tellevan.libs.svcmgr.constant;

public class Constant {
	public static final String LOG_TAG = "Service Management API Library";
	
	public static final String PROTOCOL_TYPE_HTTP = "http://";
	public static final String SERVER_DOMAIN_PROD = "prod-server.example";
	public static final String SERVER_PORT_PROD = "80";
	public static final String SERVER_DOMAIN_DEV = "203.0.113.10";
	public static final String SERVER_PORT_DEV = "8098";
	
	/**
	 * SvcMgrAPI starts in SERVER_MODE_PROD and moves to SERVER_MODE_DEV only when asked to at
	 * construction.
	 */
	public static final byte SERVER_MODE_PROD = 2;
	public static final byte SERVER_MODE_DEV = 3;
	
	public static final byte METHOD_TYPE_POST = 0;
	public static final byte METHOD_TYPE_GET = 1;
	
	public static final String HTTP_HEADER_NAME_APPKEY = "X-MTT-Application-Key";
	public static final String HTTP_HEADER_NAME_PACKAGE = "X-MTT-PACKAGE";
	public static final String HTTP_HEADER_VALUE_APPKEY = "YOUR_APPLICATION_KEY";
	
	public static final String HTTP_PARAM_NAME_MEMBER_SEQ = "memberSeq";
	public static final String HTTP_PARAM_NAME_COUNTRY_CODE = "countryCode";
	public static final String HTTP_PARAM_NAME_GCM_RID = "rid";
	public static final String HTTP_PARAM_NAME_GOOGLE_ACCOUNT = "googleAccount";
	public static final String HTTP_PARAM_NAME_MODEL = "model";
	public static final String HTTP_PARAM_NAME_OS = "os";
	public static final String HTTP_PARAM_VALUE_REGIST = "R";
	public static final String HTTP_PARAM_VALUE_UPDATE = "U";
	
	// 요청 코드
	public static final int REQ_CODE_REGIST_MEMBER = 10;
	/**
	 * Together with REQ_CODE_REGIST_MEMBER, these codes must stay distinct, because SvcMgrAPI's
	 * handler switches on Message.what to choose the response type and callback.
	 */
	public static final int REQ_CODE_UPDATE_MEMBER = 20;
	public static final int REQ_CODE_RETRIEVE_SERVICE = 30;
	
	/** 정상 요청을 나타내는 응답 코드 */
	public static final String RESP_CODE_SUCCESS = "0000";
	/** 데이터베이스 에러 응답 코드 */
	public static final String RESP_CODE_DB_ERROR = "1000";
	/** 서비스 매니저 등록해야하는 서비스 팩키지를 찾지 못할 경우 응답 코드 */
	public static final String RESP_CODE_NOT_FOUND_PACKAGE = "3001";
	/** 서버 내부 오류 응답 코드 */
	public static final String RESP_CODE_SERVER_ERROR = "9000";
	
	// 네트워크 상태 코드
	public static final int HTTP_STATUS_SUCCESS = 200;
	/**
	 * Along with HTTP_STATUS_SUCCESS, these are HTTP status values, separate from the four-digit
	 * API response codes above.
	 */
	public static final int HTTP_STATUS_BAD_REQUEST = 400;
	public static final int HTTP_STATUS_SERVER_ERROR = 500;
	
	/**
	 * Milliseconds: 10 * 1000 = 10000, that is ten seconds.
	 */
	public static final int TIME_OUT = 10 * 1000;
}
