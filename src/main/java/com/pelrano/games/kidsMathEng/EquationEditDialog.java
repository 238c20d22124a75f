/*
 * Edits one of a session's three equations. On submit the text is stored as typed, with no checks,
 * into the screen's equations array and into database row baseIndex + index, and then the session
 * is reloaded.
 */
package com.pelrano.games.kidsMathEng;

import android.content.Context;

import com.pelrano.games.input.TextInputDialog;

class EquationEditDialog extends TextInputDialog {
    private final int index;
    final EquationDialogLauncher launcher;
    
    EquationEditDialog(EquationDialogLauncher dialogLauncher, Context context, 
        String title, String message, String text, boolean showCancelButton, int i) {
      super(context, title, message, text, showCancelButton);
      launcher = dialogLauncher;
      index = i;
    }

    @Override
    public boolean onSubmit(String equation) {
      launcher.screen.equations[index] = equation;
      Settings.preferences.updateScheduleEquationWithId(launcher.screen.baseIndex + index, launcher.screen.equations[index]);
      // loadSession rereads the three equations and ranges from the database, which refreshes the
      // row texts.
      KidsMathGame.weekDetailScreen.loadSession(launcher.screen.week, launcher.screen.day, launcher.screen.session);
      return true;
    }
  }
