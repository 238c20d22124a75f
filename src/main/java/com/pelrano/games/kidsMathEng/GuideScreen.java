/*
 * Shows a nine-page help guide in a 320x480 world camera and lets the user page through it.
 * update() reads the framework's key and touch events. The back key resets to the first page and
 * switches to the help screen's menu. A release on an arrow, or a horizontal swipe, moves
 * currentPage and wraps at either end. present() draws the header bar and title, then the page-dot
 * strip with arrows and page number, then the title and wrapped body for currentPage; the two
 * methods share only currentPage, the arrow-pressed flags and the last touch-down point.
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

public class GuideScreen extends GLScreen {
	List<TouchEvent> touchEvents;
	List<KeyEvent> keyEvents;
	KeyEvent keyEvent;
	TouchEvent touchEvent;
	/**
	 * Zero-based page index in 0..pageCount-1. Only update() changes it, and only the back key
	 * sets it back to 0, so any other exit keeps the page for the next visit.
	 */
	int currentPage = 0;
	/**
	 * Sets the dot spacing and the wrap-around limit. Values 0..8 have cases in present()'s
	 * switch; a page with no case would draw the dot strip and no text.
	 */
	int pageCount = 9;
	/**
	 * Set on a touch-down inside that arrow and cleared on every touch-up. While it is set,
	 * present() draws that arrow in its pressed form.
	 */
	boolean leftPressed = false;
	boolean rightPressed = false;
	float titleY = 352;
	float titleScale = 0.3f;
	float bodyScale = 0.26f;
	int textColor = 0xff0d4764;
	int titleColor = 0xffffffff;
	StringBuilder textBuilder;
	/**
	 * Used as fontRegular's lineSpacing for body text; present() puts 15 back after each page.
	 */
	int bodyTextSize = 20;

	String guideTitle;
	
	String page1Title;
	String page1Body;
	String page2Title;
	String page2Body;
	String page3Title;
	String page3Body;
	String page4Title;
	String page4Body;
	String page5Title;
	String page5Body;
	
	String page6Title;
	String page6Body;
	String page7Title;
	String page7Body;
	String page8Title;
	String page8Body;
	String page9Body;

	
	Camera2D viewport;
	Bounds leftArrowRect;
	Bounds rightArrowRect;
	Vector2 touchPoint;
	/**
	 * World x of the last touch-down. It is NaN when no touch-down is pending, and every
	 * comparison with NaN is false, so no swipe is measured.
	 */
	Vector2 lastTouchPoint;
	SpriteBatcher spriteBatcher;

	/**
	 * Loads every page string once from the app resources and takes the sprite batcher shared
	 * through KidsMathGame, so present() does no string lookups per frame.
	 */
	public GuideScreen(KidsMathGame game)  {
		super(game);
		textBuilder = new StringBuilder();
		viewport = new Camera2D(glGraphics, 320, 480);
		leftArrowRect = new Bounds(0, 40, 60, 60);
		rightArrowRect = new Bounds(282, 40, 60, 60);
		touchPoint = new Vector2();
		lastTouchPoint = new Vector2(Float.NaN, 0);
		spriteBatcher = KidsMathGame.spriteBatcher;
		Resources res = game.getResources();
		guideTitle = res.getString(R.string.guide_app);
		page1Title = res.getString(R.string.guide_app_page1_title);
		page1Body = res.getString(R.string.guide_app_page1);
		page2Title = res.getString(R.string.guide_app_page2_title);
		page2Body = res.getString(R.string.guide_app_page2);
		page3Title = res.getString(R.string.guide_app_page3_title);
		page3Body = res.getString(R.string.guide_app_page3);
		page4Title = res.getString(R.string.guide_app_page4_title);
		page4Body = res.getString(R.string.guide_app_page4);
		page5Title = res.getString(R.string.guide_app_page5_title);
		page5Body = res.getString(R.string.guide_app_page5);
		page6Title = res.getString(R.string.guide_app_page6_title);
		page6Body = res.getString(R.string.guide_app_page6);
		page7Title = res.getString(R.string.guide_app_page7_title);
		page7Body = res.getString(R.string.guide_app_page7);
		page8Title = res.getString(R.string.guide_app_page8_title);
		page8Body = res.getString(R.string.guide_app_page8);
		page9Body = res.getString(R.string.guide_app_page9);
	}

	@Override
	public void pause() {

	}

	@Override
	public void update(float deltaTime) {
		// Key events are handled before touches, so a back press leaves the screen before any
		// touch in the same frame can change the page.
		touchEvents = game.getInput().getTouchEvents();
		keyEvents = game.getInput().getKeyEvents();
		int len = keyEvents.size();
		// manage key events
		for(int i = 0; i < len; i++) {
			keyEvent = keyEvents.get(i);
			// key released (type 1) on the back key (code 4)
			if (keyEvent.type == 1 ) {
	            if (keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
	            	GameAssets.playSound(GameAssets.clickSound);
	            	// back to the guide menu
	            	currentPage = 0;
	            	// The page is reset first, so the next visit opens on page one. returnToMenu()
	            	// supplies the screen to show, and the return skips this frame's touch events.
	            	game.setScreen(KidsMathGame.helpScreen.returnToMenu());
	            	return;
	            }
			} 
		}

		// manage touch events
		len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			touchEvent = touchEvents.get(i);
			touchPoint.set(touchEvent.x, touchEvent.y);
			// Converts screen pixels into the 320x480 world, so arrow hits and the 50-unit swipe
			// distance use the same units as the drawing.
			viewport.touchToWorld(touchPoint);
			
			// type 0: touch down
			if (touchEvent.type == 0) {
				// Stores where the gesture began for the swipe test on release. The else-if lets
				// at most one arrow be pressed.
				lastTouchPoint.set(touchPoint);
				rightPressed = false;
				leftPressed = false;
				if (GeometryUtil.contains(leftArrowRect, touchPoint))
					leftPressed = true;
				else if (GeometryUtil.contains(rightArrowRect, touchPoint))
					rightPressed = true;
			} 
			// type 1: touch up
			if (touchEvent.type == 1) {
				// Saved so the click sound plays only when the page actually changed.
				int lastPage = currentPage;
				// An arrow counts only if the finger went down and came up on it, so sliding off
				// the arrow cancels the tap.
				if (leftPressed && GeometryUtil.contains(leftArrowRect, touchPoint))
					currentPage -= 1;
				// The arrow tests and the swipe test run independently, so a single release can
				// count for both.
				if (rightPressed && GeometryUtil.contains(rightArrowRect, touchPoint))
					currentPage += 1;
				
				// horizontal swipe of more than 50 units turns the page
				if (touchPoint.x > lastTouchPoint.x + 50.0f) 
					currentPage -= 1;
				else if (touchPoint.x < lastTouchPoint.x - 50.0f)
					currentPage +=1;
				
				// Wrap-around: with pageCount 9, going left from page 0 gives -1, which becomes 8,
				// and going right from 8 gives 9, which becomes 0. Any value below 0 becomes the
				// last page.
				if (currentPage < 0)
					currentPage = pageCount - 1;
				else if (currentPage > pageCount - 1)
					currentPage = 0;
				
				if (lastPage != currentPage)
					GameAssets.playSound(GameAssets.clickSound);
				
				// Sets the stored x to NaN so a release without a fresh touch-down measures no
				// swipe.
				touchPoint.x = 0;
				lastTouchPoint.x = Float.NaN;
				leftPressed = false;
				rightPressed = false;
			}
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void present(float deltaTime) {
        // The clear uses the colour set on an earlier frame, because glClearColor below only
        // affects later glClear calls.
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	
        viewport.setViewportAndMatrices();
		
        gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // Standard alpha blending lets sprite and glyph transparency show over the white
        // background. It is switched off again at the end of present().
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		spriteBatcher.beginBatch(GameAssets.loadMenuAtlas());
		// Draws the 320 by 45 header bar at the top of the 480-high world, behind the guide title.
		spriteBatcher.drawSprite(160, 457.5f, 320.0f, 45.0f, GameAssets.barRight);
		spriteBatcher.endBatch();
		
        GameAssets.fontBold.setColor(titleColor);
        GameAssets.fontBold.setScale(titleScale+0.04f);
		// The title is centred on x 160, one font height below the top edge.
		GameAssets.fontBold.drawCentered(guideTitle, 160, 480-GameAssets.fontBold.getHeight());
		GameAssets.fontBold.reset();
		
		spriteBatcher.beginBatch(GameAssets.loadMenuAtlas());
		// 240/pageCount is integer division, so 240/9 = 26 and the half-gap is 13. Dot i sits at
		// 40 + 13 + 26*i, from x 53 for page 0 to x 261 for page 8.
		for (int i = 0; i < pageCount; i++)
			spriteBatcher.drawSprite(40.0f+240/pageCount/2.0f+(i*(240/pageCount)), 61, 6.0f, 6.0f, GameAssets.iconCheck);
		// A larger dot at currentPage's slot marks the page being shown. The page number below
		// uses the same x formula.
		spriteBatcher.drawSprite(40.0f+240/pageCount/2.0f+(currentPage*(240/pageCount)), 61, 16.0f, 16.0f, GameAssets.iconCheck);
		// The left arrow reuses the right-arrow sprite turned 180 degrees. A pressed arrow
		// switches to the smaller arrowUp sprite, drawn one unit lower.
		if (!leftPressed)
			spriteBatcher.drawRotatedSprite(12, 61, 20, 28, 180, GameAssets.arrowRight);
		else
			spriteBatcher.drawRotatedSprite(12, 60, 17, 25, 180, GameAssets.arrowUp);
		
		if (!rightPressed)
			spriteBatcher.drawSprite(308, 61, 20, 28, GameAssets.arrowRight);
		else
			spriteBatcher.drawSprite(308, 60, 17, 25, GameAssets.arrowUp);
		spriteBatcher.endBatch();
		
		GameAssets.fontBold.setDefaultColor();
		GameAssets.fontBold.setScale(0.13f);
		
		// textBuilder is cleared and refilled rather than building a new string each frame. The
		// number drawn is one-based: page index 0 shows 1.
		textBuilder.setLength(0);
		textBuilder.append(currentPage+1);
		GameAssets.fontBold.drawCentered(textBuilder, 40.0f+240/pageCount/2.0f+(currentPage*(240/pageCount)), 62);
		GameAssets.fontBold.reset();
		
		// Cases 0 to 7 share one layout: a bold title at y 408, then body text wrapped from y 385.
		// The GameAssets fonts are static and also used by the draws above, so each case resets
		// them and puts lineSpacing back.
		switch (currentPage) {
		case 0:
			GameAssets.fontBold.setColorComponents(0.0f, 94.0f, 151.0f, 1.0f);
			GameAssets.fontBold.setScale(titleScale-0.04f);
			GameAssets.fontBold.drawText(page1Title, 5, 408);
			GameAssets.fontBold.reset();
			
			GameAssets.fontRegular.setColor(textColor);
			GameAssets.fontRegular.setScale(bodyScale);
			GameAssets.fontRegular.lineSpacing = bodyTextSize;
			textBuilder.setLength(0);
			textBuilder.append(page1Body);
			// Wraps to a width of 315 starting at x 5, which leaves 0 units spare on the right of
			// the 320-wide world.
			GameAssets.fontRegular.drawWrapped(textBuilder, 5, 385, 315);
			GameAssets.fontRegular.reset();
			GameAssets.fontRegular.lineSpacing = 15;
			break;
		case 1:
			GameAssets.fontBold.setColorComponents(0.0f, 94.0f, 151.0f, 1.0f);
			GameAssets.fontBold.setScale(titleScale-0.04f);
			GameAssets.fontBold.drawText(page2Title, 5, 408);
			GameAssets.fontBold.reset();
			
			GameAssets.fontRegular.setColor(textColor);
			GameAssets.fontRegular.setScale(bodyScale);
			GameAssets.fontRegular.lineSpacing = bodyTextSize;
			textBuilder.setLength(0);
			textBuilder.append(page2Body);
			GameAssets.fontRegular.drawWrapped(textBuilder, 5, 385, 315);
			GameAssets.fontRegular.reset();
			GameAssets.fontRegular.lineSpacing = 15;
			break;			
		case 2:
			GameAssets.fontBold.setColorComponents(0.0f, 94.0f, 151.0f, 1.0f);
			GameAssets.fontBold.setScale(titleScale-0.04f);
			GameAssets.fontBold.drawText(page3Title, 5, 408);
			GameAssets.fontBold.reset();
			
			GameAssets.fontRegular.setColor(textColor);
			GameAssets.fontRegular.setScale(bodyScale);
			GameAssets.fontRegular.lineSpacing = bodyTextSize;
			textBuilder.setLength(0);
			textBuilder.append(page3Body);
			GameAssets.fontRegular.drawWrapped(textBuilder, 5, 385, 315);
			GameAssets.fontRegular.reset();
			GameAssets.fontRegular.lineSpacing = 15;
			break;
		case 3:
			GameAssets.fontBold.setColorComponents(0.0f, 94.0f, 151.0f, 1.0f);
			GameAssets.fontBold.setScale(titleScale-0.04f);
			GameAssets.fontBold.drawText(page4Title, 5, 408);
			GameAssets.fontBold.reset();
			
			GameAssets.fontRegular.setColor(textColor);
			GameAssets.fontRegular.setScale(bodyScale);
			GameAssets.fontRegular.lineSpacing = bodyTextSize;
			textBuilder.setLength(0);
			textBuilder.append(page4Body);
			GameAssets.fontRegular.drawWrapped(textBuilder, 5, 385, 315);
			GameAssets.fontRegular.reset();
			GameAssets.fontRegular.lineSpacing = 15;
			break;
		case 4:
			GameAssets.fontBold.setColorComponents(0.0f, 94.0f, 151.0f, 1.0f);
			GameAssets.fontBold.setScale(titleScale-0.04f);
			GameAssets.fontBold.drawText(page5Title, 5, 408);
			GameAssets.fontBold.reset();
			
			GameAssets.fontRegular.setColor(textColor);
			GameAssets.fontRegular.setScale(bodyScale);
			GameAssets.fontRegular.lineSpacing = bodyTextSize;
			textBuilder.setLength(0);
			textBuilder.append(page5Body);
			GameAssets.fontRegular.drawWrapped(textBuilder, 5, 385, 315);
			GameAssets.fontRegular.reset();
			GameAssets.fontRegular.lineSpacing = 15;
			break;
		case 5:
			GameAssets.fontBold.setColorComponents(0.0f, 94.0f, 151.0f, 1.0f);
			GameAssets.fontBold.setScale(titleScale-0.04f);
			GameAssets.fontBold.drawText(page6Title, 5, 408);
			GameAssets.fontBold.reset();
			
			GameAssets.fontRegular.setColor(textColor);
			GameAssets.fontRegular.setScale(bodyScale);
			GameAssets.fontRegular.lineSpacing = bodyTextSize;
			textBuilder.setLength(0);
			textBuilder.append(page6Body);
			GameAssets.fontRegular.drawWrapped(textBuilder, 5, 385, 315);
			GameAssets.fontRegular.reset();
			GameAssets.fontRegular.lineSpacing = 15;
			break;
		case 6:
			GameAssets.fontBold.setColorComponents(0.0f, 94.0f, 151.0f, 1.0f);
			GameAssets.fontBold.setScale(titleScale-0.04f);
			GameAssets.fontBold.drawText(page7Title, 5, 408);
			GameAssets.fontBold.reset();
			
			GameAssets.fontRegular.setColor(textColor);
			GameAssets.fontRegular.setScale(bodyScale);
			GameAssets.fontRegular.lineSpacing = bodyTextSize;
			textBuilder.setLength(0);
			textBuilder.append(page7Body);
			GameAssets.fontRegular.drawWrapped(textBuilder, 5, 385, 315);
			GameAssets.fontRegular.reset();
			GameAssets.fontRegular.lineSpacing = 15;
			break;
		case 7:
			GameAssets.fontBold.setColorComponents(0.0f, 94.0f, 151.0f, 1.0f);
			GameAssets.fontBold.setScale(titleScale-0.04f);
			GameAssets.fontBold.drawText(page8Title, 5, 408);
			GameAssets.fontBold.reset();
			
			GameAssets.fontRegular.setColor(textColor);
			GameAssets.fontRegular.setScale(bodyScale);
			GameAssets.fontRegular.lineSpacing = bodyTextSize;
			textBuilder.setLength(0);
			textBuilder.append(page8Body);
			GameAssets.fontRegular.drawWrapped(textBuilder, 5, 385, 315);
			GameAssets.fontRegular.reset();
			GameAssets.fontRegular.lineSpacing = 15;
			break;
			
		// The last page has no title. It draws a banner sprite above centred wrapped text at the
		// larger scale 0.3.
		case 8:
			spriteBatcher.beginBatch(GameAssets.loadMenuAtlas());
			spriteBatcher.drawSprite(160, 370, 199.2f, 110.4f, GameAssets.titleBanner);
			spriteBatcher.endBatch();
			GameAssets.fontRegular.setColor(textColor);
			GameAssets.fontRegular.setScale(0.3f);
			GameAssets.fontRegular.lineSpacing = bodyTextSize;
			textBuilder.setLength(0);
			textBuilder.append(page9Body);
			GameAssets.fontRegular.drawWrappedCentered(textBuilder, 5, 270,315);
			GameAssets.fontRegular.reset();	
			GameAssets.fontRegular.lineSpacing = 15;
			break;
		}

        // Blending is left off for whatever draws next, while GL_TEXTURE_2D stays enabled.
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
	 * The cast only succeeds when game is a KidsMathGame; any other type throws
	 * ClassCastException.
	 */
	public GuideScreen prepare() {
		((KidsMathGame) game).setAdVisible(true);
		return this;
	}	
}
