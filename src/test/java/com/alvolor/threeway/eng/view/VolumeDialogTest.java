/*
 * Checks that a volume key on the text input screen opens the volume dialog, that the dialog's own
 * key handling and seek bar set the music stream volume, and that the dialog closes itself.
 */
package com.alvolor.threeway.eng.view;

import static org.junit.Assert.*;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.activity.TextInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class VolumeDialogTest {
	@Test
	public void volumeKeyOpensTheDialogThatSetsTheMusicVolumeAndClosesItself() throws Exception {
		Host.init();
		TextInputActivity screen = Robolectric.buildActivity(TextInputActivity.class).setup().get();
		AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 5 makes each single step up or down visible in the stream volume.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// The key must be reported as handled, or the system would change the volume itself.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
		VolumeDialog dialog = (VolumeDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// One key up sent to the dialog raises the volume from 5 to 6, and the two key downs below
		// bring it from 6 to 4.
		dialog.dispatchKeyEvent(up);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(2);
		// The seek bar's progress is written straight to the stream volume.
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Nothing closes the dialog here, so the wait passes only if it dismisses itself.
		Host.runUntil(() -> !dialog.isShowing());
	}
}
