/*
 * Answer-editing dialog created by AnswerDialogRunnable. On submit it writes the entered text into
 * the screen's rowTexts slot and saves it through Settings.preferences under id problemIndex + row
 * index (problemIndex 20, row 3 gives id 23). It then calls KidsMathGame.levelScreen.load with the
 * screen's problemIndex and title.
 */
package com.pelrano.games.kidsMathEng;

import android.content.Context;

import com.pelrano.games.input.TextInputDialog;

class AnswerInputDialog extends TextInputDialog {
    final AnswerDialogRunnable owner;
    private final int answerIndex;

    AnswerInputDialog(AnswerDialogRunnable owner, Context context, String title, String message, String defaultText, boolean showCancelButton, int idx) {
        super(context, title, message, defaultText, showCancelButton);
        this.owner = owner;
        answerIndex = idx;
    }

    @Override
    public boolean onSubmit(String text) {
        owner.screen.rowTexts[answerIndex] = text;
        Settings.preferences.updateEquationWithId(owner.screen.problemIndex + answerIndex, owner.screen.rowTexts[answerIndex]);
        KidsMathGame.levelScreen.load(owner.screen.problemIndex, owner.screen.title);
        return true;
    }
}
