/*
 * Gives GL screens the game's GLGraphics, taken once at construction, so the game's onCreate must
 * already have run.
 */
package com.pelrano.games.framework.impl;

import com.pelrano.games.framework.Screen;

/**
 * A screen drawn with OpenGL ES through the game's GLGraphics.
 */
public abstract class GLScreen extends Screen {
    public final GLGraphics glGraphics;

    public GLScreen(GLGame game) {
        super(game);
        glGraphics = game.getGLGraphics();
    }
}
