/*
 * Shows a screen that promotes other apps: a title bar, two image cards with labels, a message,
 * and a banner button that opens a store listing. update reads key and touch events each frame:
 * back returns to the home screen, a touch down inside the banner sets pressStarted, and a touch
 * up inside it while pressStarted holds sends an analytics event and launches a view intent.
 * present draws from the same state and shrinks the banner while pressStarted is set. resume loads
 * the card image and pause deletes it, so drawing depends on resume having run.
 */
package com.pelrano.games.kidsMathEng;

import android.content.Intent;
import android.net.Uri;

import com.pelrano.games.framework.KeyEvent;
import com.pelrano.games.framework.Screen;
import com.pelrano.games.framework.TouchEvent;
import com.pelrano.games.geometry.Bounds;
import com.pelrano.games.geometry.GeometryUtil;
import com.pelrano.games.geometry.Vector2;
import com.pelrano.games.framework.gl.Camera2D;
import com.pelrano.games.framework.gl.SpriteBatcher;
import com.pelrano.games.framework.impl.GLScreen;
import com.google.android.gms.analytics.HitBuilders;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class OtherGamesScreen extends GLScreen {

	KidsMathGame game;
	Camera2D camera;
	SpriteBatcher spriteBatch;
	Vector2 touchPoint;
	/**
	 * In the 320x480 world space, placed as lower-left corner plus width and height, so it covers
	 * x 31..289 and y 65..115. That matches the banner sprite drawn centred at (160, 90) with size
	 * 258x50.
	 */
	Bounds otherGamesButton;
	StringBuilder textBuffer;
	String otherGamesMessage;
	/**
	 * Set only by a touch down that lands inside the banner and cleared by every touch up. present
	 * also reads it to draw the banner smaller.
	 */
	boolean pressStarted = false;
	List<TouchEvent> touchEvents;
	List<KeyEvent> keyEvents;
	KeyEvent keyEvent;
	TouchEvent touchEvent;
	float fontScale = 0.3f;
	/**
	 * Colours are packed ARGB ints with full alpha.
	 */
	int textColor = 0xFF0D4764;
	int pressedColor = 0xFFFF0000;
	int titleColor = 0xFFFFFFFF;
	
	String otherGamesLabel;
	String readLabel;
	String musicLabel;
	
	
	public OtherGamesScreen(KidsMathGame game) {
		super(game);
		this.game = game;
		// Touches are mapped into this 320x480 space through touchToWorld, so the hit bounds use
		// the same units as the sprites.
		camera = new Camera2D(glGraphics, 320, 480);
		spriteBatch = KidsMathGame.spriteBatcher;
		touchPoint = new Vector2();
		textBuffer = new StringBuilder();
		otherGamesButton = new Bounds(31f, 65f, 258f, 50f);
		// Strings are read from resources once here, not on every frame.
		otherGamesLabel = game.getResources().getString(R.string.other_games);

		otherGamesMessage = game.getResources().getString(R.string.other_games_message);
		readLabel = game.getResources().getString(R.string.teach_read);
		musicLabel = game.getResources().getString(R.string.teach_music);
	}

	@Override
	public void pause() {
		// Frees the card texture, which is only reloaded in resume.
		GameAssets.deleteOtherGamesImage();
	}

	@Override
	public void update(float deltaTime) {
		touchEvents = game.getInput().getTouchEvents();
		keyEvents = game.getInput().getKeyEvents();
		int len = keyEvents.size();
		int len2 = touchEvents.size();
		for (int i = 0;i<len;i++){
			keyEvent = keyEvents.get(i);
			// key up of the back key
			if (keyEvent.type ==1 && keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK){
				GameAssets.playSound(GameAssets.clickSound);
				// Back leaves for the screen returned by KidsMathGame.homeScreen.activate(); returning
				// skips the rest of this frame's events.
				game.setScreen(KidsMathGame.homeScreen.activate());
				return;
			}
		}
		for (int i = 0; i < len2; i++) {
			touchEvent = touchEvents.get(i);
			// Every touch down resets pressStarted, so a press that starts outside the banner
			// cancels an earlier one.
			if (touchEvent.type == 0) {
				touchPoint.set(touchEvent.x, touchEvent.y);
				camera.touchToWorld(touchPoint);
				pressStarted = false;
				if (GeometryUtil.contains(otherGamesButton,touchPoint) ){
					pressStarted = true;
				}
			} 
			if (touchEvent.type == 1) {
				touchPoint.set(touchEvent.x, touchEvent.y);
				camera.touchToWorld(touchPoint);
				// Both the down and the up must fall inside the banner. For example, a down at
				// (160, 90) followed by an up at (160, 200) opens nothing.
				if (pressStarted && GeometryUtil.contains(otherGamesButton,touchPoint) ){
					GameAssets.playSound(GameAssets.clickSound);
					((KidsMathApp)game.getApplication()).getTracker()
	                	.send(new HitBuilders.EventBuilder().setCategory("MainMenuScreen")
		   			     .setAction("Click")
		   			     .setLabel("Other Games")
		   			     .setValue(0)
		   			     .build());
	                
	                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
	                // The store type chooses the URI. Any value not matched below falls through to
	                // the default search URI.
	                if (KidsMathGame.storeType == AppStore.AMAZON) {
	                    viewIntent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="+KidsMathGame.packageName+"&showAll=1"));
	                }else if (KidsMathGame.storeType == AppStore.GETJAR) {
	                    viewIntent.setData(Uri.parse("http://www.getjar.mobi"));
	                }
	                else if (KidsMathGame.storeType == AppStore.SAMSUNG){
	                    viewIntent.setData(Uri.parse("samsungapps://SellerDetail/SELLER_ID"));    
	                }else if (KidsMathGame.storeType == AppStore.OPERA){
	                    viewIntent.setData(Uri.parse("http://apps.opera.com/badge.php?a=c&v=dark_v2&did=DEVELOPER_ID"));      
	                }else if (KidsMathGame.storeType == AppStore.MOBANGO){
	                    viewIntent.setData(Uri.parse("http://m.mobango.com/sampledev/?devname=sampledev&type=user&?clkf=mediadetailmore"));
	                }else{
	                    viewIntent.setData(Uri.parse("market://search?q=pub:"+KidsMathGame.appDescription));	                    
	                }
	                
	                // If the first launch throws, for example because no activity handles the URI,
	                // the code retries once with a fallback web URI. A second failure is
	                // swallowed, so the game keeps running.
	                try
	                {
	                	game.startActivity(viewIntent);
	    	            
	                } catch(Exception e)
	                {
	                    viewIntent.setData(Uri.parse("http://store.sampledev.example/app"));
	                	try{
	                		game.startActivity(viewIntent);		                    	
	                	}catch(Exception ex)
	                    {

	                    }
	                }
				}
	                // Cleared on every touch up, whether or not the banner was hit, so the next
	                // tap needs a fresh touch down.
	                pressStarted = false;
			}
		}	
	}

	@Override
	public void resume() {
		GameAssets.loadOtherGamesImage();
	}
	
	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		camera.setViewportAndMatrices();
		// The clear colour is set after glClear, so it takes effect on the next frame's clear.
		gl.glClearColor(1,1,1,1);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		spriteBatch.beginBatch(GameAssets.loadMenuAtlas());
		// A 45-unit bar centred at y 457.5 spans y 435..480, the top strip of the screen.
		spriteBatch.drawSprite(160, 457.5f, 320, 45, GameAssets.barRight);
		spriteBatch.endBatch();
		
		GameAssets.fontBold.setColor(titleColor);
		GameAssets.fontBold.setScale(fontScale+.04f);
		// The title's top edge sits one line height below the top of the world, at 480.
		GameAssets.fontBold.drawCenteredTop(otherGamesLabel, 160, 480 - GameAssets.fontBold.getLineHeight());
		GameAssets.fontBold.end();
		
		spriteBatch.beginBatch(GameAssets.otherGamesImage);
		spriteBatch.drawSprite(65, 375, 121, 110, GameAssets.cardLarge);
		spriteBatch.drawSprite(65, 260, 121, 110, GameAssets.cardRight);
		// When pressed, the banner is drawn at 250x45 instead of 258x50 to give visible feedback.
		if (!pressStarted){
			spriteBatch.drawSprite(160, 90, 258, 50, GameAssets.cardBanner);
		}else{
			spriteBatch.drawSprite(160, 90, 250, 45, GameAssets.cardBanner);
		}
		spriteBatch.endBatch();

		GameAssets.fontBold.setColor(textColor);
		GameAssets.fontBold.setScale(.25f);
		// One buffer is cleared and refilled for each text block instead of allocating new strings
		// every frame.
		textBuffer.setLength(0);
		textBuffer.append(readLabel);
	    GameAssets.fontBold.drawWrapped(textBuffer,
	            130,
	            400,318);
		textBuffer.setLength(0);
		textBuffer.append(musicLabel);
		GameAssets.fontBold.drawWrapped(textBuffer,
				130f,
				285f,318);
		GameAssets.fontBold.end();

		GameAssets.fontBold.setColor(textColor);
		GameAssets.fontBold.setScale(.22f);
		textBuffer.setLength(0);
		textBuffer.append(otherGamesMessage);
		GameAssets.fontBold.drawWrapped(textBuffer,
				5,
				150,315);
		GameAssets.fontBold.end();

		// Blending is turned off again so it does not carry over into other drawing.
		gl.glDisable(GL10.GL_BLEND);
	}
	@Override
	public void dispose() {
		}

	@Override
	public Screen prepare() {
		// Delegates to activate, which shows the ad and returns this screen so it can be passed
		// straight to setScreen.
		return activate();
	}

	public OtherGamesScreen activate() {
		game.setAdVisible(true);
		return this;
	}
}
