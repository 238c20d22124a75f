/*
 * Handles the "No, Thanks" choice of the rating dialog: it stores dontshowagain as true and sends
 * an AppRater event labelled NoThanks to the tracker on the application object, which must be a
 * KidsMathApp for the cast to succeed.
 */
package com.pelrano.games.kidsMathEng;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.HitBuilders;

/* Defines actions after clicking "No, Thanks" button in rating dialog */

class NoThanksListener implements DialogInterface.OnClickListener {
	private final SharedPreferences.Editor editor;
	private final Context context;

	NoThanksListener(SharedPreferences.Editor editor, Context context) {
		this.editor = editor;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		// A null editor skips only the preference write; commit() saves synchronously before the
		// event is sent.
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		// Send NoThanks event to Google Analytics
		((KidsMathApp)context.getApplicationContext()).getTracker().send(new HitBuilders.EventBuilder()
	      .setCategory("AppRater")
	      .setAction("GooglePlay")
	      .setLabel("NoThanks")
	      .setValue(0L)
	      .build());
	}
}
