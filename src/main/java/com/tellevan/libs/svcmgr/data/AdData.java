/*
 * Gson-mapped advertisement entry of ServiceData.ads; adOrder stays 0 when the JSON omits it.
 */
package com.tellevan.libs.svcmgr.data;

import com.google.gson.annotations.SerializedName;

public class AdData extends BaseJSONData {
	@SerializedName("adCode")
	public String adCode = null;
	@SerializedName("adName")
	public String adName = null;
	@SerializedName("adId")
	public String adId = null;
	@SerializedName("adOrder")
	public int adOrder = 0;
}
