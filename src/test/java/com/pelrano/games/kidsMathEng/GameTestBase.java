/*
 * Shared harness for the game's Robolectric tests. Before each test it builds and sets up a new
 * KidsMathGame activity, makes the surface calls with the GL10 from NoGL.create, and runs one
 * frame, which leaves the main menu current. Tests then act through tap, touch and back, each of
 * which ends in frame. frame idles the main looper both before and after onDrawFrame. Touch points
 * are given in the world units of a camera and mapped to view pixels, with y flipped.
 */
package com.pelrano.games.kidsMathEng;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelrano.games.billing.BillingClient;
import com.pelrano.games.framework.Screen;
import com.pelrano.games.framework.gl.Font;
import com.pelrano.games.geometry.Bounds;
import com.pelrano.games.stubs.NoGL;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the game as the host does (activity controller, then the renderer's surface calls with
 * the GL10 stand-in) and drives it as a user: taps on the GL view, the Back key, frames.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<KidsMathGame> controller;
    protected KidsMathGame game;
    /**
     * One GL10 serves the whole test and is passed to every surface and frame call.
     */
    protected final GL10 gl = NoGL.create();

    @Before
    public void startGame() {
        // The activity keeps its first-surface flag in a static field; each test is a fresh start.
        KidsMathGame.firstRun = true;
        controller = Robolectric.buildActivity(KidsMathGame.class).setup();
        game = controller.get();
        newSurface();
        frame();
    }

    @After
    public void clearBilling() {
        // Purchases added through BillingClient's test hook are cleared after each test so that
        // the next one starts with nothing owned.
        BillingClient.clearOwnedPurchasesForTest();
    }

    /** A new GL surface, as after start or resume. */
    protected void newSurface() {
        game.onSurfaceCreated(gl, null);
        // The surface size is taken from the GL view, so the renderer and the touch mapping use
        // the same pixel size.
        game.onSurfaceChanged(gl, game.glView.getWidth(), game.glView.getHeight());
    }

    /** Runs pending main-thread work, then one frame. */
    protected void frame() {
        // Idling first lets work queued by taps reach the game before it draws. Idling after runs
        // what the frame posted, such as dialogs or toasts.
        ShadowLooper.idleMainLooper();
        game.onDrawFrame(gl);
        ShadowLooper.idleMainLooper();
    }

    protected Screen screen() {
        return game.getCurrentScreen();
    }

    /** Touch down and up at a world point of a camera of the given size, then a frame. */
    protected void tap(float worldX, float worldY, float cameraWidth, float cameraHeight) {
        touch(MotionEvent.ACTION_DOWN, worldX, worldY, cameraWidth, cameraHeight);
        // Down and up are sent at the same point, so no move lies between them.
        touch(MotionEvent.ACTION_UP, worldX, worldY, cameraWidth, cameraHeight);
        frame();
    }

    /** Taps a point of a 320x480 screen. */
    protected void tap(float worldX, float worldY) {
        tap(worldX, worldY, 320, 480);
    }

    /** Taps the centre of a hit area of a 320x480 screen. */
    protected void tap(Bounds bounds) {
        // Aims at the centre of the area so that rounding in the mapping cannot fall outside it.
        tap(bounds.position.x + bounds.width / 2, bounds.position.y + bounds.height / 2);
    }

    /** Taps the centre of a hit area of a 480x320 screen. */
    protected void tapWide(Bounds bounds) {
        tap(bounds.position.x + bounds.width / 2, bounds.position.y + bounds.height / 2, 480, 320);
    }

    protected void touch(int action, float worldX, float worldY, float cameraWidth, float cameraHeight) {
        // World x maps linearly to the view width. World y counts up from the bottom, so it is
        // flipped: with a 480-high camera and a 480-pixel view, world y 400 becomes pixel y 80.
        float x = worldX / cameraWidth * game.glView.getWidth();
        float y = (1 - worldY / cameraHeight) * game.glView.getHeight();
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the last argument is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        game.glView.dispatchTouchEvent(event);
        // Recycles the event, which was taken from the MotionEvent pool.
        event.recycle();
    }

    /** The texts the buy screen draws with the regular font in one frame. */
    protected String buyTexts() {
        final StringBuilder drawn = new StringBuilder();
        // Replaces the static regular font with one that records each text followed by '|' in
        // place of drawing it. The replacement stays in place after this call.
        GameAssets.fontRegular = new Font(game.getGLGraphics(), game.getAssets()) {
            @Override
            public void drawText(CharSequence text, float x, float y) {
                drawn.append(text).append('|');
            }
        };
        frame();
        return drawn.toString();
    }

    /** Presses and releases Back, then a frame. */
    protected void back() {
        // Sends both the down and the up event, so handlers that act on either one see the press.
        game.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        frame();
    }
}
