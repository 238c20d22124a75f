/*
 * Dialog builder with one text field. A subclass supplies onSubmit, then the dialog is built and
 * shown like any AlertDialog.Builder. The builder is also the listener for its own buttons, so
 * onClick sends OK to onSubmit and every other button to cancel.
 */
package com.pelrano.games.input;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public abstract class TextInputDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    private final EditText input;

    public TextInputDialog(Context context, String title, String message, String value, boolean showCancelButton) {
        super(context);

        if (null != title) this.setTitle(title);
        if (null != message) this.setMessage(message);

        input = new EditText(context);

        if (null != value) input.setText(value);

        // The pre-filled text is selected, so typing replaces it.
        input.selectAll();
        this.setView(input);
        this.setPositiveButton("ok", this);
        if (showCancelButton) this.setNegativeButton("cancel", this);
    }

    public void cancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    public abstract boolean onSubmit(String text);

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The dialog is dismissed explicitly only when onSubmit returns true.
            if (onSubmit(input.getText().toString()))
                dialog.dismiss();
        } else {
            cancel(dialog);
        }
    }
}
