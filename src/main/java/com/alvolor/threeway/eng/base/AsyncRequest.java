/*
 * Base AsyncTask that takes TransData input and leaves the background work to subclasses. A
 * non-null result is passed to the CallBack once the task finishes.
 */
package com.alvolor.threeway.eng.base;

import android.content.Context;
import android.os.AsyncTask;

import com.alvolor.threeway.eng.data.TransData;

public abstract class AsyncRequest extends AsyncTask<TransData, Integer, TransData> {

	protected Context mContext;
	protected CallBack callBack;


	public AsyncRequest(Context context, CallBack callback) {
		super();

		this.mContext = context;
		this.callBack = callback;

	}

	@Override
	protected void onPostExecute(final TransData result) {
		super.onPostExecute(result);
		// A null result is dropped, so the callback is never told about it.
		if(result != null){
			callBack.onResult(result);
		}
	}


	public interface CallBack {
		public void onResult(final TransData datas);
	}
}
