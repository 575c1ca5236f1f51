/*
 * Keeps one process-wide ad list in a static field that any caller can replace or read.
 */
package com.alvolor.threeway.eng.data;

import com.tellevan.libs.svcmgr.data.ServiceAdData;

import java.util.ArrayList;

public class ServiceAdDataList {
	private static ArrayList<ServiceAdData> mAdDataList;

	/**
	 * @return 광고 리스트
	 */
	public static ArrayList<ServiceAdData> getAdDataList() {
		return mAdDataList;
	}

	public static void setAdDataList(ArrayList<ServiceAdData> AdDataList) {
		mAdDataList = AdDataList;
	}
	
	
	/**
	 * Requires setAdDataList to have stored a non-null list first; otherwise size() is called on
	 * null.
	 */
	public static int getCount() {
		return mAdDataList.size();
	}
}
