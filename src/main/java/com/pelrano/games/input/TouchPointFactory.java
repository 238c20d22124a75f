/*
 * Factory handed to TouchTracker's event pool: each create call returns a new TouchEvent built by
 * newTouchEvent.
 */
package com.pelrano.games.input;

import com.pelrano.games.framework.Factory;
import com.pelrano.games.framework.TouchEvent;

class TouchPointFactory implements Factory<TouchEvent>{
    
    final TouchTracker owner;
    
    TouchPointFactory(TouchTracker owner){
        this.owner = owner;
    }

    public TouchEvent newTouchEvent(){
        return new TouchEvent();
    }
    
    @Override
    public TouchEvent create() { 
        return newTouchEvent();
    }
    
}
