/*
 * Gson maps a payload's "msg" field onto msg.
 */
package com.alvolor.threeway.eng.data;

import com.google.gson.annotations.SerializedName;

public class PushData {

	@SerializedName("msg")
	public String msg;
}
