/*
 * Runs where GameMenuScreen posts it. It builds an InputDialog titled with the menu's quick-show
 * label and message, forces the soft keyboard up, shows the dialog, and then sets the window's
 * soft input mode to always hidden.
 */
package com.pelrano.games.kidsMathEng;

import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.pelrano.games.input.TextInputDialog;

class QuickShowDialogTask implements Runnable
{
    final GameMenuScreen menu;

    QuickShowDialogTask(GameMenuScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void run()
    {

        // null gives the dialog no initial text, and true adds a cancel button, following
        // InputDialog's parameter order.
        final TextInputDialog dialog = new InputDialog(this, menu.game,
                menu.quickShowLabel, menu.quickShowMessage, null, true);

        InputMethodManager imm = (InputMethodManager) menu.game.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        dialog.show();

        menu.game.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }
}
