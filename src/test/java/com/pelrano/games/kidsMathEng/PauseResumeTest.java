/*
 * Checks the pause and resume cycle. Pausing saves the settings and drops the loaded assets, and
 * only a new GL surface after resuming loads them again, as new objects, while the screen that was
 * showing stays.
 */
package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.pelrano.games.framework.Sound;

import org.junit.Test;

public class PauseResumeTest extends GameTestBase {
    @Test
    public void pauseReleasesAndNewSurfaceReloads() {
        tap(KidsMathGame.homeScreen.otherGamesButton);
        assertNotNull(GameAssets.otherGamesImage);
        Sound click = GameAssets.clickSound;
        Settings.shuffle = true;
        controller.pause();
        assertEquals("ON", Settings.preferences.getSetting("SHUFFLE"));
        assertNull(GameAssets.clickSound);
        assertNull(GameAssets.otherGamesImage);
        controller.resume();
        // Resume alone does not reload anything. The assets come back only once a new surface is
        // created and a frame runs.
        newSurface();
        frame();
        assertNotNull(GameAssets.clickSound);
        assertNotSame(click, GameAssets.clickSound);
        assertNotNull(GameAssets.otherGamesImage);
        assertSame(KidsMathGame.otherGamesScreen, screen());
        back();
        assertSame(KidsMathGame.homeScreen, screen());
    }
}
