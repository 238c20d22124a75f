/*
 * Shows the given message as a long toast, using the range screen's game as context, when the
 * posted runnable runs.
 */
package com.pelrano.games.kidsMathEng;

import android.widget.Toast;


class RangeToast implements Runnable {
	RangeToast(NumberRangeScreen screen, String message) {
		this.message = message;
		this.screen = screen;
	}
	
	@Override
	public void run() {		
		Toast.makeText(screen.game, message, Toast.LENGTH_LONG).show();
	}
	
	final NumberRangeScreen screen;
	private final String message;
}
