package com.pelrano.games.kidsMathEng;

import android.content.Context;

import com.pelrano.games.input.TextInputDialog;

/**
 * Number-input dialog whose entered text picks the next screen.
 */
class InputDialog extends TextInputDialog
{
    final QuickShowDialogTask owner;

    InputDialog(QuickShowDialogTask owner, Context context, String title, String message, String initialInput, boolean showCancelButton)
    {
        super(context, title, message, initialInput, showCancelButton);
        this.owner = owner;
    }

    @Override
    public boolean onSubmit(String input)
    {
        // The entered text goes to sentenceScreen.open with the game menu to return to, and whatever
        // Screen that returns becomes current.
        owner.menu.game.setScreen(KidsMathGame.sentenceScreen.open(input, KidsMathGame.gameScreen));
        return true;
    }
}
