/*
 * A ten-page instruction screen that the user moves through with the two arrow buttons at the
 * bottom, or by swiping sideways, wrapping from the last page to the first and back again. update
 * turns touch-downs into a held state for an arrow and a start point for a swipe, and on release
 * it changes page, plays a click if the page changed, and resets that state. present draws the
 * title bar, a row of page ticks with the current one enlarged and numbered, the arrows (changed
 * while held), and the current page's title and wrapped body text. The back key resets the page to
 * 0 and returns to the help screen.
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
 * Screen class displays instructions for the user.
 *
 */
public class MethodGuideScreen extends GLScreen {
	//Input stuff.
	List<TouchEvent> touches;
	List<KeyEvent> keyEvents;
	KeyEvent keyEvent;
	TouchEvent touchEvent;
	
	//Page logic
	int page = 0;
	/**
	 * pageCount sets the wrap limit and the tick count; tick spacing is 240 / pageCount in integer
	 * division, so 10 gives 24, and a count that does not divide 240 leaves a gap, for example 7
	 * gives 34.
	 */
	int pageCount = 10;
	/**
	 * leftHeld and rightHeld record which arrow a touch went down on; they are read on release and
	 * by present to draw the held arrow sprite.
	 */
	boolean leftHeld = false;
	boolean rightHeld = false;
	float contentHeight = 352f;
	float titleScale = 0.28f;
	float bodyScale = 0.26f;
	int textColor = 0xFF0D4764;
	int titleColor = 0xFFffffff;
	/**
	 * Used as fontRegular.lineSpacing while body text is drawn, in place of the 15 the code
	 * restores afterwards.
	 */
	int bodyTextSize = 20;
	/**
	 * One builder is reused for the page number and the body text, cleared with setLength(0)
	 * before each use rather than allocated per frame.
	 */
	StringBuilder textBuffer = new StringBuilder();
	
	//Drawing stuff
	Camera2D viewport = new Camera2D(glGraphics, 320, 480);
	/**
	 * Touch areas for the previous and next arrows in world units; the arrows themselves are drawn
	 * near x 12 and x 308 at y around 61.
	 */
	Bounds prevButton = new Bounds(0f,40f,60f,60f);
	Bounds nextButton = new Bounds(282f,40f,60f,60f);
	Vector2 touchPoint = new Vector2();
	/**
	 * x starts as NaN so that a release with no recorded touch-down never counts as a swipe, since
	 * any comparison with NaN is false.
	 */
	Vector2 lastTouchPoint = new Vector2(Float.NaN, 0);
	SpriteBatcher sprites = KidsMathGame.spriteBatcher;
	
	//Guide text
	String methodTitle, page1Title, page1Body, page2Title,
			page2Body, page3Title, page3Body;
	String page4Title, page4Body, page5Title, page5Body, page6Title, page6Body;
	String page7Title, page7Body, page8Title, page8Body, page9Title, page9Body;
	String page10Title, page10Body;
	
	public MethodGuideScreen(KidsMathGame game) {
		super(game);
		
		// All 21 strings are loaded once here; the page 2 and page 3 titles are loaded but present
		// never draws them.
		methodTitle = game.getResources().getString(R.string.guide_method);
		
		page1Title = game.getResources().getString(R.string.guide_method_page1_title);
		page1Body = game.getResources().getString(R.string.guide_method_page1);

		page2Title = game.getResources().getString(R.string.guide_method_page2_title);
		page2Body = game.getResources().getString(R.string.guide_method_page2);

		page3Title = game.getResources().getString(R.string.guide_method_page3_title);
		page3Body = game.getResources().getString(R.string.guide_method_page3);

		page4Title = game.getResources().getString(R.string.guide_method_page4_title);
		page4Body = game.getResources().getString(R.string.guide_method_page4);

		page5Title = game.getResources().getString(R.string.guide_method_page5_title);
		page5Body = game.getResources().getString(R.string.guide_method_page5);

		page6Title = game.getResources().getString(R.string.guide_method_page6_title);
		page6Body = game.getResources().getString(R.string.guide_method_page6);

		page7Title = game.getResources().getString(R.string.guide_method_page7_title);
		page7Body = game.getResources().getString(R.string.guide_method_page7);

		page8Title = game.getResources().getString(R.string.guide_method_page8_title);
		page8Body = game.getResources().getString(R.string.guide_method_page8);

		page9Title = game.getResources().getString(R.string.guide_method_page9_title);
		page9Body = game.getResources().getString(R.string.guide_method_page9);

		page10Title = game.getResources().getString(R.string.guide_method_page10_title);
		page10Body = game.getResources().getString(R.string.guide_method_page10);


	}

	@Override
	public void pause() {
	}

	@Override
	public void update(float deltaTime) {
		touches = game.getInput().getTouchEvents();
		keyEvents = game.getInput().getKeyEvents();
		
		//Check once for back keys.
		for(int i=0; i < keyEvents.size(); i++){
			keyEvent = keyEvents.get(i);
			// Keys are handled before touches, and a back release returns at once, so touches from
			// that frame are dropped.
			if(keyEvent.type == 1){
				if(keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK){
					GameAssets.applySoundVolume(GameAssets.clickSound);
					page = 0; //Ensure we show the title on the next visit.
					game.setScreen(KidsMathGame.helpScreen.returnToMenu());
					return;
				}
			}
		}
	
		//Get all touch events
		for(int i=0; i < touches.size(); i++){
			// Every event is mapped to world space before its type is checked, so both the down
			// and up branches use world coordinates.
			touchEvent = touches.get(i);
			//Transform into world-space
			touchPoint.set(touchEvent.x, touchEvent.y);
			viewport.touchToWorld(touchPoint);
			
			if(touchEvent.type == 0){
				// The touch-down point is the start of a possible swipe and is compared against
				// the release point.
				lastTouchPoint.set(touchPoint);
				// Both flags are cleared so a touch-down away from the arrows cancels any earlier
				// hold; the previous arrow is tested first.
				leftHeld = false;
				rightHeld = false;
				if(GeometryUtil.contains(prevButton, touchPoint)){
					leftHeld = true;
				} else if(GeometryUtil.contains(nextButton, touchPoint)){
					rightHeld = true;
				}
			}
			if(touchEvent.type == 1){
				//Change the page by button or by swipe.
				int lastPage = page;
				if(leftHeld && GeometryUtil.contains(prevButton, touchPoint))
					page--;
				if(rightHeld && GeometryUtil.contains(nextButton, touchPoint))
					page++;
				if(touchPoint.x > lastTouchPoint.x + 50)
					page--;
				else if (touchPoint.x < lastTouchPoint.x - 50)
					page++;
				
				//Wrap around at either end.
				if(page < 0)
					page = pageCount - 1;
				else if(page > pageCount - 1)
					page = 0;
					
				
				// The click plays only when the page really changed, so a release that moves
				// nowhere stays silent.
				if(lastPage != page)
					GameAssets.applySoundVolume(GameAssets.clickSound);
				touchPoint.x = 0f;
				// Resetting the start x to NaN means a later release with no new touch-down cannot
				// be taken as a swipe.
				lastTouchPoint.x = Float.NaN;
				leftHeld = false;
				rightHeld = false;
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

		//Draw the title bar background.
		sprites.beginBatch(GameAssets.loadMenuAtlas());
		// The same title-bar sprite and size as the guide menu, so the two screens share their top
		// band.
		sprites.drawSprite(160, 480-22.5f, 320, 45, GameAssets.barRight);
		sprites.endBatch();
		
		//Draw menu title
		GameAssets.fontBold.setColor(titleColor);
		GameAssets.fontBold.setScale(titleScale);
		// The title sits a further 5 units below the font height from the top edge.
		GameAssets.fontBold.drawCentered(methodTitle, 160f, 480f - GameAssets.fontBold.getHeight() - 5f);
		GameAssets.fontBold.end();
		
		//Draw control buttons at the bottom of the page
		sprites.beginBatch(GameAssets.loadMenuAtlas());
		//Tick marks
		for(int i=0; i < pageCount; i++){
			// With pageCount 10 the ticks fall at x = 40 + 12 + i * 24, from 52 for the first page
			// to 268 for the last, all at y 61.
			sprites.drawSprite(40f + (240 / pageCount / 2f) + (i * (240 / pageCount)), 61f, 6f, 6f, GameAssets.iconCheck);
		}
		//Bigger tick for current page.
		sprites.drawSprite(40f + (240 / pageCount / 2f) + (page * (240 / pageCount)), 61f, 16f, 16f, GameAssets.iconCheck);
		
		//Back and Forward buttons.
		if(!leftHeld)
			sprites.drawRotatedSprite(12f, 61f, 20f, 28f, 180f, GameAssets.arrowRight);
		else
			sprites.drawRotatedSprite(12f, 60f, 17f, 25f, 180f, GameAssets.arrowUp);
		if(!rightHeld)
			sprites.drawSprite(308f, 61f, 20f, 28f, GameAssets.arrowRight);
		else
			sprites.drawSprite(308f, 60f, 17f, 25f, GameAssets.arrowUp);
		sprites.endBatch();
		
		//Draw the current page number on its tick mark
		GameAssets.fontBold.setDefaultColor();
		GameAssets.fontBold.setScale(0.13f);
		textBuffer.setLength(0);
		textBuffer.append(page+1);
		GameAssets.fontBold.drawCentered(textBuffer, 40f + (240 / pageCount / 2f) + (page * (240 / pageCount)), 62f);
		GameAssets.fontBold.end();
		
		//Draw the current page's title and text.
		switch(page){
			case 0:
				GameAssets.fontBold.setColorComponents(0f, 94f, 151f, 1f);
				GameAssets.fontBold.setScale(titleScale - 0.04f);
				GameAssets.fontBold.drawText(page1Title, 5f, 408f);
				GameAssets.fontBold.end();
				
				GameAssets.fontRegular.setColor(textColor);
				GameAssets.fontRegular.setScale(bodyScale);
				// GameAssets.fontRegular is a static field, so a changed lineSpacing stays set
				// after this screen unless it is put back after drawing.
				GameAssets.fontRegular.lineSpacing = bodyTextSize; //Change default setting 
				textBuffer.setLength(0);
				textBuffer.append(page1Body);
				GameAssets.fontRegular.drawWrapped(textBuffer, 5f, 385f, 315f);
				GameAssets.fontRegular.end();
				GameAssets.fontRegular.lineSpacing = 15; //Return to default value 
				break;
			case 1:
				// The body starts higher on this page and the next one because no title line is
				// drawn above it.
				GameAssets.fontRegular.setColor(textColor);
				GameAssets.fontRegular.setScale(bodyScale);
				GameAssets.fontRegular.lineSpacing = bodyTextSize; //Change default setting 
				textBuffer.setLength(0);
				textBuffer.append(page2Body);
				GameAssets.fontRegular.drawWrapped(textBuffer, 5f, 405f, 315f);
				GameAssets.fontRegular.end();
				GameAssets.fontRegular.lineSpacing = 15; //Return to default value 
				break;
			case 2:
				GameAssets.fontRegular.setColor(textColor);
				GameAssets.fontRegular.setScale(bodyScale);
				GameAssets.fontRegular.lineSpacing = bodyTextSize; //Change default setting 
				textBuffer.setLength(0);
				textBuffer.append(page3Body);
				GameAssets.fontRegular.drawWrapped(textBuffer, 5f, 405f, 315f);
				GameAssets.fontRegular.end();
				GameAssets.fontRegular.lineSpacing = 15; //Return to default value 
				break;
			case 3:
				GameAssets.fontBold.setColorComponents(0f, 94f, 151f, 1f);
				GameAssets.fontBold.setScale(titleScale - 0.04f);
				GameAssets.fontBold.drawText(page4Title, 5f, 408f);
				GameAssets.fontBold.end();
				
				GameAssets.fontRegular.setColor(textColor);
				GameAssets.fontRegular.setScale(bodyScale);
				GameAssets.fontRegular.lineSpacing = bodyTextSize; //Change default setting 
				textBuffer.setLength(0);
				textBuffer.append(page4Body);
				GameAssets.fontRegular.drawWrapped(textBuffer, 5f, 385f, 315f);
				GameAssets.fontRegular.end();
				GameAssets.fontRegular.lineSpacing = 15; //Return to default value 
				break;
			case 4:
				GameAssets.fontBold.setColorComponents(0f, 94f, 151f, 1f);
				GameAssets.fontBold.setScale(titleScale - 0.04f);
				GameAssets.fontBold.drawText(page5Title, 5f, 408f);
				GameAssets.fontBold.end();
				
				GameAssets.fontRegular.setColor(textColor);
				GameAssets.fontRegular.setScale(bodyScale);
				GameAssets.fontRegular.lineSpacing = bodyTextSize; //Change default setting 
				textBuffer.setLength(0);
				textBuffer.append(page5Body);
				GameAssets.fontRegular.drawWrapped(textBuffer, 5f, 385f, 315f);
				GameAssets.fontRegular.end();
				GameAssets.fontRegular.lineSpacing = 15; //Return to default value 
				break;
			case 5:
				GameAssets.fontBold.setColorComponents(0f, 94f, 151f, 1f);
				GameAssets.fontBold.setScale(titleScale - 0.04f);
				GameAssets.fontBold.drawText(page6Title, 5f, 408f);
				GameAssets.fontBold.end();
				
				GameAssets.fontRegular.setColor(textColor);
				GameAssets.fontRegular.setScale(bodyScale);
				GameAssets.fontRegular.lineSpacing = bodyTextSize; //Change default setting 
				textBuffer.setLength(0);
				textBuffer.append(page6Body);
				GameAssets.fontRegular.drawWrapped(textBuffer, 5f, 385f, 315f);
				GameAssets.fontRegular.end();
				GameAssets.fontRegular.lineSpacing = 15; //Return to default value 
				break;
			case 6:
				GameAssets.fontBold.setColorComponents(0f, 94f, 151f, 1f);
				GameAssets.fontBold.setScale(titleScale - 0.04f);
				GameAssets.fontBold.drawText(page7Title, 5f, 408f);
				GameAssets.fontBold.end();
				
				GameAssets.fontRegular.setColor(textColor);
				GameAssets.fontRegular.setScale(bodyScale);
				GameAssets.fontRegular.lineSpacing = bodyTextSize; //Change default setting 
				textBuffer.setLength(0);
				textBuffer.append(page7Body);
				GameAssets.fontRegular.drawWrapped(textBuffer, 5f, 385f, 315f);
				GameAssets.fontRegular.end();
				GameAssets.fontRegular.lineSpacing = 15; //Return to default value 
				break;
			case 7:
				GameAssets.fontBold.setColorComponents(0f, 94f, 151f, 1f);
				GameAssets.fontBold.setScale(titleScale - 0.04f);
				GameAssets.fontBold.drawText(page8Title, 5f, 408f);
				GameAssets.fontBold.end();
				
				GameAssets.fontRegular.setColor(textColor);
				GameAssets.fontRegular.setScale(bodyScale);
				GameAssets.fontRegular.lineSpacing = bodyTextSize; //Change default setting 
				textBuffer.setLength(0);
				textBuffer.append(page8Body);
				GameAssets.fontRegular.drawWrapped(textBuffer, 5f, 385f, 315f);
				GameAssets.fontRegular.end();
				GameAssets.fontRegular.lineSpacing = 15; //Return to default value 
				break;
			case 8:
				GameAssets.fontBold.setColorComponents(0f, 94f, 151f, 1f);
				GameAssets.fontBold.setScale(titleScale - 0.04f);
				GameAssets.fontBold.drawText(page9Title, 5f, 408f);
				GameAssets.fontBold.end();
				
				GameAssets.fontRegular.setColor(textColor);
				GameAssets.fontRegular.setScale(bodyScale);
				GameAssets.fontRegular.lineSpacing = bodyTextSize; //Change default setting 
				textBuffer.setLength(0);
				textBuffer.append(page9Body);
				GameAssets.fontRegular.drawWrapped(textBuffer, 5f, 385f, 315f);
				GameAssets.fontRegular.end();
				GameAssets.fontRegular.lineSpacing = 15; //Return to default value 
				break;
			case 9:
				GameAssets.fontBold.setColorComponents(0f, 94f, 151f, 1f);
				GameAssets.fontBold.setScale(titleScale - 0.04f);
				GameAssets.fontBold.drawText(page10Title, 5f, 408f);
				GameAssets.fontBold.end();
				
				GameAssets.fontRegular.setColor(textColor);
				GameAssets.fontRegular.setScale(bodyScale);
				GameAssets.fontRegular.lineSpacing = bodyTextSize; //Change default setting 
				textBuffer.setLength(0);
				textBuffer.append(page10Body);
				GameAssets.fontRegular.drawWrapped(textBuffer, 5f, 385f, 315f);
				GameAssets.fontRegular.end();
				GameAssets.fontRegular.lineSpacing = 15; //Return to default value 
				break;
		}
		
		// Blending is turned off again before the frame ends, as the guide menu screen also does.
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void dispose() {
	}

	@Override
	public Screen prepare() {
		// prepare shares returnToMenu's work, so both entry points show the ad and return this
		// screen.
		return returnToMenu();
	}

	public MethodGuideScreen returnToMenu() {
		((KidsMathGame) game).setAdVisible(true);
		return this;
	}
}
