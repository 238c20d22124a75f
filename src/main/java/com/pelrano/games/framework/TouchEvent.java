/*
 * A plain mutable touch record; InputHandler returns lists of them from its touch source.
 */
package com.pelrano.games.framework;

/**
 * One touch in view pixels: type 0 down, 1 up, 2 drag.
 */
public class TouchEvent {
    public int type;
    public int x, y;
}
