package com.pelrano.games.kidsMathEng;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class KidsMathApp extends Application {
	Tracker tracker = null;
	
	synchronized public Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker("");
			tracker.c(false);
			tracker.b(true);
			tracker.a(true);
			tracker.setSessionTimeout(300);
		}
		return tracker;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Tracker tracker = getTracker();
		tracker.send(new com.google.android.gms.analytics.s().a(1,null).a());
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
