/*
 * Checks the settings screen and the settings table behind it. Tapping rows flips Settings' static
 * flags, pausing writes them as "ON"/"OFF" rows under KEYS, and a new activity reads them back.
 * loadSettings fills missing keys with defaults and writes them as rows, and it reads only the
 * exact text "ON" as on.
 */
package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class SettingsTest extends GameTestBase {
    /**
     * The row names, in the order rows() prints them; this order differs from that of flags().
     */
    static final String[] KEYS = {"SOUND", "LANGUAGE", "DOTSCOUNT", "CHILDLOCK", "SHOWDOTS", "SHOWARROWS", "SHUFFLE"};

    /** Sound, dots count, arrows, child lock, show dots, shuffle. */
    private String flags() {
        return Arrays.toString(new boolean[]{Settings.soundOn, Settings.dotsCount, Settings.showArrows,
                Settings.childLock, Settings.showDots, Settings.shuffle});
    }

    /**
     * Reads each key straight from the preferences store, so it shows what was saved rather than
     * the static fields.
     */
    private String rows() {
        String[] values = new String[KEYS.length];
        for (int i = 0; i < KEYS.length; i++)
            values[i] = Settings.preferences.getSetting(KEYS[i]);
        return Arrays.toString(values);
    }

    @Test
    public void rowsToggleAndAreKeptOverRestart() {
        tap(KidsMathGame.homeScreen.settingsButton);
        SettingsScreen screen = KidsMathGame.settingsScreen;
        tap(screen.soundRect);
        tap(screen.dotsRect);
        tap(screen.arrowsRect);
        tap(screen.lockRect);
        // The four taps flip sound, dots count, arrows and child lock. Show dots and shuffle are
        // not touched and keep their values.
        String toggled = "[false, false, false, true, true, false]";
        assertEquals(toggled, flags());
        controller.pause();
        // Pausing writes the rows. LANGUAGE reads "eng" and SHOWDOTS reads ON because neither was
        // changed.
        assertEquals("[OFF, eng, OFF, ON, ON, OFF, OFF]", rows());
        // The next start reads them back.
        Settings.soundOn = Settings.dotsCount = Settings.showArrows = true;
        Settings.childLock = false;
        controller.stop().destroy();
        // firstRun is set again so the new activity starts as a first run would, then it gets a
        // surface and a frame.
        KidsMathGame.firstRun = true;
        controller = Robolectric.buildActivity(KidsMathGame.class).setup();
        game = controller.get();
        newSurface();
        frame();
        assertEquals(toggled, flags());
        tap(KidsMathGame.homeScreen.settingsButton);
        tap(KidsMathGame.settingsScreen.lockRect);
        assertEquals("[false, false, false, false, true, false]", flags());
        back();
        assertSame(KidsMathGame.homeScreen, screen());
    }

    @Test
    public void missingKeysGetDefaultsAndOnlyOnIsOn() {
        // The rows are deleted and the flags set opposite to the defaults. This shows that
        // loadSettings restores the defaults and also writes them back, as "[ON, eng, ON, OFF, ON,
        // ON, OFF]".
        SQLiteDatabase db = Settings.preferences.getWritableDatabase();
        for (String key : KEYS)
            db.delete("GAME_SETTINGS", "SETTING_NAME=?", new String[]{key});
        db.close();
        Settings.soundOn = Settings.dotsCount = Settings.showArrows = Settings.showDots = false;
        Settings.childLock = Settings.shuffle = true;
        Settings.language = null;
        Settings.loadSettings();
        assertEquals("[true, true, true, false, true, false]", flags());
        assertEquals("eng", Settings.language);
        assertEquals("[ON, eng, ON, OFF, ON, ON, OFF]", rows());
        // Lowercase "on" is not read as on: every flag loads false, while language takes the
        // stored text as it is.
        for (String key : KEYS)
            Settings.preferences.setSetting(key, "on");
        Settings.loadSettings();
        assertEquals("[false, false, false, false, false, false]", flags());
        assertEquals("on", Settings.language);
    }
}
