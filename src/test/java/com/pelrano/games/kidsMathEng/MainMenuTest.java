package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest extends GameTestBase {
    @Test
    public void startOpensGameMenuAndBackReturns() {
        assertSame(KidsMathGame.homeScreen, screen());
        tap(KidsMathGame.homeScreen.startButton);
        assertSame(KidsMathGame.gameScreen, screen());
        back();
        assertSame(KidsMathGame.homeScreen, screen());
        back();
        assertTrue(game.isFinishing());
    }
}
