/*
 * Checks that each row of the game menu opens its screen. Quick show stays on the menu and opens a
 * dialog titled with quickShowLabel. Back from the menu returns to the main menu.
 */
package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.pelrano.games.framework.Screen;
import com.pelrano.games.geometry.Bounds;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameMenuTest extends GameTestBase {
    /** Taps a row of the game menu and gives the screen it leads to. */
    private Screen from(Bounds row) {
        // Resets to the game menu before every tap, so each row is tried from the same screen
        // whatever the previous row opened.
        game.setScreen(KidsMathGame.gameScreen);
        frame();
        tap(row);
        return screen();
    }

    @Test
    public void eachRowOpensItsScreenAndBackReturns() {
        tap(KidsMathGame.homeScreen.startButton);
        GameMenuScreen menu = KidsMathGame.gameScreen;
        assertSame(KidsMathGame.rangeMenuScreen, from(menu.numbersButton));
        assertSame(KidsMathGame.topicMenuScreen, from(menu.equationsButton));
        assertSame(KidsMathGame.scheduleScreen, from(menu.scheduleButton));
        assertSame(KidsMathGame.optionsScreen, from(menu.optionsButton));
        // Quick show does not change the screen; its effect is the dialog checked next.
        assertSame(menu, from(menu.quickShowButton));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(menu.quickShowLabel, shadowOf(dialog).getTitle().toString());
        dialog.dismiss();
        back();
        assertSame(KidsMathGame.homeScreen, screen());
    }
}
