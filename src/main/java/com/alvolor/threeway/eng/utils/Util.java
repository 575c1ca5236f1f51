/*
 * Static Android helpers used across the app: the version code, a storage directory and files in
 * it, toasts, network type detection, icon download, country code, and checks of which packages
 * are installed. makeFile builds on getDirPath, and getNotInstallServiceAd builds on
 * getInstalledPackageList; the others stand alone and keep no state. Several helpers report
 * failure by returning null instead of throwing, so callers must check for null.
 */
package com.alvolor.threeway.eng.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.alvolor.threeway.eng.CommonData;
import com.tellevan.libs.svcmgr.data.ServiceAdData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Util {
    public static final String CHAR_SET = "UTF-8";

    /**
     * 应用的版本码.
     */
    public static int getAppVersion(Context ctx) {
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            return pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package always resolves, so the checked exception is rethrown as an
            // unchecked one and callers need no try block.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Creates the app's external files directory if it is absent. getExternalFilesDir returns
     * null when storage is unavailable, and the internal files directory is used instead.
     */
    public static String getDirPath(Context ctx) {
        File dir = ctx.getExternalFilesDir(null);
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static File makeFile(Context ctx, String fileName)
            throws IOException {
        // The file lives in getDirPath's directory, so it is on external storage when that is
        // available; an existing file is left untouched, and the result of createNewFile is not
        // checked.
        File file = new File(Util.getDirPath(ctx), fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    public static void showToast(Context mContext, int resIdx) {
        showToast(mContext, mContext.getString(resIdx));
    }

    public static void showToast(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Wi-Fi takes precedence over mobile: with both connected the result is
     * NETWORK_CONECTIVITY_WIFI, and a null NetworkInfo for a type counts as not connected.
     */
    public static int checkNetworkConncetion(Context mContext) {
        int result = CommonData.NETWORK_CONECTIVITY_NOT;
        ConnectivityManager conMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifiConn = false;
        boolean mobileConn = false;

        NetworkInfo networkInfo = conMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            wifiConn = networkInfo.isConnected();
        }

        networkInfo = conMgr
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            mobileConn = networkInfo.isConnected();
        }

        if (wifiConn) {
            result = CommonData.NETWORK_CONECTIVITY_WIFI;
        } else if (mobileConn) {
            result = CommonData.NETWORK_CONECTIVITY_MOBILE;
        }

        return result;
    }

    public static Bitmap getIconImage(URL url) {
        Bitmap bitmap = null;
        try {
            URLConnection conn = url.openConnection();
            conn.connect();
            try (BufferedInputStream bis = new BufferedInputStream(conn
                    .getInputStream())) {
                bitmap = BitmapFactory.decodeStream(bis);
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    public static String getCountryCode(Context ctx) {
        Locale systemLocale = ctx.getResources().getConfiguration().locale;
        String strCountry = systemLocale.getCountry();
        Logger.debug(strCountry);
        return strCountry;
    }

    public static List<PackageInfo> getInstalledPackageList(Context mContext) {
        List<PackageInfo> installedPackageList = null;
        try {
            // GET_PERMISSIONS fills in each package's requested permissions; if the call throws,
            // null is returned instead of an empty list.
            installedPackageList = mContext.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        } catch (Exception e) {
        }
        return installedPackageList;
    }

    /**
     * Keeps the ads, in their original order, whose packageName matches no installed package. The
     * inner loop breaks on a match and adds an ad only when it reaches the last installed index
     * without one, so installed [a, b] with ads [b, c] gives [c]. With no installed list, the
     * input list itself is returned, not a copy. An empty result becomes null.
     */
    public static ArrayList<ServiceAdData> getNotInstallServiceAd(Context mContext, ArrayList<ServiceAdData> relatedSvcAds) {
        ArrayList<PackageInfo> packageInfoList = (ArrayList<PackageInfo>) Util.getInstalledPackageList(mContext);
        ArrayList<ServiceAdData> notInstalledAppList = new ArrayList<ServiceAdData>();

        if (packageInfoList != null && packageInfoList.size() > 0) {
            int installedSize = packageInfoList.size();
            for (int i = 0; i < relatedSvcAds.size(); i++) {
                for (int j = 0; j < installedSize; j++) {
                    if (relatedSvcAds.get(i).packageName.equals(packageInfoList.get(j).packageName)) {
                        break;
                    } else {
                        if (j == installedSize - 1) {
                            notInstalledAppList.add(relatedSvcAds.get(i));
                        }
                    }
                }
            }
        } else {
            notInstalledAppList = relatedSvcAds;
        }

        if (notInstalledAppList.size() == 0) {
            notInstalledAppList = null;
        }
        return notInstalledAppList;
    }

    public static boolean checkOtherApp(Context mContext, String appPackage) {
        boolean isInstalled = false;
        Intent installedApp = new Intent(Intent.ACTION_MAIN, null);
        installedApp.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager manager = mContext.getPackageManager();
        List<ResolveInfo> apps = manager.queryIntentActivities(installedApp, 0);

        // Only packages with a launcher activity appear here, so an app without one counts as not
        // installed; the loop logs every package and keeps going after a match.
        for (ResolveInfo ri : apps) {
            Logger.debug(ri.activityInfo.packageName);
            if (appPackage.equals(ri.activityInfo.packageName)) {
                isInstalled = true;
            }
        }
        return isInstalled;
    }

}
