package com.alvolor.threeway.eng.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alvolor.threeway.eng.R;

/**
 * The app's alert dialogs: plain messages, a notice with one or two buttons and the network
 * dialog.
 */
public class DialogUtil {

	private Context mContext;

	public DialogUtil(Context context) {
		mContext = context;
	}

	/**
	 * A message with an OK button; a titleRes of 0 shows no title.
	 */
	public void showDialog(int titleRes, int messageRes) {
		showDialog(titleRes, messageRes, R.string.button_ok, 0, null);
	}

	/**
	 * The negative button, when negativeRes is not 0, only closes the dialog.
	 */
	public void showDialog(int titleRes, int messageRes, int positiveRes, int negativeRes,
			DialogInterface.OnClickListener onPositive) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		if (titleRes != 0) {
			builder.setTitle(titleRes);
		}
		builder.setMessage(messageRes);
		builder.setPositiveButton(positiveRes, onPositive);
		if (negativeRes != 0) {
			builder.setNegativeButton(negativeRes, null);
		}
		builder.show();
	}

	/**
	 * Can't be cancelled, so one of its buttons decides what follows; a null negative shows one
	 * button.
	 */
	public void showNoticeDialog(String title, String message, String positive, String negative,
			DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(positive, onPositive);
		if (negative != null) {
			builder.setNegativeButton(negative, onNegative);
		}
		builder.show();
	}

	/**
	 * The network dialog with a retry button and a cancel button.
	 */
	public void showNetworkDisconnectDialog(DialogInterface.OnClickListener onRetry) {
		showNoticeDialog(mContext.getString(R.string.dialog_title_network),
				mContext.getString(R.string.dialog_message_network_disconnect),
				mContext.getString(R.string.button_retry), mContext.getString(R.string.button_cancel), onRetry, null);
	}

	/**
	 * The network dialog with one button.
	 */
	public void showNetworkDisconnectDialog(String buttonText, DialogInterface.OnClickListener onClick) {
		showNoticeDialog(mContext.getString(R.string.dialog_title_network),
				mContext.getString(R.string.dialog_message_network_disconnect), buttonText, null, onClick, null);
	}
}
