// Stand-in for Google Analytics' Tracker. Nothing leaves the machine: every hit sent is kept in
// this tracker's list (read by tests through getSentHits) and written to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private static final String TAG = "Tracker";

    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    // Sends a hit built by HitBuilders; the screen set by setScreenName is added.
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> kept = new LinkedHashMap<String, String>(hit);
        // Every hit carries the id under trackingId here, unlike Google Analytics, which sends it
        // as &tid.
        kept.put("trackingId", trackingId);
        if (screenName != null && !kept.containsKey("screenName"))
            kept.put("screenName", screenName);
        sentHits.add(kept);
        Log.i(TAG, "hit " + kept);
    }

    // Sets the screen name that the following hits carry.
    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    // The on/off options and the session timeout the app sets at start change nothing here.
    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void setSessionTimeout(long seconds) {
    }

    // The hits sent so far, oldest first.
    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(sentHits));
    }
}
