/*
 * Wraps one MediaPlayer for a file path. The player is prepared once on construction, and
 * isPrepared tracks whether it can start, so play prepares it again after stop. play, stop and the
 * completion callback change isPrepared under the same lock, and release stops the player before
 * giving it up.
 */
package com.pelrano.games.framework;

import android.media.MediaPlayer;

/**
 * Plays a sound file (the recorded voices) through a MediaPlayer.
 */
public class Music implements MediaPlayer.OnCompletionListener {
    final MediaPlayer mediaPlayer;
    boolean isPrepared;

    /**
     * Prepares synchronously, so construction blocks until the file is ready, and an IOException
     * from setDataSource or prepare reaches the caller.
     */
    public Music(String path) throws java.io.IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepare();
        isPrepared = true;
        mediaPlayer.setOnCompletionListener(this);
    }

    public void play() {
        // Calling play while the player is already playing does nothing and does not restart
        // playback.
        if (mediaPlayer.isPlaying())
            return;
        synchronized (this) {
            // A stopped MediaPlayer must be prepared before start, so after stop() it is prepared
            // here again; a failure is rethrown unchecked and isPrepared stays false.
            if (!isPrepared) {
                try {
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                isPrepared = true;
            }
            mediaPlayer.start();
        }
    }

    public void stop() {
        synchronized (this) {
            if (!isPrepared)
                return;
            mediaPlayer.stop();
            isPrepared = false;
        }
    }

    /** False once stopped, finished or released; a released player may no longer be asked. */
    public boolean isPlaying() {
        return isPrepared && mediaPlayer.isPlaying();
    }

    public void release() {
        stop();
        mediaPlayer.release();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        synchronized (this) {
            isPrepared = false;
        }
    }
}
