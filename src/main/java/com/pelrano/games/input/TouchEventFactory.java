/*
 * Pool factory for TouchEvent objects: each create call returns a new, blank TouchEvent built by
 * newTouchEvent.
 */
package com.pelrano.games.input;

import com.pelrano.games.framework.Factory;
import com.pelrano.games.framework.TouchEvent;

class TouchEventFactory implements Factory<TouchEvent>{
    
    final InputHandler owner;
    
    TouchEventFactory(InputHandler owner){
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
