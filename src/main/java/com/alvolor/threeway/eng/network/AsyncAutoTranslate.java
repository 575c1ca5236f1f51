/*
 * Runs a chained translate-and-speak sequence across the panels held in the shared id-to-TransData
 * map. The start text is first translated into the panel picked by getNextID. When that speech
 * finishes playing, the same start text is translated into the panel picked by getOtherID.
 * CommonData.sIsPlaying marks the chain as running until the last step ends or is skipped. The map
 * must hold entries for every id these helpers return, since lookups are not null-checked.
 */
package com.alvolor.threeway.eng.network;

import android.content.Context;
import android.text.TextUtils;

import com.alvolor.threeway.eng.CommonData;
import com.alvolor.threeway.eng.activity.MainActivity;
import com.alvolor.threeway.eng.base.AsyncRequest;
import com.alvolor.threeway.eng.data.TransData;
import com.alvolor.threeway.eng.db.TransDB;
import com.alvolor.threeway.eng.utils.TTSPlayer;

import java.util.HashMap;

public class AsyncAutoTranslate {

	private Context mContext ;
	private HashMap<String, TransData> mViewTags ;
	private TransDB database;
	
	public AsyncAutoTranslate(Context context, HashMap<String, TransData> viewTags){
		mContext = context ;
		mViewTags = viewTags ;
		// Kept open for the callbacks, which insert history long after the constructor has
		// returned.
		database = new TransDB(context);
		database.open();
	}
	
	public void execute(TransData tData){
		requestAutoTranslate(tData);
	}
	
	private void requestAutoTranslate(final TransData tData){
		
		final String startId = tData.getId() ;
		final TransData startData = tData;
		// Fetched before the request is built so the guard at the end decides whether anything
		// runs; if this panel has no locale or is disabled, nothing starts and sIsPlaying is left
		// unchanged.
		TransData nextData = mViewTags.get(getNextID(startId));
		
		// isAuto is true, so the request skips its own history writes; this class records the
		// source before execute and the result in the callback instead.
		AsyncTranslateTextToSpeech request = new AsyncTranslateTextToSpeech(mContext, true, new AsyncRequest.CallBack() {
			@Override
			public void onResult(TransData result) {
				result.getEditResult().setText(result.getMessage());
				
				database.insertToHistory(result);
				
				TTSPlayer player = new TTSPlayer(new TTSPlayer.CallBack() {
					@Override
					public void playDone() {
						// startId, not the result's id, picks the second target: a chain started
						// from COUNTRY_2 goes to COUNTRY_1, then COUNTRY_3.
						TransData otherData = mViewTags.get(getOtherID(startId));
						if(!TextUtils.isEmpty(otherData.getLocale()) && otherData.isEnabled()){
							requestAutoTranslateNext(startData, otherData) ;
						} else {
							CommonData.sIsPlaying = false;
						}
					}
				});
				try {
					player.play(result.getSpeechPath());
				} catch (Exception e) {
				}
			}
		});
		
		if(!TextUtils.isEmpty(nextData.getLocale()) && nextData.isEnabled()){
			CommonData.sIsPlaying = true;
			database.insertFromHistory(startData);
			request.execute(startData, nextData);
		}
	}
	
	private void requestAutoTranslateNext(final TransData fromData, final TransData toData){
		
		AsyncTranslateTextToSpeech request = new AsyncTranslateTextToSpeech(mContext, true, new AsyncRequest.CallBack() {
			@Override
			public void onResult(TransData result) {
				result.getEditResult().setText(result.getMessage());
				
				database.insertToHistory(result);
				
				TTSPlayer player = new TTSPlayer(new TTSPlayer.CallBack() {
					@Override
					public void playDone() {
						CommonData.sIsPlaying = false;
					}
				});
				try {
					player.play(result.getSpeechPath());
				} catch (Exception e) {
				}
			}
		});
		request.execute(fromData ,toData);
	}
	
	/**
	 * COUNTRY_1 gives COUNTRY_2, COUNTRY_2 and COUNTRY_3 give COUNTRY_1, and any other id also
	 * falls back to COUNTRY_1.
	 */
	private String getNextID(String startID){
		String nextID = MainActivity.COUNTRY_1 ;
		if(startID.equalsIgnoreCase(MainActivity.COUNTRY_1)){
			nextID = MainActivity.COUNTRY_2;
		} else if (startID.equalsIgnoreCase(MainActivity.COUNTRY_2)){
			nextID = MainActivity.COUNTRY_1;
		} else if (startID.equalsIgnoreCase(MainActivity.COUNTRY_3)){
			nextID = MainActivity.COUNTRY_1;
		} 
		return nextID ;
	}
	
	/**
	 * COUNTRY_1 and COUNTRY_2 give COUNTRY_3, COUNTRY_3 gives COUNTRY_2, and any other id falls
	 * back to COUNTRY_1.
	 */
	private String getOtherID(String startID){
		String otherID = MainActivity.COUNTRY_1 ;
		if(startID.equalsIgnoreCase(MainActivity.COUNTRY_1)){
			otherID = MainActivity.COUNTRY_3;
		} else if (startID.equalsIgnoreCase(MainActivity.COUNTRY_2)){
			otherID = MainActivity.COUNTRY_3;
		} else if (startID.equalsIgnoreCase(MainActivity.COUNTRY_3)){
			otherID = MainActivity.COUNTRY_2;
		} 
		return otherID ;
	}
	
}
