/*
 * Runs an options menu with three rows: record voice, dots versus numbers, and shuffle on or off.
 * update() turns a touch into a tap only when the touch goes down and comes up inside the same
 * row's bounds. A tap on the second or third row flips the matching Settings flag, and present()
 * reads those flags again on every frame. The row bounds are built lazily in present(), so at
 * least one frame must be drawn before touches can match a row. The back key leaves for the game
 * screen.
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

public class OptionsScreen extends GLScreen {

	// lists to store touch and key events
	List<TouchEvent> touchEvents;
	/**
	 * Both lists are fetched again at the start of every update() call.
	 */
	List<KeyEvent> keyEvents;
	
	// variables for touch and key events
	KeyEvent keyEvent;
	/**
	 * These hold the event being examined by the loops in update().
	 */
	TouchEvent touchEvent;
	
	// bounds of UI elements
	Bounds recordVoiceButton;
	Bounds dotsButton;
	/**
	 * These stay null until the first present() call builds them, and they are not rebuilt after
	 * that.
	 */
	Bounds shuffleButton;

	// layout check
	boolean layoutPending = true;
	
	// touch states
	boolean recordPressed = false;
	boolean dotsPressed = false;
	/**
	 * A flag is set on touch down inside its row and cleared on every touch up. Only one can be
	 * true at a time. While a flag is set, present() draws that row's label in red.
	 */
	boolean shufflePressed = false;
	
	// layout information
	float topY = 313f;
	/**
	 * With topY 313 and rowHeight 43.5, the three rows draw their labels at y 313, 269.5 and 226.
	 */
	float rowHeight = 43.5f;
	
	// font scale
	float textScale = 0.3f;
		
	int darkColor = 0xff0d4764;
	int redColor = 0xffff0000;
	int whiteColor = 0xffffffff;
	/**
	 * Each frame uses dark for normal labels, red for a pressed row, white for the title and gray
	 * for the record row under child lock.
	 */
	int grayColor = 0xffbcbcbc;
	
	// a reference to the main game object
	KidsMathGame game;
	
	// visible world area
	Camera2D viewport;
	SpriteBatcher batch;
	Vector2 touchPoint;
	/**
	 * These are loaded once here. Changing the language later does not update them until a new
	 * screen is constructed.
	 */
	String optionsTitle, recordVoiceLabel, showDotsLabel, showNumbersLabel, shuffleLabel, noShuffleLabel;
	
	public OptionsScreen(KidsMathGame game) {
		super(game);
		this.game = game;
		// The world is 320 by 480 units. touchToWorld() maps raw touches into this space so they
		// can be compared with the Bounds.
		viewport = new Camera2D(glGraphics, 320, 480);
		batch = KidsMathGame.spriteBatcher;
		touchPoint = new Vector2();
		optionsTitle = game.getResources().getString(R.string.options);
		recordVoiceLabel = game.getResources().getString(R.string.record_voice);
		showDotsLabel = game.getResources().getString(R.string.show_dots);
		showNumbersLabel = game.getResources().getString(R.string.show_numbers);
		shuffleLabel = game.getResources().getString(R.string.shuffle);
		noShuffleLabel = game.getResources().getString(R.string.no_shuffle);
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
			// Type 1 is a release, so the screen switches when the back key comes up, not when it
			// goes down.
			if (keyEvent.type == 1 && keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				GameAssets.applySoundVolume(GameAssets.clickSound);
				game.setScreen(KidsMathGame.gameScreen.activate());
				game.refreshInterstitial();
				// Returning here drops every remaining key and touch event of this frame.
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
				recordPressed = false;
				dotsPressed = false;
				// Clearing all flags first and then using an else-if chain means that overlapping
				// bounds can only mark the first match.
				shufflePressed = false;
				if (GeometryUtil.contains(recordVoiceButton, touchPoint)) {
					recordPressed = true;
				} else if(GeometryUtil.contains(dotsButton, touchPoint)) {
					dotsPressed = true;
				} else if(GeometryUtil.contains(shuffleButton, touchPoint)) {
					shufflePressed = true;
				}
			}
			// touch up
			if (touchEvent.type == 1) {
				touchPoint.set(touchEvent.x, touchEvent.y);
				viewport.touchToWorld(touchPoint);
				// Under child lock the record row ignores taps. A device without a microphone gets
				// an error message instead of the voice screen.
				if (!Settings.childLock && recordPressed && GeometryUtil.contains(recordVoiceButton, touchPoint)) {
					GameAssets.applySoundVolume(GameAssets.clickSound);
					if (!KidsMathGame.hasMicrophone) {
						game.showMessage(game.getResources().getString(R.string.audio_mic_error));
					} else {
						game.setScreen(KidsMathGame.voiceScreen.show());
					}
				}
				if (dotsPressed && GeometryUtil.contains(dotsButton, touchPoint)) {
					GameAssets.applySoundVolume(GameAssets.clickSound);
					// Only the flag is flipped here. The label changes on the next present()
					// because it reads Settings directly.
					Settings.showDots = !Settings.showDots;
				}
				if (shufflePressed && GeometryUtil.contains(shuffleButton, touchPoint)) {
					GameAssets.applySoundVolume(GameAssets.clickSound);
					Settings.shuffle = !Settings.shuffle;
				}
				// Clearing the flags means a later release without a new touch down triggers
				// nothing.
				recordPressed = false;
				dotsPressed = false;
				shufflePressed = false;
			}
		}

	}
	
	@Override
	public void resume() {		
	}

	@Override
	public void present(float deltaTime) {
		
    	GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        
        // apply the viewport
        viewport.setViewportAndMatrices();
        
        // glClear() has already run with the previous clear colour, so this white takes effect
        // from the next frame's clear.
        gl.glClearColor(1,1,1,1);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        
        // enable alpha blending on graphics operations
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        // draw the background as tiled bars
        batch.beginBatch(GameAssets.loadMenuAtlas());
        // Five bars are drawn at y 22, 110, 198, 286 and 374, which shades every other 44-unit
        // band.
        for (int i=0; i<5; i++) {
        	batch.drawSprite(160, 22 + i * 88, 320f, 43.6f, GameAssets.barLeft);
        }
        // This bar sits at the top of the screen behind the title.
        batch.drawSprite(160, 458.3f, 320f, 43.6f, GameAssets.barRight);
        batch.endBatch();
        
        // draw the other UI elements
        GameAssets.fontBold.setColor(darkColor);
		GameAssets.fontBold.setScale(textScale);
		
		// UI Bounds
		if (layoutPending) {
			// The lower edges are 304.5, 261 and 217.5, each 43.5 tall. The label y values 313,
			// 269.5 and 226 fall inside these bands.
			recordVoiceButton =  new Bounds(0, rowHeight * 7f, 320, rowHeight);
			dotsButton =  new Bounds(0, rowHeight * 6f, 320, rowHeight);
			shuffleButton =  new Bounds(0, rowHeight * 5f, 320, rowHeight);
			layoutPending = false;
		}
		
		// labels of the options not being pressed
		if (!Settings.childLock) GameAssets.fontBold.drawText(recordVoiceLabel, 160, topY - (rowHeight * 0));
		// A pressed row is left out of this dark pass and drawn in red later. Settings.showDots
		// decides which label the middle row shows.
		if (!dotsPressed && Settings.showDots) GameAssets.fontBold.drawText(showDotsLabel, 160, topY - (rowHeight * 1));
		if (!dotsPressed && !Settings.showDots) GameAssets.fontBold.drawText(showNumbersLabel, 160, topY - (rowHeight * 1));
		if (!shufflePressed && Settings.shuffle) GameAssets.fontBold.drawText(shuffleLabel, 160, topY - (rowHeight * 2));
		if (!shufflePressed && !Settings.shuffle) GameAssets.fontBold.drawText(noShuffleLabel, 160, topY - (rowHeight * 2));
		GameAssets.fontBold.end();
		
		// draw the record voice label in a different color if child mode is selected
		if (Settings.childLock) {
			GameAssets.fontBold.setColor(grayColor);
			GameAssets.fontBold.setScale(textScale);
			GameAssets.fontBold.drawText(recordVoiceLabel, 160, topY - (rowHeight * 0));
			GameAssets.fontBold.end();
		}
		
		// buttons
		batch.beginBatch(GameAssets.loadMenuAtlas());
		// The sprite beside the record row shows the child lock state.
		if (Settings.childLock) {
			batch.drawSprite(50f, topY - (rowHeight * 0) + 18, 24f, 32f, GameAssets.characterRight);
		} else {
			batch.drawSprite(50f, topY - (rowHeight * 0) + 18, 24f, 32f, GameAssets.characterLeft);
		}
		batch.endBatch();
		
		// draw the labels of pressed options in red
        GameAssets.fontBold.setColor(redColor);
		GameAssets.fontBold.setScale(textScale);
		if (recordPressed && !Settings.childLock) GameAssets.fontBold.drawText(recordVoiceLabel, 160, topY - (rowHeight * 0));
		if (dotsPressed && Settings.showDots) GameAssets.fontBold.drawText(showDotsLabel, 160, topY - (rowHeight * 1));
		if (dotsPressed && !Settings.showDots) GameAssets.fontBold.drawText(showNumbersLabel, 160, topY - (rowHeight * 1));
		if (shufflePressed && Settings.shuffle) GameAssets.fontBold.drawText(shuffleLabel, 160, topY - (rowHeight * 2));
		if (shufflePressed && !Settings.shuffle) GameAssets.fontBold.drawText(noShuffleLabel, 160, topY - (rowHeight * 2));
		GameAssets.fontBold.end();
		
		// draw the title
		GameAssets.fontBold.setColor(whiteColor);
		// The scale is set before getHeight() is read, so the title's offset from the top uses the
		// larger 0.38 scale.
		GameAssets.fontBold.setScale(textScale + 0.08f);
		GameAssets.fontBold.drawText(optionsTitle, 160f, 480f - GameAssets.fontBold.getHeight() + 2f);
		GameAssets.fontBold.end();
		
		// Blending is turned off at the end of every frame and enabled again at the start of the
		// next present().
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void dispose() {		
	}
	
	@Override
	public Screen prepare() {
		// prepare() and refreshOptions() both return this screen, so the caller can pass the
		// result straight to setScreen().
		return refreshOptions();
	}

	/**
	 * No state needs reloading, since present() reads Settings directly each frame. Only the ad is
	 * made visible.
	 */
	public OptionsScreen refreshOptions() {
		game.setAdVisible(true);
		return this;
	}
	
}
