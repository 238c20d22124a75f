package com.pelrano.games.framework;

import android.media.SoundPool;

/**
 * A short sound loaded into a SoundPool.
 */
public class Sound {
    final int soundId;
    final SoundPool soundPool;
    int streamId;

    public Sound(SoundPool soundPool, int soundId) {
        this.soundId = soundId;
        this.soundPool = soundPool;
    }

    public void play(float volume) {
        streamId = soundPool.play(soundId, volume, volume, 0, 0, 1);
    }

    public void stop() {
        soundPool.stop(streamId);
    }

    public void dispose() {
        soundPool.unload(soundId);
    }
}
