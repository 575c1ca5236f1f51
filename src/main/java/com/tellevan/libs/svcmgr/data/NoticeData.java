package com.tellevan.libs.svcmgr.data;

import com.google.gson.annotations.SerializedName;

public class NoticeData extends BaseJSONData {
	/** 서비스 매니저 관련 버전 업데이트 알림 */
	public static final String NOTICE_TYPE_UPDATE = "1201";
	/** 특정 서비스 관련 알림 */
	public static final String NOTICE_TYPE_RELATED_SERVICE = "1202";
	/** 개별 서비스 알림 */
	public static final String NOTICE_TYPE_COMMON_NOTICE = "1203";
	
	@SerializedName("type")
	public String type = null;
	@SerializedName("korMessage")
	public String korMessage = null;
	@SerializedName("engMessage")
	public String engMessage = null;
	@SerializedName("priority")
	public int priority = 0;
	@SerializedName("servicePackage")
	public String packageName = null;
}
