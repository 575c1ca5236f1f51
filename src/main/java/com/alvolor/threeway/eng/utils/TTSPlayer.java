package com.alvolor.threeway.eng.utils;

import android.media.MediaPlayer;

/**
 * Plays one file at a time through a single MediaPlayer and calls back when playback finishes.
 */
public class TTSPlayer implements MediaPlayer.OnCompletionListener {
    private MediaPlayer mMediaPlayer;
    private CallBack callback;

    public interface CallBack {
        void playDone();
    }

    public TTSPlayer() {
        this.mMediaPlayer = new MediaPlayer();
        this.callback = null;
    }

    public TTSPlayer(CallBack cb) {
        this.mMediaPlayer = new MediaPlayer();
        this.callback = cb;
    }

    public void release() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }
    }

    /**
     * Recreates the player after release(). A call made while audio is playing is ignored, and the
     * file is not queued. A file that can't be loaded counts as played: the callback runs, so a
     * caller waiting on playDone goes on, and the error is still thrown.
     */
    public void play(String filePath) throws Exception {
        if (this.mMediaPlayer == null) {
            this.mMediaPlayer = new MediaPlayer();
        }
        if (!isPlaying()) {
            this.mMediaPlayer.setOnCompletionListener(this);
            // reset() returns the player to its idle state, which setDataSource requires before a
            // new file can be loaded.
            this.mMediaPlayer.reset();
            try {
                this.mMediaPlayer.setDataSource(filePath);
                // Synchronous prepare, so this blocks the caller until the file is ready.
                this.mMediaPlayer.prepare();
            } catch (Exception e) {
                onCompletion(this.mMediaPlayer);
                throw e;
            }
            this.mMediaPlayer.setLooping(false);
            this.mMediaPlayer.start();
        }
    }

    public void stop() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.stop();
        }
    }

    /**
     * Throws NullPointerException after release(), because the player is null until play()
     * recreates it.
     */
    public boolean isPlaying() {
        return this.mMediaPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        if (this.callback != null) {
            this.callback.playDone();
        }
    }
}
