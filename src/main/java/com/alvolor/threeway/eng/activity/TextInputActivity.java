/*
 * Lets the user edit one piece of text and returns it to the caller. The caller passes an id, a
 * locale for the icon and the starting text as extras. OK returns RESULT_OK with the id, the
 * edited text and a flag telling whether the text changed from what was shown on open. Cancel,
 * back and the up action return without a result.
 */
package com.alvolor.threeway.eng.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.base.BaseActivity;

public class TextInputActivity extends BaseActivity implements View.OnClickListener {

	public static final String INPUT_TRANS_MESSAGE = "INPUT_TRANS_MESSAGE";
	public static final String INPUT_TRANS_ID = "INPUT_TRANS_ID";
	public static final String INPUT_TRANS_LOCALE = "INPUT_TRANS_LOCALE";
	/**
	 * Result-only key. Its boolean extra is true when the returned text differs from the opening
	 * text.
	 */
	public static final String INPUT_CHANGE_MESSAGE = "INPUT_CHANGE_MESSAGE";

	private EditText mEditText;
	private String mTransId;
	/**
	 * Snapshot of the text as first shown. sendMessage compares against it to set
	 * INPUT_CHANGE_MESSAGE.
	 */
	private String mHistoryMessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textinput);

		addNavigationUpActionBar(R.string.activity_textinput);

		mEditText = (EditText) findViewById(R.id.editText);

		findViewById(R.id.button_ok).setOnClickListener(this);
		findViewById(R.id.button_cancel).setOnClickListener(this);

		Intent intent = getIntent();
		if (intent.hasExtra(INPUT_TRANS_ID)) {
			mTransId = intent.getStringExtra(INPUT_TRANS_ID);
		}

		if (intent.hasExtra(INPUT_TRANS_LOCALE)) {
			String locale = intent.getStringExtra(INPUT_TRANS_LOCALE);
			ImageView localeIcon = (ImageView) findViewById(R.id.imageInputLocale);
			localeIcon.setImageResource(getLocaleCircleResources(locale));
		}

		if (intent.hasExtra(INPUT_TRANS_MESSAGE)) {
			mEditText.setText(intent.getStringExtra(INPUT_TRANS_MESSAGE));
		}

		// Puts the cursor after the last character, so typing continues the existing text.
		mEditText.setSelection(mEditText.length());

		// Taken after the extra is applied. With no INPUT_TRANS_MESSAGE the snapshot is "", so any
		// non-empty entry counts as changed.
		mHistoryMessage = mEditText.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			sendMessage();
			break;
		default:
			// Cancel, and any other id, hides the keyboard and closes with no result, so the caller
			// gets RESULT_CANCELED.
			hideSoftInput(mEditText);
			finish();
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Hides the keyboard before the base class handles the item, so it does not stay open
		// after navigating up.
		hideSoftInput(mEditText);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideSoftInput(mEditText);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void sendMessage() {
		hideSoftInput(mEditText);

		String changedMessage = mEditText.getText().toString();

		Intent resultData = new Intent();
		// mTransId is null when the caller passed no INPUT_TRANS_ID, and it is returned as such so
		// the caller can match the result to its request.
		resultData.putExtra(INPUT_TRANS_ID, mTransId);
		resultData.putExtra(INPUT_TRANS_MESSAGE, mEditText.getText().toString());
		// The comparison keeps case, so changing only letter case reports as changed. Example:
		// "Hello" to "hello" gives true.
		resultData.putExtra(INPUT_CHANGE_MESSAGE, !mHistoryMessage.equals(changedMessage));

		setResult(Activity.RESULT_OK, resultData);
		finish();
	}

}
