/*
 * A two-field dialog for one session number range. On submit it parses both bounds and rejects bad
 * input with a toast and a false result. Otherwise it saves the pair to database row baseIndex +
 * index and reloads the session.
 */
package com.pelrano.games.kidsMathEng;

import android.content.Context;
import android.widget.Toast;


class RangeEditDialog extends TextEntryDialog {
    private final int index;
    final ScheduleRangeDialogLauncher launcher;
    
    RangeEditDialog(
      ScheduleRangeDialogLauncher launcher, 
      Context activity, 
      String title, 
      String message,
      String start, 
      String limit, 
      boolean showCancelButton, 
      int i) {
      super(activity, title, message, start, limit, showCancelButton);
      this.launcher = launcher;
      index = i;
    }

    @Override
    public boolean onSubmit(String lowerBound, String upperBound) {
      int minValue;
      int maxValue;
      // If either field is not a whole number, including an empty field, rangeEmptyMessage is
      // shown.
      try {
        minValue = Integer.parseInt(lowerBound);
        maxValue = Integer.parseInt(upperBound);
      } catch (NumberFormatException e) {
        Toast.makeText(launcher.screen.game, launcher.screen.rangeEmptyMessage, Toast.LENGTH_LONG).show();
        return false;
      }
      // Equal bounds pass this check, as in 7 to 7.
      if (minValue > maxValue) {
        Toast.makeText(launcher.screen.game, launcher.screen.rangeOrderMessage, Toast.LENGTH_LONG).show();
        return false;
      }
      // Both bounds must lie in 0 to 100 inclusive. For example, 5 to 120 fails here, while 30 to
      // 10 has already failed the order check.
      if (minValue > 100 || minValue < 0 || maxValue > 100 || maxValue < 0) {
        Toast.makeText(launcher.screen.game, launcher.screen.rangeAllowedMessage, Toast.LENGTH_LONG).show();
        return false;
      }
      Settings.preferences.updateScheduleRangeWithId(launcher.screen.baseIndex + index, minValue, maxValue);
      KidsMathGame.weekDetailScreen.loadSession(launcher.screen.week, launcher.screen.day, launcher.screen.session);
      return true;
    }
  }
