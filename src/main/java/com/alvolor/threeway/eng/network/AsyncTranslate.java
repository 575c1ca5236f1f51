/*
 * Translates one panel's text into another panel's language on a background thread. Both sides are
 * recorded in history, and the filled target data is handed back. A loading dialog is shown while
 * the request runs.
 */
package com.alvolor.threeway.eng.network;

import android.content.Context;

import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.base.AsyncRequest;
import com.alvolor.threeway.eng.data.TransData;
import com.alvolor.threeway.eng.db.TransDB;
import com.alvolor.threeway.eng.google.GoogleTranslate;
import com.alvolor.threeway.eng.view.LoadingDialog;

/**
 * 번역 기능만
 *
 */
public class AsyncTranslate extends AsyncRequest{

	private LoadingDialog mProgressDialog;
	
	public AsyncTranslate(Context context,CallBack callback){
		super(context, callback);
		mContext= context;
		callBack = callback ;
	}
	
	@Override
	protected TransData doInBackground(TransData... params) {
		
		// Callers must pass the source first and the target second; with fewer than two arguments
		// this throws ArrayIndexOutOfBoundsException.
		TransData fromData = params[0];
		TransData toData = params[1];
		
		final GoogleTranslate request = new GoogleTranslate();
		toData = request.getTransData(fromData, toData);
		
		// Opened and closed within this call on the worker thread, so no connection outlives the
		// request.
		TransDB database = new TransDB(mContext);
		database.open();
		
		database.insertFromHistory(fromData);
		database.insertToHistory(toData);
		
		database.close();
		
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
