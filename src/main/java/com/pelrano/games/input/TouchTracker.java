/*
 * Collects the touches of one view as pooled TouchEvents. The view's onTouch callback appends to
 * pendingEvents. drainEvents returns the earlier batch to the pool and moves the pending events
 * into activeEvents. Both methods lock on the tracker while they use the lists, so a caller on
 * another thread can drain safely while touches arrive.
 */
package com.pelrano.games.input;

import android.view.MotionEvent;
import android.view.View;

import com.pelrano.games.framework.Pool;
import com.pelrano.games.framework.TouchEvent;

import java.util.ArrayList;
import java.util.List;

public class TouchTracker implements TouchEventSource  {
	
	List<TouchEvent> pendingEvents;
	List<TouchEvent> activeEvents;
	boolean isTouching;
    int lastX;
    int lastY;
    float scaleX;
    float scaleY;
    
    Pool<TouchEvent> eventPool;
    
    /**
     * Registers itself as the view's touch listener. scaleX and scaleY turn view pixels into the
     * caller's coordinate space.
     */
    public TouchTracker(View view, float scaleX, float scaleY) {
    	pendingEvents = new ArrayList<TouchEvent>();
        activeEvents = new ArrayList<TouchEvent>();
        
        TouchPointFactory factory =  new TouchPointFactory(this);
        eventPool = new Pool<TouchEvent>(factory, 100);
        view.setOnTouchListener(this);
    
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
    

    @Override
    public  List<TouchEvent> drainEvents() {
        // The returned list is activeEvents itself, and its events go back to the pool on the next
        // call. Callers must finish with them before draining again.
        synchronized(this) {
            // Return the previously handed out events to the pool
            int len = activeEvents.size();
            for (int i = 0; i < len; i++)
                eventPool.free(activeEvents.get(i));
            activeEvents.clear();
            
            // Hand out the events collected since the last call
            activeEvents.addAll(pendingEvents);
            pendingEvents.clear();
            return activeEvents;
           
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        synchronized(this) {
        	TouchEvent touchEvent = eventPool.obtain();
            // Type codes: 0 for down, 1 for up or cancel, 2 for move.
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	touchEvent.type = 0;
            	isTouching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            	touchEvent.type = 1;
            	isTouching = false;
                break;
            case MotionEvent.ACTION_MOVE:
            	touchEvent.type = 2;
            	isTouching = true;
                break;
            }
            
            // Coordinates are scaled and then truncated toward zero: x 301.7 with scaleX 0.5 gives
            // 150.85, stored as 150.
            touchEvent.x = lastX = (int) (event.getX() * scaleX);
            touchEvent.y = lastY = (int) (event.getY() * scaleY);
            
            pendingEvents.add(touchEvent);
            // Returning true consumes the event, so the view keeps getting the rest of the
            // gesture.
            return true;
        }
    }
}
