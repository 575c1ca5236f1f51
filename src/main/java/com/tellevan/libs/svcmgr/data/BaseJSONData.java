/*
 * Empty common supertype of the JSON-mapped data classes here.
 */
package com.tellevan.libs.svcmgr.data;

public class BaseJSONData {
	public BaseJSONData() {
	}
}
