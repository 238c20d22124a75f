/*
 * Application subclass that holds one analytics tracker. The tracker is created on the first
 * getTracker call and reused after that, and onCreate fetches it to send a screen-view hit when
 * the app starts.
 */
package com.pelrano.games.kidsMathEng;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class KidsMathApp extends Application {
	Tracker tracker = null;
	
	/**
	 * Synchronized so two first callers cannot both create a tracker. The session timeout is 300
	 * seconds.
	 */
	synchronized public Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker("");
			tracker.enableExceptionReporting(false);
			tracker.enableAdvertisingIdCollection(true);
			tracker.enableAutoActivityTracking(true);
			tracker.setSessionTimeout(300);
		}
		return tracker;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Tracker tracker = getTracker();
		tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1,null).build());
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
