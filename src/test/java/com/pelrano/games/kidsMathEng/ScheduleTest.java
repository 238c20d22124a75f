/*
 * Walks the schedule screens as a user would, from the menu to a week, a day and a session, and
 * checks the session detail screen. It checks the range and equation summaries, the screens those
 * rows open, and the edit dialogs. The dialogs reject bad ranges with toasts, save good ranges and
 * equations to the preferences store, and do nothing under child lock. Each session shows three
 * consecutive schedule entries starting at its first entry.
 */
package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.pelrano.games.geometry.Bounds;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScheduleTest extends GameTestBase {
    /** Game menu -> My schedule -> week -> day -> session, tapping rows as the user does. */
    private WeekDetailScreen openSession(int week, int day, int session) {
        game.setScreen(KidsMathGame.gameScreen.activate());
        frame();
        tap(KidsMathGame.gameScreen.scheduleButton);
        frame();
        ScheduleScreen s = KidsMathGame.scheduleScreen;
        // The week N label lies in week(10 - N)Bounds.
        tap(new Bounds[] {s.week9Bounds, s.week8Bounds, s.week7Bounds, s.week6Bounds, s.week5Bounds,
                s.week4Bounds, s.week3Bounds, s.week2Bounds, s.week1Bounds}[week - 1]);
        frame();
        WeekScreen w = KidsMathGame.weekScreen;
        tap(new Bounds[] {w.day1Bounds, w.day2Bounds, w.day3Bounds, w.day4Bounds, w.day5Bounds,
                w.day6Bounds, w.day7Bounds}[day - 1]);
        frame();
        SessionScreen ss = KidsMathGame.sessionScreen;
        // Every step needs a frame, so the tapped screen is the current one before the next tap
        // lands on it.
        tap(new Bounds[] {ss.tapSession1, ss.tapSession2, ss.tapSession3}[session - 1]);
        frame();
        return KidsMathGame.weekDetailScreen;
    }

    /**
     * Returns the latest dialog even when the tap opened none, which the child-lock check at the
     * end relies on.
     */
    private AlertDialog tapForDialog(Bounds editButton) {
        tap(editButton);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Fills both fields of the range dialog and presses OK. Any rejection is then reported by the
     * screen as a toast.
     */
    private void editRange(Bounds editButton, String start, String end) {
        AlertDialog dialog = tapForDialog(editButton);
        ((EditText) dialog.findViewById(R.id.startField)).setText(start);
        ((EditText) dialog.findViewById(R.id.endField)).setText(end);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
    }

    @Test
    public void scheduleLeadsToSessionDetailAndBack() {
        // Week 2, day 3, session 2 starts at entry 1 + 63 + 18 + 3 = 85.
        WeekDetailScreen d = openSession(2, 3, 2);
        assertSame(d, screen());
        assertEquals("12 - 18", d.rangeSummary1);
        assertEquals("3 - 9", d.rangeSummary3);
        assertEquals("3 + 0 = 3", d.equationText1);
        assertEquals("10 11 12 13 14 15", d.equationText3);
        // The second row's range, 4 to 10, is handed to the number range screen as its min and
        // max.
        tap(d.tapRange2);
        assertSame(KidsMathGame.numberRangeScreen, screen());
        assertEquals(4, KidsMathGame.numberRangeScreen.minValue);
        assertEquals(10, KidsMathGame.numberRangeScreen.maxValue);
        back();
        assertSame(d, screen());
        tap(d.tapEquation2);
        assertSame(KidsMathGame.sentenceScreen, screen());
        assertEquals("6 - 0 = 6", KidsMathGame.sentenceScreen.text);
        back();
        assertSame(d, screen());
        // Each back goes one level up the path openSession took, ending at the game menu.
        back();
        assertSame(KidsMathGame.sessionScreen, screen());
        back();
        assertSame(KidsMathGame.weekScreen, screen());
        back();
        assertSame(KidsMathGame.scheduleScreen, screen());
        back();
        assertSame(KidsMathGame.gameScreen, screen());
    }

    @Test
    public void sessionEditsAreCheckedSavedAndLockedByChildLock() {
        // The last session (entries 565 to 567) reads past the table's end.
        WeekDetailScreen d = openSession(9, 7, 3);
        assertEquals("36 - 66", d.rangeSummary3);
        assertEquals("7 + 5 - 2 = 10", d.equationText3);
        // Range edits are rejected for an empty field, for a start above its end, and for values
        // not allowed, here an end of 101. Each shows its own toast and leaves the stored first
        // range at 24 to 54.
        editRange(d.arrowRange1, "", "5");
        assertEquals(d.rangeEmptyMessage, ShadowToast.getTextOfLatestToast());
        editRange(d.arrowRange1, "9", "3");
        assertEquals(d.rangeOrderMessage, ShadowToast.getTextOfLatestToast());
        editRange(d.arrowRange1, "5", "101");
        assertEquals(d.rangeAllowedMessage, ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[] {24, 54}, Settings.preferences.getThreeConsecutiveScheduleRanges(565)[0]);
        // A good range updates both the summary and the first stored range of entry 565.
        editRange(d.arrowRange1, "7", "12");
        assertEquals("7 - 12", d.rangeSummary1);
        assertArrayEquals(new int[] {7, 12}, Settings.preferences.getThreeConsecutiveScheduleRanges(565)[0]);

        // The equation dialog's view is the EditText itself, filled with the current text.
        // Equation 2 of this session is entry 566, index 1 of the three read from 565.
        AlertDialog dialog = tapForDialog(d.arrowEquation2);
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("100 % of 21 = 21", input.getText().toString());
        input.setText("2 + 2 = 4");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
        assertEquals("2 + 2 = 4", d.equationText2);
        assertEquals("2 + 2 = 4", Settings.preferences.getThreeConsecutiveScheduleEquations(565)[1]);

        Settings.childLock = true;
        tap(d.arrowRange1);
        tap(d.arrowEquation1);
        // Child lock is switched off before the assertion, so a failure does not leave it on for
        // other tests. Neither arrow opened a dialog, so the latest one is still the equation
        // dialog.
        Settings.childLock = false;
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
