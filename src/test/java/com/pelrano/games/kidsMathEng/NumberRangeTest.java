/*
 * Tests the numbers part of the game. The range menu lists nine ranges. A range opens the number
 * screen in landscape, which steps through its numbers with a picture, text and a delayed voice.
 * The edit buttons open a two-field dialog that checks and saves a range. The test also calls
 * NumberRangeScreen.open directly to check range warnings, shuffling and the text shown. picture
 * and released read private fields by reflection and are also used by EquationsTest.
 */
package com.pelrano.games.kidsMathEng;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.widget.EditText;

import com.pelrano.games.framework.Music;
import com.pelrano.games.framework.gl.Texture;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class NumberRangeTest extends GameTestBase {
    @After
    public void restoreStatics() {
        // These settings are static, so they are put back after each test.
        KidsMathGame.musicDirPath = null;
        Settings.shuffle = false;
        Settings.showDots = true;
    }

    /** Name of the picture a texture was read from. */
    static String picture(Texture texture) throws Exception {
        // Reads Texture's private fileName field by reflection, so this helper breaks if that
        // field is renamed.
        java.lang.reflect.Field field = Texture.class.getDeclaredField("fileName");
        field.setAccessible(true);
        return (String) field.get(texture);
    }

    /** Whether a voice's player was released. */
    static boolean released(Music music) throws Exception {
        java.lang.reflect.Field field = Music.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        // A released player is in the END state of Robolectric's media player shadow.
        return shadowOf((MediaPlayer) field.get(music)).getState() == ShadowMediaPlayer.State.END;
    }

    RangeMenuScreen openRangeMenu() {
        tap(KidsMathGame.homeScreen.startButton);
        tap(KidsMathGame.gameScreen.numbersButton);
        return KidsMathGame.rangeMenuScreen;
    }

    @Test
    public void rangeStepsThroughItsNumbersAndPlaysVoices() throws Exception {
        RangeMenuScreen menu = openRangeMenu();
        assertSame(menu, screen());
        assertEquals("1 - 5", menu.rangeLabel1);
        assertEquals("17 - 21", menu.rangeLabel9);
        KidsMathGame.musicDirPath = "/voices";
        // The voice for number 3, the first number of range 2, is registered as 500 ms long.
        String voice = "/voices" + KidsMathGame.filePrefix + "3.3gp";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(500, 0));

        tap(menu.rangeButton2);
        NumberRangeScreen numbers = KidsMathGame.numberRangeScreen;
        assertSame(numbers, screen());
        // Opening a range turns the activity to landscape; Back later turns it back to portrait.
        assertEquals(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
        assertEquals("n3.png", picture(GameAssets.numberImage));
        assertEquals("3", numbers.textBuffer.toString());
        // There is no voice yet, because the player is only made after the delay.
        assertNull(numbers.player);
        Thread.sleep(1000);
        frame();
        assertEquals(voice, numbers.audioPath);
        assertTrue(numbers.player.isPlaying());
        Music first = numbers.player;
        // Advancing 600 ms lets the 500 ms voice finish. A tap in the middle of the 480x320 view
        // then plays it again with a new player.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        tap(240, 160, 480, 320);
        assertNotSame(first, numbers.player);
        assertTrue(released(first));
        assertTrue(numbers.player.isPlaying());

        first = numbers.player;
        tapWide(numbers.rightArrow);
        assertTrue(released(first));
        assertEquals("n4.png", picture(GameAssets.numberImage));
        assertEquals("4", numbers.textBuffer.toString());
        // The left arrow stops at the first number: from 4 it goes to 3, and the second tap keeps
        // 3.
        tapWide(numbers.leftArrow);
        tapWide(numbers.leftArrow);
        assertEquals("n3.png", picture(GameAssets.numberImage));

        back();
        assertSame(menu, screen());
        assertEquals(SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.getRequestedOrientation());
    }

    @Test
    public void openChecksTheRangeShufflesAndShowsTextWithoutDots() {
        NumberRangeScreen numbers = KidsMathGame.numberRangeScreen;
        String allowed = game.getString(R.string.range_alllowed_message);
        String order = game.getString(R.string.range_order_message);
        // A start below 0 warns with the allowed-range toast and leaves the one-entry order {0}.
        numbers.open(-1, 5, KidsMathGame.gameScreen);
        frame();
        assertEquals(allowed, ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new Integer[] {0}, numbers.order);
        // An end above 100 warns in the same way.
        numbers.open(5, 101, KidsMathGame.gameScreen);
        frame();
        assertEquals(allowed, ShadowToast.getTextOfLatestToast());
        // A start above the end warns with the order message.
        numbers.open(8, 5, KidsMathGame.gameScreen);
        frame();
        assertEquals(order, ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new Integer[] {0}, numbers.order);

        // All 101 numbers from 0 to 100 in ascending order, for comparison with the shuffled
        // order.
        Integer[] all = new Integer[101];
        for (int i = 0; i <= 100; i++) all[i] = i;
        Settings.shuffle = true;
        numbers.open(0, 100, KidsMathGame.gameScreen);
        // The shuffled order must differ from ascending and yet sort back to it, so no number is
        // lost or repeated.
        assertFalse(Arrays.equals(all, numbers.order));
        Integer[] sorted = numbers.order.clone();
        Arrays.sort(sorted);
        assertArrayEquals(all, sorted);

        Settings.shuffle = false;
        Settings.showDots = false;
        // With dots off, the text is just the first number of the range.
        game.setScreen(numbers.open(40, 42, KidsMathGame.gameScreen));
        frame();
        assertEquals("40", numbers.textBuffer.toString());
    }

    /** Opens row 2's edit dialog, types the pair and presses OK. */
    void editRange(RangeMenuScreen menu, String start, String end) {
        // Row 2 is stored at index 1 of getAllRanges.
        tap(menu.editButton2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.startField)).setText(start);
        ((EditText) dialog.findViewById(R.id.endField)).setText(end);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frame();
    }

    @Test
    public void editingARangeSavesItAndRefreshesTheLabel() {
        RangeMenuScreen menu = openRangeMenu();
        tap(menu.editButton2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The start field is prefilled with the stored start of row 2, which is 3.
        assertEquals("3", ((EditText) dialog.findViewById(R.id.startField)).getText().toString());
        editRange(menu, "20", "30");
        // A valid pair closes the dialog, saves the range and updates the row label.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertArrayEquals(new int[] {20, 30}, Settings.preferences.getAllRanges()[1]);
        assertEquals("20 - 30", menu.rangeLabel2);
    }

    @Test
    public void rangeDialogRejectsEmptyReversedAndOutsideValues() {
        RangeMenuScreen menu = openRangeMenu();
        // An empty or non-numeric field gives the empty message, a start above the end gives the
        // order message, and a value outside 0 to 100 gives the allowed message. Each time the
        // dialog stays open.
        editRange(menu, "", "7");
        assertEquals(menu.rangeEmptyMessage, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        editRange(menu, "3", "x");
        assertEquals(menu.rangeEmptyMessage, ShadowToast.getTextOfLatestToast());
        editRange(menu, "9", "4");
        assertEquals(menu.rangeOrderMessage, ShadowToast.getTextOfLatestToast());
        editRange(menu, "50", "101");
        assertEquals(menu.rangeAllowedMessage, ShadowToast.getTextOfLatestToast());
        editRange(menu, "-2", "5");
        assertEquals(menu.rangeAllowedMessage, ShadowToast.getTextOfLatestToast());
        // No rejected pair was saved, so row 2 still holds 3 to 7.
        assertArrayEquals(new int[] {3, 7}, Settings.preferences.getAllRanges()[1]);
        assertEquals("3 - 7", menu.rangeLabel2);
    }
}
