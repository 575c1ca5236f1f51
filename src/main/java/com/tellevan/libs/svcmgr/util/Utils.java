/*
 * Static helpers that report device facts, turn relative icon paths into full URLs, and pick one
 * related-app ad to show. getRandomServiceAd asks getInstalledPackageList for what is on the
 * device, keeps only ads whose package is absent, and draws an index with randomRange, favouring
 * the first five entries when six or more remain. Both composeIconURI overloads change iconFile in
 * place on the objects passed in.
 */
package com.tellevan.libs.svcmgr.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tellevan.libs.svcmgr.constant.Constant;
import com.tellevan.libs.svcmgr.data.ServiceAdData;
import com.tellevan.libs.svcmgr.data.ServiceData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Utils {
	
	/** 패키지 명 구하기 */
	public static String getPackageName(Context context){
		return context.getPackageName();
	}

	
	public static String getPlatformInfo(){
		// The version is cut to major.minor, so a release of 4.4.2 yields AN4.4; a null release
		// gives ANnull through string concatenation.
		String os = matchStandardVersion(Build.VERSION.RELEASE);
		return "AN" + os;
	}	
	
	public static String getSystemCountry()
	{
		return Locale.getDefault().getCountry();
	}
	
	public static String getSystemLanguage()
	{
		return Locale.getDefault().getLanguage();
	}
	
	public static String getGoogleAccount(Context context) {

		String id = "";
		AccountManager am = AccountManager.get(context);
		Account[] accts = am.getAccountsByType("com.google");
		// Only the first account returned is used; with none, the empty string is returned.
		if (accts.length != 0) {
			Account ac = accts[0];
			id = ac.name;
		}
		return id;
	}
	
	
	/**
	 * MODEL명 가져오기
	 */
	public static String getModel() {
		// Locale.US keeps the upper-casing the same whatever the device locale is.
		return Build.MODEL.toUpperCase(Locale.US);
	}
	
	
	/**
	 * 아이콘 이미지 FULL URI 생성하기
	 * 
	 * @param arrData
	 */
	public static void composeIconURI(ArrayList<ServiceAdData> arrData, byte serverMode) {

		StringBuffer serverDomain = new StringBuffer();
		serverDomain.append("http://");
		switch (serverMode) {

		case Constant.SERVER_MODE_PROD:
			serverDomain.append(System.getProperty("svcmgr.iconServer", "adserver.example"));
			break;

		case Constant.SERVER_MODE_DEV:
			serverDomain.append(System.getProperty("svcmgr.devIconServer", "203.0.113.22:8098"));
			break;
		}

		if (arrData != null) {
			Iterator<ServiceAdData> it = arrData.iterator();
			while (it.hasNext()) {
				ServiceAdData data = it.next();
				// Rewrites the entry in place; a second call on the same list prepends the host
				// again.
				data.iconFile = serverDomain.toString() + data.iconFile;
			}
		}
	}
	
	
	
	/**
	 * 관련 어플 광고어플 선택하기
	 * 
	 * @param context
	 * @param relatedSvcAds
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static ServiceAdData getRandomServiceAd(Context context, ArrayList<ServiceAdData> relatedSvcAds) {

		ArrayList<PackageInfo> packageInfos = (ArrayList<PackageInfo>) getInstalledPackageList(context);

		ArrayList<ServiceAdData> notInstalledAppList = new ArrayList<ServiceAdData>();

		// When the installed list is null or empty, every candidate counts as not installed.
		if (packageInfos != null && packageInfos.size()>0) {

			
			int installedSize = packageInfos.size();
			
			  for (int i=0; i< relatedSvcAds.size(); i++) {

				   for (int j=0; j<installedSize; j++ ) {
				   
				    if (relatedSvcAds.get(i).packageName.equals(packageInfos.get(j).packageName)) {
				    	
				     break;
				    }
				    // An ad is kept only when the scan reaches the last installed package without
				    // a match.
				    if (j==installedSize-1) {
				    	
				     		notInstalledAppList.add(relatedSvcAds.get(i));
				    };
				   };
				  };	
		} else {
			// This makes the local name refer to the caller's list itself, not to a copy.
			notInstalledAppList = relatedSvcAds;
		}
		
		ServiceAdData data = null;		
		int relatedAppCnt = notInstalledAppList.size();
		
		// Null means every related app is already installed or none was given.
		if(relatedAppCnt == 0) return data;

			int index = 0;

			if (relatedAppCnt<6) {
				index = Utils.randomRange(0, relatedAppCnt-1);
			} else {
				// The draw is weighted toward the front. Indices 0 to 4 get 11, 8, 6, 4 and 2 of
				// the draws. With 10 candidates the draw covers 0..35, so draws 31..35 pick
				// uniformly from 5..9.
				int random = Utils.randomRange(0, relatedAppCnt+25);
				System.out.println("relatedAppCnt > 5 , random : " + random );
				if(random >= 0 && random <=10){
					index = 0;
				} else if(random > 10 && random <= 18) {
					index = 1;
				} else if(random > 18 && random <= 24) {
					index = 2; 
				} else if(random > 24 && random <= 28) {
					index = 3;
				} else if(random > 28 && random <= 30) {
					index = 4;
				}  else {
					// Second draw over the tail; with exactly six candidates it is randomRange(5,
					// 5), which always gives 5.
					index = Utils.randomRange(5, relatedAppCnt-1);
				};
		
			}
			
			
			data = notInstalledAppList.get(index);
	
			return data;
	}
	
	

	/**
	 * 아이콘 이미지 FULL URI 생성하기
	 * 
	 * @param data
	 */
	public static void composeIconURI(ServiceData data, byte serverMode) {

		StringBuffer serverDomain = new StringBuffer();
		serverDomain.append("http://");
		switch (serverMode) {

		case Constant.SERVER_MODE_PROD:
			serverDomain.append(System.getProperty("svcmgr.iconServer", "adserver.example"));
			break;

		case Constant.SERVER_MODE_DEV:
			serverDomain.append(System.getProperty("svcmgr.devIconServer", "203.0.113.22:8098"));
			break;
		}

		if (data != null) {
				data.iconFile = serverDomain.toString() + data.iconFile;
		}
	}
	

	/**
	 * start 이상 end 이하의 난수 구하기
	 */
	public static int randomRange(int start, int end) {
		int ran = 1;

		try {
			// Math.random lies in [0, 1), so the floor spans end - start + 1 values;
			// randomRange(0, 4) returns 0 to 4 inclusive.
			ran = (int) (Math.random() * (end - start + 1)) + start;
		} catch (Exception e) {
		}

		return ran;
	}
	
	/** 
	 * 버전이 정형화되지 않은 경우 처리 
	 */
	private static String matchStandardVersion(String version) {

		String matchVersion = version;
		if (matchVersion != null) {
			// Drops any suffix from the first hyphen, so 4.4.2-xyz becomes 4.4.2 before splitting.
			int point = matchVersion.indexOf("-");
			if (point > -1) {
				matchVersion = matchVersion.substring(0, point);
			}
		}

		String[] versionInfo = null;
		if (matchVersion != null) {
			versionInfo = matchVersion.split("\\.");
		}
		// Only three or more parts are trimmed to the first two: 4.4.2 gives 4.4, while 5.1 or 10
		// pass through unchanged; null stays null.
		if (versionInfo != null && versionInfo.length > 2) {
			matchVersion = versionInfo[0] + "." + versionInfo[1];
		}
		return matchVersion;
	}
	
	
	
	/**
	 * 단말기에 설치된 패키지 목록 구하기
	 * 
	 * @param context
	 * @return
	 */
	public static List<PackageInfo> getInstalledPackageList(Context context) {

		List<PackageInfo> list = null;
		try {
			// Any failure yields null instead of an exception, which getRandomServiceAd treats
			// like an empty list.
			list = context.getPackageManager().getInstalledPackages(
					PackageManager.GET_PERMISSIONS);
		} catch (Exception e) {
		}

		return list;
	}
}
