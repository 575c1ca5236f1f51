/*
 * Turns the events of one SpeechRecognizer session into CallBack calls for the slot it was built
 * with. A final result is written into that slot's TransData before onSpeechResult is called.
 * Errors pass through unchanged, sound levels go to onProgress, and the other events are ignored.
 */
package com.alvolor.threeway.eng.google;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.alvolor.threeway.eng.data.TransData;

import java.util.ArrayList;

/**
 * Hands a SpeechRecognizer's events for one slot on to the screen: the best result becomes the
 * slot's message, and errors and sound levels are passed through.
 */
public class RecognizerListener implements RecognitionListener {

	public interface CallBack {
		void onSpeechResult(TransData tData);

		void onError(int error);

		void onProgress(float rmsdB);
	}

	private CallBack mCallBack;
	/**
	 * The object the screen handed in is changed and handed back, so the new message lands on the
	 * screen's own slot.
	 */
	private TransData mTransData;

	public RecognizerListener(CallBack callBack, TransData transData) {
		mCallBack = callBack;
		mTransData = transData;
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// A result with no candidates is reported as ERROR_NO_MATCH, so the screen handles it like
		// the recognizer's own no-match error.
		if (matches == null || matches.isEmpty()) {
			mCallBack.onError(SpeechRecognizer.ERROR_NO_MATCH);
		} else {
			// The platform lists candidates best first; given ["thank you", "sank you"], the
			// slot's message becomes "thank you".
			mTransData.setMessage(matches.get(0));
			mCallBack.onSpeechResult(mTransData);
		}
	}

	@Override
	public void onError(int error) {
		mCallBack.onError(error);
	}

	@Override
	public void onRmsChanged(float rmsdB) {
		mCallBack.onProgress(rmsdB);
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
