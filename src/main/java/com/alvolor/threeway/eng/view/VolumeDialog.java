/*
 * Dialog near the top of the screen with a slider bound to the music stream volume, which closes
 * itself after a period with no activity. The slider and the volume keys both change the volume:
 * keys go through volumeControl, which moves the slider, and every slider change sets the stream
 * volume. Showing the dialog, slider changes and key steps all call reschedule on a timer built
 * with DISMISS_DELAY, and its callback onSchduler dismisses the dialog.
 */
package com.alvolor.threeway.eng.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.utils.Logger;
import com.alvolor.threeway.eng.widget.SchduleTimer;

public class VolumeDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, DialogInterface.OnKeyListener,
        SchduleTimer.CallBack {
    private final long DISMISS_DELAY = 1000;

    private AudioManager mAudioManager;
    private SeekBar mVolumeSeekBar;

    private SchduleTimer mSchduler;

    public VolumeDialog(Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must be set before setContentView, because the override reads the stream volumes from it
        // to set up the slider.
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        setContentView(R.layout.volume_dialog);
        setOnKeyListener(this);
        mSchduler = new SchduleTimer(this, DISMISS_DELAY);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolumeSeekBar = findViewById(R.id.seekBar);
        mVolumeSeekBar.setMax(max);
        mVolumeSeekBar.setProgress(current);
        mVolumeSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void show() {
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        // The layout params are changed before super.show so the window opens at the top, pushed
        // down by a tenth of the screen height.
        wmlp.gravity = Gravity.TOP;
        wmlp.verticalMargin = 0.1f;
        super.show();
        mSchduler.reschedule();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts on key-down only, so each press steps the volume once; every key, Back included, is
        // consumed by returning true, so no key press closes the dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean isVolumeUp = false;
            switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                isVolumeUp = false;
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_UP: {
                isVolumeUp = true;
                break;
            }
            default:
                return true;
            }
            volumeControl(isVolumeUp);
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs when code calls setProgress, so key steps reach the audio stream here;
        // FLAG_PLAY_SOUND plays a feedback tone at the new level.
        Logger.debug("STREAM_MUSIC_VOLUME : " + progress);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
        mSchduler.reschedule();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onSchduler() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Steps the volume by one, clamped between 0 and max. setProgress triggers onProgressChanged,
     * which applies the volume; the timer restarts here too, as an unchanged value fires nothing.
     */
    private void volumeControl(boolean isVolumeUp) {
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (isVolumeUp) {
            if (current != max) ++current;
            mVolumeSeekBar.setProgress(current);
        } else {
            if (current != 0) --current;
            mVolumeSeekBar.setProgress(current);
        }
        mSchduler.reschedule();
    }
}
