/*
 * Runs the game once without a device. It builds the activity and passes the renderer the
 * surface-created and surface-changed calls with the GL10 from NoGL.create(). It then draws three
 * frames, runs pending main-thread work, and requires MainMenuScreen to be the screen showing.
 */
package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertEquals;

import com.pelrano.games.stubs.NoGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import javax.microedition.khronos.opengles.GL10;

/**
 * The start: Robolectric plays the host. It builds the game's activity, hands its renderer the
 * surface calls a device would make, and prints which screen is showing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        KidsMathGame activity = Robolectric.buildActivity(KidsMathGame.class).setup().get();
        GL10 gl = NoGL.create();
        activity.onSurfaceCreated(gl, null);
        // The surface takes the game view's own width and height.
        activity.onSurfaceChanged(gl, activity.glView.getWidth(), activity.glView.getHeight());
        for (int i = 0; i < 3; i++)
            activity.onDrawFrame(gl);
        // Tasks posted to the main looper run after the frames, so anything the frames posted
        // takes effect before the screen is read.
        ShadowLooper.idleMainLooper();

        String showing = activity.getCurrentScreen().getClass().getSimpleName();
        System.out.println("Showing: " + showing);
        assertEquals("MainMenuScreen", showing);
    }
}
