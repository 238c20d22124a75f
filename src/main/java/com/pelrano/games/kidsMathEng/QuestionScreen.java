/*
 * Shows nine stored equations of one problem set as text rows on a 320×480 camera, lets the player
 * open a row in sentenceScreen, and lets them edit a row through a dialog while Settings.childLock
 * is off. load reads the texts from Settings.preferences and copies the first nine into the fields
 * that present draws. update turns a touch-down into a per-row pressed flag and a touch-up into
 * actions. present draws the screen and, on its first call, builds the hit bounds that update
 * tests. The pressed flags tie the two together: present draws the pressed row in highlightColor
 * instead of textColor.
 */
package com.pelrano.games.kidsMathEng;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.pelrano.games.framework.KeyEvent;
import com.pelrano.games.framework.Screen;
import com.pelrano.games.framework.TouchEvent;
import com.pelrano.games.framework.gl.Camera2D;
import com.pelrano.games.framework.gl.SpriteBatcher;
import com.pelrano.games.framework.impl.GLScreen;
import com.pelrano.games.geometry.Bounds;
import com.pelrano.games.geometry.GeometryUtil;
import com.pelrano.games.geometry.Vector2;

public class QuestionScreen extends GLScreen {
    KidsMathGame game;
    Camera2D camera;
    SpriteBatcher batch;
    Vector2 touchPoint;
    int problemIndex;
    String title;

    /**
     * Hit areas, built in present: answerRowN and editButtonN start at y = N × rowHeight, so
     * answerRow9 (y 391.5) covers the top text row, rowText0, and answerRow1 (y 43.5) covers the
     * bottom one, rowText8; N counts up the screen while the row index counts down.
     */
    Bounds answerRow9;
    Bounds editButton9;
    Bounds answerRow8;
    Bounds editButton8;
    Bounds answerRow7;
    Bounds editButton7;
    Bounds answerRow6;
    Bounds editButton6;
    Bounds answerRow5;
    Bounds editButton5;
    Bounds answerRow4;
    Bounds editButton4;
    Bounds answerRow3;
    Bounds editButton3;
    Bounds answerRow2;
    Bounds editButton2;
    Bounds answerRow1;
    Bounds editButton1;

    /**
     * topY is the y of the first row's text; row k is drawn at topY − k × rowHeight, e.g. row 8 at
     * 395.5 − 348 = 47.5.
     */
    float topY = 395.5f;
    float rowHeight = 43.5f;
    float textScale = 0.3f;
    /**
     * ARGB colours passed to fontBold.setColor: textColor for resting rows, highlightColor for the
     * pressed row, whiteColor for the title.
     */
    int textColor = 0xff0d4764;
    int highlightColor = 0xffff0000;
    int whiteColor = 0xffffffff;

    KeyEvent keyEvent;
    TouchEvent touchEvent;
    List<TouchEvent> touchEvents;
    List<KeyEvent> keyEvents;
    String equationMessage;
    /**
     * Per-row copies of rowTexts[0..8] made by load; present draws these, so a write to rowTexts
     * alone shows on screen only after load runs again.
     */
    String rowText0, rowText1, rowText2, rowText3, rowText4, rowText5, rowText6, rowText7, rowText8;
    String[] rowTexts;
    /**
     * answeredK is true while row k is pressed: it is set on touch-down inside its band, checked
     * on touch-up, and read by present to pick the highlight colour; at most one is true after a
     * touch-down.
     */
    boolean answered0, answered1, answered2, answered3, answered4, answered5, answered6, answered7, answered8;
    /**
     * Makes present build the hit bounds once, on its first frame; update's hit tests depend on
     * present having run at least once.
     */
    boolean layoutPending = true;

    /**
     * The camera maps touches into the 320×480 world that every coordinate in this class uses; the
     * sprite batcher is the game's shared static one.
     */
    public QuestionScreen(KidsMathGame game) {
        super(game);
        this.game = game;
        camera = new Camera2D(glGraphics, 320, 480);
        batch = KidsMathGame.spriteBatcher;
        touchPoint = new Vector2();
        answered0 = false;
        answered1 = false;
        answered2 = false;
        answered3 = false;
        answered4 = false;
        answered5 = false;
        answered6 = false;
        answered7 = false;
        answered8 = false;

        equationMessage = game.getResources().getString(R.string.equation_message);
    }

    /**
     * Keeps problemIndex and title for the edit dialog, fetches the stored texts for problemIndex
     * and copies indices 0 to 8 into the drawn fields, then returns this screen.
     */
    public QuestionScreen load(int problemIndex, String title) {
        game.setAdVisible(true);
        this.title = title;
        this.problemIndex = problemIndex;
        rowTexts = Settings.preferences.getTenConsecutiveEquations(problemIndex);
        rowText0 = rowTexts[0];
        rowText1 = rowTexts[1];
        rowText2 = rowTexts[2];
        rowText3 = rowTexts[3];
        rowText4 = rowTexts[4];
        rowText5 = rowTexts[5];
        rowText6 = rowTexts[6];
        rowText7 = rowTexts[7];
        rowText8 = rowTexts[8];

        return this;
    }

    @Override
    public void pause() {

    }

    /**
     * Handles key events first, then touch events, each in arrival order; the back key leaves for
     * the topic menu and returns at once, so touches from that same frame are dropped.
     */
    @Override
    public void update(float deltaTime) {
        touchEvents = game.getInput().getTouchEvents();
        keyEvents = game.getInput().getKeyEvents();

        for (int i = 0; i < keyEvents.size(); i++) {
            keyEvent = keyEvents.get(i);
            // back key released
            if (keyEvent.type == 1 && keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                GameAssets.applySoundVolume(GameAssets.clickSound);
                game.setScreen(KidsMathGame.topicMenuScreen.prepare());
                return;
            }
        }

        // A row opens only when touch-down and touch-up both land in its band: down records the
        // row, up checks the flag against the same bounds, so a press dragged off the row is
        // cancelled.
        for (int i = 0; i < touchEvents.size(); i++) {
            touchEvent = touchEvents.get(i);
            // touch down
            if (touchEvent.type == 0) {
                touchPoint.set(touchEvent.x,touchEvent.y);
                camera.touchToWorld(touchPoint);
                // All flags are cleared before the hit test, and the else-if chain sets at most
                // one, checked from the top row down; a touch-down outside every band leaves none
                // set.
                answered0 = false;
                answered1 = false;
                answered2 = false;
                answered3 = false;
                answered4 = false;
                answered5 = false;
                answered6 = false;
                answered7 = false;
                answered8 = false;
                if (GeometryUtil.contains(answerRow9,touchPoint)) {
                    answered0 = true;
                } else if (GeometryUtil.contains(answerRow8,touchPoint)) {
                    answered1 = true;
                } else if (GeometryUtil.contains(answerRow7,touchPoint)) {
                    answered2 = true;
                } else if (GeometryUtil.contains(answerRow6,touchPoint)) {
                    answered3 = true;
                } else if (GeometryUtil.contains(answerRow5,touchPoint)) {
                    answered4 = true;
                } else if (GeometryUtil.contains(answerRow4,touchPoint)) {
                    answered5 = true;
                } else if (GeometryUtil.contains(answerRow3,touchPoint)) {
                    answered6 = true;
                } else if (GeometryUtil.contains(answerRow2,touchPoint)) {
                    answered7 = true;
                } else if (GeometryUtil.contains(answerRow1,touchPoint)) {
                    answered8 = true;
                }
            }
            // touch up
            if (touchEvent.type == 1) {
                touchPoint.set(touchEvent.x, touchEvent.y);
                camera.touchToWorld(touchPoint);
                // Row k opens sentenceScreen with rowTexts[k] and this screen; e.g. pressing and
                // releasing inside answerRow9 opens rowTexts[0].
                if (answered0 && GeometryUtil.contains(answerRow9,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.sentenceScreen.open(rowTexts[0],this));
                }
                if (answered1 && GeometryUtil.contains(answerRow8,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.sentenceScreen.open(rowTexts[1],this));
                }
                if (answered2 && GeometryUtil.contains(answerRow7,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.sentenceScreen.open(rowTexts[2],this));
                }
                if (answered3 && GeometryUtil.contains(answerRow6,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.sentenceScreen.open(rowTexts[3],this));
                }
                if (answered4 && GeometryUtil.contains(answerRow5,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.sentenceScreen.open(rowTexts[4],this));
                }
                if (answered5 && GeometryUtil.contains(answerRow4,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.sentenceScreen.open(rowTexts[5],this));
                }
                if (answered6 && GeometryUtil.contains(answerRow3,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.sentenceScreen.open(rowTexts[6],this));
                }
                if (answered7 && GeometryUtil.contains(answerRow2,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.sentenceScreen.open(rowTexts[7],this));
                }
                if (answered8 && GeometryUtil.contains(answerRow1,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.sentenceScreen.open(rowTexts[8],this));
                }
                // Edit buttons react to the release point alone, with no pressed flag, and only
                // while Settings.childLock is false; each passes its 0-based row index to
                // showAnswerDialog.
                if (!Settings.childLock && GeometryUtil.contains(editButton9,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    showAnswerDialog(0);
                }
                if (!Settings.childLock && GeometryUtil.contains(editButton8,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    showAnswerDialog(1);
                }
                if (!Settings.childLock && GeometryUtil.contains(editButton7,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    showAnswerDialog(2);
                }
                if (!Settings.childLock && GeometryUtil.contains(editButton6,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    showAnswerDialog(3);
                }
                if (!Settings.childLock && GeometryUtil.contains(editButton5,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    showAnswerDialog(4);
                }
                if (!Settings.childLock && GeometryUtil.contains(editButton4,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    showAnswerDialog(5);
                }
                if (!Settings.childLock && GeometryUtil.contains(editButton3,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    showAnswerDialog(6);
                }
                if (!Settings.childLock && GeometryUtil.contains(editButton2,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    showAnswerDialog(7);
                }
                if (!Settings.childLock && GeometryUtil.contains(editButton1,touchPoint)) {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    showAnswerDialog(8);
                }
                // Clearing after every release removes the highlight, so the next frame draws the
                // row in textColor again.
                answered0 = false;
                answered1 = false;
                answered2 = false;
                answered3 = false;
                answered4 = false;
                answered5 = false;
                answered6 = false;
                answered7 = false;
                answered8 = false;
            }


        }
    }

    /**
     * Does not build the dialog here; it posts an AnswerDialogRunnable to game.glView, which
     * creates and shows the dialog for answerIndex when it runs.
     */
    public void showAnswerDialog(final int answerIndex) {
        game.glView.post(new AnswerDialogRunnable(this,answerIndex));
    }

    @Override
    public void resume() {

    }

    /**
     * Draws in passes: background bars, unpressed row texts, row icons, then the pressed row text
     * and the title.
     */
    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        // The clear uses the colour set on an earlier call, since glClearColor here only affects
        // later glClear calls.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        camera.setViewportAndMatrices();
        gl.glClearColor(1, 1, 1, 1);

        // Source-alpha blending for the sprites and glyphs, turned off again at the end of
        // present.
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);


        batch.beginBatch(GameAssets.loadMenuAtlas());
        // Five bars at centres y = 21.75 + 87k (21.75, 108.75, … 369.75), each one row high, shade
        // every other row band; the barRight sprite at 457.5 with height 45 fills the title strip
        // from 435 to 480.
        for (int i = 0; i < 5; i++) {
            batch.drawSprite(160, (i * 2 * rowHeight) + (rowHeight / 2), 320, rowHeight, GameAssets.barLeft);
        }
        batch.drawSprite(160, 457.5f, 320, 45, GameAssets.barRight);
        batch.endBatch();
        GameAssets.fontBold.setColor(textColor);
        GameAssets.fontBold.setScale(textScale);
        // Text bands run from x 60 with width 270 and edit-button bands from x 10 with width 40,
        // both one row high.
        if (layoutPending) {
            answerRow9 = new Bounds(60,(9 * rowHeight), 270, rowHeight);
            answerRow8 = new Bounds(60,(8 * rowHeight), 270, rowHeight);
            answerRow7 = new Bounds(60,(7 * rowHeight), 270, rowHeight);
            answerRow6 = new Bounds(60,(6 * rowHeight), 270, rowHeight);
            answerRow5 = new Bounds(60,(5 * rowHeight), 270, rowHeight);
            answerRow4 = new Bounds(60,(4 * rowHeight), 270, rowHeight);
            answerRow3 = new Bounds(60,(3 * rowHeight), 270, rowHeight);
            answerRow2 = new Bounds(60,(2 * rowHeight), 270, rowHeight);
            answerRow1 = new Bounds(60,(1 * rowHeight), 270, rowHeight);

            editButton9 = new Bounds(10,(9 * rowHeight), 40, rowHeight);
            editButton8 = new Bounds(10,(8 * rowHeight), 40, rowHeight);
            editButton7 = new Bounds(10,(7 * rowHeight), 40, rowHeight);
            editButton6 = new Bounds(10,(6 * rowHeight), 40, rowHeight);
            editButton5 = new Bounds(10,(5 * rowHeight), 40, rowHeight);
            editButton4 = new Bounds(10,(4 * rowHeight), 40, rowHeight);
            editButton3 = new Bounds(10,(3 * rowHeight), 40, rowHeight);
            editButton2 = new Bounds(10,(2 * rowHeight), 40, rowHeight);
            editButton1 = new Bounds(10,(1 * rowHeight), 40, rowHeight);
            layoutPending = false;
        }
        // The pressed row is skipped here and drawn later in highlightColor, so each row's text is
        // drawn once per frame.
        if (!answered0) {
            GameAssets.fontBold.drawText(rowText0, 60, topY - (0 * rowHeight));
        }
        if (!answered1) {
            GameAssets.fontBold.drawText(rowText1, 60, topY - (1 * rowHeight));
        }
        if (!answered2) {
            GameAssets.fontBold.drawText(rowText2, 60, topY - (2 * rowHeight));
        }
        if (!answered3) {
            GameAssets.fontBold.drawText(rowText3, 60, topY - (3 * rowHeight));
        }
        if (!answered4) {
            GameAssets.fontBold.drawText(rowText4, 60, topY - (4 * rowHeight));
        }
        if (!answered5) {
            GameAssets.fontBold.drawText(rowText5, 60, topY - (5 * rowHeight));
        }
        if (!answered6) {
            GameAssets.fontBold.drawText(rowText6, 60, topY - (6 * rowHeight));
        }
        if (!answered7) {
            GameAssets.fontBold.drawText(rowText7, 60, topY - (7 * rowHeight));
        }
        if (!answered8) {
            GameAssets.fontBold.drawText(rowText8, 60, topY - (8 * rowHeight));
        }
        GameAssets.fontBold.end();

        batch.beginBatch(GameAssets.loadMenuAtlas());
        // Icons sit at x 20, 18 units above each row's text y; the childLock state picks
        // levelOneButton over coinIcon for all nine rows.
        if (Settings.childLock) {
            batch.drawSprite(20, topY - (0 * rowHeight) + 18, 32, 32, GameAssets.levelOneButton);
            batch.drawSprite(20, topY - (1 * rowHeight) + 18, 32, 32, GameAssets.levelOneButton);
            batch.drawSprite(20, topY - (2 * rowHeight) + 18, 32, 32, GameAssets.levelOneButton);
            batch.drawSprite(20, topY - (3 * rowHeight) + 18, 32, 32, GameAssets.levelOneButton);
            batch.drawSprite(20, topY - (4 * rowHeight) + 18, 32, 32, GameAssets.levelOneButton);
            batch.drawSprite(20, topY - (5 * rowHeight) + 18, 32, 32, GameAssets.levelOneButton);
            batch.drawSprite(20, topY - (6 * rowHeight) + 18, 32, 32, GameAssets.levelOneButton);
            batch.drawSprite(20, topY - (7 * rowHeight) + 18, 32, 32, GameAssets.levelOneButton);
            batch.drawSprite(20, topY - (8 * rowHeight) + 18, 32, 32, GameAssets.levelOneButton);
        } else {
            batch.drawSprite(20, topY - (0 * rowHeight) + 18, 32, 32, GameAssets.coinIcon);
            batch.drawSprite(20, topY - (1 * rowHeight) + 18, 32, 32, GameAssets.coinIcon);
            batch.drawSprite(20, topY - (2 * rowHeight) + 18, 32, 32, GameAssets.coinIcon);
            batch.drawSprite(20, topY - (3 * rowHeight) + 18, 32, 32, GameAssets.coinIcon);
            batch.drawSprite(20, topY - (4 * rowHeight) + 18, 32, 32, GameAssets.coinIcon);
            batch.drawSprite(20, topY - (5 * rowHeight) + 18, 32, 32, GameAssets.coinIcon);
            batch.drawSprite(20, topY - (6 * rowHeight) + 18, 32, 32, GameAssets.coinIcon);
            batch.drawSprite(20, topY - (7 * rowHeight) + 18, 32, 32, GameAssets.coinIcon);
            batch.drawSprite(20, topY - (8 * rowHeight) + 18, 32, 32, GameAssets.coinIcon);
        }
        batch.endBatch();

        // Second text pass at the same positions as the first; only the row whose flag is set is
        // drawn.
        GameAssets.fontBold.setColor(highlightColor);
        GameAssets.fontBold.setScale(textScale);
        if (answered0) {
            GameAssets.fontBold.drawText(rowText0, 60, topY - (0 * rowHeight));
        }
        if (answered1) {
            GameAssets.fontBold.drawText(rowText1, 60, topY - (1 * rowHeight));
        }
        if (answered2) {
            GameAssets.fontBold.drawText(rowText2, 60, topY - (2 * rowHeight));
        }
        if (answered3) {
            GameAssets.fontBold.drawText(rowText3, 60, topY - (3 * rowHeight));
        }
        if (answered4) {
            GameAssets.fontBold.drawText(rowText4, 60, topY - (4 * rowHeight));
        }
        if (answered5) {
            GameAssets.fontBold.drawText(rowText5, 60, topY - (5 * rowHeight));
        }
        if (answered6) {
            GameAssets.fontBold.drawText(rowText6, 60, topY - (6 * rowHeight));
        }
        if (answered7) {
            GameAssets.fontBold.drawText(rowText7, 60, topY - (7 * rowHeight));
        }
        if (answered8) {
            GameAssets.fontBold.drawText(rowText8, 60, topY - (8 * rowHeight));
        }
        GameAssets.fontBold.end();

        // The title is drawn centred at x 160, one line height below the top edge, at scale 0.3 +
        // 0.04 = 0.34.
        GameAssets.fontBold.setColor(whiteColor);
        GameAssets.fontBold.setScale(textScale + 0.04f);
        GameAssets.fontBold.drawCentered(title, 160, 480 - GameAssets.fontBold.getLineHeight());
        GameAssets.fontBold.end();
        gl.glDisable(GL10.GL_BLEND);
    }

    @Override
    public void dispose() {

    }

    /**
     * Re-entering through prepare only shows the ad again; texts and title stay as the last load
     * left them.
     */
    @Override
    public Screen prepare() {
        return this.open();
    }

    public QuestionScreen open() {
        game.setAdVisible(true);
        return this;
    }
}
