/*
 * Tests the rate-the-app prompt by relaunching the activity and shifting the first-launch time
 * kept in the "apprater" shared preferences. The prompt is expected from the fourth launch
 * (setup's plus three relaunches), once the first launch lies a day back. Rate opens the store
 * page, Remind me later lets it ask again, and No thanks, like Rate, stops it. Each answer is
 * checked through the label of the last hit sent by the application's tracker.
 */
package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

public class RatePromptTest extends GameTestBase {
    private SharedPreferences prefs() {
        return game.getSharedPreferences("apprater", 0);
    }

    /** Moves the first launch back by the given time. */
    private void firstLaunchEarlier(long millis) {
        // Subtracting from the stored first-launch time, in milliseconds, makes the app see that
        // much more time passed without moving the clock. A missing key counts as 0.
        prefs().edit().putLong("date_firstlaunch", prefs().getLong("date_firstlaunch", 0) - millis).commit();
    }

    /** A new start of the app; the rate dialog it shows, or null. */
    private AlertDialog relaunch() {
        // The old activity is taken through pause, stop and destroy before firstRun is set again
        // and a new activity is built and given a surface and a frame.
        controller.pause().stop().destroy();
        KidsMathGame.firstRun = true;
        controller = Robolectric.buildActivity(KidsMathGame.class).setup();
        game = controller.get();
        newSurface();
        frame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog from an earlier launch can still be the latest one, so only a dialog that is
        // showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void answer(AlertDialog dialog, int button, String label) {
        dialog.getButton(button).performClick();
        frame();
        List<Map<String, String>> hits = ((KidsMathApp) game.getApplication()).getTracker().getSentHits();
        assertEquals(label, hits.get(hits.size() - 1).get("label"));
    }

    @Test
    public void promptFromFourthLaunchADayAfterTheFirstAndRateOpensStore() {
        firstLaunchEarlier(86400000);
        assertNull(relaunch());
        assertNull(relaunch());
        AlertDialog dialog = relaunch();
        answer(dialog, AlertDialog.BUTTON_POSITIVE, "Rate");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + game.getPackageName(), intent.getDataString());
        assertNull(relaunch());
    }

    @Test
    public void notBeforeADayAndLaterAsksAgainButNoThanksNever() {
        relaunch();
        relaunch();
        // Two relaunches make three launches. With the first launch one minute short of a day
        // back, the fourth launch shows nothing, and one more minute makes the fifth launch ask.
        firstLaunchEarlier(86400000 - 60000);
        assertNull(relaunch());
        firstLaunchEarlier(60000);
        answer(relaunch(), AlertDialog.BUTTON_NEUTRAL, "RemindMeLater");
        answer(relaunch(), AlertDialog.BUTTON_NEGATIVE, "NoThanks");
        assertNull(relaunch());
    }
}
