/*
 * Shows the three sessions of one week and day as tappable rows, and opens WeekDetailScreen for
 * the row a finger both lands on and lifts from. loadSessions sets the week, the day and the
 * header text before the screen is shown. update turns touch events into the sessionTapped flags,
 * and present draws the bands, the labels and the header, building the hit areas on its first
 * call. While the finger is down, a tapped row is drawn in highlightColor instead of textColor,
 * and a released back key returns to the week screen.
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

public class SessionScreen extends GLScreen {
  KidsMathGame game;
  Camera2D camera;
  SpriteBatcher batch;
  Vector2 point;
  String weekLabel;
  String sessionLabel1;
  String sessionLabel2;
  String sessionLabel3;
  int week;
  int day;
  List<TouchEvent> touchEvents;
  List<KeyEvent> inputEvents;
  KeyEvent currentInput;
  TouchEvent currentTouch;
  /**
   * Cleared after present builds the hit areas; they never change afterwards.
   */
  boolean layoutPending = true;
  /**
   * This is the y of session 1's label in the 320 x 480 camera space. Sessions 2 and 3 sit one
   * rowHeight lower each, at 221.5 and 178.
   */
  float topY = 265f;
  float rowHeight = 43.5f;
  float textScale = 0.3f;
  int textColor = 0xFF0D4764;
  int highlightColor = 0xFFFF0000;
  int whiteColor = 0xFFFFFFFF;
  int grayColor = 0xFFBCBCBC;
  Bounds tapSession1;
  Bounds tapSession2;
  Bounds tapSession3;
  /**
   * Each flag is set while a down event landed on that row. At most one is true, and present uses
   * them for the highlight.
   */
  boolean sessionTapped1 = false;
  boolean sessionTapped2 = false;
  boolean sessionTapped3 = false;

  public SessionScreen(KidsMathGame kidsMath) {
    super(kidsMath);
    this.game = kidsMath;
    camera = new Camera2D(glGraphics, 320, 480);
    batch = KidsMathGame.spriteBatcher;
    point = new Vector2();
    sessionLabel1 = game.getResources().getString(R.string.session) + " 1";
    sessionLabel2 = game.getResources().getString(R.string.session) + " 2";
    sessionLabel3 = game.getResources().getString(R.string.session) + " 3";
  }

  /**
   * Returns this so the caller can pass it straight to setScreen. For example, week 2, day 3 gives
   * the header "<week> 2 - <day> 3".
   */
  public SessionScreen loadSessions(int week, int day) {
    this.week = week;
    this.day = day;
    weekLabel = game.getResources().getString(R.string.week) + " " + week + " - " 
      + game.getResources().getString(R.string.day) + " " + day;
    game.setAdVisible(true);
    return this;
  }

  @Override
  public void resume() {

  }

  @Override
  public void update(float deltaTime) {
    touchEvents = game.getInput().getTouchEvents();
    inputEvents = game.getInput().getKeyEvents();
    // Key events are checked before touches, and the return skips this frame's touches once the
    // screen changes.
    for (int i = 0; i < inputEvents.size(); i++) {
      currentInput = inputEvents.get(i);
      // back key released
      if (currentInput.type == 1 && currentInput.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
        GameAssets.applySoundVolume(GameAssets.clickSound);
        game.setScreen(KidsMathGame.weekScreen.show());
        return;
      }
    }
    for (int i = 0; i < touchEvents.size(); i++) {
      currentTouch = touchEvents.get(i);
      // A type 0 event clears all marks and then marks at most one session row. The hit areas are
      // built by present, so present must have run once first.
      if (currentTouch.type == 0) {
        point.set(currentTouch.x, currentTouch.y);
        camera.touchToWorld(point);
        sessionTapped1 = false;
        sessionTapped2 = false;
        sessionTapped3 = false;
        if (GeometryUtil.contains(tapSession1, point)) {
          sessionTapped1 = true;
        } else if (GeometryUtil.contains(tapSession2, point)) {
          sessionTapped2 = true;
        } else if (GeometryUtil.contains(tapSession3, point)) {
          sessionTapped3 = true;
        }
      }
      // On an up event a row opens only if it was marked on down and the up point is still inside
      // it, so sliding off cancels the tap. The marks are cleared either way.
      if (currentTouch.type == 1) {
        point.set(currentTouch.x, currentTouch.y);
        camera.touchToWorld(point);
        if (sessionTapped1 && GeometryUtil.contains(tapSession1, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          game.setScreen(KidsMathGame.weekDetailScreen.loadSession(week, day, 1));
        }
        if (sessionTapped2 && GeometryUtil.contains(tapSession2, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          game.setScreen(KidsMathGame.weekDetailScreen.loadSession(week, day, 2));
        }
        if (sessionTapped3 && GeometryUtil.contains(tapSession3, point)) {
          GameAssets.applySoundVolume(GameAssets.clickSound);
          game.setScreen(KidsMathGame.weekDetailScreen.loadSession(week, day, 3));
        }
        sessionTapped1 = false;
        sessionTapped2 = false;
        sessionTapped3 = false;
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
    // Five bands, each rowHeight tall, are drawn two rows apart at y 21.75, 108.75, 195.75, 282.75
    // and 369.75. A 45-high header band is drawn at 457.5.
    batch.beginBatch(GameAssets.loadMenuAtlas());
    for (int j = 0; j < 5; j++) {
      batch.drawSprite(320 / 2, rowHeight / 2 + j * rowHeight * 2, 320, rowHeight, GameAssets.barLeft);
    }
    batch.drawSprite(320 / 2, 457.5f, 320, 45, GameAssets.barRight);
    batch.endBatch();
    GameAssets.fontBold.setColor(textColor);
    GameAssets.fontBold.setScale(textScale);
    // The hit areas are made once. The y values rowHeight * 6 = 261, * 5 = 217.5 and * 4 = 174
    // place sessions 1, 2 and 3 from top to bottom, each full width and one row tall.
    if (layoutPending) {
      tapSession1 = new Bounds(0, rowHeight * 6, 320, rowHeight);
      tapSession2 = new Bounds(0, rowHeight * 5, 320, rowHeight);
      tapSession3 = new Bounds(0, rowHeight * 4, 320, rowHeight);
      layoutPending = false;
    }
    // Labels are drawn in two passes, normal color and then highlight color, and end closes each
    // color pass.
    if (!sessionTapped1) {
      GameAssets.fontBold.drawCentered(sessionLabel1, 320 / 2, topY - rowHeight * 0);
    }
    if (!sessionTapped2) {
      GameAssets.fontBold.drawCentered(sessionLabel2, 320 / 2, topY - rowHeight * 1);
    }
    if (!sessionTapped3) {
      GameAssets.fontBold.drawCentered(sessionLabel3, 320 / 2, topY - rowHeight * 2);
    }
    GameAssets.fontBold.end();
    GameAssets.fontBold.setColor(highlightColor);
    GameAssets.fontBold.setScale(textScale);
    if (sessionTapped1) {
      GameAssets.fontBold.drawCentered(sessionLabel1, 320 / 2, topY - rowHeight * 0);
    }
    if (sessionTapped2) {
      GameAssets.fontBold.drawCentered(sessionLabel2, 320 / 2, topY - rowHeight * 1);
    }
    if (sessionTapped3) {
      GameAssets.fontBold.drawCentered(sessionLabel3, 320 / 2, topY - rowHeight * 2);
    }
    GameAssets.fontBold.end();
    GameAssets.fontBold.setColor(whiteColor);
    // The header is drawn white at the slightly larger scale of 0.34, one line height below the
    // top edge.
    GameAssets.fontBold.setScale(textScale + 0.04f);
    GameAssets.fontBold.drawCentered(weekLabel, 320 / 2, 480 - GameAssets.fontBold.getLineHeight());
    GameAssets.fontBold.end();
    gl.glDisable(GL10.GL_BLEND);
  }

  @Override
  public void dispose() {

  }
  
  /**
   * activate and prepare only show the ad and return this; unlike loadSessions, they keep the
   * current week and day.
   */
  public SessionScreen activate() {
    game.setAdVisible(true);
    return this;
  }

  @Override
  public Screen prepare() {
    return activate();
  }

}
