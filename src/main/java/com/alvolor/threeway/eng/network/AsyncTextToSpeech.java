/*
 * Fetches speech audio for one panel's text on a background thread while a loading dialog is
 * shown. Callers use executeTTS rather than execute, so an empty message never starts a request.
 */
package com.alvolor.threeway.eng.network;

import android.content.Context;
import android.text.TextUtils;

import com.alvolor.threeway.eng.CommonData;
import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.base.AsyncRequest;
import com.alvolor.threeway.eng.data.TransData;
import com.alvolor.threeway.eng.google.GoogleTextToSpeech;
import com.alvolor.threeway.eng.view.LoadingDialog;

public class AsyncTextToSpeech extends AsyncRequest{
	
	private LoadingDialog mProgressDialog;
	
	public AsyncTextToSpeech(Context context,CallBack callback){
		super(context, callback);
		mContext= context;
		callBack = callback ;
	}
	
	public void executeTTS(TransData transData){
		if(TextUtils.isEmpty(transData.getMessage())){
			// Clears the shared playing flag so that a chain reaching an empty panel is not left
			// marked as playing.
			CommonData.sIsPlaying = false;
		} else {
			super.execute(transData);
		}
	}

	@Override
	protected TransData doInBackground(TransData... params) {
		// Only the first argument is used.
		TransData requestData = params[0];
		final GoogleTextToSpeech request = new GoogleTextToSpeech(mContext);
		return request.getTransData(requestData);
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
