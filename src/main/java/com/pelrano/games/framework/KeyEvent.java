/*
 * A plain mutable key record that InputHandler fills and recycles through a Pool.
 */
package com.pelrano.games.framework;

/**
 * One key: type 0 down, 1 up; keyCode as in android.view.KeyEvent.
 */
public class KeyEvent {
    public int type;
    public int keyCode;
}
