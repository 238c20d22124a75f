package com.pelrano.games.kidsMathEng;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;

/* Defines actions after clicking "Later" button in rating dialog */

class RemindLaterListener implements DialogInterface.OnClickListener {
	private final Context context;

	RemindLaterListener(Context context) {
		this.context = context;
	}
	
	/**
	 * Only logs the event. Unlike the other two buttons, it leaves the "dontshowagain" flag
	 * untouched.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Send RemindMeLater event to Google Analytics
		((KidsMathApp)context.getApplicationContext()).getTracker().send(new HitBuilders.EventBuilder()
	      .setCategory("AppRater")
	      .setAction("GooglePlay")
	      .setLabel("RemindMeLater")
	      .setValue(0L)
	      .build());
	}
}
