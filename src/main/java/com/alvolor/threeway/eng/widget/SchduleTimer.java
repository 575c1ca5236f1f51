/*
 * Runs a callback once after a fixed delay on a java.util.Timer background thread. reschedule
 * restarts the countdown, and stop cancels any pending run.
 */
package com.alvolor.threeway.eng.widget;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 일정 시간이 지난 후 무언가를 실행해야하는 경우 사용한다.
 * 
 */
public class SchduleTimer {
	public interface CallBack {
		public void onSchduler();

	}

	private Timer mTimer;
	private long delay;
	private CallBack mCallback;

	public SchduleTimer(CallBack callback, long timeout) {
		delay = timeout;
		mCallback = callback;
	}

	public void reschedule() {
		// Cancelling first makes a restart replace the earlier countdown instead of adding a
		// second run.
		stop();
		mTimer = new Timer();
		mTimer.schedule(new SchduleTask(), delay);
	}

	private class SchduleTask extends TimerTask {

		@Override
		public void run() {

			mCallback.onSchduler();

		}

	}

	/**
	 * 타이머 종료.
	 */
	public void stop() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = null;
	}
}
