/*
 * Lists the three request kinds that NetData and NetworkTask switch on.
 */
package com.tellevan.libs.svcmgr.network;

public enum NetType {
	API_REGIST_MEMBER(1), API_UPDATE_MEMBER(2), FILE_SERVICE_INFO(3);

	@SuppressWarnings("unused")
	private int value = 0;

	private NetType(int value) {
		this.value = value;
	}
}
