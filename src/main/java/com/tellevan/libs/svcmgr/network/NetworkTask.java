/*
 * Runs a NetData request off the UI thread and posts the result to a Handler. doInBackground makes
 * up to three attempts, each with a new HttpConnection. onPostExecute maps the request type to a
 * Constant request code and sends the NetData as the message object. When a listener is given,
 * setHandler must be called before execution.
 */
package com.tellevan.libs.svcmgr.network;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tellevan.libs.svcmgr.OnSvcMgrAPI;
import com.tellevan.libs.svcmgr.constant.Constant;

public class NetworkTask extends AsyncTask<NetData, Void, NetData> {

	private OnSvcMgrAPI mOnAPI = null;
	private Handler mHandler = null;

	public NetworkTask(OnSvcMgrAPI onAPI) {

		mOnAPI = onAPI;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	protected NetData doInBackground(NetData... params) {

		// Only the first NetData passed in is used.
		NetData nData = params[0];

		// up to three attempts; only the last failure is reported
		for (short ii = 0; ii <= 2; ii++) {
			try {
				HttpConnection con = new HttpConnection();
				String responseData = con.request(nData.mURL, nData.mMethod, nData.mHeader, nData.mParams);
				// Parsing runs inside the try, so a parse error also triggers another attempt,
				// with no delay between attempts.
				nData.generateResponseData(responseData);

				nData.mFailure = false;
				break;

			} catch (Exception e) {

				// A run that fails, fails, then succeeds ends with mFailure false and mErrMsg
				// untouched.
				if (ii != 2) {
					continue;
				} else {

					Log.e("Service Management API Library", e.toString());
					e.printStackTrace();

					nData.mFailure = true;
					nData.mErrMsg = e.getMessage();
				}
			}

		}

		return nData;
	}

	@Override
	protected void onPostExecute(NetData result) {
		super.onPostExecute(result);

		// A type that matches no case is sent with what equal to 0.
		int what = 0;

		if (mOnAPI != null) {

			switch (result.mType) {
			case API_REGIST_MEMBER:
				what = Constant.REQ_CODE_REGIST_MEMBER;
				break;
			case API_UPDATE_MEMBER:
				what = Constant.REQ_CODE_UPDATE_MEMBER;
				break;
			case FILE_SERVICE_INFO:
				what = Constant.REQ_CODE_RETRIEVE_SERVICE;
				break;

			default:
				break;
			}

			// The listener is never called here; it only decides whether a message is sent.
			Message msg = mHandler.obtainMessage(what, result);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

}
