/*
 * Sets up the window and GL view in onCreate, then GLSurfaceView calls the renderer methods on its
 * own thread, where each frame updates and presents the current screen. Screen changes, frames and
 * pause all hold stateChanged, so a screen is never swapped or paused in the middle of a frame.
 * Screens reach graphics, files, audio and input through the getters.
 */
package com.pelrano.games.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelrano.games.framework.Screen;
import com.pelrano.games.input.InputHandler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game activity: a full-screen GLSurfaceView, placed in the app's layout "main", whose
 * renderer runs the current screen every frame.
 */
public abstract class GLGame extends Activity implements Renderer {
    public GLSurfaceView glView;
    /**
     * Bound to the main looper, so work posted to it runs on the UI thread.
     */
    public Handler handler;
    GLGraphics glGraphics;
    InputHandler input;
    Audio audio;
    FileIO fileIO;
    Screen screen;
    /**
     * The time of the last frame in nanoseconds; the next frame's delta is measured from it.
     */
    long startTime = System.nanoTime();
    final Object stateChanged = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes before the layout
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handler = new Handler(Looper.getMainLooper());
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        // The layout is found by name at run time. The GL view goes in at index 0 of its root, so
        // the layout's own views are drawn over it.
        setContentView(getResources().getIdentifier("main", "layout", getPackageName()));
        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        root.addView(glView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        glGraphics = new GLGraphics(glView);
        fileIO = new FileIO(getAssets());
        audio = new Audio(this);
        input = new InputHandler(glView, 1, 1);
    }

    /** The first screen, asked for when the first surface is created. */
    public abstract Screen createScreen();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glGraphics.setGL(gl);
        synchronized (stateChanged) {
            // The first screen is made only once; a later surface, as after a pause, resumes the
            // same screen.
            if (screen == null)
                screen = createScreen();
            screen.resume();
            // Restarting the clock keeps time spent paused out of the first delta.
            startTime = System.nanoTime();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        glGraphics.setGL(gl);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        glGraphics.setGL(gl);
        synchronized (stateChanged) {
            // Example: 16,666,667 ns since the last frame gives a delta of about 0.0167 s.
            float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
            startTime = System.nanoTime();
            screen.update(deltaTime);
            screen.present(deltaTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    public void onPause() {
        // The screen is paused before the GL view stops, under the lock, so no frame is running at
        // the time.
        synchronized (stateChanged) {
            if (screen != null)
                screen.pause();
        }
        glView.onPause();
        super.onPause();
    }

    /**
     * Hands keys to the screens; Back is theirs alone and doesn't close the activity.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        input.onKey(event);
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    public InputHandler getInput() {
        return input;
    }

    public FileIO getFileIO() {
        return fileIO;
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }

    public Audio getAudio() {
        return audio;
    }

    /**
     * Pauses the old screen, then resumes the new one and gives it a first update.
     */
    public void setScreen(Screen screen) {
        // The new screen must not be null. It is resumed and updated before it becomes current, so
        // the next frame finds it ready.
        synchronized (stateChanged) {
            if (this.screen != null)
                this.screen.pause();
            screen.resume();
            screen.update(0);
            this.screen = screen;
        }
    }

    public Screen getCurrentScreen() {
        return screen;
    }
}
