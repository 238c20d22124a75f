// Stand-in for Google Analytics' GoogleAnalytics: one per application, it makes the trackers.
// Nothing leaves the machine; see Tracker.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new instance is made whenever the application context changes; the library keeps its
        // first one.
        if (instance == null || instance.context != appContext)
            instance = new GoogleAnalytics(appContext);
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
