/*
 * Translates the source panel's text into the target's language, then fetches speech for the
 * translated result. Both steps run on one background thread behind a loading dialog. The
 * two-argument constructor leaves isAuto false, so the request writes history itself.
 * AsyncAutoTranslate passes true and records history on its own.
 */
package com.alvolor.threeway.eng.network;

import android.content.Context;

import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.base.AsyncRequest;
import com.alvolor.threeway.eng.data.TransData;
import com.alvolor.threeway.eng.db.TransDB;
import com.alvolor.threeway.eng.google.GoogleTextToSpeech;
import com.alvolor.threeway.eng.google.GoogleTranslate;
import com.alvolor.threeway.eng.view.LoadingDialog;

/**
 * 번역 + TTS
 *
 */
public class AsyncTranslateTextToSpeech extends AsyncRequest{

	private LoadingDialog mProgressDialog;
	/**
	 * When true, the database writes below are skipped, so an auto chain does not insert each
	 * entry twice.
	 */
	private boolean isAuto = false ;
	
	public AsyncTranslateTextToSpeech(Context context,CallBack callback){
		super(context, callback);
		mContext= context;
		callBack = callback ;
	}
	
	public AsyncTranslateTextToSpeech(Context context, boolean isAuto, CallBack callback){
		super(context, callback);
		mContext= context;
		callBack = callback ;
		this.isAuto = isAuto ;
	}
	
	@Override
	protected TransData doInBackground(TransData... params) {
		
		TransData fromData = params[0];
		TransData toData = params[1];
		
		final GoogleTranslate transRequest = new GoogleTranslate();
		toData = transRequest.getTransData(fromData, toData);
		
		GoogleTextToSpeech ttsRequest = new GoogleTextToSpeech(mContext);
		// Runs on the output of the translation, so speech is produced for the translated text
		// rather than the source.
		toData = ttsRequest.getTransData(toData);
		
		if(!isAuto){
			TransDB database = new TransDB(mContext);
			database.open();
			
			database.insertFromHistory(fromData);
			database.insertToHistory(toData);
			
			database.close();
		}
		
		return toData;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = new LoadingDialog(mContext, R.string.dialog_message_translating);
		mProgressDialog.show();
	}
	
	@Override
	protected void onPostExecute(TransData result) {
		super.onPostExecute(result);
		mProgressDialog.dismiss();
	}
}
