/*
 * Gson-mapped related-service entry of ServiceData.relateSvcAds, using the same service* JSON keys
 * as ServiceData's leading fields; SvcMgrAPI passes the list to Utils.composeIconURI after a
 * successful retrieval.
 */
package com.tellevan.libs.svcmgr.data;

import com.google.gson.annotations.SerializedName;

public class ServiceAdData extends BaseJSONData {
	@SerializedName("serviceSeq")
	public int seq = 0;
	@SerializedName("servicePackage")
	public String packageName = null;
	@SerializedName("serviceKorName")
	public String korName = null;
	@SerializedName("serviceEngName")
	public String engName = null;
	@SerializedName("serviceIcon")
	public String iconFile = null;
	@SerializedName("servicePaidType")
	public String paidType = null;
	@SerializedName("servicePrice")
	public int price = 0;
}
