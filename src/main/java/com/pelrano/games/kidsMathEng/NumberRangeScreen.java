package com.pelrano.games.kidsMathEng;

import android.os.Build;
import android.util.Log;

import com.pelrano.games.framework.KeyEvent;
import com.pelrano.games.framework.Music;
import com.pelrano.games.framework.Screen;
import com.pelrano.games.framework.TouchEvent;
import com.pelrano.games.geometry.Bounds;
import com.pelrano.games.geometry.GeometryUtil;
import com.pelrano.games.geometry.Vector2;
import com.pelrano.games.framework.gl.Camera2D;
import com.pelrano.games.framework.gl.SpriteBatcher;
import com.pelrano.games.framework.impl.GLScreen;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Landscape 480x320 screen that steps through the integers from min to max, optionally shuffled.
 * It shows each as a number image or as text and plays its audio.
 */
public class NumberRangeScreen extends GLScreen {

	//parent app
	KidsMathGame game;
	
	//viewport
	Camera2D viewport;
	
	//rendering
	SpriteBatcher sprites;	

	//player for sounds
	Music player;
	
	//state
	boolean leftPressed = false, rightPressed = false;
	int maxValue, minValue;
	int position;	
	Screen nextScreen;
	
	//resources
	float textScale = 1.2f;
	StringBuilder textBuffer;
	int errorColor = 0xFFFF0000;
	
	//user input
	Vector2 touchPoint;	
	List<KeyEvent> events;
	List<TouchEvent> pointers;	
	KeyEvent event;
	TouchEvent pointer;
	
	//time
	float elapsed = 0f;
	
	//settings
	boolean playPending = false;	
	
	//assets
	String audioPath = null;
	
	//text
	String orderMessage;
	String rangeMessage;
	
	//layout
	Bounds leftArrow, rightArrow;
	Integer[] order;
		
	public NumberRangeScreen(KidsMathGame game) {
		
		super(game);
		this.game = game;
		this.viewport = new Camera2D(glGraphics, 480, 320);
		sprites = KidsMathGame.spriteBatcher;
		touchPoint = new Vector2();
		nextScreen = KidsMathGame.gameScreen;
		leftArrow = new Bounds(0, 0, 38, 50);
		rightArrow = new Bounds(442, 0, 38, 50);
		textBuffer = new StringBuilder();
		
		orderMessage = this.game.getResources().getString(R.string.range_order_message);
		rangeMessage = this.game.getResources().getString(R.string.range_alllowed_message);		
	}
	
	/**
	 * Bounds outside 0-100, or min greater than max, show a toast and collapse the range to the
	 * single value 0. For example, open(5, 8) gives order {5, 6, 7, 8}, shuffled when
	 * Settings.shuffle is set.
	 */
	public NumberRangeScreen open(int minNumber, int maxNumber, Screen nextScreen){
		
		game.setAdVisible(false);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) 
			game.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			game.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		//check for the valid range		
		if(minNumber > 100 || minNumber < 0 || maxNumber > 100 || maxNumber < 0){
			
			//show the toast with a message
			showToast(rangeMessage);	
			maxNumber = 0;
			minNumber = 0;
		}
		
		if(minNumber > maxNumber){
			
			//show the toast with a message
			showToast(orderMessage);
			maxNumber = 0;
			minNumber = 0;
		}	
		
		this.minValue = minNumber;
		this.maxValue = maxNumber;
		
		// The length is max minus min plus 1, which is always at least 1, so index 0 always
		// exists.
		order = new Integer[maxNumber - minNumber + 1];
		for(int i = 0; i <= maxNumber - minNumber; i++)
				order[i] = i + minNumber;
		
		// Arrays.asList is backed by the array, so shuffling the list reorders order in place.
		if(Settings.shuffle) Collections.shuffle(Arrays.asList(order));
		
		this.nextScreen = nextScreen;
		return selectIndex(0);
	}
	
	/**
	 * The number image is loaded here once per selection. showNumber() only draws whatever
	 * GameAssets.numberImage holds.
	 */
	private NumberRangeScreen selectIndex(int index){
		
		position = index;
		playPending = true;
		elapsed = 0;
		if(player != null) player.release();
		player = null;	
		
		//load the new texture
		if(Settings.showDots){
			
			//unload an existing texture
			GameAssets.deleteNumberImage();	
			
			//check range
			if(order[index] >= 0 && order[index] <= 100){
				
				//load the new texture
				GameAssets.loadNumberImage(order[index]);
				
			}
		}		
		
		return this;
	}
	
	/**
	 * position stays within 0 to max-min, which are exactly the indices of order.
	 */
	private void moveSelection(int distance){

		//stay inside bounds
		if(position + distance >= 0 && position + distance <= maxValue - minValue)
			selectIndex(position + distance);			
	}	
	
	/**
	 * Draws the image loaded by selectIndex() or resume(). It never loads anything itself.
	 */
	private void showNumber(int number){
		
		if(number >= 0 && number <= 100){
			
			//bind texture
			sprites.beginBatch(GameAssets.numberImage);
			
			//draw 
			sprites.drawSprite(480/2, 320/2, 480f + GameAssets.wobbleOffset, 320f, GameAssets.panelBackdrop);
		    
			//end sprite batch
			sprites.endBatch();
			
			//use the number font
			if(Settings.dotsCount)
			{
				GameAssets.fontRegular.setColor(0xFFBCBCBC);			
				GameAssets.fontRegular.setScale(0.3f);
				
				//show the number
				textBuffer.setLength(0); 			
				GameAssets.fontRegular.drawCentered(textBuffer.append(number), 460, 306);		
				
				//clean up
				GameAssets.fontRegular.end();
			}
		}	
	}
	
	/**
	 * The image unloaded here is restored by resume() for the current position.
	 */
	@Override
	public void pause() {	
		
		//clean up from the last screen
		if(player != null) 		
		{
			player.stop();
			player.release();
		}
		
		//dispose the number sprite
		if(Settings.showDots)
		{
			//unload an existing texture
			GameAssets.deleteNumberImage();	
		}
	}
	
	@Override
	public void update(float deltatime) {
		
		pointers = game.getInput().getTouchEvents();
		events = game.getInput().getKeyEvents();
		
		//input
		for(int i = 0; i < events.size(); i++)
		{
			event = events.get(i);
			//back key released
			if(event.type == 1 
					&& event.keyCode == android.view.KeyEvent.KEYCODE_BACK){

				//play sound
				GameAssets.applySoundVolume(GameAssets.clickSound);
				
				//stop player
				if(player != null)
				{
					player.stop();
					player.release();
				}
				
				//modify the screen orientation
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
					game.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				else
					game.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);				
				
				//set screen
				game.setScreen(nextScreen.prepare());
				return;
			}
		}
		
		for(int i = 0; i < pointers.size(); i++)
		{
			pointer = pointers.get(i);
			// Touch coordinates are converted to the 480x320 world before the hit tests.
			touchPoint.set(pointer.x, pointer.y);
			viewport.touchToWorld(touchPoint);
			
			//select button
			if(pointer.type == 0)
			{
				leftPressed = false;
				rightPressed = false;
				
				if(GeometryUtil.contains(leftArrow, touchPoint)) { leftPressed = true; continue; }
				
				if(GeometryUtil.contains(rightArrow, touchPoint)) { rightPressed = true; continue; } 				
			}

			//release button
			if(pointer.type == 1)					
			{
				if(leftPressed && GeometryUtil.contains(leftArrow, touchPoint))
				{
					moveSelection(-1);
				}
				else if(rightPressed && GeometryUtil.contains(rightArrow, touchPoint))
				{					
					moveSelection(1);	
				}
				else
				{
					// Replays the current number once its audio has finished. Setting elapsed to 1
					// lets the next frame pass the threshold.
					if(player != null && !player.isPlaying())
					{
						playPending = true;
						elapsed = 1f;
					}
				}		
				
				leftPressed = false;
				rightPressed = false;
			}	
		}				
	}

	/**
	 * Posted through the host's handler, so the Toast is shown from the handler's thread rather
	 * than the thread running this screen.
	 */
	public void showToast(final String text){
		game.handler.post(new RangeToast(this, text));
	}
	
	/**
	 * Reloads the number image only if pause() unloaded it and the value is within 0-100.
	 */
	@Override
	public void resume() {
		
		//check to see the texture is unloaded and restore it		
		if(Settings.showDots && GameAssets.numberImage == null &&
				order[position] >= 0 && order[position] <= 100){
			
			GameAssets.loadNumberImage(order[position]);
		}
	}
	
	@Override
	public void present(float deltatime) {
		
		if(playPending == true) elapsed += deltatime;
		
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
					
		//check to see if we are in showing dots
		if(Settings.showDots)
		{
			showNumber(order[position]);
		}	
		else
		{
			//set color
			GameAssets.fontBold.setColor(errorColor);
			
			//set character size
			GameAssets.fontBold.setScale(textScale);
			
			//show text			
			textBuffer.setLength(0);
			GameAssets.fontBold.drawCentered(textBuffer.append(order[position]), 240, 178);
			
			//clean up
			GameAssets.fontBold.end();
		}	
		
		if(Settings.showArrows)
		{
			//start sprite batch			
			sprites.beginBatch(GameAssets.loadMenuAtlas());
			
			//check if we show pressed arrows
			if(!leftPressed)
				sprites.drawRotatedSprite(19, 25, 38, 50, 180, GameAssets.arrowLeft);
			else
				sprites.drawRotatedSprite(19, 25, 28, 38, 180, GameAssets.arrowUp);
			
			if(!rightPressed)
				sprites.drawSprite(480 - 19, 25, 38, 50, GameAssets.arrowLeft);
			else
				sprites.drawSprite(480 - 19, 25, 28, 38, GameAssets.arrowUp);

			sprites.endBatch();
		}
					
		//disable transparency
		gl.glDisable(GL10.GL_BLEND);
		
		//play audio
		if(playPending && elapsed > 1f && Settings.soundOn)
		{
			// Cleared before playback, so a failure does not retry every frame.
			playPending = false;
					
			if(KidsMathGame.musicDirPath != null)
			{
				try{
						
					//get the file name
					audioPath = KidsMathGame.musicDirPath + KidsMathGame.filePrefix + order[position] + ".3gp";							
						
					//make a player
					if(player != null) player.release();
					player = game.getAudio().newMusic(audioPath);
					
					//start the player
					player.play();
					
				}catch(Exception e){Log.e(this.getClass().getName(), e.toString());}
			}							
		}				
	}

	@Override
	public void dispose() {		
		
	}
}
