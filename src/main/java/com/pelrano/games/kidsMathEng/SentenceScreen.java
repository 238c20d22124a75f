package com.pelrano.games.kidsMathEng;

import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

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

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Landscape 480x320 screen that steps through the tokens of a sentence one at a time. It shows a
 * number image or the token text and plays the token's audio after a one-second delay.
 */
public class SentenceScreen extends GLScreen {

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
	String text;	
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
	SparseArray<String> tokens;
	int index;
	
	//layout
	Bounds leftArrow, rightArrow;
	
	public SentenceScreen(KidsMathGame game) {
		
		super(game);
		this.game = game;
		this.viewport = new Camera2D(glGraphics, 480, 320);
		sprites = KidsMathGame.spriteBatcher;
		touchPoint = new Vector2();
		// Default destination for the back key. open() replaces it.
		nextScreen = KidsMathGame.gameScreen;
		// Arrow hit boxes are 38x50 in the bottom corners. The right one starts at 442, which is
		// 480 minus 38.
		leftArrow = new Bounds(0, 0, 38, 50);
		rightArrow = new Bounds(442, 0, 38, 50);
		textBuffer = new StringBuilder();
	}
	
	/**
	 * text must be non-null, because trim() is called on it. The landscape request uses the sensor
	 * variant only from API 9, the first level that has that constant. lastValue is reset so the
	 * first number image is loaded fresh.
	 */
	public SentenceScreen open(String text, Screen nextScreen){

		game.setAdVisible(false);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) 
			game.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			game.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	
		this.text = text.trim();	
		tokens = tokenize(this.text);
		this.nextScreen = nextScreen;
		lastValue = -1;
		
		return selectToken(0);
	}
	
	/**
	 * With showDots on, a digit token over 100 triggers the range toast. A digit run too long for
	 * an int is replaced by "999", so later parses succeed but stay out of range, and no image is
	 * drawn for it.
	 */
	private SentenceScreen selectToken(int index){
				
		//check to see if the text is a digit
		if(Settings.showDots && Character.isDigit(tokens.get(index).charAt(0))){
			try{
				
				//parse the number			
				int number = Integer.parseInt(tokens.get(index));
				
				//check range
				if(number > 100){
					
					//show the toast with a message
					showToast(game.getResources().getString(R.string.range_alllowed_message));				
				}				
						
			}catch(NumberFormatException e){
				
				//set the number to a value above 100 so we can show range message
				tokens.put(index, "999");
				
				//show the toast with a message
				showToast(game.getResources().getString(R.string.range_alllowed_message));				
			}
		}
		
		// Restarts the one-second delay before the token's audio plays.
		playPending = true;
		elapsed = 0;
		if(player != null) player.release();
		player = null;			
		this.index = index;
		return this;
	}
	
	/**
	 * Moves only within 0 to size-1. A tap past either end does nothing.
	 */
	private void moveSelection(int distance){

		//stay inside bounds
		if(index + distance >= 0 && index + distance <= tokens.size() - 1)
			selectToken(index + distance);			
	}	
	
	//number whose image is currently loaded
	int lastValue = -1;
	/**
	 * Reloads the image only when the number changes. lastValue is set only if the load produced
	 * an image, so a failed load is tried again on the next frame. Numbers outside 0-100 draw no
	 * image, but the count text is still drawn when dotsCount is on.
	 */
	private void showNumber(int number){
		
		if(number >= 0 && number <= 100){
				
			//check if we need to load a new image
			if(lastValue != number){
				
				//dispose of the previous image
				GameAssets.deleteNumberImage();
				lastValue = -1;
				
				//load the new image
				GameAssets.loadNumberImage(number);	
				
				//check to see if the image was set	
				if(GameAssets.numberImage != null) lastValue = number;
			}

			//draw the image
			if(GameAssets.numberImage != null){
				
				//bind texture
				sprites.beginBatch(GameAssets.numberImage);
				
				//draw 
				sprites.drawSprite(480/2, 320/2, 480f + GameAssets.wobbleOffset, 320f, GameAssets.panelBackdrop);
			    
				//end sprite batch
				sprites.endBatch();
			}
		}	
		
		//use the number font
		if(Settings.dotsCount){
			
			GameAssets.fontRegular.setColor(0xFFBCBCBC);			
			GameAssets.fontRegular.setScale(0.3f);
			
			//show the number
			textBuffer.setLength(0); 			
			GameAssets.fontRegular.drawCentered(textBuffer.append(number), 460, 306);			
			
			//clean up
			GameAssets.fontRegular.end();
		}
	}
	
	/**
	 * Splits text into digit runs and words. A space ends a word, and a change between digit and
	 * non-digit also splits, with or without a space. For example, "12+3 apples" gives "12", "+",
	 * "3" and "apples". Keys are always 0 to n-1 in order, so get(index) and valueAt(index) reach
	 * the same entry. Empty text yields a single " " token.
	 */
	public SparseArray<String> tokenize(String text){
		
		SparseArray<String> tokens = new SparseArray<String>();
		if (text.length() == 0) {
			
			//short circuit
			tokens.append(0, " ");
			return tokens;
		}

		//check the first character
		boolean inDigit = Character.isDigit(text.charAt(0));
		
		//prime the tokens with the first element
		tokens.append(0, "" + text.charAt(0));
		int index = 0;
		
		//run through the string character by character
		String str = text.substring(1);
		while (str.length() > 0) {
			
			//split into words
			if(Character.isDigit(str.charAt(0))){
				
				//this is a number
				if(inDigit)
				{
					//keep collecting the digits into this token
					tokens.put(index, tokens.valueAt(index) + str.charAt(0));
				}
				else
				{
					// A digit after a non-empty word starts a new token. After the empty token
					// left by a space, the digit reuses that slot.
					if(tokens.valueAt(index).length() > 0) index += 1;
					tokens.append(index, "" + str.charAt(0));
					inDigit = true;
				}
			}
			else
			{
				if(!inDigit)
				{
					//check the character
					if(str.charAt(0) == ' ')
					{
						if(tokens.valueAt(index).length() > 0) index += 1;
						tokens.append(index, "");						
					}
					else
					{
						tokens.put(index, tokens.valueAt(index) + str.charAt(0));
					}					
				}
				else
				{
					//move forward
					index += 1;
					
					//check the character
					if(str.charAt(0) == ' ')
					{
						tokens.append(index, "");
						inDigit = false;
					}
					else
					{
						tokens.append(index, "" + str.charAt(0));
						inDigit = false;	
					}
				}
			}
			
			//iterate
			str = str.substring(1);
		}

		return tokens;
	}	
	
	/**
	 * Stops the player and unloads the number image. Resetting lastValue makes the next present()
	 * load the image again.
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
			lastValue = -1;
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
					// A tap away from the arrows replays the current token once its audio has
					// finished. Setting elapsed to 1 means the next frame with a positive delta
					// passes the threshold.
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
		game.handler.post(new SentenceToast(this, text));
	}
	
	@Override
	public void resume() {
		
	}
		
	@Override
	public void present(float deltatime) {
		
		// The timer advances only while audio is pending.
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
		if(Settings.showDots && Character.isDigit(tokens.get(index).charAt(0)))
		{
			try{
				showNumber(Integer.parseInt(tokens.get(index)));
			}catch(NumberFormatException e)
			{
				//set the default error
				tokens.put(index, "999");
			}
		}	
		else
		{
			//set color
			GameAssets.fontBold.setColor(errorColor);
						
			//set character size
			GameAssets.fontBold.setScale(textScale);
			
			//show text						
			textBuffer.setLength(0);
			// Non-digit tokens, or any token when showDots is off, are drawn as red text centred
			// at 240,178.
			GameAssets.fontBold.drawCentered(textBuffer.append(tokens.get(index)), 240, 178);
						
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
			playPending = false;
					
			if(KidsMathGame.musicDirPath != null)
			{
				try{
					
					audioPath = KidsMathGame.musicDirPath;					
						
					//check for digit or a string
					if(!Character.isDigit(tokens.get(index).charAt(0)))
					{
						//a word that is no symbol has no sound
						audioPath = null;
						//operator sounds are numbered from 101 by their position in the symbol list
						for(int i = 0; i < Settings.operatorSymbols.length; i++)
						{
							//check if the string matches the symbol
							if(Settings.operatorSymbols[i].equals(tokens.get(index)))
							{
								//get the file name
								audioPath = KidsMathGame.musicDirPath + KidsMathGame.filePrefix + (i + 101) + ".3gp";							
								break;
							}
						}
					}
					else
					{						
						//get the file name
						audioPath = KidsMathGame.musicDirPath + KidsMathGame.filePrefix + tokens.get(index) + ".3gp";							
					}
						
					//get the player if we have a path
					if(audioPath != null)
					{
						//make a player
						if(player != null) player.release();
						player = game.getAudio().newMusic(audioPath);
						
						//start the player
						player.play();						
					}
					
				}catch(Exception e){Log.e(this.getClass().getName(), e.toString());}
			}							
		}				
	}

	@Override
	public void dispose() {		
		
	}

}
