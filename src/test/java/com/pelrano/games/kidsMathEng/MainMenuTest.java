/*
 * Tests the main menu. Start-up must have seeded every database table and loaded the assets. Each
 * label opens its screen and Back returns. Support sends one event and opens the buy screen only
 * while useGooglePlay is set, and otherwise opens other games with no event. Share sends an event
 * and starts a chooser for a plain text message, staying on the main menu. Back on the main menu
 * finishes the activity.
 */
package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;

import com.pelrano.games.geometry.Bounds;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class MainMenuTest extends GameTestBase {
    private List<Map<String, String>> hits() {
        return ((KidsMathApp) game.getApplication()).getTracker().getSentHits();
    }

    private String lastLabel() {
        return hits().get(hits().size() - 1).get("label");
    }

    /** Taps a main menu label, checks where it leads, then Back returns to the main menu. */
    private void opensAndBack(Bounds button, Object expected) {
        tap(button);
        assertSame(expected, screen());
        back();
        assertSame(KidsMathGame.homeScreen, screen());
    }

    @Test
    public void startFillsDatabaseAndLoadsAssets() {
        // Row counts of the seeded tables: 9 ranges, 81 equations, 567 rows in each schedule table
        // and 7 settings.
        SQLiteDatabase db = Settings.preferences.getReadableDatabase();
        assertEquals(9, DatabaseUtils.queryNumEntries(db, "RANGES"));
        assertEquals(81, DatabaseUtils.queryNumEntries(db, "EQUATIONS"));
        assertEquals(567, DatabaseUtils.queryNumEntries(db, "SCHEDULE_RANGES"));
        assertEquals(567, DatabaseUtils.queryNumEntries(db, "SCHEDULE_EQUATIONS"));
        assertEquals(7, DatabaseUtils.queryNumEntries(db, "GAME_SETTINGS"));
        db.close();
        assertNotNull(GameAssets.clickSound);
        assertNotNull(GameAssets.fontBold);
        assertTrue(GameAssets.menuLoaded);
        assertSame(KidsMathGame.homeScreen, screen());
    }

    @Test
    public void eachItemOpensItsScreenAndBackFinishes() {
        MainMenuScreen menu = KidsMathGame.homeScreen;
        opensAndBack(menu.startButton, KidsMathGame.gameScreen);
        opensAndBack(menu.guideButton, KidsMathGame.helpScreen);
        opensAndBack(menu.settingsButton, KidsMathGame.settingsScreen);
        opensAndBack(menu.otherGamesButton, KidsMathGame.otherGamesScreen);
        // Counting hits first lets the test check that the support label sends exactly one event.
        int sent = hits().size();
        opensAndBack(menu.supportButton, KidsMathGame.buyScreen);
        assertEquals(sent + 1, hits().size());
        assertEquals("SupportUs_GOOGLE", lastLabel());
        // A release away from the pressed label cancels it.
        touch(MotionEvent.ACTION_DOWN, 160, menu.startButton.position.y + 1, 320, 480);
        touch(MotionEvent.ACTION_UP, 160, 5, 320, 480);
        frame();
        assertSame(menu, screen());
        back();
        // Back on the main menu finishes the activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void supportOutsideGoogleOpensOtherGames() {
        // useGooglePlay is static, so the finally block restores it even if an assertion fails.
        KidsMathGame.useGooglePlay = false;
        try {
            int sent = hits().size();
            tap(KidsMathGame.homeScreen.supportButton);
            assertSame(KidsMathGame.otherGamesScreen, screen());
            assertEquals(sent, hits().size());
        } finally {
            KidsMathGame.useGooglePlay = true;
        }
    }

    @Test
    public void shareSendsEventAndOpensChooser() {
        tap(KidsMathGame.homeScreen.shareButton);
        assertEquals("Share_GOOGLE", lastLabel());
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(game.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Google Play"));
        assertSame(KidsMathGame.homeScreen, screen());
    }
}
