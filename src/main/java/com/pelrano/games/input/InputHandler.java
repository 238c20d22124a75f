/*
 * Keys arrive on the UI thread through onKey and wait in pendingKeyEvents until getKeyEvents moves
 * them into keyEvents; both steps hold this object's lock. Key records come from a pool of up to
 * 100, and each batch goes back to the pool on the following call. Touches are passed straight on
 * from the tracker.
 */
package com.pelrano.games.input;

import android.view.View;

import com.pelrano.games.framework.Factory;
import com.pelrano.games.framework.KeyEvent;
import com.pelrano.games.framework.Pool;
import com.pelrano.games.framework.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's input: touches from the view through a TouchTracker, and keys the activity hands on.
 * Each list holds what came since the last call.
 */
public class InputHandler {
    final TouchEventSource touchSource;
    final Pool<KeyEvent> keyEventPool;
    final List<KeyEvent> pendingKeyEvents = new ArrayList<KeyEvent>();
    final List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();

    public InputHandler(View view, float scaleX, float scaleY) {
        touchSource = new TouchTracker(view, scaleX, scaleY);
        keyEventPool = new Pool<KeyEvent>(new Factory<KeyEvent>() {
            @Override
            public KeyEvent create() {
                return new KeyEvent();
            }
        }, 100);
    }

    /**
     * Records a key from the platform: down becomes type 0, up type 1.
     */
    public void onKey(android.view.KeyEvent event) {
        // ACTION_MULTIPLE is ignored; any other action that is not ACTION_DOWN is recorded as up.
        if (event.getAction() == android.view.KeyEvent.ACTION_MULTIPLE)
            return;
        synchronized (this) {
            KeyEvent keyEvent = keyEventPool.obtain();
            keyEvent.keyCode = event.getKeyCode();
            keyEvent.type = event.getAction() == android.view.KeyEvent.ACTION_DOWN ? 0 : 1;
            pendingKeyEvents.add(keyEvent);
        }
    }

    public List<TouchEvent> getTouchEvents() {
        return touchSource.drainEvents();
    }

    public List<KeyEvent> getKeyEvents() {
        synchronized (this) {
            // The previous batch is freed first, so the returned list and its events are reused
            // and must not be kept past the next call.
            for (int i = 0; i < keyEvents.size(); i++)
                keyEventPool.free(keyEvents.get(i));
            keyEvents.clear();
            keyEvents.addAll(pendingKeyEvents);
            pendingKeyEvents.clear();
            return keyEvents;
        }
    }
}
