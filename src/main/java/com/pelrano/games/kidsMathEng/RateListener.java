/*
 * Handles the "Rate" choice of the rating dialog. It sets dontshowagain to true and sends an
 * AppRater event labelled Rate to the tracker on the KidsMathApp application object. It then opens
 * a store page with an ACTION_VIEW intent.
 */
package com.pelrano.games.kidsMathEng;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;

/* Defines actions after clicking "Rate" button in rating dialog */

class RateListener implements DialogInterface.OnClickListener {
	private final SharedPreferences.Editor editor;
	/**
	 * Used both to reach the application object for the tracker and to start the store activity.
	 */
	private final Context context;

	RateListener(SharedPreferences.Editor editor, Context context) {
		this.editor = editor;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null editor skips only the preference write; the analytics event and the store page
		// still follow.
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		
		// Send rate event to Google Analytics
		((KidsMathApp)context.getApplicationContext()).getTracker().send(new HitBuilders.EventBuilder()
	      .setCategory("AppRater")
	      .setAction("GooglePlay")
	      .setLabel("Rate")
	      .setValue(0L)
	      .build());

		// The page opened depends on KidsMathGame.storeType, and any type not matched below falls
		// through to the details page for KidsMathGame.packageName. Any exception from
		// startActivity, such as no installed app able to open the URI, is caught and dropped, so
		// the click always returns normally.
		try {
			if(KidsMathGame.storeType == AppStore.AMAZON) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + KidsMathGame.packageName)));
			} else if(KidsMathGame.storeType == AppStore.GETJAR) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.getjar.mobi/mobile")));
			} else if(KidsMathGame.storeType == AppStore.OPERA) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.opera.com/badge.php?a=c&v=dark_v2&did=YOUR_DEVELOPER_ID")));
			} else if(KidsMathGame.storeType == AppStore.MOBANGO) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.mobango.com/sampledev/?devname=sampledev&type=user&?clkf=mediadetailmore")));
			} else if(KidsMathGame.storeType == AppStore.SAMSUNG) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://SellerDetail/YOUR_SELLER_ID")));
			} else {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + KidsMathGame.packageName)));
			}
		} catch (Exception e) {
		}
	}
}
