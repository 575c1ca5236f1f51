/*
 * Shared base for the app's activities: onCreate prepares the context, a DialogUtil and the shared
 * preferences, and the other helpers rely on that state. The helpers build action bars, load a
 * locale table from a raw XML resource, validate translation requests, play short sounds and place
 * banner ads. The locale list is parsed on first use by any lookup method and then reused, so
 * getLocaleList, getLanguage, getDisplayName and getShortDisplayName all read the same cached
 * list. Ad slots are static fields in AppAD, so setAdData must run before showAdView or
 * showAdmobView, which do nothing until both slots are set.
 */
package com.alvolor.threeway.eng.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tellevan.libs.svcmgr.data.AdData;
import com.alvolor.threeway.eng.CommonData;
import com.alvolor.threeway.eng.MTTPreference;
import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.ads.AppAD;
import com.alvolor.threeway.eng.ads.BannerController;
import com.alvolor.threeway.eng.ads.BannerType;
import com.alvolor.threeway.eng.data.LocaleData;
import com.alvolor.threeway.eng.data.TransData;
import com.alvolor.threeway.eng.utils.DialogUtil;
import com.alvolor.threeway.eng.utils.Util;
import com.alvolor.threeway.eng.view.VolumeDialog;
import com.alvolor.threeway.eng.xml.XmlData;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseActivity extends Activity {
	
	/**
	 * Set to this in onCreate; the dialog, toast, volume dialog and cache helpers below assume
	 * onCreate has already run.
	 */
	protected Context mContext;
	
	/**
	 * Cache of parsed locale rows; it is null until the first lookup and is reparsed only while it
	 * is empty.
	 */
	protected ArrayList<LocaleData> mLocaleList;
	
	/**
	 * Created by the first sound request and reused afterwards; it plays at most 2 streams at
	 * once.
	 */
	private SoundPool mSoundPool = null;
	
	protected DialogUtil mDialogUtil;
	
	/**
	 * Subclasses must call super so that mContext and mDialogUtil exist before any helper is used.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext   = this;
		
		mDialogUtil = new DialogUtil(mContext);
		MTTPreference.getInstance().initSharedPreferences(mContext);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	/**
	 * Assumes the theme provides an action bar; the home icon is hidden and the shared title
	 * layout fills the bar.
	 */
	public void addCommonActionBar(){
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true); 
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(R.layout.title);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
		
	}
	
	/**
	 * Unlike addCommonActionBar, the home area stays enabled but is given a transparent icon.
	 */
	public void addMainActionBar(){
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(R.layout.title);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		
	}

	/**
	 * resId is a string resource written into the android.R.id.title view of the subtitle layout,
	 * with the back drawable as the home icon.
	 */
	public void addNavigationUpActionBar(int resId){
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true); 
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
		actionBar.setCustomView(R.layout.subtitle);
		actionBar.setIcon(R.drawable.btn_back);
		TextView titleView = (TextView) actionBar.getCustomView().findViewById(android.R.id.title);
		titleView.setText(resId);
	}
	
	/**
	 * Views are unbound after super.onDestroy, and any exception from unbinding is swallowed so it
	 * does not escape onDestroy.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
		try{
				unbindDrawables(getWindow().getDecorView().findViewById(android.R.id.content));
		}catch (Exception e) {
		}
	}
		
	
	/**
	 * Both volume keys open a VolumeDialog and are reported as handled; BACK is routed to
	 * onBackPressed; all other keys keep the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_VOLUME_DOWN:
    	case KeyEvent.KEYCODE_VOLUME_UP:
    		VolumeDialog mVolumeDialog = new VolumeDialog(mContext);
    		mVolumeDialog.show();
    		break;
    	case KeyEvent.KEYCODE_BACK:
    		onBackPressed();
    		break;
    	default:
    		retVal = super.onKeyDown(keyCode, event);
    		break;
    	}
    	return retVal;
    }
	
	/**
	 * Releases of the volume keys are also reported as handled, matching onKeyDown.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retVal;
	    	switch (keyCode) {
	    	case KeyEvent.KEYCODE_VOLUME_DOWN:
	    	case KeyEvent.KEYCODE_VOLUME_UP:
	    		retVal = true;
	    		break;

	    	default:
	    	    retVal = super.onKeyUp(keyCode, event);
	    	    break;
	    	}
	  
	    	return retVal;
	  }
	  
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up button finishes the activity, with a guard so finish is not requested twice; the
		// event is still passed to super.
		case android.R.id.home:
			if(!isFinishing()){
				finish();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Recursively releases background drawables and removes child views
	 * to avoid memory leaks (adapter views are skipped).
	 */
	private void unbindDrawables(View view) {
		
		// Clearing the callback stops the drawable from holding a reference back to its view.
		if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    // AdapterView is skipped because it does not support removeAllViews; children are visited
	    // before their group is emptied.
	    if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
	
	
	/**
	 * Reads the Country entries from the raw translation XML into LocaleData objects, using the
	 * drawable named after the lower-cased locale code as the image. An empty result leaves the
	 * old list untouched, and an exception is printed and stops the load at that point.
	 */
	private void setLocaleList(){
		try {
			InputStream stream = getResources().openRawResource(R.raw.translation);
			XmlData xmlData = new XmlData(stream);
			xmlData.setList("Country", "Locales");
			int size = xmlData.size();
			
			if(size > 0){
				if(mLocaleList == null){
					mLocaleList = new ArrayList<LocaleData>(size);
				}else{
					// Clearing instead of replacing keeps the same list object for callers that
					// already hold it.
					mLocaleList.clear();
				}
				
				for(int i = 0; i < size; i++){
					LocaleData data = new LocaleData();
					String locale = xmlData.get(i,"LocaleCode");
					data.setLocale(locale);
					data.setLanguage(xmlData.get(i, "LanguageCode"));
					data.setShortDisplayName(xmlData.get(i, "ShortName"));
					data.setDisplayName(xmlData.get(i, "DisplayName"));
					data.setDisplayImage(getResourcesID(locale));
					mLocaleList.add(data);
					
				}
				mLocaleList.trimToSize();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parsing happens only while the cache is null or empty, so all callers share one list per
	 * activity instance.
	 */
	public ArrayList<LocaleData> getLocaleList(){
		if(mLocaleList == null || mLocaleList.isEmpty()){
			setLocaleList();
		}
		
		return mLocaleList;
	}
	/**
	 * Case-insensitive linear match on the locale code. It returns the first matching entry's
	 * language code, or an empty string when nothing matches; a query of "ab" matches a stored
	 * "AB".
	 */
	public String getLanguage(String locale){
		String lang = "";
		
		if(mLocaleList == null || mLocaleList.isEmpty()){
			setLocaleList();
		}
		
		for(LocaleData loc : mLocaleList){
			if(loc.getLocale().equalsIgnoreCase(locale)){
				lang = loc.getLanguage();
				break;
			}
		}
		
		return lang;
	}
	/**
	 * Uses the same lookup as getLanguage but returns the display name.
	 */
	public String getDisplayName(String locale){
		String lang = "";
		
		if(mLocaleList == null || mLocaleList.isEmpty()){
			setLocaleList();
		}
		
		for(LocaleData loc : mLocaleList){
			if(loc.getLocale().equalsIgnoreCase(locale)){
				lang = loc.getDisplayName();
				break;
			}
		}
		
		return lang;
	}
	/**
	 * Uses the same lookup but returns the short display name.
	 */
	public String getShortDisplayName(String locale){
		String lang = "";
		
		if(mLocaleList == null || mLocaleList.isEmpty()){
			setLocaleList();
		}
		
		for(LocaleData loc : mLocaleList){
			if(loc.getLocale().equalsIgnoreCase(locale)){
				lang = loc.getShortDisplayName();
				break;
			}
		}
		
		return lang;
	}
	
	/**
	 * Lower-cases the name with the root locale before the lookup, so "XY" looks up drawable
	 * xy; getIdentifier returns 0 when no such drawable exists.
	 */
	public int getResourcesID(String drawableName){
		drawableName = drawableName.toLowerCase(Locale.ROOT);
		int resID = getResources().getIdentifier(drawableName, "drawable", getPackageName());
		
		return resID;
	}
	
	
	/**
	 * Same lookup with a c_ prefix, so "XY" resolves drawable c_xy.
	 */
	public int getLocaleCircleResources(String locale){
		String drawableName = "c_"+locale.toLowerCase(Locale.ROOT);
		int resID = getResources().getIdentifier(drawableName, "drawable", getPackageName());
		
		return resID;
	}
	
	// keyboard
	public void hideSoftInput(View edit){
		// edit only supplies its window token for the request.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}
	
	/**
	 * Starts from the directory given by Util.getDirPath and deletes every file below it;
	 * subdirectories are emptied but not themselves deleted.
	 */
	public void clearApplicationCache() {
		clearApplicationCache(null);
	}
	
	
	/**
	 * Recurses into subdirectories; an exception stops the sweep at that point and is only
	 * printed.
	 */
	private void clearApplicationCache(File dir) {
		if(dir == null){
			if(mContext != null){
				dir = new File(Util.getDirPath(mContext));
			}
			
			// The directory is still null only when mContext is unset.
			if(dir == null){ 
				return;
			}
		}
        File[] children = dir.listFiles();
        try{
            for(int i = 0; i < children.length; i++)
                if(children[i].isDirectory())
                    clearApplicationCache(children[i]);
                else children[i].delete();
        }
        catch(Exception e){
        	e.printStackTrace();
        }
    }
	
	/**
	 * Checks run in order: both language codes are present (else a dialog), the target is enabled
	 * (else a toast), then the source message is non-empty (else a dialog). Only the first failing
	 * check is reported, and true is returned only when all three pass.
	 */
	public boolean transValidation(TransData fromData, TransData toData){

		if(TextUtils.isEmpty(fromData.getLanguage()) || TextUtils.isEmpty(toData.getLanguage())){
			mDialogUtil.showDialog(R.string.dialog_title_common, R.string.dialog_message_no_translate_language);
			
		}else if(!toData.isEnabled()){
			Util.showToast(mContext, R.string.toast_is_disabled);
			
		}else{
			if(TextUtils.isEmpty(fromData.getMessage())){
				mDialogUtil.showDialog(R.string.dialog_title_common, R.string.dialog_message_no_message);
				
			}else{
				return true;
				
			}
		}

		return false;
	}
	
	
	public void copyToClipboard(String str){
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// The label describes the clip; str is stored as plain text.
		ClipData clip = ClipData.newPlainText("Copied Text", str);
		clipboard.setPrimaryClip(clip);
	}
	
	/**
	 * Opens url in whichever app handles ACTION_VIEW, with request code 100 so the result can be
	 * told apart in onActivityResult.
	 */
	public void startIntentActivity(String url){

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));

		startActivityForResult(intent, 100);
	}
	
	/**
	 * Opens the system settings page for the given package through context rather than through
	 * this activity; any failure is printed and ignored.
	 */
	public void startAppDetails(Context context, String appPackageName){
		try {
		    Intent intent = new Intent();
		    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		    Uri uri = Uri.fromParts("package", appPackageName, null);
		    intent.setData(uri);
		    context.startActivity(intent);
		    
		} catch (ActivityNotFoundException anfe) {
			anfe.printStackTrace();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Every call loads the sound again and replaces the load listener, which plays the sample once
	 * at normal rate as soon as it has loaded.
	 */
	public void playBubbleBeep(){
		if(mSoundPool == null){
		    mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		   
		}
		
		mSoundPool.load(this, R.raw.bubble, 100);
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				soundPool.play(sampleId, 100, 100, 1, 0, 1f);
			}
		});
	}
	
	/**
	 * Same as playBubbleBeep with the click sound; both share mSoundPool and its single listener.
	 */
	public void playClickBeep(){
		if(mSoundPool == null){
		    mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);	   
		}
		
		mSoundPool.load(this, R.raw.click, 100);
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				soundPool.play(sampleId, 100, 100, 1, 0, 1f);
			}
		});
	}
	
	/**
	 * Show Ad View top banner
	 * @param activity
	 */
	public void showAdView(Activity activity){
		// Both slots must be filled by setAdData, otherwise no banner is requested. The slot with
		// the smaller adOrder goes first: sAdmob.adOrder 1 against sAdam.adOrder 2 gives orderBase
		// 1, and equal values give 2.
		if(AppAD.sAdam != null && AppAD.sAdmob != null){
			// 1: AdMob first, 2: Adam first
			int orderBase;

			if(AppAD.sAdmob.adOrder < AppAD.sAdam.adOrder){
				orderBase = BannerType.ADMOB;
			}else{
				orderBase = BannerType.ADAM;
			}

			ViewGroup adContainer = (ViewGroup)activity.findViewById(R.id.adContainer);
			// The container is hidden before BannerController takes it over together with its show
			// and hide animations.
			adContainer.setVisibility(View.GONE);

			BannerController bannerCtrl = new BannerController(activity, adContainer);
			bannerCtrl.setAnimationResources(R.anim.show, R.anim.hide);
			bannerCtrl.showBanner(orderBase, AppAD.sAdmob.adId, AppAD.sAdam.adId);
		}
	}
		
	/**
	 * Show ad(AdMob) 
	 * @param activity
	 */
	public void showAdmobView(Activity activity){
		// Same as showAdView but always passes order 1; it still requires both slots to be set.
		if(AppAD.sAdam != null && AppAD.sAdmob != null){
						
			ViewGroup adContainer = (ViewGroup)activity.findViewById(R.id.adContainer);
			adContainer.setVisibility(View.GONE);

			BannerController bannerCtrl = new BannerController(activity, adContainer);
			bannerCtrl.setAnimationResources(R.anim.show, R.anim.hide);
			bannerCtrl.showBanner(BannerType.ADMOB, AppAD.sAdmob.adId, AppAD.sAdam.adId);
		}
	}
	
	/**
	 * Fills the static AppAD slots by adCode. Entries with other codes are ignored, a later
	 * duplicate overwrites an earlier one, and a null list leaves both slots as they were.
	 */
	protected void setAdData(ArrayList<AdData> arrAd){
				
		if(arrAd != null){
			for(AdData ad : arrAd){
				if(CommonData.AD_CODE_ADAM.equals(ad.adCode)){
					// adam
					AppAD.sAdam = ad;
				} else if(CommonData.AD_CODE_ADMOB.equals(ad.adCode)) {
					// admob
					AppAD.sAdmob = ad;
				}					
			}
		}
	}
}
