/*
 * Runs a portrait settings menu with four tappable rows, each flipping one static Settings flag:
 * sound, dot counting, arrows and child lock. update reads the frame's key and touch events. A
 * released back key returns to the home screen. A touch down marks the row it lands in, and a
 * touch up inside that same row toggles the matching flag and plays the click sound. present draws
 * the background bars and builds the row bounds on its first call. It then draws each row's on or
 * off label, with a pressed row in the highlight color, and the title last.
 */
package com.pelrano.games.kidsMathEng;

import com.pelrano.games.framework.KeyEvent;
import com.pelrano.games.framework.Screen;
import com.pelrano.games.framework.TouchEvent;
import com.pelrano.games.geometry.Bounds;
import com.pelrano.games.geometry.GeometryUtil;
import com.pelrano.games.geometry.Vector2;
import com.pelrano.games.framework.gl.Camera2D;
import com.pelrano.games.framework.gl.SpriteBatcher;
import com.pelrano.games.framework.impl.GLScreen;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class SettingsScreen extends GLScreen {

	KidsMathGame game;
	
	//viewport
	Camera2D viewport;
	
	//rendering
	SpriteBatcher sprites;	

	//user input
	Vector2 touchPoint;	
	List<KeyEvent> events;
	List<TouchEvent> pointers;	
	KeyEvent event;
	TouchEvent pointer;
	
	//layout
	Bounds soundRect, dotsRect, arrowsRect, lockRect;
	/**
	 * Stays true until the first present creates the four row bounds; update hit-tests against
	 * those bounds, so they exist only after a frame has been presented.
	 */
	boolean layoutPending = true;
	/**
	 * Set by a touch down on a row and cleared by the next touch down and after every release;
	 * while set, present draws that row's label in highlightColor.
	 */
	boolean soundPressed = false, dotsPressed = false, arrowsPressed = false, lockPressed = false;
	/**
	 * Label rows step down from topY by rowHeight: 313, 269.5, 226 and 182.5 for sound, dots,
	 * arrows and lock.
	 */
	float topY = 313f, rowHeight = 43.5f, fontScale = 0.3f;
	
	//text
	String settingsLabel;
	/**
	 * Each pair holds the label shown when its setting is on and when it is off.
	 */
	String soundOn, soundOff;
	String dotsOn, dotsOff;
	String arrowsOn, arrowsOff;
	String lockOn, lockOff;
		
	//colors
	int textColor = 0xFF0D4764;
	int highlightColor = 0xFFFF0000;
	int whiteColor = 0xFFFFFFFF;
	
	public SettingsScreen(KidsMathGame game) {
		
		super(game);
		this.game = game;
		// Portrait world of 320 by 480, matching the bar and text coordinates used in present.
		this.viewport = new Camera2D(glGraphics, 320, 480);
		sprites = KidsMathGame.spriteBatcher;
		touchPoint = new Vector2();
		
		settingsLabel = this.game.getResources().getString(R.string.settings);
		
		soundOn = this.game.getResources().getString(R.string.sound);
		soundOff = this.game.getResources().getString(R.string.no_sound);
		
		dotsOn = this.game.getResources().getString(R.string.dots_count);
		dotsOff = this.game.getResources().getString(R.string.no_dots_count);
		
		arrowsOn = this.game.getResources().getString(R.string.arrows);
		arrowsOff = this.game.getResources().getString(R.string.no_arrows);
		
		lockOn = this.game.getResources().getString(R.string.child_lock);
		lockOff = this.game.getResources().getString(R.string.no_child_lock);
	}
	
	/**
	 * Shows the ad and returns this, so the result can go straight into game.setScreen; prepare
	 * delegates here.
	 */
	public SettingsScreen activate(){//called before screen is made active and update/display are called	
	
		game.setAdVisible(true);
		return this;
	}
	
	@Override
	public void pause() {		
		
	}
	
	@Override
	public void update(float deltatime) {
		
		pointers = game.getInput().getTouchEvents();
		events = game.getInput().getKeyEvents();
		
		//input
		for(int i = 0; i < events.size(); i++)
		{
			// Only a released back key (type 1) acts, and the early return drops the rest of this
			// frame's key and touch events.
			event = events.get(i);
			//back key released
			if(event.type == 1 
					&& event.keyCode == android.view.KeyEvent.KEYCODE_BACK){

				//play sound
				GameAssets.applySoundVolume(GameAssets.clickSound);
				
				//set screen				
				game.setScreen(KidsMathGame.homeScreen.activate());
				return;
			}
		}
		
		for(int i = 0; i < pointers.size(); i++)
		{
			pointer = pointers.get(i);
			
			//select button
			if(pointer.type == 0)
			{
				// The one shared touchPoint is converted into world coordinates before every hit
				// test.
				touchPoint.set(pointer.x, pointer.y);
				viewport.touchToWorld(touchPoint);
				
				// Clearing first means a touch down outside every row cancels an earlier press.
				soundPressed = false;
				dotsPressed = false;
				arrowsPressed = false;
				lockPressed = false;
							
				// The continue skips the release check for this event, and the first row
				// containing the point wins, so at most one flag is set.
				if(GeometryUtil.contains(soundRect, touchPoint)) { soundPressed = true; continue; }
				
				if(GeometryUtil.contains(dotsRect, touchPoint)) { dotsPressed = true; continue; } 
								
				if(GeometryUtil.contains(arrowsRect, touchPoint)) { arrowsPressed = true; continue; }
								
				if(GeometryUtil.contains(lockRect, touchPoint)) { lockPressed = true; continue; }			
			}

			//release button
			if(pointer.type == 1)					
			{
				touchPoint.set(pointer.x, pointer.y);
				viewport.touchToWorld(touchPoint);
				
				// A row toggles only when the release lands inside the same row that received the
				// touch down; releasing elsewhere just clears the press.
				if(soundPressed && GeometryUtil.contains(soundRect, touchPoint))
				{
					//play sound
					GameAssets.applySoundVolume(GameAssets.clickSound);
					
					// Settings flags are static and read directly by other screens, for example
					// soundOn and dotsCount in NumberRangeScreen.
					Settings.soundOn = !Settings.soundOn;
				}
				
				if(dotsPressed && GeometryUtil.contains(dotsRect, touchPoint))
				{
					//play sound
					GameAssets.applySoundVolume(GameAssets.clickSound);
					
					Settings.dotsCount = !Settings.dotsCount;	
				}
				
				if(arrowsPressed && GeometryUtil.contains(arrowsRect, touchPoint))
				{
					//play sound
					GameAssets.applySoundVolume(GameAssets.clickSound);
					
					Settings.showArrows = !Settings.showArrows;
				}
								
				if(lockPressed && GeometryUtil.contains(lockRect, touchPoint))
				{
					//play sound
					GameAssets.applySoundVolume(GameAssets.clickSound);
					
					Settings.childLock = !Settings.childLock;
				}
								
				// Cleared after every release, so a press never carries over to the next touch.
				soundPressed = false;
				dotsPressed = false;
				arrowsPressed = false;
				lockPressed = false;
			}	
		}	
	}
	
	@Override
	public void resume() {	
		
	}
		
	@Override
	public void present(float deltatime) {
		
		//reference to opengl graphics
		GL10 gl = glGraphics.getGL();
		
		//clear screen
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		//set viewport camera
		viewport.setViewportAndMatrices();
				
		//set white clear color
		gl.glClearColor(1, 1, 1, 1);
		
		//enable textures
		gl.glEnable(GL10.GL_TEXTURE_2D);	
		
		//enable transparency
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		//draw background
		sprites.beginBatch(GameAssets.loadMenuAtlas());
	    
		// Five bars 43.6 high, centred at y = 22, 110, 198, 286 and 374, spaced every 88 units.
		for(int i = 0; i < 5; i++) sprites.drawSprite(320/2, i*88 + 22, 320f, 43.6f, GameAssets.barLeft);
		
		// Top bar sits behind the title drawn at the end of present.
		sprites.drawSprite(320/2, 458.3f, 320f, 43.6f, GameAssets.barRight);
		
		sprites.endBatch();		
				
		//set color
		GameAssets.fontBold.setColor(textColor);
		
		//set character size
		GameAssets.fontBold.setScale(fontScale);
					
		//set the button bounds once
		if(layoutPending)
		{			
			// Bounds take a lower-left corner plus width and height, so the sound row spans y
			// 304.5 to 348 and holds its label at 313; the rows below drop by 43.5 each.
			soundRect = new Bounds(0, 7*rowHeight, 320, rowHeight);
			
			dotsRect = new Bounds(0, 6*rowHeight, 320, rowHeight);
			
			arrowsRect = new Bounds(0, 5*rowHeight, 320, rowHeight);
						
			lockRect = new Bounds(0, 4*rowHeight, 320, rowHeight);
			
			layoutPending = false;
		}
		
		// Each row draws exactly one of its two labels, chosen by the flag, and only when
		// unpressed; pressed rows are drawn in the highlight pass below.
		if(!soundPressed && Settings.soundOn) GameAssets.fontBold.drawText(soundOn, 320/2, topY - 0*rowHeight); 				
		if(!soundPressed && !Settings.soundOn) GameAssets.fontBold.drawText(soundOff, 320/2, topY - 0*rowHeight);
		if(!dotsPressed && Settings.dotsCount) GameAssets.fontBold.drawText(dotsOn, 320/2, topY - 1*rowHeight); 
		if(!dotsPressed && !Settings.dotsCount) GameAssets.fontBold.drawText(dotsOff, 320/2, topY - 1*rowHeight);
		if(!arrowsPressed && Settings.showArrows) GameAssets.fontBold.drawText(arrowsOn, 320/2, topY - 2*rowHeight); 
		if(!arrowsPressed && !Settings.showArrows) GameAssets.fontBold.drawText(arrowsOff, 320/2, topY - 2*rowHeight);	
		if(!lockPressed && Settings.childLock) GameAssets.fontBold.drawText(lockOn, 320/2, topY - 3*rowHeight); 
		if(!lockPressed && !Settings.childLock) GameAssets.fontBold.drawText(lockOff, 320/2, topY - 3*rowHeight);	
		
		//clean up
		GameAssets.fontBold.end();
			
	
		//set color
		GameAssets.fontBold.setColor(highlightColor);
		
		//set character size
		GameAssets.fontBold.setScale(fontScale);
		
		// Same choice of label as above, but only for the pressed row, in highlightColor.
		if(soundPressed && Settings.soundOn) GameAssets.fontBold.drawText(soundOn, 320/2, topY - 0*rowHeight); 				
		if(soundPressed && !Settings.soundOn) GameAssets.fontBold.drawText(soundOff, 320/2, topY - 0*rowHeight);
		if(dotsPressed && Settings.dotsCount) GameAssets.fontBold.drawText(dotsOn, 320/2, topY - 1*rowHeight); 
		if(dotsPressed && !Settings.dotsCount) GameAssets.fontBold.drawText(dotsOff, 320/2, topY - 1*rowHeight);
		if(arrowsPressed && Settings.showArrows) GameAssets.fontBold.drawText(arrowsOn, 320/2, topY - 2*rowHeight); 
		if(arrowsPressed && !Settings.showArrows) GameAssets.fontBold.drawText(arrowsOff, 320/2, topY - 2*rowHeight);	
		if(lockPressed && Settings.childLock) GameAssets.fontBold.drawText(lockOn, 320/2, topY - 3*rowHeight); 
		if(lockPressed && !Settings.childLock) GameAssets.fontBold.drawText(lockOff, 320/2, topY - 3*rowHeight);	
		
		//clean up
		GameAssets.fontBold.end();
		
		//set color
		GameAssets.fontBold.setColor(whiteColor);
		
		//set character size
		GameAssets.fontBold.setScale(fontScale + 0.08f);
		
		//show text
		GameAssets.fontBold.drawText(settingsLabel, 320/2, 480 - GameAssets.fontBold.getHeight() + 2); 
				
		//clean up
		GameAssets.fontBold.end();
		
		//disable transparency
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void dispose() {		
		
	}

	/**
	 * Other screens return here through nextScreen.prepare(), which shows the ad again via
	 * activate.
	 */
	@Override
	public Screen prepare() {
		
		return activate();
	}

}
