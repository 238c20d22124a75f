/*
 * Opens the text dialog for editing one answer row of a QuestionScreen. run builds an
 * AnswerInputDialog titled with the screen title plus the 1-based row number (row index 0 gives
 * "<title> 1"), prefilled with that row's current text. It forces the soft keyboard up, shows the
 * dialog, then sets the window's soft input mode to always hidden.
 */
package com.pelrano.games.kidsMathEng;

import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.pelrano.games.input.TextInputDialog;

class AnswerDialogRunnable implements Runnable {
    final QuestionScreen screen;
    private final int answerIndex;

    AnswerDialogRunnable(QuestionScreen screen,int answerIndex) {
        this.screen = screen;
        this.answerIndex = answerIndex;
    }

    @Override
    public void run() {
        TextInputDialog dialog = new AnswerInputDialog(this,screen.game, screen.title + " " + (answerIndex + 1), screen.equationMessage,
                screen.rowTexts[answerIndex], true, answerIndex);
        InputMethodManager mgr = (InputMethodManager) screen.game
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        dialog.show();
        screen.game.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
