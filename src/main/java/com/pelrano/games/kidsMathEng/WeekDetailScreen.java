/*
 * Shows and edits the three number ranges and three equations stored for one session of the
 * schedule. loadSession computes the session's first database row, baseIndex, and reads the six
 * values into ranges, equations and the drawn strings. The edit dialogs write back through
 * Settings.preferences and then call loadSession again to refresh. update uses the same down/up
 * tap rule as SessionScreen: a row opens numberRangeScreen or sentenceScreen, and an arrow at the
 * left posts a dialog launcher to the game's handler unless childLock is set. present draws the
 * rows, icons and header, and builds every hit area on its first call.
 */
package com.pelrano.games.kidsMathEng;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.pelrano.games.framework.KeyEvent;
import com.pelrano.games.framework.Screen;
import com.pelrano.games.framework.TouchEvent;
import com.pelrano.games.framework.gl.Camera2D;
import com.pelrano.games.framework.gl.SpriteBatcher;
import com.pelrano.games.geometry.Bounds;
import com.pelrano.games.geometry.GeometryUtil;
import com.pelrano.games.geometry.Vector2;
import com.pelrano.games.framework.impl.GLScreen;

public class WeekDetailScreen extends GLScreen {
  KidsMathGame game;
  Camera2D camera;
  SpriteBatcher batch;
  Vector2 point;
  String weekLabel;
  String numbersHeader;
  String rangeSummary1;
  String rangeSummary2;
  String rangeSummary3;
  String equationsHeader;
  String equationText1;
  String equationText2;
  String equationText3;
  /**
   * These dialog texts are read once in the constructor. RangeEditDialog shows the three range
   * messages as toasts, and EquationDialogLauncher uses equationLabel and equationMessage for its
   * title and message.
   */
  String rangeDialogTitle;
  String rangeMessage;
  String rangeEmptyMessage;
  String rangeOrderMessage;
  String rangeAllowedMessage;
  String equationLabel;
  String equationMessage;
  /**
   * Holds the three equation strings of the loaded session; EquationEditDialog writes edits into
   * this array directly.
   */
  String[] equations;
  /**
   * ranges[k][0] and ranges[k][1] are the lower and upper bound of range k, for k from 0 to 2.
   */
  int[][] ranges;
  /**
   * The database id of the session's first range and equation; the dialogs add their 0 to 2 index
   * to it.
   */
  int baseIndex;
  int week;
  int day;
  int session;
  List<TouchEvent> touchEvents;
  List<KeyEvent> inputEvents;
  KeyEvent currentInput;
  TouchEvent currentTouch;
  /**
   * Cleared once present has built the twelve Bounds.
   */
  boolean layoutPending = true;
  /**
   * This is the y of the numbers header, and each later line steps down by rowHeight. The range
   * rows sit at 352, 308.5 and 265, the equations header at 221.5, and the equation rows at 178,
   * 134.5 and 91.
   */
  float topY = 395.5f;
  float rowHeight = 43.5f;
  float textScale = 0.3f;
  int textColor = 0xFF0D4764;
  int highlightColor = 0xFFFF0000;
  int whiteColor = 0xFFFFFFFF;
  /**
   * Each value row has a wide text area and a narrow arrow area to its left; only the arrow areas
   * open dialogs.
   */
  Bounds tapRange1;
  Bounds arrowRange1;
  Bounds tapRange2;
  Bounds arrowRange2;
  Bounds tapRange3;
  Bounds arrowRange3;
  Bounds tapEquation1;
  Bounds arrowEquation1;
  Bounds tapEquation2;
  Bounds arrowEquation2;
  Bounds tapEquation3;
  Bounds arrowEquation3;
  /**
   * Down-marks for the six value rows. At most one is true at a time, and present draws the marked
   * row in highlightColor.
   */
  boolean rangeTapped1 = false;
  boolean rangeTapped2 = false;
  boolean rangeTapped3 = false;
  boolean equationTapped1 = false;
  boolean equationTapped2 = false;
  boolean equationTapped3 = false;

  /**
   * The camera spans 320 x 480 world units, and touches are mapped into that space by touchToWorld
   * before any hit test.
   */
  public WeekDetailScreen(KidsMathGame kidsMath) {
    super(kidsMath);
    this.game = kidsMath;
    camera = new Camera2D(glGraphics, 320, 480);
    batch = KidsMathGame.spriteBatcher;
    point = new Vector2();
    numbersHeader = kidsMath.getResources().getString(R.string.numbers) + ":";
    equationsHeader = kidsMath.getResources().getString(R.string.equations) + ":";
    rangeDialogTitle = kidsMath.getResources().getString(R.string.number_range);
    rangeMessage = kidsMath.getResources().getString(R.string.range_message);
    rangeEmptyMessage = kidsMath.getResources().getString(R.string.range_empty_message);
    rangeOrderMessage = kidsMath.getResources().getString(R.string.range_order_message);
    rangeAllowedMessage = kidsMath.getResources().getString(R.string.range_alllowed_message);
    equationLabel = kidsMath.getResources().getString(R.string.equation);
    equationMessage = kidsMath.getResources().getString(R.string.equation_message);
  }

  /**
   * After saving, the dialogs call this again through KidsMathGame.weekDetailScreen, which reloads
   * every field from the database. It returns this for setScreen.
   */
  public WeekDetailScreen loadSession(int week, int day, int session) {
    game.setAdVisible(true);
    this.week = week;
    this.day = day;
    this.session = session;
    weekLabel = game.getResources().getString(R.string.week) + " " + week + " - " 
      + game.getResources().getString(R.string.day) + " " + day + " - # " + session;
    // 63 entries per week, 9 per day, 3 per session
    baseIndex = 1 + (week - 1) * 63 + (day - 1) * 9 + (session - 1) * 3;
    // The code below indexes entries 0 to 2 of each result, so each read must yield at least three
    // entries.
    equations = Settings.preferences.getThreeConsecutiveScheduleEquations(baseIndex);
    ranges = Settings.preferences.getThreeConsecutiveScheduleRanges(baseIndex);
    // Summaries read "low - high", for example "0 - 10".
    rangeSummary1 = "" + ranges[0][0] + " - " + ranges[0][1];
    rangeSummary2 = "" + ranges[1][0] + " - " + ranges[1][1];
    rangeSummary3 = "" + ranges[2][0] + " - " + ranges[2][1];
    equationText1 = equations[0];
    equationText2 = equations[1];
    equationText3 = equations[2];
    return this;
  }

  @Override
  public void resume() {

  }

  /**
   * Posting queues ScheduleRangeDialogLauncher to run later on the handler's thread, outside
   * update.
   */
  public void showRangeDialog(int rangeIndex) {
    game.handler.post(new ScheduleRangeDialogLauncher(this, rangeIndex)); 
  }
  
  @Override
  public void update(float deltaTime) {
    touchEvents = game.getInput().getTouchEvents();
    inputEvents = game.getInput().getKeyEvents();
    for (int i = 0; i < inputEvents.size(); i++) {
      currentInput = inputEvents.get(i);
      // back key released
      if (currentInput.type == 1 && currentInput.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
        GameAssets.applySoundVolume(GameAssets.clickSound);
        // Back returns to the session list through activate, which keeps that screen's week and
        // day.
        game.setScreen(KidsMathGame.sessionScreen.activate());
        return;
      }
    }
    for (int i = 0; i < touchEvents.size(); i++) {
      currentTouch = touchEvents.get(i);
      // A type 0 event clears all marks and then marks at most one row; the first matching area
      // wins. The hit areas are built only by present, so present must have run once before touches
      // arrive.
      if (currentTouch.type == 0) {
        point.set(currentTouch.x, currentTouch.y);
        camera.touchToWorld(point);
        rangeTapped1 = false;
        rangeTapped2 = false;
        rangeTapped3 = false;
        equationTapped1 = false;
        equationTapped2 = false;
        equationTapped3 = false;
        if (GeometryUtil.contains(tapRange1, point)) {
          rangeTapped1 = true;
        } else if (GeometryUtil.contains(tapRange2, point)) {
          rangeTapped2 = true;
        } else if (GeometryUtil.contains(tapRange3, point)) {
          rangeTapped3 = true;
        } else if (GeometryUtil.contains(tapEquation1, point)) {
          equationTapped1 = true;
        } else if (GeometryUtil.contains(tapEquation2, point)) {
          equationTapped2 = true;
        } else if (GeometryUtil.contains(tapEquation3, point)) {
          equationTapped3 = true;
        }
      }
      // On up, a row opens its screen only when the down marked it and the finger is still inside.
      // Each opened screen receives this screen along with the row's values.
      if (currentTouch.type == 1) {
        point.set(currentTouch.x, currentTouch.y);
        camera.touchToWorld(point);
        // At most one flag is set, so at most one of these six opens a screen.
        if (rangeTapped1 && GeometryUtil.contains(tapRange1, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          // numberRangeScreen gets the current low and high of this row.
          game.setScreen(KidsMathGame.numberRangeScreen.open(ranges[0][0], ranges[0][1], this));
        }
        if (rangeTapped2 && GeometryUtil.contains(tapRange2, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          game.setScreen(KidsMathGame.numberRangeScreen.open(ranges[1][0], ranges[1][1], this));
        }
        if (rangeTapped3 && GeometryUtil.contains(tapRange3, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          game.setScreen(KidsMathGame.numberRangeScreen.open(ranges[2][0], ranges[2][1], this));
        }
        if (equationTapped1 && GeometryUtil.contains(tapEquation1, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          // sentenceScreen gets the stored equation string of this row.
          game.setScreen(KidsMathGame.sentenceScreen.open(equations[0], this));
        }
        if (equationTapped2 && GeometryUtil.contains(tapEquation2, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          game.setScreen(KidsMathGame.sentenceScreen.open(equations[1], this));
        }
        if (equationTapped3 && GeometryUtil.contains(tapEquation3, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          game.setScreen(KidsMathGame.sentenceScreen.open(equations[2], this));
        }
        // Arrow taps are tested on the up point alone, with no matching down needed, and they are
        // ignored while childLock is on.
        if (!Settings.childLock && GeometryUtil.contains(arrowRange1, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          showRangeDialog(0);
        }
        if (!Settings.childLock && GeometryUtil.contains(arrowRange2, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          showRangeDialog(1);
        }
        if (!Settings.childLock && GeometryUtil.contains(arrowRange3, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          showRangeDialog(2);
        }
        if (!Settings.childLock && GeometryUtil.contains(arrowEquation1, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          showEquationDialog(0);
        }
        if (!Settings.childLock && GeometryUtil.contains(arrowEquation2, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          showEquationDialog(1);
        }
        if (!Settings.childLock && GeometryUtil.contains(arrowEquation3, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          showEquationDialog(2);
        }                
        // The marks are cleared after every up, whether or not anything opened.
        rangeTapped1 = false;
        rangeTapped2 = false;
        rangeTapped3 = false;
        equationTapped1 = false;
        equationTapped2 = false;
        equationTapped3 = false;
      }
    }
  }

  @Override
  public void pause() {

  }

  @Override
  public void present(float deltaTime) {
    GL10 gl = glGraphics.getGL();
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    camera.setViewportAndMatrices();
    gl.glClearColor(1, 1, 1, 1);
    gl.glEnable(GL10.GL_TEXTURE_2D);
    gl.glEnable(GL10.GL_BLEND);
    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    batch.beginBatch(GameAssets.loadMenuAtlas());
    // Background bands are drawn at y 21.75 + 87j for j from 0 to 4, with a header band at 457.5,
    // the same layout as the session list.
    for (int j = 0; j < 5; j++) {
      batch.drawSprite(320 / 2, rowHeight / 2 + j * rowHeight * 2, 320, rowHeight, GameAssets.barLeft);
    }
    batch.drawSprite(320 / 2, 457.5f, 320, 45, GameAssets.barRight);
    batch.endBatch();
    GameAssets.fontBold.setColor(textColor);
    GameAssets.fontBold.setScale(textScale);
    // Built once. Row areas start at x 60 with width 270, and arrow areas start at x 10 with width
    // 40. Their y values are multiples of rowHeight, for example range 1 at 8 * 43.5 = 348 and
    // equation 3 at 2 * 43.5 = 87.
    if (layoutPending) {
      tapRange1 = new Bounds(60, rowHeight * 8, 270, rowHeight);
      tapRange2 = new Bounds(60, rowHeight * 7, 270, rowHeight);
      tapRange3 = new Bounds(60, rowHeight * 6, 270, rowHeight);
      tapEquation1 = new Bounds(60, rowHeight * 4, 270, rowHeight);
      tapEquation2 = new Bounds(60, rowHeight * 3, 270, rowHeight);
      tapEquation3 = new Bounds(60, rowHeight * 2, 270, rowHeight);
      arrowRange1 = new Bounds(10, rowHeight * 8, 40, rowHeight);
      arrowRange2 = new Bounds(10, rowHeight * 7, 40, rowHeight);
      arrowRange3 = new Bounds(10, rowHeight * 6, 40, rowHeight);
      arrowEquation1 = new Bounds(10, rowHeight * 4, 40, rowHeight);
      arrowEquation2 = new Bounds(10, rowHeight * 3, 40, rowHeight);
      arrowEquation3 = new Bounds(10, rowHeight * 2, 40, rowHeight);
      layoutPending = false;
    }
    // The headers have no hit area; only the six value rows react to touches.
    GameAssets.fontBold.drawCentered(numbersHeader, 320 / 2, topY - rowHeight * 0);
    // The normal pass skips tapped rows, and the highlight pass after the icons draws those rows
    // in highlightColor.
    if (!rangeTapped1) {
      GameAssets.fontBold.drawText(rangeSummary1, 60, topY - rowHeight * 1);
    }
    if (!rangeTapped2) {
      GameAssets.fontBold.drawText(rangeSummary2, 60, topY - rowHeight * 2);
    }
    if (!rangeTapped3) {
      GameAssets.fontBold.drawText(rangeSummary3, 60, topY - rowHeight * 3);
    }
    GameAssets.fontBold.drawCentered(equationsHeader, 320 / 2, topY - rowHeight * 4);
    if (!equationTapped1) {
      GameAssets.fontBold.drawText(equationText1, 60, topY - rowHeight * 5);
    }
    if (!equationTapped2) {
      GameAssets.fontBold.drawText(equationText2, 60, topY - rowHeight * 6);
    }
    if (!equationTapped3) {
      GameAssets.fontBold.drawText(equationText3, 60, topY - rowHeight * 7);
    }
    GameAssets.fontBold.end();
    batch.beginBatch(GameAssets.loadMenuAtlas());
    // Icons sit at x 20, 18 units above each value row's text y, for example 352 + 18 = 370 for
    // range 1. childLock swaps coinIcon for levelOneButton.
    if (Settings.childLock) {
      batch.drawSprite(20, topY - rowHeight * 1 + 18, 32, 32, GameAssets.levelOneButton);
      batch.drawSprite(20, topY - rowHeight * 2 + 18, 32, 32, GameAssets.levelOneButton);
      batch.drawSprite(20, topY - rowHeight * 3 + 18, 32, 32, GameAssets.levelOneButton);
      batch.drawSprite(20, topY - rowHeight * 5 + 18, 32, 32, GameAssets.levelOneButton);
      batch.drawSprite(20, topY - rowHeight * 6 + 18, 32, 32, GameAssets.levelOneButton);
      batch.drawSprite(20, topY - rowHeight * 7 + 18, 32, 32, GameAssets.levelOneButton);      
    } else {
      batch.drawSprite(20, topY - rowHeight * 1 + 18, 32, 32, GameAssets.coinIcon);
      batch.drawSprite(20, topY - rowHeight * 2 + 18, 32, 32, GameAssets.coinIcon);
      batch.drawSprite(20, topY - rowHeight * 3 + 18, 32, 32, GameAssets.coinIcon);
      batch.drawSprite(20, topY - rowHeight * 5 + 18, 32, 32, GameAssets.coinIcon);
      batch.drawSprite(20, topY - rowHeight * 6 + 18, 32, 32, GameAssets.coinIcon);
      batch.drawSprite(20, topY - rowHeight * 7 + 18, 32, 32, GameAssets.coinIcon);
    }
    batch.endBatch();
    GameAssets.fontBold.setColor(highlightColor);
    GameAssets.fontBold.setScale(textScale);
    if (rangeTapped1) {
      GameAssets.fontBold.drawText(rangeSummary1, 60, topY - rowHeight * 1);
    }
    if (rangeTapped2) {
      GameAssets.fontBold.drawText(rangeSummary2, 60, topY - rowHeight * 2);
    }
    if (rangeTapped3) {
      GameAssets.fontBold.drawText(rangeSummary3, 60, topY - rowHeight * 3);
    }
    if (equationTapped1) {
      GameAssets.fontBold.drawText(equationText1, 60, topY - rowHeight * 5);
    }
    if (equationTapped2) {
      GameAssets.fontBold.drawText(equationText2, 60, topY - rowHeight * 6);
    }
    if (equationTapped3) {
      GameAssets.fontBold.drawText(equationText3, 60, topY - rowHeight * 7);
    }
    GameAssets.fontBold.end();
    // The header shows week, day and session, for example "<week> 2 - <day> 3 - # 1", drawn white
    // at scale 0.34.
    GameAssets.fontBold.setColor(whiteColor);
    GameAssets.fontBold.setScale(textScale + 0.04f);
    GameAssets.fontBold.drawCentered(weekLabel, 320 / 2, 480 - GameAssets.fontBold.getLineHeight());
    GameAssets.fontBold.end();
    gl.glDisable(GL10.GL_BLEND);
  }

  /**
   * Uses the same posting pattern as showRangeDialog, but with EquationDialogLauncher.
   */
  public void showEquationDialog(int equationIndex) {
    game.handler.post(new EquationDialogLauncher(this, equationIndex)); 
  }

  @Override
  public void dispose() {

  }
  
  /**
   * prepare and activate show the ad and return this without reloading, so the last loaded session
   * stays in place.
   */
  public WeekDetailScreen activate() {
    game.setAdVisible(true);
    return this;
  }

  @Override
  public Screen prepare() {
    return activate();
  }

}
