/*
 * Tests the two guide screens that open from the help screen. Each turns pages with arrow buttons
 * and with horizontal swipes, wrapping at both ends. Back goes to the help screen with the page
 * reset to 0, and a second Back goes to the main menu. turnsPages runs the same steps for either
 * screen, given its arrows, a page getter and its page count.
 */
package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;

import com.pelrano.games.geometry.Bounds;

import org.junit.Test;

import java.util.function.IntSupplier;

public class GuideTest extends GameTestBase {
    private void swipe(float fromX, float toX) {
        // A swipe is a press and a release at height 240 that differ only in x; no move events are
        // sent.
        touch(MotionEvent.ACTION_DOWN, fromX, 240, 320, 480);
        touch(MotionEvent.ACTION_UP, toX, 240, 320, 480);
        frame();
    }

    /** Arrows and swipes of more than 50 units turn the pages, wrapping at both ends; Back leaves. */
    private void turnsPages(Bounds left, Bounds right, IntSupplier page, int count) {
        assertEquals(0, page.getAsInt());
        tap(right);
        assertEquals(1, page.getAsInt());
        // From page 1, two left taps pass page 0 and wrap to the last page.
        tap(left);
        tap(left);
        assertEquals(count - 1, page.getAsInt());
        // A leftward drag of 60 units turns forward, here wrapping from the last page to 0; a
        // rightward drag turns back.
        swipe(200, 140);
        assertEquals(0, page.getAsInt());
        swipe(140, 200);
        assertEquals(count - 1, page.getAsInt());
        // Drags of exactly 50 units in either direction turn no page.
        swipe(150, 200);
        swipe(200, 150);
        assertEquals(count - 1, page.getAsInt());
        back();
        assertSame(KidsMathGame.helpScreen, screen());
        // The page was reset on the way back to help, so a later visit starts at 0.
        assertEquals(0, page.getAsInt());
        back();
        assertSame(KidsMathGame.homeScreen, screen());
    }

    @Test
    public void appGuideTurnsNinePages() {
        tap(KidsMathGame.homeScreen.guideButton);
        tap(KidsMathGame.helpScreen.appButtonBounds);
        GuideScreen guide = KidsMathGame.guideScreen;
        assertSame(guide, screen());
        turnsPages(guide.leftArrowRect, guide.rightArrowRect, () -> guide.currentPage, 9);
    }

    @Test
    public void methodGuideTurnsTenPages() {
        tap(KidsMathGame.homeScreen.guideButton);
        tap(KidsMathGame.helpScreen.methodButtonBounds);
        MethodGuideScreen guide = KidsMathGame.methodGuideScreen;
        assertSame(guide, screen());
        turnsPages(guide.prevButton, guide.nextButton, () -> guide.page, 10);
    }
}
