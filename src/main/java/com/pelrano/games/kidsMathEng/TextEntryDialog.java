/*
 * Builds an alert dialog with two text fields and an optional message. Subclasses implement
 * onSubmit, which receives both field texts when ok is pressed and returns whether the dialog may
 * close. show replaces the ok button's click listener, so a false result keeps the dialog open
 * with the user's input intact. Any other button goes through cancel, which dismisses the dialog.
 */
package com.pelrano.games.kidsMathEng;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public abstract class TextEntryDialog extends AlertDialog.Builder implements
    DialogInterface.OnClickListener
{
    private final EditText startInput;
    private final EditText endInput;

    private final TextView messageView;

    
    public TextEntryDialog(Context context, String title, String message,
        String startValue, String endValue, boolean showCancelButton)
    {
        super(context);

        // Inflated with a null parent because the view is handed to the dialog through setView,
        // not attached to a parent here.
        View layout =
            LayoutInflater.from(context).inflate(R.layout.alert_dialog_text_entry, null);
        setView(layout);
        
        startInput = (EditText) layout.findViewById(R.id.startField);
        startInput.setText(startValue);

        endInput = (EditText) layout.findViewById(R.id.endField);
        endInput.setText(endValue);

        messageView = (TextView) layout.findViewById(R.id.message);

        // A null title or message leaves the builder's or layout's default in place.
        if (title != null)
        {
            setTitle(title);
        }
        if (message != null)
        {
            messageView.setText(message);
        }

        // Without showCancelButton the dialog only offers "ok".
        setPositiveButton("ok", this);
        if (showCancelButton)
        {
            setNegativeButton("cancel", this);
        }
    }

    public void cancel(DialogInterface dialog)
    {
        dialog.dismiss();
    }

    public abstract boolean onSubmit(String start, String end);

    /**
     * The ok button of a shown dialog goes straight to onClick, because a builder's buttons
     * always dismiss the dialog after their listener.
     */
    @Override
    public AlertDialog show()
    {
        final AlertDialog dialog = super.show();
        // getButton only returns a button after the dialog is shown, so this must run after
        // super.show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                TextEntryDialog.this.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
            }
        });
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The ok path dismisses only when onSubmit returns true. Every other button value goes to
        // cancel.
        if (which == AlertDialog.BUTTON_POSITIVE)
        {
            if (onSubmit(startInput.getText().toString(), endInput.getText()
                .toString()))
            {
                dialog.dismiss();
            }
        } else
        {
            cancel(dialog);
        }
    }
}
