/*
 * Checks the two texts entered for one range row and saves them if they pass. onSubmit() returns
 * true only when the start and end both parse as integers, start ≤ end, and both lie in 0 to 100.
 * It then stores the pair and refreshes the labels on RangeMenuScreen. On each failure it shows a
 * Toast with one of the screen's messages and returns false.
 */
package com.pelrano.games.kidsMathEng;

import android.content.Context;
import android.widget.Toast;


class RangeInputDialog extends TextEntryDialog {
	final RangeDialogLauncher launcher;
	private final int row;

	RangeInputDialog(RangeDialogLauncher launcher, Context context, String title,
			String message, String text1, String text2, boolean showCancelButton, int row) {
		super(context, title, message, text1, text2, showCancelButton);
		this.launcher = launcher;
		this.row = row;
	}

	@Override
	public boolean onSubmit(String text1, String text2) {
		// For example, "5" and "3" fail the order check, "0" and "100" are accepted, and "-1" and
		// "5" get the allowed-range message.
		int start, end;
		try {
			start = Integer.parseInt(text1);
			end = Integer.parseInt(text2);
		} catch (NumberFormatException e) {
			Toast.makeText(launcher.screen.game,
					launcher.screen.rangeEmptyMessage, Toast.LENGTH_LONG).show();
			return false;
		}
		// The order check runs before the bounds check, so "150" and "20" get the order message,
		// not the range message.
		if (start > end) {
			Toast.makeText(launcher.screen.game,
					launcher.screen.rangeOrderMessage, Toast.LENGTH_LONG).show();
			return false;
		}
		
		if (end <= 100 && end >= 0 && start <= 100 && start >= 0) {
		
			// update the preferences
			Settings.preferences.updateRangeWithId(row + 1, start, end);
			
			// This reloads every range from preferences, so the menu shows the value just saved.
			KidsMathGame.rangeMenuScreen.refreshRangeLabels();
			
			return true;
		} else {
			// range is not allowed
			Toast.makeText(launcher.screen.game,
					launcher.screen.rangeAllowedMessage, Toast.LENGTH_LONG).show();
			return false;
		}
		
	}
}
