/*
 * Shows the topic menu: nine labelled rows, each opening the level screen for one maths topic.
 * present() builds the button bounds on its first call, then draws striped row backgrounds, the
 * labels and a header. update() turns touch and back-key events into screen changes. A touch-down
 * records the row hit in one of nine pressed flags, present() draws that row in the highlight
 * colour, and the touch-up opens the level screen only if it lands on the same row; the back key
 * returns to the game screen.
 */
package com.pelrano.games.kidsMathEng;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import android.content.res.Resources;

import com.pelrano.games.framework.KeyEvent;
import com.pelrano.games.framework.Screen;
import com.pelrano.games.framework.TouchEvent;
import com.pelrano.games.framework.gl.Camera2D;
import com.pelrano.games.framework.gl.SpriteBatcher;
import com.pelrano.games.geometry.Bounds;
import com.pelrano.games.geometry.GeometryUtil;
import com.pelrano.games.geometry.Vector2;
import com.pelrano.games.framework.impl.GLScreen;

public class TopicMenuScreen extends GLScreen {
	
	/**
	 * The button Bounds are built only in present(), and update() tests them, so at least one
	 * frame must be drawn before touches are handled.
	 */
	boolean needsButtonLayout = true;
	/**
	 * At most one of these nine flags is true at a time. The else-if chain sets one on touch-down,
	 * and every touch-up clears them all.
	 */
	boolean additionPressed = false;
	boolean subtractionPressed = false;
	boolean multiplicationPressed = false;
	boolean divisionPressed = false;
	boolean skipCountingPressed = false;
	boolean inequalityPressed = false;
	boolean percentagePressed = false;
	boolean combinationPressed = false;
	boolean algebraPressed = false;
	/**
	 * Label y of the top row. Each later row sits rowHeight lower, so row 8 is at 395.5 - 8*43.5 =
	 * 47.5.
	 */
	float topRowY = 395.5f;
	float rowHeight = 43.5f;
	float textScale = 0.3f;
	int textColor = 0xff0d4764;
	int highlightColor = 0xffff0000;
	int titleColor = 0xffffffff;
	
	
	/**
	 * Held as KidsMathGame, so setAdVisible and refreshInterstitial can be called without a cast.
	 */
	KidsMathGame game;
	Camera2D viewport;
	SpriteBatcher spriteBatcher;
	Bounds percentageButton;
	Bounds combinationButton;
	Bounds algebraButton;
	
	List<TouchEvent> touchEvents;
	List<KeyEvent> keyEvents;
	KeyEvent keyEvent;
	TouchEvent touchEvent;
	Bounds additionButton;
	Bounds subtractionButton;
	Bounds multiplicationButton;
	Bounds divisionButton;
	Bounds skipCountingButton;
	Bounds inequalityButton;
	
	Vector2 touchPoint;
	String equationsTitle;
	String additionsTitle;
	String subtractionsTitle;
	String multiplicationsTitle;
	String divisionsTitle;
	String skipCountingTitle;
	String inequalitiesTitle;
	String percentagesTitle;
	String combinationsTitle;
	String algebraTitle;

	
	/**
	 * Loads all ten label strings once, so update() and present() do no resource lookups.
	 */
	public TopicMenuScreen(KidsMathGame game) {
		super(game);
		this.game = game;
		viewport = new Camera2D(glGraphics, 320, 480);
		spriteBatcher = KidsMathGame.spriteBatcher;
		
		touchPoint = new Vector2();
		Resources res = game.getResources();
		equationsTitle = res.getString(R.string.equations);
		additionsTitle = res.getString(R.string.additions);
		subtractionsTitle = res.getString(R.string.subtractions);
		multiplicationsTitle = res.getString(R.string.multiplications);
		divisionsTitle = res.getString(R.string.divisions);
		skipCountingTitle = res.getString(R.string.skip_counting);
		inequalitiesTitle = res.getString(R.string.inequalities);
		percentagesTitle = res.getString(R.string.percentages);
		combinationsTitle = res.getString(R.string.combinations);
		algebraTitle = res.getString(R.string.algebra);
		
	}

	@Override
	public void pause() {

	}

	@Override
	public void update(float deltaTime) {
		touchEvents = game.getInput().getTouchEvents();
		keyEvents = game.getInput().getKeyEvents();
		
		// Key events are handled before touches, so a back press leaves the screen without acting
		// on this frame's touches.
		int len = keyEvents.size();
		// manage key events
		
		for(int i = 0; i < len; i++) {
			keyEvent = keyEvents.get(i);
			// key released (type 1) on the back key (code 4)
			if (keyEvent.type == 1 ) {
	            if (keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK){
	            	GameAssets.playSound(GameAssets.clickSound);
	            	// back to the game menu.
	            	game.setScreen(KidsMathGame.gameScreen.activate());
	            	// Runs after setScreen(). The return then skips the remaining key and touch
	            	// events for this frame.
	            	game.refreshInterstitial();
	            	return;
	            }
				
	        } 
		}

		
		// manage touch events
		len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			touchEvent = touchEvents.get(i);
			// type 0: touch down
			if (touchEvent.type == 0) {
                // Only touch-down and touch-up events convert the point into world units; other
                // event types are ignored.
                touchPoint.set(touchEvent.x, touchEvent.y);
				viewport.touchToWorld(touchPoint);
				
				// All flags are cleared first, so a new touch-down replaces any earlier one. A
				// point outside every row leaves no row pressed.
				additionPressed = false;
				subtractionPressed = false;
				multiplicationPressed = false;
				divisionPressed = false;
				skipCountingPressed = false;
				inequalityPressed = false;
				percentagePressed = false;
				combinationPressed = false;
				algebraPressed = false;
				if (GeometryUtil.contains(additionButton, touchPoint)) {
					additionPressed = true;
				} else if (GeometryUtil.contains(subtractionButton, touchPoint)) {
					subtractionPressed = true;
				} else if (GeometryUtil.contains(multiplicationButton, touchPoint)) {
					multiplicationPressed = true;
				} else if (GeometryUtil.contains(divisionButton, touchPoint)) {
					divisionPressed = true;
				} else if (GeometryUtil.contains(skipCountingButton, touchPoint)) {
					skipCountingPressed = true;
				} else if (GeometryUtil.contains(inequalityButton, touchPoint)) {
					inequalityPressed = true;
				} else if (GeometryUtil.contains(percentageButton, touchPoint)) {
					percentagePressed = true;
				} else if (GeometryUtil.contains(combinationButton, touchPoint)) {
					combinationPressed = true;
				} else if (GeometryUtil.contains(algebraButton, touchPoint)) {
					algebraPressed = true;
				}
			} 
			// type 1: touch up
			if (touchEvent.type == 1) {
				touchPoint.set(touchEvent.x, touchEvent.y);
				viewport.touchToWorld(touchPoint);
				// A row opens only when the release lands on the same row as the press, so
				// dragging off cancels. The first argument to load() rises by 9 per row, from 1
				// for the top row to 73 for the bottom, and each call also passes that row's
				// label.
				if (additionPressed
						&& GeometryUtil.contains(additionButton, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.levelScreen.load(1, additionsTitle));
				}
				if (subtractionPressed
						&& GeometryUtil.contains(subtractionButton, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.levelScreen.load(10, subtractionsTitle));
				}
				if (multiplicationPressed
						&& GeometryUtil.contains(multiplicationButton,
								touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.levelScreen.load(19, multiplicationsTitle));
				}
				if (divisionPressed
						&& GeometryUtil.contains(divisionButton, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.levelScreen.load(28, divisionsTitle));
				}
				if (skipCountingPressed
						&& GeometryUtil.contains(skipCountingButton, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.levelScreen.load(37, skipCountingTitle));
				}
				if (inequalityPressed
						&& GeometryUtil.contains(inequalityButton, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.levelScreen.load(46, inequalitiesTitle));
				}
				if (percentagePressed
						&& GeometryUtil.contains(percentageButton, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.levelScreen.load(55, percentagesTitle));
				}
				if (combinationPressed
						&& GeometryUtil.contains(combinationButton, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.levelScreen.load(64, combinationsTitle));
				}
				if (algebraPressed
						&& GeometryUtil.contains(algebraButton, touchPoint)) {
					GameAssets.playSound(GameAssets.clickSound);
					game.setScreen(KidsMathGame.levelScreen.load(73, algebraTitle));
				}
				// Cleared after the checks, so the highlight ends with the gesture whether or not
				// a screen was opened.
				additionPressed = false;
				subtractionPressed = false;
				multiplicationPressed = false;
				divisionPressed = false;
				skipCountingPressed = false;
				inequalityPressed = false;
				percentagePressed = false;
				combinationPressed = false;
				algebraPressed = false;
			}
		}
	}

	@Override
	public void resume() {		
	}

	@Override
	public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        // The clear uses the colour set on an earlier frame, because glClearColor below only
        // affects later clears.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	
        viewport.setViewportAndMatrices();
		
        gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
 	
        // draw backgrounds
        spriteBatcher.beginBatch(GameAssets.loadMenuAtlas());
    	// Draws five bars, one on every other row: y = i*87 + 21.75 gives 21.75, 108.75, 195.75,
    	// 282.75 and 369.75. Each bar is one row high, so white stripes show between them.
    	int len = 5;
        for (int i = 0; i < len; i++) {
        	spriteBatcher.drawSprite(160, i*rowHeight*2 + rowHeight/2, 320, rowHeight, GameAssets.barLeft);
        }
        // draw title background.
        spriteBatcher.drawSprite(160, 457.5f, 320.0f, 45.0f, GameAssets.barRight);
        
        spriteBatcher.endBatch();

        GameAssets.fontBold.setColor(textColor);
        GameAssets.fontBold.setScale(textScale);

        // create the button bounds on the first draw
        if (needsButtonLayout) {
        	// Each button is 120 wide at x 110 and sits at n*rowHeight for label row 9-n. For
        	// example, addition is at 9*43.5 = 391.5 against its label at 395.5, so each button y
        	// is 4 below its label's y.
        	additionButton = new Bounds(110.0f, 9*rowHeight, 120.0f, rowHeight);
        	subtractionButton = new Bounds(110.0f, 8*rowHeight, 120.0f, rowHeight);
        	multiplicationButton = new Bounds(110.0f, 7*rowHeight, 120.0f, rowHeight);
        	divisionButton = new Bounds(110.0f, 6*rowHeight, 120.0f, rowHeight);
        	skipCountingButton = new Bounds(110.0f, 5*rowHeight, 120.0f, rowHeight);
        	inequalityButton = new Bounds(110.0f, 4*rowHeight, 120.0f, rowHeight);
        	percentageButton = new Bounds(110.0f, 3*rowHeight, 120.0f, rowHeight);
        	combinationButton = new Bounds(110.0f, 2*rowHeight, 120.0f, rowHeight);
        	algebraButton = new Bounds(110.0f, 1*rowHeight, 120.0f, rowHeight);

    		needsButtonLayout = false;
        }
        
			
		// Text is drawn in two passes because the font colour is set once per pass. Unpressed rows
		// are drawn here in textColor; the pressed row is drawn in the second pass in highlightColor.
		if (!additionPressed) {
			GameAssets.fontBold.drawCentered(additionsTitle, 160, topRowY-rowHeight*0);
		}
		
		if (!subtractionPressed) {
			GameAssets.fontBold.drawCentered(subtractionsTitle, 160, topRowY-rowHeight*1);
		}
		
		if (!multiplicationPressed) {
			GameAssets.fontBold.drawCentered(multiplicationsTitle, 160, topRowY-rowHeight*2);
		}
		

		
		if (!divisionPressed) {
			GameAssets.fontBold.drawCentered(divisionsTitle, 160, topRowY-rowHeight*3);
		}

		
		if (!skipCountingPressed) {
			GameAssets.fontBold.drawCentered(skipCountingTitle, 160, topRowY-rowHeight*4);
		}
		
		if (!inequalityPressed) {
			GameAssets.fontBold.drawCentered(inequalitiesTitle, 160, topRowY-rowHeight*5);
		}
		
		if (!percentagePressed) {
			GameAssets.fontBold.drawCentered(percentagesTitle, 160, topRowY-rowHeight*6);
		}
		
		if (!combinationPressed) {
			GameAssets.fontBold.drawCentered(combinationsTitle, 160, topRowY-rowHeight*7);
		}
		
		if (!algebraPressed) {
			GameAssets.fontBold.drawCentered(algebraTitle, 160, topRowY-rowHeight*8);
	
		}
		
		// The second pass draws at most one row, since at most one pressed flag is set. The font
		// is reset, recoloured and rescaled before that pass.
		GameAssets.fontBold.reset();
		GameAssets.fontBold.setColor(highlightColor);
		GameAssets.fontBold.setScale(textScale);
		if (additionPressed) {
			GameAssets.fontBold.drawCentered(additionsTitle, 160, topRowY-rowHeight*0);
		}
		
		if (subtractionPressed) {
			GameAssets.fontBold.drawCentered(subtractionsTitle, 160, topRowY-rowHeight*1);
		}
		
		if (multiplicationPressed) {
			GameAssets.fontBold.drawCentered(multiplicationsTitle, 160, topRowY-rowHeight*2);
		}
		
		if (divisionPressed) {
			GameAssets.fontBold.drawCentered(divisionsTitle, 160, topRowY-rowHeight*3);
		}

		
		if (skipCountingPressed) {
			GameAssets.fontBold.drawCentered(skipCountingTitle, 160, topRowY-rowHeight*4);
		}
		
		if (inequalityPressed) {
			GameAssets.fontBold.drawCentered(inequalitiesTitle, 160, topRowY-rowHeight*5);
		}
		
		if (percentagePressed) {
			GameAssets.fontBold.drawCentered(percentagesTitle, 160, topRowY-rowHeight*6);
		}
		
		if (combinationPressed) {
			GameAssets.fontBold.drawCentered(combinationsTitle, 160, topRowY-rowHeight*7);
		}
		
		if (algebraPressed) {
			GameAssets.fontBold.drawCentered(algebraTitle, 160, topRowY-rowHeight*8);
	
		}		
		
		GameAssets.fontBold.reset();
        GameAssets.fontBold.setColor(titleColor);
        GameAssets.fontBold.setScale(textScale+0.04f);
		// The header title is drawn last, slightly larger than the row labels, centred one font
		// height below the top edge.
		GameAssets.fontBold.drawCentered(equationsTitle, 160, 480-GameAssets.fontBold.getHeight());
		GameAssets.fontBold.reset();
		
        // Switches off the blending turned on at the start of present().
        gl.glDisable(GL10.GL_BLEND);

	}

	@Override
	public void dispose() {

	}

	/**
	 * Gives callers that only need a Screen a way to run prepare().
	 */
	public Screen prepareScreen() {
		return prepare(); 
	}

	/**
	 * Turns ad visibility on when this menu is set up, and returns this so the call can be passed
	 * straight to setScreen().
	 */
	public TopicMenuScreen prepare() {
		game.setAdVisible(true);
		return this;
	}	
}
