/*
 * Tests KidsMathDatabase, reached as Settings.preferences, on its argument checks and its reads of
 * runs of rows. Every bad id, bound or null text must raise SQLiteConstraintException. So must
 * every read that starts past the last row. Reads that start near the end return shorter arrays.
 */
package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteConstraintException;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class DatabaseTest extends GameTestBase {
    private static void rejected(ThrowingRunnable call) {
        // Any other exception, or none at all, fails the test.
        assertThrows(SQLiteConstraintException.class, call);
    }

    @Test
    public void updatesCheckArgumentsAndRowCount() {
        KidsMathDatabase db = Settings.preferences;
        // Range ids start at 1 and RANGES has nine rows, so ids 0 and 10 are refused. Negative
        // bounds and a start above the end are refused too.
        rejected(() -> db.updateRangeWithId(0, 1, 2));
        rejected(() -> db.updateRangeWithId(1, -1, 2));
        rejected(() -> db.updateRangeWithId(1, 0, -1));
        rejected(() -> db.updateRangeWithId(1, 3, 2));
        rejected(() -> db.updateRangeWithId(10, 1, 2));
        // The schedule tables end at id 567 and EQUATIONS at 81, so 568 and 82 are the first ids
        // past the end. A null equation text is also refused.
        rejected(() -> db.updateScheduleRangeWithId(0, 1, 2));
        rejected(() -> db.updateScheduleRangeWithId(1, 3, 2));
        rejected(() -> db.updateScheduleRangeWithId(568, 1, 2));
        rejected(() -> db.updateEquationWithId(0, "1 + 1 = 2"));
        rejected(() -> db.updateEquationWithId(1, null));
        rejected(() -> db.updateEquationWithId(82, "1 + 1 = 2"));
        rejected(() -> db.updateScheduleEquationWithId(0, "1 + 1 = 2"));
        rejected(() -> db.updateScheduleEquationWithId(1, null));
        rejected(() -> db.updateScheduleEquationWithId(568, "1 + 1 = 2"));
        // Equal bounds are allowed. Id 9 lands at index 8 of getAllRanges because the array is
        // zero-based.
        db.updateRangeWithId(9, 4, 4);
        assertArrayEquals(new int[] {4, 4}, db.getAllRanges()[8]);
    }

    @Test
    public void consecutiveReadsShrinkNearTheEndAndFailPastIt() {
        KidsMathDatabase db = Settings.preferences;
        assertEquals(9, db.getAllRanges().length);
        // A run of ten from id 73 can only hold ids 73 to 81, which is nine equations; from 80 it
        // holds only 80 and 81.
        assertEquals(9, db.getTenConsecutiveEquations(73).length);
        assertArrayEquals(new String[] {"a + a = 12 so a = 6", "20 / b = 4 so b = 5"},
                db.getTenConsecutiveEquations(80));
        rejected(() -> db.getTenConsecutiveEquations(82));
        // Schedule ranges from 566 give only 566 and 567, and schedule equations from 567 give
        // just one.
        assertArrayEquals(new int[][] {{35, 65}, {36, 66}}, db.getThreeConsecutiveScheduleRanges(566));
        rejected(() -> db.getThreeConsecutiveScheduleRanges(568));
        assertArrayEquals(new String[] {"7 + 5 - 2 = 10"}, db.getThreeConsecutiveScheduleEquations(567));
        rejected(() -> db.getThreeConsecutiveScheduleEquations(568));
    }
}
