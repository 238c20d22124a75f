/*
 * Plays one sample already loaded into a SoundPool, at a volume chosen per call.
 */
package com.pelrano.games.framework;

import android.media.SoundPool;

/**
 * A short sound loaded into a SoundPool.
 */
public class Sound {
    final int soundId;
    final SoundPool soundPool;

    public Sound(SoundPool soundPool, int soundId) {
        this.soundId = soundId;
        this.soundPool = soundPool;
    }

    public void play(float volume) {
        // Uses the same volume on both channels, priority 0, no looping and normal rate.
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }
}
