/*
 * Runs a purchase screen: update() reads key and touch events each frame, and present() draws a
 * top bar with the app name, then either a buy button with two messages or, once
 * KidsMathGame.adsDisabled is set, a thank-you message. buttonHeld carries a press from update()
 * to present(), which draws the button shrunk while it is set. A release inside the button while
 * ads are enabled plays the click sound and calls game.showPendingAd(). The back key returns to
 * the home screen.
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

public class BuyScreen extends GLScreen {
    KidsMathGame game;
    Camera2D camera; 
    SpriteBatcher spriteBatcher;

    List<TouchEvent> touches;
    List<KeyEvent> pointers;
    KeyEvent pointer;
	TouchEvent touch;

	Vector2 touchPoint;
	boolean buttonHeld = false;
	/**
	 * Reused for each message in present(): it is emptied with setLength(0) and refilled, so
	 * drawing a frame builds no new strings.
	 */
	StringBuilder textBuffer = new StringBuilder();
	float messageTop = 308f;

	Bounds buyBounds;

	StringBuilder appNameText;
	
	String buyMessage;
	String thanksBuyMessage;
	String thanksPurchase;
	
    float textScale = 0.30F;
    int textColor = 0xFF0D4764;
    int whiteColor = 0xFFFFFFFF;

	
	public BuyScreen(KidsMathGame game) {
		super(game);
		this.game = game;
		
		camera = new Camera2D(glGraphics, 320F, 480F);
		spriteBatcher = KidsMathGame.spriteBatcher;

		touchPoint = new Vector2();
		
		// Matches the button sprite drawn centred at (160, 210) with size 172 by 60: 160 - 86 = 74
		// and 210 - 30 = 180 give its lower-left corner in the 320 by 480 camera world.
		buyBounds = new Bounds(74F, 180F, 172F, 60F);
		
		appNameText = new StringBuilder(game.getResources().getString(R.string.app_name));

		buyMessage = game.getResources().getString(R.string.buy_message);
		thanksBuyMessage = game.getResources().getString(R.string.thanks_buy_message);
		thanksPurchase = game.getResources().getString(R.string.thanks_purchase);
	}

	
	@Override
	public void pause() {
		
	}

	@Override
	public void update(float deltaTime) {
	
		touches = game.getInput().getTouchEvents();
	   	pointers = game.getInput().getKeyEvents();
	   	
		// Check device keys //
		int len = pointers.size();
	    for(int i = 0; i < len; i++) {
	    	pointer = pointers.get(i);
	    	// back key released
	    	if(pointer.type == 1 && pointer.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
	    		GameAssets.applySoundVolume(GameAssets.clickSound);
	    		// Returning here drops the rest of this frame's key and touch events once the home
	    		// screen has been set.
	    		game.setScreen(KidsMathGame.homeScreen.activate());
	    		return;
	    	}
	    }

	    // Check touch events //
	    len = touches.size();
	    for(int i = 0; i < len; i++) {
	    	touch = touches.get(i);
        	
	    	// touch down
	    	if(touch.type == 0) {
	    		touchPoint.set(touch.x, touch.y);
	    		camera.touchToWorld(touchPoint);
	    		// Every touch down resets the press first, so a down outside the button cancels an
	    		// earlier one.
	    		buttonHeld = false;
	    		if(GeometryUtil.contains(buyBounds, touchPoint)) {
	    			buttonHeld = true;
	    		}
	    	}
	    	// touch up
	    	if(touch.type == 1) {
	    		touchPoint.set(touch.x, touch.y);
	    		camera.touchToWorld(touchPoint);
	    		// A purchase prompt needs both the down and the up inside buyBounds; a finger that
	    		// slides off before lifting triggers nothing.
	    		if(buttonHeld) {
		    		if(!KidsMathGame.adsDisabled) {
			    		if(GeometryUtil.contains(buyBounds, touchPoint)) {
			    			GameAssets.applySoundVolume(GameAssets.clickSound);
			    			game.showPendingAd();		    			
			    		}
		    		}
	    		}
	    		buttonHeld = false;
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
		   
		   camera.setViewportAndMatrices();

		   gl.glClearColor(1,1,1,1);
		   gl.glEnable(GL10.GL_TEXTURE_2D);
		   gl.glEnable(GL10.GL_BLEND);
		   gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		   /// Draw top bar ///
		    spriteBatcher.beginBatch(GameAssets.loadMenuAtlas());
		    spriteBatcher.drawSprite(160F, 435.75F, 320F, 88.5F, GameAssets.barRight);
		    spriteBatcher.drawSprite(272F, 435F, 80F, 90F, GameAssets.panelLarge);
	        spriteBatcher.endBatch();

	        GameAssets.fontBold.begin(whiteColor);
	    	GameAssets.fontBold.setScale(textScale+0.08f);
		    GameAssets.fontBold.drawWrapped(appNameText, 23F, 438F, 220F);
	    	GameAssets.fontBold.end();

	    	///
	        /// Draw Buy Button ///
		    ///
	        if(!KidsMathGame.adsDisabled) {
				spriteBatcher.beginBatch(GameAssets.loadMenuAtlas());
	        	
	        	// While pressed, the same sprite is drawn at 162 by 50 around the same centre, 10
	        	// units smaller each way, which gives a pressed look without a second image.
	        	if(!buttonHeld) {
	        		spriteBatcher.drawSprite(160F, 210F, 172F, 60F, GameAssets.menuButtonWide);
	        	} else {
	        		spriteBatcher.drawSprite(160F, 210F, 162F, 50F, GameAssets.menuButtonWide);
	        	}
		        spriteBatcher.endBatch();
		        
		        GameAssets.fontRegular.begin(textColor);
		        GameAssets.fontRegular.setScale(0.28F);
		        // fontRegular is a shared static in GameAssets, so the wider spacing of 25 is set
		        // only for these messages and put back to 15 after end(). This keeps the change
		        // from reaching later users of the font.
		        GameAssets.fontRegular.lineSpacing = 25;
		        textBuffer.setLength(0);
		        textBuffer.append(buyMessage);
		        GameAssets.fontRegular.drawWrappedFromTop(textBuffer, 5F, 360F, 315F);		        
		        textBuffer.setLength(0);
		        textBuffer.append(thanksBuyMessage);
		        GameAssets.fontRegular.drawWrappedFromTop(textBuffer, 5F, 145F, 315F);		        
		        GameAssets.fontRegular.drawText(KidsMathGame.appDescription, 250F, 60F);
		        GameAssets.fontRegular.end();
		        GameAssets.fontRegular.lineSpacing = 15;

	        } else {
		        GameAssets.fontRegular.begin(textColor);
		        GameAssets.fontRegular.setScale(0.28F);
		        GameAssets.fontRegular.lineSpacing = 25;
		        textBuffer.setLength(0);
		        textBuffer.append(thanksPurchase);
		        GameAssets.fontRegular.drawWrapped(textBuffer, 5F, 220F, 315F);
		        GameAssets.fontRegular.drawText(KidsMathGame.appDescription, 250F, 60F);
		        GameAssets.fontRegular.end();
		        GameAssets.fontRegular.lineSpacing = 15;
	        }
	        
	        // Blending is switched off at the end of the frame, and present() enables it again
	        // before drawing the next one.
	        gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void dispose() {
	}

	@Override
	public Screen prepare() {
		return show();
	}
	
	public BuyScreen show() {
		game.setAdVisible(true);
		return this;
	}
}
