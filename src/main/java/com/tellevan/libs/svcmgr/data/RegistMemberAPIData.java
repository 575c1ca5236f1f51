/*
 * Registration response: the envelope plus memberSeq, 0 when absent.
 */
package com.tellevan.libs.svcmgr.data;

import com.google.gson.annotations.SerializedName;

public class RegistMemberAPIData extends BaseAPIData {
	/** 회원번호 */
	@SerializedName("memberSeq")
	public long memberSeq = 0;
}
