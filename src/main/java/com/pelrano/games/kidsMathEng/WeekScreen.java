/*
 * Shows one week's seven day rows in a 320 by 480 view and opens the chosen day's sessions.
 * setWeekNumber sets the week and the title text. update sends a back-key release to the schedule
 * screen. A touch down marks the row under the finger, and a touch up on that same row opens
 * sessionScreen for that week and day. present draws the bars, builds the row bounds on its first
 * call and draws the labels, with the pressed one in red. Touch tests depend on those bounds, so
 * they need present to have run at least once.
 */
package com.pelrano.games.kidsMathEng;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.pelrano.games.framework.KeyEvent;
import com.pelrano.games.framework.Screen;
import com.pelrano.games.framework.TouchEvent;
import com.pelrano.games.geometry.Bounds;
import com.pelrano.games.geometry.GeometryUtil;
import com.pelrano.games.geometry.Vector2;
import com.pelrano.games.framework.gl.Camera2D;
import com.pelrano.games.framework.gl.SpriteBatcher;
import com.pelrano.games.framework.impl.GLScreen;

public class WeekScreen extends GLScreen {

	/**
	 * The week shown in the title and passed, together with the day, to
	 * sessionScreen.loadSessions.
	 */
	int weekNumber;

	KidsMathGame game;
	Camera2D camera;
	SpriteBatcher spriteRenderer;
	List<TouchEvent> touchEvents;
	List<KeyEvent> keyEvents;
	Vector2 touchPoint;
	KeyEvent keyEvent;
	TouchEvent touchEvent;

	/**
	 * Stays true until the first present call creates the seven day bounds.
	 */
	boolean needsLayout = true;
	Bounds day1Bounds, day2Bounds, day3Bounds, day4Bounds, day5Bounds,
			day6Bounds, day7Bounds;
	/**
	 * The y of the Day 1 label; each later label sits rowHeight lower, so Day 7 is at 352 - 6 *
	 * 43.5 = 91.
	 */
	float labelTop = 352;
	/**
	 * The height of each row, shared by the touch bounds, the label spacing and the background
	 * bars.
	 */
	float rowHeight = 43.5f;
	/**
	 * The alpha given to fontBold for the day labels; the title adds 0.04 to make 0.34.
	 */
	float dimAlpha = 0.30f;

	int dayTextColor = 0xff0d4764;
	int selectedTextColor = 0xffff0000;
	int highlightColor = 0xffffffff;

	int dimColor = 0xffbcbcbc;

	/**
	 * Press flags: at most one is true at a time. Touch down sets one, touch up clears them all,
	 * and present draws the flagged label in selectedTextColor.
	 */
	boolean day1Touched = false;
	boolean day2Touched = false;
	boolean day3Touched = false;
	boolean day4Touched = false;
	boolean day5Touched = false;
	boolean day6Touched = false;
	boolean day7Touched = false;

	public WeekScreen(KidsMathGame in) {
		super(in);
		game = in;
		// The world is 320 by 480 camera units whatever the screen size; every bound and draw
		// position below uses these units.
		camera = new Camera2D(glGraphics, 320, 480);
		spriteRenderer = KidsMathGame.spriteBatcher;
		touchPoint = new Vector2();

		// Each label is the localised word for day plus its number, for example the day string
		// followed by " 1".
		day1Label = game.getResources().getString(R.string.day) + " 1";
		day2Label = game.getResources().getString(R.string.day) + " 2";
		day3Label = game.getResources().getString(R.string.day) + " 3";
		day4Label = game.getResources().getString(R.string.day) + " 4";
		day5Label = game.getResources().getString(R.string.day) + " 5";
		day6Label = game.getResources().getString(R.string.day) + " 6";
		day7Label = game.getResources().getString(R.string.day) + " 7";

	}

	/**
	 * weekLabel is only set here, so this must run before present draws the title. It returns this
	 * so the call can go straight into setScreen.
	 */
	public WeekScreen setWeekNumber(int weekIndex) {
		weekNumber = weekIndex;
		weekLabel = game.getResources().getString(R.string.week) + " "
				+ weekNumber;
		game.setAdVisible(true);
		return this;
	}

	String day1Label, day2Label, day3Label, day4Label, day5Label, day6Label,
			day7Label, weekLabel;

	@Override
	public void pause() {
	}

	@Override
	public void update(float deltaTime) {
		touchEvents = game.getInput().getTouchEvents();
		keyEvents = game.getInput().getKeyEvents();

		// Keys are handled before touches. A back-key release returns at once, so touches in the
		// same batch are ignored.
		int len = keyEvents.size();
		for (int i = 0; i < len; i++) {
			keyEvent = keyEvents.get(i);
			// Back key (code 4) released
			if (keyEvent.type == 1
					&& keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				GameAssets.playSound(GameAssets.clickSound);
				game.setScreen(KidsMathGame.scheduleScreen.show());
				return;
			}
		}

		len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			touchEvent = touchEvents.get(i);

			// Touch down
			if (touchEvent.type == 0) {
				touchPoint.set(touchEvent.x, touchEvent.y);
				// Converts screen pixels to camera units so the point can be compared with the day
				// bounds.
				camera.touchToWorld(touchPoint);

				// Clears any earlier press first, then the first row, checked from 1 to 7, whose
				// bounds hold the point is marked.
				day1Touched = false;
				day2Touched = false;
				day3Touched = false;
				day4Touched = false;
				day5Touched = false;
				day6Touched = false;
				day7Touched = false;

				if (GeometryUtil.contains(day1Bounds, touchPoint)) {
					day1Touched = true;
					continue;
				}
				if (GeometryUtil.contains(day2Bounds, touchPoint)) {
					day2Touched = true;
					continue;
				}
				if (GeometryUtil.contains(day3Bounds, touchPoint)) {
					day3Touched = true;
					continue;
				}
				if (GeometryUtil.contains(day4Bounds, touchPoint)) {
					day4Touched = true;
					continue;
				}
				if (GeometryUtil.contains(day5Bounds, touchPoint)) {
					day5Touched = true;
					continue;
				}
				if (GeometryUtil.contains(day6Bounds, touchPoint)) {
					day6Touched = true;
					continue;
				}
				if (GeometryUtil.contains(day7Bounds, touchPoint)) {
					day7Touched = true;
					continue;
				}
				continue;
			}

			// Touch up
			if (touchEvent.type == 1) {
				touchPoint.set(touchEvent.x, touchEvent.y);
				camera.touchToWorld(touchPoint);

				// A day opens only if it was pressed on touch down and the finger lifts inside the
				// same row. For example, if the press is on row 3 and the release is on row 4,
				// day3Touched is true but the point is outside day3Bounds, so nothing opens.
				if (day1Touched
						&& GeometryUtil.contains(day1Bounds, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.sessionScreen.loadSessions(weekNumber,
							1));
				}
				if (day2Touched
						&& GeometryUtil.contains(day2Bounds, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.sessionScreen.loadSessions(weekNumber,
							2));
				}
				if (day3Touched
						&& GeometryUtil.contains(day3Bounds, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.sessionScreen.loadSessions(weekNumber,
							3));
				}
				if (day4Touched
						&& GeometryUtil.contains(day4Bounds, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.sessionScreen.loadSessions(weekNumber,
							4));
				}
				if (day5Touched
						&& GeometryUtil.contains(day5Bounds, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.sessionScreen.loadSessions(weekNumber,
							5));
				}
				if (day6Touched
						&& GeometryUtil.contains(day6Bounds, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.sessionScreen.loadSessions(weekNumber,
							6));
				}
				if (day7Touched
						&& GeometryUtil.contains(day7Bounds, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.sessionScreen.loadSessions(weekNumber,
							7));
				}

				// The flags are cleared after every release, whether or not a day opened.
				day1Touched = false;
				day2Touched = false;
				day3Touched = false;
				day4Touched = false;
				day5Touched = false;
				day6Touched = false;
				day7Touched = false;
				continue;
			}

		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void present(float deltaTime) {
		GL10 gl = this.glGraphics.getGL();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		camera.setViewportAndMatrices();
		gl.glClearColor(1, 1, 1, 1);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnable(GL10.GL_BLEND);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Returns the cached sheet after the first load, so the atlas is only bound here, not
		// rebuilt.
		spriteRenderer.beginBatch(GameAssets.loadMenuAtlas());

		// Five bars, each rowHeight tall, centred at y = 21.75, 108.75, 195.75, 282.75 and 369.75.
		// They are two rows apart, so they cover every other row.
		for (int i = 0; i < 5; i++)
			spriteRenderer.drawSprite(160,
					(rowHeight / 2) + i * rowHeight * 2, 320,
					rowHeight, GameAssets.barLeft);

		// The header bar, 45 tall and centred at 457.5, spans y 435 to 480.
		spriteRenderer.drawSprite(160, 457.5f,
				320, 45, GameAssets.barRight);

		spriteRenderer.endBatch();

		GameAssets.fontBold.setColor(dayTextColor);
		GameAssets.fontBold.setAlpha(dimAlpha);

		if (needsLayout) {
			// Day n gets the multiplier 9 - n: Day 1 starts at 43.5 * 8 = 348 and Day 7 at 43.5 *
			// 2 = 87.
			day1Bounds = new Bounds(0, rowHeight * 8, 320,
					rowHeight);
			day2Bounds = new Bounds(0, rowHeight * 7, 320,
					rowHeight);
			day3Bounds = new Bounds(0, rowHeight * 6, 320,
					rowHeight);
			day4Bounds = new Bounds(0, rowHeight * 5, 320,
					rowHeight);
			day5Bounds = new Bounds(0, rowHeight * 4, 320,
					rowHeight);
			day6Bounds = new Bounds(0, rowHeight * 3, 320,
					rowHeight);
			day7Bounds = new Bounds(0, rowHeight * 2, 320,
					rowHeight);
			needsLayout = false;
		}

		// The first pass draws the unpressed labels in dayTextColor; the pressed one is skipped
		// and drawn by the red pass below, so each label is drawn only once.
		if (!day1Touched)
			GameAssets.fontBold.drawCentered(day1Label, 160, labelTop - rowHeight * 0);
		if (!day2Touched)
			GameAssets.fontBold.drawCentered(day2Label, 160, labelTop - rowHeight * 1);
		if (!day3Touched)
			GameAssets.fontBold.drawCentered(day3Label, 160, labelTop - rowHeight * 2);
		if (!day4Touched)
			GameAssets.fontBold.drawCentered(day4Label, 160, labelTop - rowHeight * 3);
		if (!day5Touched)
			GameAssets.fontBold.drawCentered(day5Label, 160, labelTop - rowHeight * 4);
		if (!day6Touched)
			GameAssets.fontBold.drawCentered(day6Label, 160, labelTop - rowHeight * 5);
		if (!day7Touched)
			GameAssets.fontBold.drawCentered(day7Label, 160, labelTop - rowHeight * 6);

		// Each colour pass is closed with end() before the colour changes.
		GameAssets.fontBold.end();

		GameAssets.fontBold.setColor(selectedTextColor);
		GameAssets.fontBold.setAlpha(dimAlpha);

		if (day1Touched)
			GameAssets.fontBold.drawCentered(day1Label, 160, labelTop - rowHeight * 0);
		if (day2Touched)
			GameAssets.fontBold.drawCentered(day2Label, 160, labelTop - rowHeight * 1);
		if (day3Touched)
			GameAssets.fontBold.drawCentered(day3Label, 160, labelTop - rowHeight * 2);
		if (day4Touched)
			GameAssets.fontBold.drawCentered(day4Label, 160, labelTop - rowHeight * 3);
		if (day5Touched)
			GameAssets.fontBold.drawCentered(day5Label, 160, labelTop - rowHeight * 4);
		if (day6Touched)
			GameAssets.fontBold.drawCentered(day6Label, 160, labelTop - rowHeight * 5);
		if (day7Touched)
			GameAssets.fontBold.drawCentered(day7Label, 160, labelTop - rowHeight * 6);

		GameAssets.fontBold.end();

		GameAssets.fontBold.setColor(highlightColor);
		GameAssets.fontBold.setAlpha(dimAlpha + 0.04f);
		// The title is placed one font height below the top edge at 480.
		GameAssets.fontBold.drawCentered(weekLabel, 160, 480 - GameAssets.fontBold.getHeight());
		GameAssets.fontBold.end();
		// Blending is turned off again once this screen's drawing is done.
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void dispose() {
	}

	@Override
	public Screen prepare() {
		// Preparing this screen only shows the ad again, through show().
		return show();
	}

	/**
	 * Only shows the ad again; the week number and labels keep their earlier values.
	 */
	public WeekScreen show() {
		game.setAdVisible(true);
		return this;
	}

}
