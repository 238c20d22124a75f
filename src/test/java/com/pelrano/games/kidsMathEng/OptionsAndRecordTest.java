/*
 * Drives the options screen and the voice recorder with taps under Robolectric. openOptions goes
 * from the game menu to options, and openRecording also sets hasMicrophone and enters the
 * recording page, a MathQuizScreen whose cells open the VoiceRecorder. The tests cover the options
 * toggles and the gates on recording (microphone, child lock), the permission requests, recording
 * and playback timed by the looper clock, and the storage and microphone errors. Statics that the
 * tests or the game change are reset after each test.
 */
package com.pelrano.games.kidsMathEng;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

// The engine times frames with System.nanoTime; instrumenting it lets the test's clock drive it.
@Config(instrumentedPackages = "com.pelrano.games.framework.impl")
public class OptionsAndRecordTest extends GameTestBase {
    /**
     * musicDirPath, storageAvailable and childLock are static, so a value set during one test
     * would still hold in the next unless it is put back here.
     */
    @After
    public void restoreStatics() {
        KidsMathGame.musicDirPath = null;
        KidsMathGame.storageAvailable = false;
        Settings.childLock = false;
    }

    /**
     * Each frame() runs the engine once, so the tap is handled and the screen switch takes effect
     * before the next input.
     */
    private OptionsScreen openOptions() {
        game.setScreen(KidsMathGame.gameScreen.activate());
        frame();
        tap(KidsMathGame.gameScreen.optionsButton);
        frame();
        return KidsMathGame.optionsScreen;
    }

    private MathQuizScreen openRecording() {
        // hasMicrophone is static and must be true before the tap, or the options screen refuses
        // to open the recording page, as the first test shows.
        KidsMathGame.hasMicrophone = true;
        tap(openOptions().recordVoiceButton);
        frame();
        return KidsMathGame.voiceScreen;
    }

    /**
     * Reads the text of the last AlertDialog that Robolectric saw, so a dialog must have been
     * shown before this is called.
     */
    private String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Advances the main looper's clock and runs any tasks due by then. The frame after it lets the
     * engine, whose clock follows the looper, see the elapsed time.
     */
    private void after(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        frame();
    }

    @Test
    public void optionsToggleAndOpenRecordingWhenAllowed() {
        OptionsScreen o = openOptions();
        // The originals are saved and written back at the end because Settings' flags are static
        // and would carry into other tests.
        boolean dots = Settings.showDots, shuffle = Settings.shuffle;
        tap(o.dotsButton);
        tap(o.shuffleButton);
        assertEquals(!dots, Settings.showDots);
        assertEquals(!shuffle, Settings.shuffle);
        Settings.showDots = dots;
        Settings.shuffle = shuffle;

        // Recording is gated. Without a microphone the screen stays and shows the mic error. With
        // child lock on it also stays. Only when both allow it does the voice screen open.
        KidsMathGame.hasMicrophone = false;
        tap(o.recordVoiceButton);
        assertSame(o, screen());
        assertEquals(game.getString(R.string.audio_mic_error), latestMessage());
        KidsMathGame.hasMicrophone = true;
        Settings.childLock = true;
        tap(o.recordVoiceButton);
        assertSame(o, screen());
        Settings.childLock = false;
        tap(o.recordVoiceButton);
        assertSame(KidsMathGame.voiceScreen, screen());
        back();
        assertSame(o, screen());
    }

    @Test
    public void recorderRecordsAndPlaysTheCellsFile() {
        MathQuizScreen q = openRecording();
        VoiceRecorder r = KidsMathGame.voiceRecorder;
        // The first tap finds neither permission granted, so the recorder stays closed and both
        // permissions are asked for in one request.
        tap(q.cellBounds[7]);
        assertFalse(r.active);
        PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(new String[] {RECORD_AUDIO, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Granting in the shadow application and then delivering the result is what the system
        // would do. The next tap on the same cell opens the recorder, labelled with the cell.
        shadowOf(game.getApplication()).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        tap(q.cellBounds[7]);
        assertTrue(r.active);
        assertEquals("7", r.message);

        // The output file is musicDirPath + filePrefix + cell index + ".3gp", so cell 7 records to
        // the prefix followed by "7.3gp".
        String path = KidsMathGame.musicDirPath + KidsMathGame.filePrefix + "7.3gp";
        tap(r.recordButton);
        assertTrue(r.recording);
        assertEquals(path, r.outputPath);
        // The test expects recording to stop on its own within 2600 ms, with no tap.
        after(2600);
        assertFalse(r.recording);
        // ShadowMediaPlayer needs media info for a data source before it can prepare it. A 500 ms
        // duration with no preparation delay lets playback start now and finish within the next
        // 2600 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(500, 0));
        tap(r.playButton);
        assertTrue(r.playing);
        assertTrue(r.player.isPlaying());
        after(2600);
        assertFalse(r.playing);
        back();
        assertFalse(r.active);
        assertSame(q, screen());

        // After two taps on the page bar, cell index 104 is tapped. The recorder takes its file
        // index straight from the cell index, so 104 here, with the label "+".
        tap(q.pageBar.position.x + q.pageBar.width / 2, q.pageBar.height / 2);
        tap(q.pageBar.position.x + q.pageBar.width / 2, q.pageBar.height / 2);
        tap(q.cellBounds[101 + 3]);
        assertEquals("+", r.message);
        assertEquals(104, r.fileIndex);
        // A tap at (160, 100) is expected to close the recorder. The back that follows then leaves
        // the recording page for options.
        tap(160, 100);
        assertFalse(r.active);
        back();
        assertSame(KidsMathGame.optionsScreen, screen());
    }

    @Test
    public void recorderAsksForEachMissingPermissionAndNeedsStorage() {
        MathQuizScreen q = openRecording();
        ShadowApplication app = shadowOf(game.getApplication());
        // Each tap asks only for the permissions still missing. With RECORD_AUDIO granted, only
        // storage is requested, and the other way round after the swap.
        app.grantPermissions(RECORD_AUDIO);
        tap(q.cellBounds[3]);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        // denyPermissions takes back the earlier grant of RECORD_AUDIO.
        app.denyPermissions(RECORD_AUDIO);
        app.grantPermissions(WRITE_EXTERNAL_STORAGE);
        tap(q.cellBounds[3]);
        assertArrayEquals(new String[] {RECORD_AUDIO}, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        app.grantPermissions(RECORD_AUDIO);
        // With both permissions granted, the tap goes on to the storage check and shows its error.
        tap(q.cellBounds[3]);
        assertEquals(game.getString(R.string.audio_store_error), latestMessage());
        // The microphone check comes before the storage check: with both failing, the mic error is
        // the one shown.
        KidsMathGame.hasMicrophone = false;
        tap(q.cellBounds[3]);
        assertEquals(game.getString(R.string.audio_mic_error), latestMessage());
        assertFalse(KidsMathGame.voiceRecorder.active);
    }
}
