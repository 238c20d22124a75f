package com.pelrano.games.kidsMathEng;

import android.content.Context;

import com.pelrano.games.input.TextInputDialog;

/**
 * Number-input dialog whose entered text picks the next screen.
 */
class InputDialog extends TextInputDialog
{
    final QuickShowDialogTask owner;

    InputDialog(QuickShowDialogTask owner, Context context, String title, String message, String initialInput, boolean isNumberInput)
    {
        super(context, title, message, initialInput, isNumberInput);
        this.owner = owner;
    }

    @Override
    public boolean onTextEntered(String input)
    {
        // The entered text and navigationHelper go to questionScreen.decryptString, and whatever
        // Screen that returns becomes current.
        owner.menu.gameStateManager.setScreen(KidsMathGame.questionScreen.decryptString(input, KidsMathGame.navigationHelper));
        return true;
    }
}
