package com.pelrano.games.kidsMathEng;

import android.widget.Toast;


/**
 * When run, shows the stored text as a long toast, using the sentence screen's game as its
 * context.
 */
class SentenceToast implements Runnable {
	SentenceToast(SentenceScreen screen, String text) {
		mText = text;
		this.screen = screen;
	}
	
	@Override
	public void run() {		
		Toast.makeText(screen.game, mText, Toast.LENGTH_LONG).show();
	}
	
	final SentenceScreen screen;
	private final String mText;
}
