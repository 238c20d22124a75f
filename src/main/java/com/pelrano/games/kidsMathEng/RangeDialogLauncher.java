/*
 * Opens the range editor for one row of RangeMenuScreen. run() builds a RangeInputDialog titled
 * with the row number and filled with that row's current start and end, then brings up the soft
 * keyboard and shows the dialog.
 */
package com.pelrano.games.kidsMathEng;

import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;


class RangeDialogLauncher implements Runnable {

	/**
	 * Package-private so that RangeInputDialog can reach the screen's game and message strings
	 * through its launcher.
	 */
	final RangeMenuScreen screen;
	private final int row;

	RangeDialogLauncher(RangeMenuScreen screen, int row) {
		this.screen = screen;
		this.row = row;
	}

	@Override
	public void run() {
		// The row is zero-based, so row 0 is titled with the number 1.
		RangeInputDialog dialog = new RangeInputDialog(this,
				screen.game, screen.numberRangeLabel + " "
						+ (row + 1), screen.rangeMessage,
				screen.ranges[row][0] + "", screen.ranges[row][1] + "", true, row);
		InputMethodManager mgr = (InputMethodManager) screen.game.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is forced open before show(), and afterwards the window's soft input mode
		// is set to hidden.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
		dialog.show();
		screen.game.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
