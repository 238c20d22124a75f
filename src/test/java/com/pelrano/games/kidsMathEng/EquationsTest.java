/*
 * Drives the equations part of the game. Opening a topic lists its equations, and a row opens the
 * sentence screen, which steps through tokens with a picture and a delayed voice. The edit buttons
 * rewrite an equation in the database, and the quick-show dialog opens any typed text. It also
 * checks how SentenceScreen.tokenize splits text, when the sentence screen warns with a toast, and
 * that the child lock disables editing. Static settings changed by a test are restored after it.
 */
package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.pelrano.games.framework.Music;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

public class EquationsTest extends GameTestBase {
    @After
    public void restoreStatics() {
        KidsMathGame.musicDirPath = null;
        Settings.childLock = false;
        Settings.showDots = true;
    }

    /**
     * Goes from the main menu to the game menu, then to equations and the chosen topic. Both
     * topics are shown by the one level screen.
     */
    QuestionScreen openTopic(boolean subtractions) {
        tap(KidsMathGame.homeScreen.startButton);
        tap(KidsMathGame.gameScreen.equationsButton);
        TopicMenuScreen topics = KidsMathGame.topicMenuScreen;
        tap(subtractions ? topics.subtractionButton : topics.algebraButton);
        return KidsMathGame.levelScreen;
    }

    /** Types into the one-field dialog showing and presses its OK button. */
    static AlertDialog answer(String text) {
        // The latest dialog must hold an EditText as the first child of its custom view.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(text);
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Fails early if the OK button is hidden, because a click on a hidden button would prove
        // nothing.
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        return dialog;
    }

    @Test
    public void topicListsItsEquationsAndSentenceStepsThroughThem() throws Exception {
        QuestionScreen list = openTopic(true);
        assertSame(list, screen());
        assertEquals("3 - 1 = 2", list.rowText0);
        assertEquals("100 - 1 = 99", list.rowText8);
        // Voices are looked up under musicDirPath with filePrefix. This voice is registered with
        // the media shadow as 500 ms long so it can play.
        KidsMathGame.musicDirPath = "/voices";
        String voice = "/voices" + KidsMathGame.filePrefix + "105.3gp";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(500, 0));

        tap(list.answerRow9);
        SentenceScreen sentence = KidsMathGame.sentenceScreen;
        assertSame(sentence, screen());
        assertEquals("n3.png", NumberRangeTest.picture(GameAssets.numberImage));
        // Stepping right shows the next token, here the minus sign as text.
        tapWide(sentence.rightArrow);
        assertEquals("-", sentence.textBuffer.toString());
        // The voice starts only after a delay, so real time must pass before the next frame
        // creates the player.
        Thread.sleep(1000);
        frame();
        assertEquals(voice, sentence.audioPath);
        assertTrue(sentence.player.isPlaying());
        Music first = sentence.player;
        // Advancing the main looper 600 ms lets the 500 ms voice finish. A tap in the middle of
        // the 480x320 view then replays it, releasing the old player and starting a new one.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        tap(240, 160, 480, 320);
        assertTrue(NumberRangeTest.released(first));
        assertTrue(sentence.player.isPlaying());
        first = sentence.player;
        // Stepping to the next token releases the playing voice.
        tapWide(sentence.rightArrow);
        assertTrue(NumberRangeTest.released(first));
        assertEquals("n1.png", NumberRangeTest.picture(GameAssets.numberImage));

        back();
        assertSame(list, screen());
        back();
        assertSame(KidsMathGame.topicMenuScreen, screen());
        tap(KidsMathGame.topicMenuScreen.algebraButton);
        // Switching topic reloads the rows; the algebra topic starts at equation 73.
        assertEquals(Settings.preferences.getTenConsecutiveEquations(73)[0], list.rowText0);
    }

    @Test
    public void editingAnEquationSavesItAndShowsIt() {
        QuestionScreen list = openTopic(true);
        tap(list.editButton8);
        // The dialog is prefilled with the stored text of the row. After OK and a frame, the new
        // text is in the database and in the list row.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("5 - 2 = 3", field.getText().toString());
        answer("6 - 2 = 4");
        frame();
        assertEquals("6 - 2 = 4", Settings.preferences.getTenConsecutiveEquations(10)[1]);
        assertEquals("6 - 2 = 4", list.rowText1);
    }

    @Test
    public void quickShowOpensTypedTextAndBackReturnsToGameMenu() throws Exception {
        tap(KidsMathGame.homeScreen.startButton);
        tap(KidsMathGame.gameScreen.quickShowButton);
        // The text goes in with spaces around it; its first token, 12, picks picture n12.png.
        answer(" 12+3 apples ");
        frame();
        SentenceScreen sentence = KidsMathGame.sentenceScreen;
        assertSame(sentence, screen());
        assertEquals("n12.png", NumberRangeTest.picture(GameAssets.numberImage));
        // Back from a quick show returns to the game menu that opened it.
        back();
        assertSame(KidsMathGame.gameScreen, screen());
    }

    @Test
    public void tokenizeSplitsDigitRunsSymbolsAndWords() {
        SentenceScreen sentence = KidsMathGame.sentenceScreen;
        // tokenize gives a map from position to token. Digit runs, symbols and words become
        // separate tokens, and extra spaces are dropped. Empty text gives a single token holding
        // one space.
        assertEquals("{0=12, 1=+, 2=3, 3=apples}", sentence.tokenize("12+3 apples").toString());
        assertEquals("{0=two, 1=words, 2=7}", sentence.tokenize("two words 7").toString());
        assertEquals("{0=3, 1=+, 2=4}", sentence.tokenize("3  +  4").toString());
        assertEquals("{0= }", sentence.tokenize("").toString());
    }

    @Test
    public void sentenceWarnsAboveHundredAndForTooLongNumbers() {
        SentenceScreen sentence = KidsMathGame.sentenceScreen;
        String allowed = game.getString(R.string.range_alllowed_message);
        // A number above 100 is opened with the allowed-range toast.
        game.setScreen(sentence.open("150", KidsMathGame.gameScreen));
        frame();
        assertEquals(allowed, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A digit run that is too long also warns, and it is cut to "999" in the token list.
        game.setScreen(sentence.open("99999999999 cats", KidsMathGame.gameScreen));
        frame();
        assertEquals(allowed, ShadowToast.getTextOfLatestToast());
        assertEquals("999", sentence.tokens.get(0));
        ShadowToast.reset();
        // With dots off, 150 opens with no warning.
        Settings.showDots = false;
        sentence.open("150", KidsMathGame.gameScreen);
        frame();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void childLockMakesEditButtonsInert() {
        // The child lock is set before opening, so the topic's edit buttons and the range menu's
        // edit buttons both open no dialog.
        Settings.childLock = true;
        QuestionScreen list = openTopic(true);
        tap(list.editButton9);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        back();
        back();
        tap(KidsMathGame.gameScreen.numbersButton);
        tap(KidsMathGame.rangeMenuScreen.editButton1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
