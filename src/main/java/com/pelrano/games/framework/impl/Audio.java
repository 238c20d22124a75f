/*
 * Loads short sounds into one shared SoundPool and opens music as one MediaPlayer per file. Load
 * failures become unchecked exceptions that carry the name. The pool follows the activity's pause
 * and resume, and each Sound keeps the pool it was made with.
 */
package com.pelrano.games.framework.impl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.pelrano.games.framework.Music;
import com.pelrano.games.framework.Sound;

/**
 * Makes sounds from assets and music from files. pause() releases the sound pool; resume() makes
 * a new one, after which the sounds are loaded again.
 */
public class Audio {
    Context context;
    SoundPool soundPool;

    Audio(Context context) {
        resume(context);
    }

    public void resume(Context context) {
        this.context = context;
        if (soundPool == null)
            soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    public void pause() {
        if (soundPool != null)
            soundPool.release();
        soundPool = null;
    }

    public Sound newSound(String fileName) {
        // Remakes the pool if pause released it, so loading after a pause still works.
        resume(context);
        try {
            AssetFileDescriptor descriptor = context.getAssets().openFd(fileName);
            int soundId = soundPool.load(descriptor, 1);
            descriptor.close();
            return new Sound(soundPool, soundId);
        } catch (java.io.IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }

    public Music newMusic(String path) {
        try {
            return new Music(path);
        } catch (java.io.IOException e) {
            throw new RuntimeException("Couldn't load music '" + path + "'", e);
        }
    }
}
