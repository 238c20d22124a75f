/*
 * Base of every screen, holding the game that shows it. GLGame makes the lifecycle calls from its
 * render and UI threads, always while holding its stateChanged lock.
 */
package com.pelrano.games.framework;

import com.pelrano.games.framework.impl.GLGame;

/**
 * One screen of the game. The game calls update then present every frame, pause and resume when
 * the screen is left or shown, and the screen's prepare to get the screen to show.
 */
public abstract class Screen {
    public final GLGame game;

    public Screen(GLGame game) {
        this.game = game;
    }

    /**
     * deltaTime is in seconds since the previous frame; setScreen passes 0 for a screen's first
     * update.
     */
    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    /** Readies the screen to be shown and returns it; screens with something to ready override it. */
    public Screen prepare() {
        return this;
    }
}
