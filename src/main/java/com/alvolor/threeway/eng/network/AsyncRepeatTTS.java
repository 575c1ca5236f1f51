/*
 * Replays the three panels' texts as speech in fixed order: COUNTRY_1, then COUNTRY_2, then
 * COUNTRY_3. Each step starts the next from its player's playDone callback, so playbacks never
 * overlap. A panel that fails its checks is skipped by calling the next step directly.
 * CommonData.sIsPlaying is set in execute and cleared only by the last step, either after its
 * playback or when it is skipped.
 */
package com.alvolor.threeway.eng.network;

import android.content.Context;
import android.text.TextUtils;

import com.alvolor.threeway.eng.CommonData;
import com.alvolor.threeway.eng.activity.MainActivity;
import com.alvolor.threeway.eng.base.AsyncRequest;
import com.alvolor.threeway.eng.data.TransData;
import com.alvolor.threeway.eng.utils.TTSPlayer;

import java.util.HashMap;

public class AsyncRepeatTTS {

	private Context mContext ;
	private HashMap<String, TransData> mViewTags ;
	
	public AsyncRepeatTTS(Context context, HashMap<String, TransData> viewTags){
		mContext = context ;
		mViewTags = viewTags ;
	}
	
	public void execute(){
		CommonData.sIsPlaying = true ;
		requestRepeatTTS();
	}
	
	private void requestRepeatTTS(){
		
		// Unlike the two later steps, this one needs only a message and the enabled flag, not a
		// locale.
		TransData transData = mViewTags.get(MainActivity.COUNTRY_1);
		
		AsyncTextToSpeech request = new AsyncTextToSpeech(mContext, new AsyncRequest.CallBack() {
			@Override
			public void onResult(TransData result) {
				TTSPlayer player = new TTSPlayer(new TTSPlayer.CallBack() {
					@Override
					public void playDone() {
						requestNextRepeatTTS();
					}
				});
				try {
					player.play(result.getSpeechPath());
				} catch (Exception e) {
				}
			}
		});
		
		if(!TextUtils.isEmpty(transData.getMessage()) && transData.isEnabled()){
			request.executeTTS(transData);
		} else {
			requestNextRepeatTTS();
		}
	}
	
	private void requestNextRepeatTTS(){
		
		TransData transData = mViewTags.get(MainActivity.COUNTRY_2);
		
		AsyncTextToSpeech request = new AsyncTextToSpeech(mContext, new AsyncRequest.CallBack() {
			@Override
			public void onResult(TransData result) {
				TTSPlayer player = new TTSPlayer(new TTSPlayer.CallBack() {
					@Override
					public void playDone() {
						requestOtherRepeatTTS();
					}
				});
				try {
					player.play(result.getSpeechPath());
				} catch (Exception e) {
				}
			}
		});
		
		// Message, locale and enabled flag must all be present; if every panel fails its checks,
		// the chain falls straight through to clearing the flag.
		if(!TextUtils.isEmpty(transData.getMessage()) && !TextUtils.isEmpty(transData.getLocale()) && transData.isEnabled()){
			request.executeTTS(transData);
		} else {
			requestOtherRepeatTTS();
		}
	}
	
	private void requestOtherRepeatTTS(){
	
		TransData transData = mViewTags.get(MainActivity.COUNTRY_3);
		
		AsyncTextToSpeech request = new AsyncTextToSpeech(mContext, new AsyncRequest.CallBack() {
			@Override
			public void onResult(TransData result) {
				TTSPlayer player = new TTSPlayer(new TTSPlayer.CallBack() {
					@Override
					public void playDone() {
						// End of a full run, since no panel follows COUNTRY_3.
						CommonData.sIsPlaying = false ;
					}
				});
				try {
					player.play(result.getSpeechPath());
				} catch (Exception e) {
				}
			}
		});
		
		if(!TextUtils.isEmpty(transData.getMessage()) && !TextUtils.isEmpty(transData.getLocale()) && transData.isEnabled()){
			request.executeTTS(transData);
		} else {
			CommonData.sIsPlaying = false ;
		}
	}
}
