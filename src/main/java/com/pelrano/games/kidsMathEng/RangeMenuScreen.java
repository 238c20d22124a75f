/*
 * Runs a menu of nine number ranges, one per row, each with an edit icon to its left. present()
 * builds the row bounds on the first frame. update() uses those bounds to tell a row tap from an
 * edit tap. A row tap opens numberRangeScreen with that row's start and end. An edit tap, which is
 * ignored under child lock, posts a RangeDialogLauncher through game.handler. The resulting
 * RangeInputDialog saves the new range and calls refreshRangeLabels() to reload ranges and the
 * label strings. prepare() also calls refreshRangeLabels() each time the screen is shown.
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

public class RangeMenuScreen extends GLScreen {

	// bounds of the range rows and their edit buttons
	Bounds rangeButton4;
	Bounds editButton4;
	Bounds rangeButton5;
	Bounds editButton5;
	Bounds rangeButton6;
	Bounds editButton6;
	Bounds rangeButton7;
	Bounds editButton7;
	Bounds rangeButton8;
	Bounds editButton8;
	Bounds rangeButton9;
	/**
	 * Row n's range bounds start at x 110 and are 120 wide. Its edit bounds start at x 40 and are
	 * 40 wide. Both use the same y band, rowHeight * (10 - n).
	 */
	Bounds editButton9;
	
	// labels
	String title;
	String rangeLabel1;
	String rangeLabel2;
	String rangeLabel3;
	String rangeLabel4;
	String rangeLabel5;
	String rangeLabel6;
	String rangeLabel7;
	String rangeLabel8;
	/**
	 * Each label is the text "start - end" for one row, rebuilt by refreshRangeLabels().
	 */
	String rangeLabel9;
	String numberRangeLabel;
	String rangeMessage;
	String rangeEmptyMessage;
	String rangeOrderMessage;
	/**
	 * The last four messages are read by RangeInputDialog through its launcher when it shows an
	 * error Toast.
	 */
	String rangeAllowedMessage;
	
	// arrays to store ranges
	int[][] ranges;
	
	// lists to store touch and key events
	List<TouchEvent> touchEvents;
	List<KeyEvent> keyEvents;
	
	// variables for touch and key events
	KeyEvent keyEvent;
	TouchEvent touchEvent;
	
	// bounds of UI elements
	Bounds rangeButton1;
	Bounds editButton1;
	Bounds rangeButton2;
	Bounds editButton2;
	Bounds rangeButton3;
	/**
	 * These stay null until the first present() call creates them.
	 */
	Bounds editButton3;

	// layout check
	boolean layoutPending = true;
	
	// touch states
	boolean rowPressed1 = false;
	boolean rowPressed2 = false;
	boolean rowPressed3 = false;
	boolean rowPressed4 = false;
	boolean rowPressed5 = false;
	boolean rowPressed6 = false;
	boolean rowPressed7 = false;
	boolean rowPressed8 = false;
	/**
	 * One flag per row, set on touch down inside that row's range bounds and cleared on every
	 * touch up. At most one is true at a time. The edit buttons have no flag.
	 */
	boolean rowPressed9 = false;
	
	// layout information
	float rowsTop = 480f - 40.5f - 44f;
	/**
	 * rowsTop works out to 395.5, so the nine labels are drawn at 395.5, 352, 308.5 and so on down
	 * to 47.5. Each label is 4 units above the lower edge of its row's bounds, for example 395.5
	 * against 391.5 for row 1.
	 */
	float rowHeight = 43.5f;
	
	// font scale
	float textScale = 0.3f;
		
	int darkColor = 0xff0d4764;
	int redColor = 0xffff0000;
	int whiteColor = 0xffffffff;
	
	// a reference to the main game object
	KidsMathGame game;
	
	// visible world area
	Camera2D viewport;
	SpriteBatcher batch;
	/**
	 * A single vector is reused for every touch instead of being allocated per event.
	 */
	Vector2 touchPoint;
	
	/**
	 * Only the fixed strings load here. ranges and the rangeLabel fields stay null until
	 * refreshRangeLabels() runs from prepare().
	 */
	public RangeMenuScreen(KidsMathGame game) {
		super(game);
		this.game = game;
		viewport = new Camera2D(glGraphics, 320, 480);
		batch = KidsMathGame.spriteBatcher;
		touchPoint = new Vector2();
		title = game.getResources().getString(R.string.numbers);
		numberRangeLabel = game.getResources().getString(R.string.number_range);
		rangeMessage = game.getResources().getString(R.string.range_message);
		rangeEmptyMessage = game.getResources().getString(R.string.range_empty_message);
		rangeOrderMessage = game.getResources().getString(R.string.range_order_message);
		rangeAllowedMessage = game.getResources().getString(R.string.range_alllowed_message);
	}
	
	@Override
	public void pause() {		
	}

	@Override
	public void update(float deltaTime) {
		
		// get the touch and key events
		touchEvents = game.getInput().getTouchEvents();
		keyEvents = game.getInput().getKeyEvents();
		
		// respond to keys pressed: back key released
		for (int j = 0; j < keyEvents.size(); j++){
			keyEvent = keyEvents.get(j);
			// This reacts to the back key's release (type 1) and returns to the game screen.
			if (keyEvent.type == 1 && keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				GameAssets.applySoundVolume(GameAssets.clickSound);
				game.setScreen(KidsMathGame.gameScreen.activate());
				game.refreshInterstitial();
				// Returning here drops the rest of this frame's key and touch events.
				return;
			}
		}
		
		// respond to touch events
		for (int i = 0; i < touchEvents.size(); i++) {
			touchEvent = touchEvents.get(i);
			// touch down
			if (touchEvent.type == 0) {
				touchPoint.set(touchEvent.x, touchEvent.y);
				viewport.touchToWorld(touchPoint);
				// Every flag is cleared before the checks, so a new touch down forgets any earlier
				// press.
				rowPressed1 = false;
				rowPressed2 = false;
				rowPressed3 = false;
				rowPressed4 = false;
				rowPressed5 = false;
				rowPressed6 = false;
				rowPressed7 = false;
				rowPressed8 = false;
				rowPressed9 = false;
				// The bounds are built in present(), so this relies on at least one frame having been
				// drawn.
				if (GeometryUtil.contains(rangeButton1, touchPoint)) {
					rowPressed1 = true;
				} else if(GeometryUtil.contains(rangeButton2, touchPoint)) {
					rowPressed2 = true;
				} else if(GeometryUtil.contains(rangeButton3, touchPoint)) {
					rowPressed3 = true;
				} else if(GeometryUtil.contains(rangeButton4, touchPoint)) {
					rowPressed4 = true;
				} else if(GeometryUtil.contains(rangeButton5, touchPoint)) {
					rowPressed5 = true;
				} else if(GeometryUtil.contains(rangeButton6, touchPoint)) {
					rowPressed6 = true;
				} else if(GeometryUtil.contains(rangeButton7, touchPoint)) {
					rowPressed7 = true;
				} else if(GeometryUtil.contains(rangeButton8, touchPoint)) {
					rowPressed8 = true;
				} else if(GeometryUtil.contains(rangeButton9, touchPoint)) {
					rowPressed9 = true;
				}
			}
			// touch up
			if (touchEvent.type == 1) {
				touchPoint.set(touchEvent.x, touchEvent.y);
				viewport.touchToWorld(touchPoint);
				if (rowPressed1 && GeometryUtil.contains(rangeButton1, touchPoint)) {
					GameAssets.applySoundVolume(GameAssets.clickSound);
					// The screen passes itself along with row 1's start and end, which come from
					// the ranges array loaded by refreshRangeLabels().
					game.setScreen(KidsMathGame.numberRangeScreen.open(ranges[0][0], ranges[0][1], this));
				}
				if (rowPressed2 && GeometryUtil.contains(rangeButton2, touchPoint)) {
					GameAssets.applySoundVolume(GameAssets.clickSound);
					game.setScreen(KidsMathGame.numberRangeScreen.open(ranges[1][0], ranges[1][1], this));
				}
				if (rowPressed3 && GeometryUtil.contains(rangeButton3, touchPoint)) {
					GameAssets.applySoundVolume(GameAssets.clickSound);
					game.setScreen(KidsMathGame.numberRangeScreen.open(ranges[2][0], ranges[2][1], this));
				}
				if (rowPressed4 && GeometryUtil.contains(rangeButton4, touchPoint)) {
					GameAssets.applySoundVolume(GameAssets.clickSound);
					game.setScreen(KidsMathGame.numberRangeScreen.open(ranges[3][0], ranges[3][1], this));
				}
				if (rowPressed5 && GeometryUtil.contains(rangeButton5, touchPoint)) {
					GameAssets.applySoundVolume(GameAssets.clickSound);
					game.setScreen(KidsMathGame.numberRangeScreen.open(ranges[4][0], ranges[4][1], this));
				}
				if (rowPressed6 && GeometryUtil.contains(rangeButton6, touchPoint)) {
					GameAssets.applySoundVolume(GameAssets.clickSound);
					game.setScreen(KidsMathGame.numberRangeScreen.open(ranges[5][0], ranges[5][1], this));
				}
				if (rowPressed7 && GeometryUtil.contains(rangeButton7, touchPoint)) {
					GameAssets.applySoundVolume(GameAssets.clickSound);
					game.setScreen(KidsMathGame.numberRangeScreen.open(ranges[6][0], ranges[6][1], this));
				}
				if (rowPressed8 && GeometryUtil.contains(rangeButton8, touchPoint)) {
					GameAssets.applySoundVolume(GameAssets.clickSound);
					game.setScreen(KidsMathGame.numberRangeScreen.open(ranges[7][0], ranges[7][1], this));
				}
				if (rowPressed9 && GeometryUtil.contains(rangeButton9, touchPoint)) {
					GameAssets.applySoundVolume(GameAssets.clickSound);
					game.setScreen(KidsMathGame.numberRangeScreen.open(ranges[8][0], ranges[8][1], this));
				}
				// An edit button fires on release alone, with no matching touch down needed. Under
				// child lock none of them react.
				if (!Settings.childLock) {
					if (GeometryUtil.contains(editButton1, touchPoint)) {
						GameAssets.applySoundVolume(GameAssets.clickSound);
						showRangeDialog(0);
					}
					if (GeometryUtil.contains(editButton2, touchPoint)) {
						GameAssets.applySoundVolume(GameAssets.clickSound);
						showRangeDialog(1);
					}
					if (GeometryUtil.contains(editButton3, touchPoint)) {
						GameAssets.applySoundVolume(GameAssets.clickSound);
						showRangeDialog(2);
					}
					if (GeometryUtil.contains(editButton4, touchPoint)) {
						GameAssets.applySoundVolume(GameAssets.clickSound);
						showRangeDialog(3);
					}
					if (GeometryUtil.contains(editButton5, touchPoint)) {
						GameAssets.applySoundVolume(GameAssets.clickSound);
						showRangeDialog(4);
					}
					if (GeometryUtil.contains(editButton6, touchPoint)) {
						GameAssets.applySoundVolume(GameAssets.clickSound);
						showRangeDialog(5);
					}
					if (GeometryUtil.contains(editButton7, touchPoint)) {
						GameAssets.applySoundVolume(GameAssets.clickSound);
						showRangeDialog(6);
					}
					if (GeometryUtil.contains(editButton8, touchPoint)) {
						GameAssets.applySoundVolume(GameAssets.clickSound);
						showRangeDialog(7);
					}
					if (GeometryUtil.contains(editButton9, touchPoint)) {
						GameAssets.applySoundVolume(GameAssets.clickSound);
						showRangeDialog(8);
					}
				}
				// Clearing the flags means a release without a new touch down triggers no row.
				rowPressed1 = false;
				rowPressed2 = false;
				rowPressed3 = false;
				rowPressed4 = false;
				rowPressed5 = false;
				rowPressed6 = false;
				rowPressed7 = false;
				rowPressed8 = false;
				rowPressed9 = false;
			}
		}

	}
	
	public void showRangeDialog(int row) {
		// update() does not create the dialog itself. It posts the launcher to game.handler, and
		// the dialog is built and shown when that task runs.
		game.handler.post(new RangeDialogLauncher(this, row));
	}
	
	@Override
	public void resume() {		
	}

	@Override
	public void present(float deltaTime) {
		
		GL10 gl = glGraphics.getGL();
        // glClearColor() is called after this clear, so its white takes effect on the next frame.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        
        // apply the viewport
        viewport.setViewportAndMatrices();
        
        gl.glClearColor(1,1,1,1);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        
        // enable alpha blending on graphics operations
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        // draw the background as tiled bars
        batch.beginBatch(GameAssets.loadMenuAtlas());
        for (int i=0; i<5; i++) {
        	// The bars are centred at y 21.75, 108.75, 195.75, 282.75 and 369.75, each one
        	// rowHeight tall, which shades every other row band.
        	batch.drawSprite(160, rowHeight / 2f + i * rowHeight * 2f, 320f, rowHeight, GameAssets.barLeft);
        }
        // This bar sits at the top of the screen behind the title.
        batch.drawSprite(160, 457.5f, 320f, 45f, GameAssets.barRight);
        batch.endBatch();
        
        // draw the other UI elements
        GameAssets.fontBold.setColor(darkColor);
		GameAssets.fontBold.setScale(textScale);
		
		// UI Bounds
		if (layoutPending) {
			// The y bands run from rowHeight * 9 = 391.5 for row 1 down to rowHeight * 1 = 43.5
			// for row 9.
			rangeButton1 =  new Bounds(110, rowHeight * 9f, 120, rowHeight);
			rangeButton2 =  new Bounds(110, rowHeight * 8f, 120, rowHeight);
			rangeButton3 =  new Bounds(110, rowHeight * 7f, 120, rowHeight);
			rangeButton4 =  new Bounds(110, rowHeight * 6f, 120, rowHeight);
			rangeButton5 =  new Bounds(110, rowHeight * 5f, 120, rowHeight);
			rangeButton6 =  new Bounds(110, rowHeight * 4f, 120, rowHeight);
			rangeButton7 =  new Bounds(110, rowHeight * 3f, 120, rowHeight);
			rangeButton8 =  new Bounds(110, rowHeight * 2f, 120, rowHeight);
			rangeButton9 =  new Bounds(110, rowHeight * 1f, 120, rowHeight);
			// The edit bounds cover the x span where present() centres the 32-unit icons at x 60.
			editButton1 =  new Bounds(40, rowHeight * 9f, 40, rowHeight);
			editButton2 =  new Bounds(40, rowHeight * 8f, 40, rowHeight);
			editButton3 =  new Bounds(40, rowHeight * 7f, 40, rowHeight);
			editButton4 =  new Bounds(40, rowHeight * 6f, 40, rowHeight);
			editButton5 =  new Bounds(40, rowHeight * 5f, 40, rowHeight);
			editButton6 =  new Bounds(40, rowHeight * 4f, 40, rowHeight);
			editButton7 =  new Bounds(40, rowHeight * 3f, 40, rowHeight);
			editButton8 =  new Bounds(40, rowHeight * 2f, 40, rowHeight);
			editButton9 =  new Bounds(40, rowHeight * 1f, 40, rowHeight);

			layoutPending = false;
		}
		
		// labels of the rows not being pressed
		if (!rowPressed1) GameAssets.fontBold.drawText(rangeLabel1, 160, rowsTop - (rowHeight * 0));
		if (!rowPressed2) GameAssets.fontBold.drawText(rangeLabel2, 160, rowsTop - (rowHeight * 1));
		if (!rowPressed3) GameAssets.fontBold.drawText(rangeLabel3, 160, rowsTop - (rowHeight * 2));
		if (!rowPressed4) GameAssets.fontBold.drawText(rangeLabel4, 160, rowsTop - (rowHeight * 3));
		if (!rowPressed5) GameAssets.fontBold.drawText(rangeLabel5, 160, rowsTop - (rowHeight * 4));
		if (!rowPressed6) GameAssets.fontBold.drawText(rangeLabel6, 160, rowsTop - (rowHeight * 5));
		if (!rowPressed7) GameAssets.fontBold.drawText(rangeLabel7, 160, rowsTop - (rowHeight * 6));
		if (!rowPressed8) GameAssets.fontBold.drawText(rangeLabel8, 160, rowsTop - (rowHeight * 7));
		if (!rowPressed9) GameAssets.fontBold.drawText(rangeLabel9, 160, rowsTop - (rowHeight * 8));
		GameAssets.fontBold.end();
		
		// buttons
		batch.beginBatch(GameAssets.loadMenuAtlas());
		// Child lock only changes which icon sits beside each row. Each icon is drawn 18 units
		// above its label's y.
		if (Settings.childLock) {
			batch.drawSprite(60, rowsTop - (rowHeight * 0) + 18, 32, 32, GameAssets.levelOneButton);
			batch.drawSprite(60, rowsTop - (rowHeight * 1) + 18, 32, 32, GameAssets.levelOneButton);
			batch.drawSprite(60, rowsTop - (rowHeight * 2) + 18, 32, 32, GameAssets.levelOneButton);
			batch.drawSprite(60, rowsTop - (rowHeight * 3) + 18, 32, 32, GameAssets.levelOneButton);
			batch.drawSprite(60, rowsTop - (rowHeight * 4) + 18, 32, 32, GameAssets.levelOneButton);
			batch.drawSprite(60, rowsTop - (rowHeight * 5) + 18, 32, 32, GameAssets.levelOneButton);
			batch.drawSprite(60, rowsTop - (rowHeight * 6) + 18, 32, 32, GameAssets.levelOneButton);
			batch.drawSprite(60, rowsTop - (rowHeight * 7) + 18, 32, 32, GameAssets.levelOneButton);
			batch.drawSprite(60, rowsTop - (rowHeight * 8) + 18, 32, 32, GameAssets.levelOneButton);
		} else {
			batch.drawSprite(60, rowsTop - (rowHeight * 0) + 18, 32, 32, GameAssets.coinIcon);
			batch.drawSprite(60, rowsTop - (rowHeight * 1) + 18, 32, 32, GameAssets.coinIcon);
			batch.drawSprite(60, rowsTop - (rowHeight * 2) + 18, 32, 32, GameAssets.coinIcon);
			batch.drawSprite(60, rowsTop - (rowHeight * 3) + 18, 32, 32, GameAssets.coinIcon);
			batch.drawSprite(60, rowsTop - (rowHeight * 4) + 18, 32, 32, GameAssets.coinIcon);
			batch.drawSprite(60, rowsTop - (rowHeight * 5) + 18, 32, 32, GameAssets.coinIcon);
			batch.drawSprite(60, rowsTop - (rowHeight * 6) + 18, 32, 32, GameAssets.coinIcon);
			batch.drawSprite(60, rowsTop - (rowHeight * 7) + 18, 32, 32, GameAssets.coinIcon);
			batch.drawSprite(60, rowsTop - (rowHeight * 8) + 18, 32, 32, GameAssets.coinIcon);
		}
		batch.endBatch();
		
		// draw the labels of pressed rows in red
        GameAssets.fontBold.setColor(redColor);
		GameAssets.fontBold.setScale(textScale);
		// Red is used for the same row that the dark pass skipped, so each label appears exactly
		// once.
		if (rowPressed1) GameAssets.fontBold.drawText(rangeLabel1, 160, rowsTop - (rowHeight * 0));
		if (rowPressed2) GameAssets.fontBold.drawText(rangeLabel2, 160, rowsTop - (rowHeight * 1));
		if (rowPressed3) GameAssets.fontBold.drawText(rangeLabel3, 160, rowsTop - (rowHeight * 2));
		if (rowPressed4) GameAssets.fontBold.drawText(rangeLabel4, 160, rowsTop - (rowHeight * 3));
		if (rowPressed5) GameAssets.fontBold.drawText(rangeLabel5, 160, rowsTop - (rowHeight * 4));
		if (rowPressed6) GameAssets.fontBold.drawText(rangeLabel6, 160, rowsTop - (rowHeight * 5));
		if (rowPressed7) GameAssets.fontBold.drawText(rangeLabel7, 160, rowsTop - (rowHeight * 6));
		if (rowPressed8) GameAssets.fontBold.drawText(rangeLabel8, 160, rowsTop - (rowHeight * 7));
		if (rowPressed9) GameAssets.fontBold.drawText(rangeLabel9, 160, rowsTop - (rowHeight * 8));
		GameAssets.fontBold.end();
		
		// draw the title
		GameAssets.fontBold.setColor(whiteColor);
		// The scale is set before getHeight() is read, so the title's offset uses the 0.34 scale.
		GameAssets.fontBold.setScale(textScale + 0.04f);
		GameAssets.fontBold.drawText(title, 160f, 480f - GameAssets.fontBold.getHeight());
		GameAssets.fontBold.end();
		
		// Blending is switched off after each frame, and present() turns it back on at the start.
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void dispose() {		
	}

	@Override
	public Screen prepare() {
		// Delegating to refreshRangeLabels() rereads the stored ranges every time the screen is
		// shown.
		return refreshRangeLabels();
	}

	/**
	 * Reloads all ranges from preferences every time the screen is shown. This needs
	 * getAllRanges() to return at least nine rows of at least two values each. A stored pair 3 and
	 * 12 becomes the label "3 - 12". Returning this lets prepare() hand the screen straight back.
	 */
	public RangeMenuScreen refreshRangeLabels() {
		game.setAdVisible(true);
		ranges = Settings.preferences.getAllRanges();
    	rangeLabel1 = ranges[0][0] + " - " + ranges[0][1];
    	rangeLabel2 = ranges[1][0] + " - " + ranges[1][1];
    	rangeLabel3 = ranges[2][0] + " - " + ranges[2][1];
    	rangeLabel4 = ranges[3][0] + " - " + ranges[3][1];
    	rangeLabel5 = ranges[4][0] + " - " + ranges[4][1];
    	rangeLabel6 = ranges[5][0] + " - " + ranges[5][1];
    	rangeLabel7 = ranges[6][0] + " - " + ranges[6][1];
    	rangeLabel8 = ranges[7][0] + " - " + ranges[7][1];
    	rangeLabel9 = ranges[8][0] + " - " + ranges[8][1];
    	return this;
	}
	
}
