/*
 * Builds and shows the text dialog for editing one of the three equations of the session on a
 * WeekDetailScreen. It runs as a Runnable that WeekDetailScreen.showEquationDialog posts to the
 * game's handler.
 */
package com.pelrano.games.kidsMathEng;

import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.pelrano.games.framework.impl.GLGame;
import com.pelrano.games.input.TextInputDialog;

class EquationDialogLauncher implements Runnable {
    final WeekDetailScreen screen;
    private final int index;

    EquationDialogLauncher(WeekDetailScreen weekDetailScreen, int i) {
      screen = weekDetailScreen;
      this.index = i;
    }

    @Override
    public void run() {
      GLGame app = screen.game;
      // The title shows the 1-based row, so index 0 gives "<label> 1". The field is prefilled with
      // the current equation text.
      TextInputDialog equationDialog = new EquationEditDialog(
          this, 
          app, 
          screen.equationLabel + " " + (index + 1), 
          screen.equationMessage, 
          screen.equations[index], 
          true, 
          index
      );
      InputMethodManager inputMgr = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
      equationDialog.show();
      app.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
  }
