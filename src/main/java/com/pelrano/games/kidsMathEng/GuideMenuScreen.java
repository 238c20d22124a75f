/*
 * A two-item guide menu screen: one label opens the app guide screen, the other opens the method
 * guide screen, and the back key returns to the home screen. update marks a label as pressed when
 * a touch goes down inside its bounds, and switches screens only if the touch is released inside
 * the same bounds. present draws the stripe and title-bar backgrounds, the labels (the pressed one
 * in pressedColor) and the title. The pressed flags are the state the two methods share, and the
 * button bounds are built on the first present call.
 */
package com.pelrano.games.kidsMathEng;

import com.pelrano.games.framework.KeyEvent;
import com.pelrano.games.framework.Screen;
import com.pelrano.games.framework.TouchEvent;
import com.pelrano.games.framework.gl.Camera2D;
import com.pelrano.games.framework.gl.SpriteBatcher;
import com.pelrano.games.framework.impl.GLScreen;
import com.pelrano.games.geometry.Bounds;
import com.pelrano.games.geometry.GeometryUtil;
import com.pelrano.games.geometry.Vector2;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;

/**
 * Screen class displays a menu with options to guide the user.
 *
 */
public class GuideMenuScreen extends GLScreen {
	//Input stuff.
	List<TouchEvent> touches;
	List<KeyEvent> keyEvents;
	KeyEvent keyEvent;
	TouchEvent touchEvent;
	
	//Drawing stuff
	Bounds appButtonBounds;
	Bounds methodButtonBounds;
	/**
	 * The bounds fields stay null until the first present builds them, and update hit-tests
	 * against them; needsLayout stops them being rebuilt every frame.
	 */
	boolean needsLayout = true;
	/**
	 * At most one of these is true, because a touch-down clears both before setting one, and
	 * present swaps that label's color while it holds.
	 */
	boolean appPressed = false;
	boolean methodPressed = false;
	/**
	 * Label rows sit at menuTop minus whole steps of itemSpacing: the app label at 395.5 - 3 *
	 * 43.5 = 265 and the method label at 395.5 - 4 * 43.5 = 221.5.
	 */
	float menuTop = 395.5f;
	float itemSpacing = 43.5f;
	float fontScale = 0.3f;
	int textColor = 0xFF0D4764;
	int pressedColor = 0xFFff0000;
	int highlightColor = 0xFFffffff;
	KidsMathGame game;
	Camera2D viewport;
	SpriteBatcher sprites; 
	Vector2 touchPoint;

	//Guide text
	String titleText, appText, methodText;
	
	public GuideMenuScreen(KidsMathGame game) {
		super(game);
		this.game = game;
		// Touches are mapped into this 320 by 480 world before any bounds test, so the layout
		// numbers do not depend on screen size.
		viewport = new Camera2D(glGraphics, 320, 480);
		sprites = KidsMathGame.spriteBatcher; 
		touchPoint = new Vector2();
		
		// Guide strings are read from resources once here, not on every frame.
		titleText = this.game.getResources().getString(R.string.guide);
		appText = this.game.getResources().getString(R.string.guide_app);
		methodText = this.game.getResources().getString(R.string.guide_method);	
	}

	@Override
	public void pause() {
	}

	@Override
	public void update(float deltaTime) {
		touches = super.game.getInput().getTouchEvents();
		keyEvents = super.game.getInput().getKeyEvents();
		
		//Check once for back keys.
		for(int i=0; i < keyEvents.size(); i++){
			keyEvent = keyEvents.get(i);
			// Keys are checked before touches, and a back release returns at once, so touches from
			// that frame are never handled.
			if(keyEvent.type == 1){
				if(keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK){
					GameAssets.applySoundVolume(GameAssets.clickSound);
					super.game.setScreen(KidsMathGame.homeScreen.activate());
					return;
				}
			}
		}
	
		//Get all touch events
		for(int i=0; i < touches.size(); i++){
			touchEvent = touches.get(i);
			
			if(touchEvent.type == 0){
				//Transform into world-space
				touchPoint.set(touchEvent.x, touchEvent.y);
				viewport.touchToWorld(touchPoint);
				// Both flags are cleared first so a new touch-down outside both buttons cancels
				// any earlier press; the app button is tested first.
				appPressed = false;
				methodPressed = false;
				
				if(GeometryUtil.contains(appButtonBounds, touchPoint)){
					appPressed = true;
				} else if (GeometryUtil.contains(methodButtonBounds, touchPoint)){
					methodPressed = true;
				}
			}
			// A release switches screens only if it lands in the same button the touch went down
			// on, so sliding off a button cancels it.
			if(touchEvent.type == 1){
				//Transform into world-space
				touchPoint.set(touchEvent.x, touchEvent.y);
				viewport.touchToWorld(touchPoint);
				if(appPressed && GeometryUtil.contains(appButtonBounds, touchPoint)){
					GameAssets.applySoundVolume(GameAssets.clickSound);
					super.game.setScreen(KidsMathGame.guideScreen.prepare());
				}
				if(methodPressed && GeometryUtil.contains(methodButtonBounds, touchPoint)){
					GameAssets.applySoundVolume(GameAssets.clickSound);
					super.game.setScreen(KidsMathGame.methodGuideScreen.returnToMenu());
				}
				// Both flags are cleared on every release, whether or not a screen change
				// happened.
				appPressed = false;
				
				methodPressed = false;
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
		viewport.setViewportAndMatrices();
		gl.glClearColor(1, 1, 1, 1);
		gl.glEnable(GL10.GL_TEXTURE_2D);	
		gl.glEnable(GL10.GL_BLEND);		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);		

		//Draw the background areas for buttons.
		sprites.beginBatch(GameAssets.loadMenuAtlas());
		for(int i=0; i < 5; i++){
			// Stripes go at every second row: with itemSpacing 43.5 the y values are 21.75,
			// 108.75, 195.75, 282.75 and 369.75, each 43.5 tall.
			sprites.drawSprite(160, itemSpacing / 2f + i * itemSpacing*2f, 320, itemSpacing, GameAssets.barLeft);
		}
		sprites.drawSprite(160, 480-22.5f, 320, 45, GameAssets.barRight);
		sprites.endBatch();
		
		GameAssets.fontBold.setColor(textColor);
		GameAssets.fontBold.setScale(fontScale);
		
		//Work out button bounds (if they need it).
		if(needsLayout){
			// With itemSpacing 43.5 these come to y values of 261 for the app button and 217.5 for
			// the method button, each 320 wide and 43.5 tall.
			appButtonBounds = new Bounds(0f, 6 * itemSpacing, 320, itemSpacing);
			methodButtonBounds = new Bounds(0f, 5 * itemSpacing, 320, itemSpacing);
			
			needsLayout = false;
		}
		
		//Draw buttons.
		if(!appPressed)
			GameAssets.fontBold.drawCentered(appText, 160f, menuTop - (3 * itemSpacing));
		if(!methodPressed)
			GameAssets.fontBold.drawCentered(methodText, 160f, menuTop - (4 * itemSpacing));
		
		//Draw pressed buttons.
		GameAssets.fontBold.end();
		GameAssets.fontBold.setColor(pressedColor);
		GameAssets.fontBold.setScale(fontScale);
		if(appPressed)
			GameAssets.fontBold.drawCentered(appText, 160f, menuTop - (3 * itemSpacing));
		if(methodPressed)
			GameAssets.fontBold.drawCentered(methodText, 160f, menuTop - (4 * itemSpacing));
		
		//Draw menu title
		GameAssets.fontBold.end();
		GameAssets.fontBold.setColor(highlightColor);
		// The title is drawn at a scale 0.04 larger than the labels, here 0.34.
		GameAssets.fontBold.setScale(fontScale + 0.04f);
		GameAssets.fontBold.drawCentered(titleText, 160f, 480f - GameAssets.fontBold.getHeight());
		
		GameAssets.fontBold.end();
		
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void dispose() {
	}

	@Override
	public Screen prepare() {
		// prepare shares returnToMenu's work, so either entry point shows the ad and returns this
		// screen for setScreen.
		return returnToMenu();
	}

	public GuideMenuScreen returnToMenu() {
		game.setAdVisible(true);
		return this;
	}
}
