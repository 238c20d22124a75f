/*
 * Shows a menu of nine weeks: present() draws striped rows, the week labels and a title, and
 * update() turns a tap on a row into a switch to KidsMathGame.weekScreen with that week's number.
 * The hit rectangles are built inside present() on its first call, so update() depends on
 * present() having run once. A tap spans two events: touch down marks at most one weekNSelected
 * flag, which present() uses to draw that label in red. Touch up opens the week only if the same
 * row still holds the finger, then clears every flag. The back key leaves for the game screen.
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

public class ScheduleScreen extends GLScreen {
    KidsMathGame game;
    Camera2D camera; 
    SpriteBatcher spriteBatcher;

    List<TouchEvent> touches;
    List<KeyEvent> pointers;
    KeyEvent pointer;
	TouchEvent touch;

	Vector2 touchPoint;
	/**
	 * Stays true until the first present() creates the nine week bounds; until then those fields
	 * are null.
	 */
	boolean needsLayout = true;
	/**
	 * Named bottom-up: weekNBounds spans y from N*rowHeight to (N+1)*rowHeight, so week9Bounds
	 * (391.5 to 435) is the top row and week1Bounds (43.5 to 87) the lowest.
	 */
	Bounds week1Bounds;
	Bounds week2Bounds;
	Bounds week3Bounds;
	Bounds week4Bounds;
	Bounds week5Bounds;
	Bounds week6Bounds;
	Bounds week7Bounds;
	Bounds week8Bounds;
	Bounds week9Bounds;
	
	/**
	 * Named top-down like the labels: week1Selected marks the top row, so weekNSelected pairs with
	 * week(10-N)Bounds in update().
	 */
	boolean week1Selected = false;
	boolean week2Selected = false;
	boolean week3Selected = false;
	boolean week4Selected = false;
	boolean week5Selected = false;
	boolean week6Selected = false;
	boolean week7Selected = false;
	boolean week8Selected = false;
	boolean week9Selected = false;
	
	/**
	 * The y passed when drawing week1Label; each later label is one rowHeight lower, so week9Label
	 * lands at 395.5 - 8*43.5 = 47.5.
	 */
	float firstRowY = 395.5F;
	/**
	 * Height of every row, hit rectangle and background stripe, and the step between labels.
	 */
	float rowHeight = 43.5F;
	
	String titleText;
	
	String week1Label;
	String week2Label;
	String week3Label;
	String week4Label;
	String week5Label;
	String week6Label;
	String week7Label;
	String week8Label;
	String week9Label;
	
    float textScale = 0.30F;
    int textColor = 0xFF0D4764;
    int selectedColor = 0xFFFF0000;
    int titleColor = 0xFFFFFFFF;
    int dimColor = 0xFFBCBCBC;

	
	public ScheduleScreen(KidsMathGame game) {
		super(game);
		this.game = game;
		
		camera = new Camera2D(glGraphics, 320F, 480F);
		spriteBatcher = KidsMathGame.spriteBatcher;

		touchPoint = new Vector2();
		
		titleText = game.getResources().getString(R.string.my_schedule);
		
		// Each label is the localised week string, a space and its number, built once here instead
		// of every frame.
		week1Label = new StringBuilder(game.getResources().getString(R.string.week)).append(" 1").toString();
		week2Label = new StringBuilder(game.getResources().getString(R.string.week)).append(" 2").toString();
		week3Label = new StringBuilder(game.getResources().getString(R.string.week)).append(" 3").toString();
		week4Label = new StringBuilder(game.getResources().getString(R.string.week)).append(" 4").toString();
		week5Label = new StringBuilder(game.getResources().getString(R.string.week)).append(" 5").toString();
		week6Label = new StringBuilder(game.getResources().getString(R.string.week)).append(" 6").toString();
		week7Label = new StringBuilder(game.getResources().getString(R.string.week)).append(" 7").toString();
		week8Label = new StringBuilder(game.getResources().getString(R.string.week)).append(" 8").toString();
		week9Label = new StringBuilder(game.getResources().getString(R.string.week)).append(" 9").toString();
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
	    		// Back goes to the screen from KidsMathGame.gameScreen.activate() and then asks for a fresh
	    		// interstitial.
	    		game.setScreen(KidsMathGame.gameScreen.activate());
	    		game.refreshInterstitial();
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
	    		// Every touch down clears all nine flags before testing, so at most one row is
	    		// selected and a down outside every row leaves none.
	    		week1Selected = false;
	    		week2Selected = false;
	    		week3Selected = false;
	    		week4Selected = false;
	    		week5Selected = false;
	    		week6Selected = false;
	    		week7Selected = false;
	    		week8Selected = false;
	    		week9Selected = false;
	    		// Rows are tested from the top down and the first hit wins. For example, a down at
	    		// world y 400 lies in week9Bounds, so week1Selected is set, matching week1Label
	    		// drawn at 395.5. Points above 435 (the title bar) or below 43.5 select nothing.
	    		if(GeometryUtil.contains(week9Bounds, touchPoint)) {
	    			week1Selected = true;
	    		} else if(GeometryUtil.contains(week8Bounds, touchPoint)) {
	    			week2Selected = true;
	    		} else if(GeometryUtil.contains(week7Bounds, touchPoint)) {
	    			week3Selected = true;
	    		} else if(GeometryUtil.contains(week6Bounds, touchPoint)) {
	    			week4Selected = true;
	    		} else if(GeometryUtil.contains(week5Bounds, touchPoint)) {
	    			week5Selected = true;
	    		} else if(GeometryUtil.contains(week4Bounds, touchPoint)) {
	    			week6Selected = true;
	    		} else if(GeometryUtil.contains(week3Bounds, touchPoint)) {
	    			week7Selected = true;
	    		} else if(GeometryUtil.contains(week2Bounds, touchPoint)) {
	    			week8Selected = true;
	    		} else if(GeometryUtil.contains(week1Bounds, touchPoint)) {
	    			week9Selected = true;
	    	    }
	    	}
	    	// touch up
	    	if(touch.type == 1) {
	    		touchPoint.set(touch.x, touch.y);
	    		camera.touchToWorld(touchPoint);
	    		// The release must land in the rectangle that was pressed; sliding to another row
	    		// before lifting opens nothing, because only the pressed row's flag is set.
	    		if(week1Selected) {
		    		if(GeometryUtil.contains(week9Bounds, touchPoint)) {
		    			GameAssets.applySoundVolume(GameAssets.clickSound);
		    			// The value of setWeekNumber is what setScreen receives, so the week
		    			// number is set before the switch.
		    			game.setScreen(KidsMathGame.weekScreen.setWeekNumber(1));
		    		}
	    		}
	    		if(week2Selected) {
		    		if(GeometryUtil.contains(week8Bounds, touchPoint)) {
		    			GameAssets.applySoundVolume(GameAssets.clickSound);
		    			game.setScreen(KidsMathGame.weekScreen.setWeekNumber(2));
		    		}
	    		}
	    		if(week3Selected) {
		    		if(GeometryUtil.contains(week7Bounds, touchPoint)) {
		    			GameAssets.applySoundVolume(GameAssets.clickSound);
		    			game.setScreen(KidsMathGame.weekScreen.setWeekNumber(3));
		    		}
	    		}
	    		if(week4Selected) {
		    		if(GeometryUtil.contains(week6Bounds, touchPoint)) {
		    			GameAssets.applySoundVolume(GameAssets.clickSound);
		    			game.setScreen(KidsMathGame.weekScreen.setWeekNumber(4));
		    		}
	    		}
	    		if(week5Selected) {
		    		if(GeometryUtil.contains(week5Bounds, touchPoint)) {
		    			GameAssets.applySoundVolume(GameAssets.clickSound);
		    			game.setScreen(KidsMathGame.weekScreen.setWeekNumber(5));
		    		}
	    		}
	    		if(week6Selected) {
		    		if(GeometryUtil.contains(week4Bounds, touchPoint)) {
		    			GameAssets.applySoundVolume(GameAssets.clickSound);
		    			game.setScreen(KidsMathGame.weekScreen.setWeekNumber(6));
		    		}
	    		}
	    		if(week7Selected) {
		    		if(GeometryUtil.contains(week3Bounds, touchPoint)) {
		    			GameAssets.applySoundVolume(GameAssets.clickSound);
		    			game.setScreen(KidsMathGame.weekScreen.setWeekNumber(7));
		    		}
	    		}
	    		if(week8Selected) {
		    		if(GeometryUtil.contains(week2Bounds, touchPoint)) {
		    			GameAssets.applySoundVolume(GameAssets.clickSound);
		    			game.setScreen(KidsMathGame.weekScreen.setWeekNumber(8));
		    		}
	    		}
	    		if(week9Selected) {
		    		if(GeometryUtil.contains(week1Bounds, touchPoint)) {
		    			GameAssets.applySoundVolume(GameAssets.clickSound);
		    			game.setScreen(KidsMathGame.weekScreen.setWeekNumber(9));
		    		}
	    		}
	    		// Cleared after every touch up, whether or not a week opened, so no label stays
	    		// red once the finger lifts.
	    		week1Selected = false;
	    		week2Selected = false;
	    		week3Selected = false;
	    		week4Selected = false;
	    		week5Selected = false;
	    		week6Selected = false;
	    		week7Selected = false;
	    		week8Selected = false;
	    		week9Selected = false;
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

		    spriteBatcher.beginBatch(GameAssets.loadMenuAtlas());
		    float barSize = rowHeight;
	        /// Draw background bars ///
		    for(int i = 0; i < 5; i++) {
		    	float barY = barSize/2F + i*barSize*2;
		    	spriteBatcher.drawSprite(160F, barY, 320F, barSize, GameAssets.barLeft);
		    }
		    /// Draw top bar ///
		    spriteBatcher.drawSprite(160F, 457.5F, 320F, 45F, GameAssets.barRight);
	        spriteBatcher.endBatch();

	        
	        GameAssets.fontBold.begin(textColor);
	    	GameAssets.fontBold.setScale(textScale);

	    	// Built only on the first frame and then reused, so changing rowHeight afterwards
	    	// would not move the hit rectangles.
	    	if(needsLayout) {
	    		week9Bounds = new Bounds(0F, 9*rowHeight, 320F, rowHeight);
		    	week8Bounds = new Bounds(0F, 8*rowHeight, 320F, rowHeight);
		    	week7Bounds = new Bounds(0F, 7*rowHeight, 320F, rowHeight);
		    	week6Bounds = new Bounds(0F, 6*rowHeight, 320F, rowHeight);
		    	week5Bounds = new Bounds(0F, 5*rowHeight, 320F, rowHeight);
		    	week4Bounds = new Bounds(0F, 4*rowHeight, 320F, rowHeight);
		    	week3Bounds = new Bounds(0F, 3*rowHeight, 320F, rowHeight);
		    	week2Bounds = new Bounds(0F, 2*rowHeight, 320F, rowHeight);
		    	week1Bounds = new Bounds(0F, 1*rowHeight, 320F, rowHeight);
		    	needsLayout = false;
	    	}

	    	// Labels are drawn in two passes because begin() takes one colour per batch:
	    	// unselected labels in textColor here, then the selected one in selectedColor below,
	    	// each at the same position.
	    	if(!week1Selected) {
		    	GameAssets.fontBold.drawCentered(week1Label, 160F, firstRowY - 0F*rowHeight);
	    	}
	    	if(!week2Selected) {
		    	GameAssets.fontBold.drawCentered(week2Label, 160F, firstRowY - 1F*rowHeight);
	    	}
	    	if(!week3Selected) {
		    	GameAssets.fontBold.drawCentered(week3Label, 160F, firstRowY - 2F*rowHeight);
	    	}
	    	if(!week4Selected) {
		    	GameAssets.fontBold.drawCentered(week4Label, 160F, firstRowY - 3F*rowHeight);
	    	}
	    	if(!week5Selected) {
		    	GameAssets.fontBold.drawCentered(week5Label, 160F, firstRowY - 4F*rowHeight);
	    	}
	    	if(!week6Selected) {
		    	GameAssets.fontBold.drawCentered(week6Label, 160F, firstRowY - 5F*rowHeight);
	    	}
	    	if(!week7Selected) {
		    	GameAssets.fontBold.drawCentered(week7Label, 160F, firstRowY - 6F*rowHeight);
	    	}
	    	if(!week8Selected) {
		    	GameAssets.fontBold.drawCentered(week8Label, 160F, firstRowY - 7F*rowHeight);
	    	}
	    	if(!week9Selected) {
		    	GameAssets.fontBold.drawCentered(week9Label, 160F, firstRowY - 8F*rowHeight);
	    	}
	    	GameAssets.fontBold.end();

	   	    GameAssets.fontBold.begin(selectedColor);
	    	GameAssets.fontBold.setScale(textScale);
	    	if(week1Selected) {
		    	GameAssets.fontBold.drawCentered(week1Label, 160F, firstRowY - 0F*rowHeight);
	    	}
	    	if(week2Selected) {
		    	GameAssets.fontBold.drawCentered(week2Label, 160F, firstRowY - 1F*rowHeight);
	    	}
	    	if(week3Selected) {
		    	GameAssets.fontBold.drawCentered(week3Label, 160F, firstRowY - 2F*rowHeight);
	    	}
	    	if(week4Selected) {
		    	GameAssets.fontBold.drawCentered(week4Label, 160F, firstRowY - 3F*rowHeight);
	    	}
	    	if(week5Selected) {
		    	GameAssets.fontBold.drawCentered(week5Label, 160F, firstRowY - 4F*rowHeight);
	    	}
	    	if(week6Selected) {
		    	GameAssets.fontBold.drawCentered(week6Label, 160F, firstRowY - 5F*rowHeight);
	    	}
	    	if(week7Selected) {
		    	GameAssets.fontBold.drawCentered(week7Label, 160F, firstRowY - 6F*rowHeight);
	    	}
	    	if(week8Selected) {
		    	GameAssets.fontBold.drawCentered(week8Label, 160F, firstRowY - 7F*rowHeight);
	    	}
	    	if(week9Selected) {
		    	GameAssets.fontBold.drawCentered(week9Label, 160F, firstRowY - 8F*rowHeight);
	    	}
	    	GameAssets.fontBold.end();

	    	/// Draw title ///
	   	    GameAssets.fontBold.begin(titleColor);
	    	GameAssets.fontBold.setScale(textScale+0.04f);
	    	// The title's y is one line height below the top edge, measured at the scale just set
	    	// (0.30 + 0.04).
	    	GameAssets.fontBold.drawCentered(titleText, 160F, 480F - GameAssets.fontBold.getLineHeight());
	    	GameAssets.fontBold.end();

	    	// Blending is turned off after the title, and present() enables it again at the start
	    	// of every frame.
	    	gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void dispose() {
	}

	@Override
	public Screen prepare() {
		// Going through show() makes ads visible each time this screen is prepared.
		return show();
	}
	
	public ScheduleScreen show() {
		game.setAdVisible(true);
		return this;
	}
}
