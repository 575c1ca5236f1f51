/*
 * Common response envelope; SvcMgrAPI treats any non-success responseCode as failure and reports
 * responseMsg.
 */
package com.tellevan.libs.svcmgr.data;

import com.google.gson.annotations.SerializedName;

public class BaseAPIData extends BaseJSONData {
	@SerializedName("responseCode")
	public String responseCode = null;
	@SerializedName("responseMsg")
	public String responseMsg = null;
}
