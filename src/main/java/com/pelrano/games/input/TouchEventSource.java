/*
 * Touch listener contract whose buffered events are collected through drainEvents.
 */
package com.pelrano.games.input;

import android.view.View;

import com.pelrano.games.framework.TouchEvent;

import java.util.List;

public interface TouchEventSource extends View.OnTouchListener {
	public  List<TouchEvent> drainEvents();
}
