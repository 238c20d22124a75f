/*
 * Builds the range edit dialog for one row of a WeekDetailScreen and shows it with the soft
 * keyboard. It is posted as a Runnable and reads the game, title, message and stored pair of
 * bounds from that screen at run time, so the screen's fields must be filled before run is called.
 * The dialog gets this launcher and the row index, so it knows which range it edits.
 */
package com.pelrano.games.kidsMathEng;

import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.pelrano.games.framework.impl.GLGame;

/**
 * Runs on the UI thread and opens the edit dialog for range index (0 to 2), prefilled with its
 * stored bounds.
 */
class ScheduleRangeDialogLauncher implements Runnable {
    final WeekDetailScreen screen;
    private final int index;

    ScheduleRangeDialogLauncher(WeekDetailScreen weekDetailScreen, int i) {
      screen = weekDetailScreen;
      this.index = i;
    }

    @Override
    public void run() {
      GLGame app = screen.game;
      // The title counts from 1, so index 2 ends the title with " 3". Each bound is turned into
      // text by concatenating it with an empty string. The index must be a valid row of
      // screen.ranges, or the array access throws before any dialog is made.
      TextEntryDialog rangeDialog = new RangeEditDialog(
          this, 
          app, 
          screen.rangeDialogTitle + " " + (index + 1), 
          screen.rangeMessage, 
          screen.ranges[index][0] + "", 
          screen.ranges[index][1] + "", 
          true, 
          index
      );
      InputMethodManager inputMgr = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
      // Forces the soft keyboard up for the dialog; afterwards the game window itself is set to
      // keep it hidden.
      inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
      // The dialog is shown between forcing the keyboard up and setting the hidden-keyboard mode
      // on the game window.
      rangeDialog.show();
      app.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
  }
