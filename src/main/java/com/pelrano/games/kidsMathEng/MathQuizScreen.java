/*
 * Shows a recording screen that lays out three pages of labels in a six-column grid: the numbers 0
 * to 50, the numbers 51 to 100, and the entries of Settings.operatorSymbols. update turns touches
 * into a pressed flag per cell, and a press and release on the same cell starts the shared voice
 * recorder with that cell's text and index. A press and release inside the bottom bar moves to the
 * next page instead. present measures each cell's hit bounds from the font on its first frame
 * after show, then draws unpressed cells dark and the pressed one red. All three pages share one
 * index space: 0 to 50, 51 to 100, and 101 onward for symbols.
 */
package com.pelrano.games.kidsMathEng;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Color;

import com.pelrano.games.framework.Screen;
import com.pelrano.games.framework.KeyEvent;
import com.pelrano.games.framework.TouchEvent;
import com.pelrano.games.geometry.Bounds;
import com.pelrano.games.geometry.GeometryUtil;
import com.pelrano.games.geometry.Vector2;
import com.pelrano.games.framework.gl.Camera2D;
import com.pelrano.games.framework.gl.SpriteBatcher;
import com.pelrano.games.framework.impl.GLScreen;

public class MathQuizScreen extends GLScreen {
	KidsMathGame game;
	Camera2D camera;
	SpriteBatcher batcher;
	Vector2 touchPoint;
	Bounds pageBar;
	/**
	 * Hit areas for every cell in the shared index space, filled in by present on its first frame
	 * after show; update reads them when testing touches.
	 */
	Bounds[] cellBounds;
	/**
	 * Marks the cell currently held down; update sets at most one per page on touch down and
	 * clears the visible page's flags on touch down and up, and present draws a marked cell red.
	 */
	boolean[] answered;
	int darkColor, whiteColor, redColor;
	StringBuilder labelBuilder;
	List<TouchEvent> touchEvents;
	List<KeyEvent> keyEvents;
	TouchEvent touchEvent;
	KeyEvent keyEvent;
	int columns = 6;
	/**
	 * Row and column cursors reused by every layout and drawing loop in present; each loop resets
	 * both to zero before it starts.
	 */
	int row = 0;
	int column = 0;
	boolean isFirstTime = true;
	/**
	 * True while the current press began inside pageBar; a page change needs both the press and
	 * the release there.
	 */
	boolean touchFromTop = false;
	/**
	 * Visible page: 0 for cells 0 to 50, 1 for 51 to 100, 2 for the operator symbols.
	 */
	int screen = 0;
	// note Camera2D based on 320x480 screen
	float grid_top = 412;
	/**
	 * Cell k on a page sits at x = line_indent + column_width*column, y = grid_top -
	 * row_height*row; for k = 13, row 2 and column 1 give x = 85 and y = 325.
	 */
	float row_height = 43.5f;
	float column_width = 50;
	float sizeSmall = 0.32f;
	float sizeLarge = 0.34f;
	float line_indent = 35;
	String recordVoiceLabel, rangeOneLabel, rangeTwoLabel, symbolsLabel;
	
	public MathQuizScreen(KidsMathGame game) {
		super(game);
		this.game = game;
		// Touch points and drawing below share this 320 by 480 world; the title bar is drawn near
		// y 480 and the page bar spans y 0 to 43.5.
		camera = new Camera2D(glGraphics, 320, 480);
		batcher = KidsMathGame.spriteBatcher;
		touchPoint = new Vector2();
				
		// The bottom bar, where the page label is drawn
		pageBar =  new Bounds(0,0,320,43.5f);
		// cells 0-50 on the first page, 51-100 on the second, symbols from 101 on
		cellBounds = new Bounds[Settings.operatorSymbols.length + 101];
		answered = new boolean[Settings.operatorSymbols.length + 101];
		for(int i=0;i<answered.length;i++) answered[i] = false;
		
		darkColor = 0xff0d4764;		
		redColor = Color.RED;
		whiteColor = Color.WHITE;
		
		labelBuilder = new StringBuilder();
		recordVoiceLabel = game.getResources().getString(R.string.record_voice);
		rangeOneLabel = game.getResources().getString(R.string.range_one);
		rangeTwoLabel = game.getResources().getString(R.string.range_two);
		symbolsLabel = game.getResources().getString(R.string.symbols);
		
	}

	@Override
	public void pause() {
	}

	@Override
	public void update(float deltaTime) {
		// While the voice recorder is active, it takes all updates and this screen reads no input.
		if (KidsMathGame.voiceRecorder.active == true) {
			KidsMathGame.voiceRecorder.update(deltaTime);
		} else {
		
			touchEvents = game.getInput().getTouchEvents();
			keyEvents = game.getInput().getKeyEvents();
	
			for(int i = 0; i < keyEvents.size(); i++) {
				keyEvent = keyEvents.get(i);
				// back key released
				if (keyEvent.type == 1 && keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
					GameAssets.playSound (GameAssets.clickSound);
					// Returns at once so no touch events in this batch are handled after leaving
					// the screen.
					game.setScreen(KidsMathGame.optionsScreen.refreshOptions());
					return;
				}		
			}
	
			for(int i = 0; i < touchEvents.size(); i++) {
				touchEvent = touchEvents.get(i);
				// touch down
				if (touchEvent.type == 0) {
					touchPoint.set(touchEvent.x, touchEvent.y);
				    camera.touchToWorld(touchPoint);
					touchFromTop = false;
					
					// Clears the visible page's pressed flags so a new press starts with none
					// marked.
					if (screen == 0) {
						for (int k = 0; k < 51; k++) {
							answered[k] = false;
						}					
					}else if (screen == 1) {
						for (int k = 0; k < 50; k++) {
							answered[k + 51] = false;
						}					
					}else {
						for (int k = 0; k < Settings.operatorSymbols.length; k++) {
							answered[k + 101] = false;
						}
					}
					
					// A press in the page bar marks no cell; otherwise the first cell on the
					// visible page whose bounds hold the point is marked, and the break keeps it
					// to one.
					if (GeometryUtil.contains(pageBar, touchPoint) == true) {
						touchFromTop = true;
					}else if (screen == 0) {
						for (int k = 0; k < 51; k++) {	
							if (GeometryUtil.contains(cellBounds[k], touchPoint) == true) {
								answered[k] = true;
								break;
							}
						}
					}else if (screen == 1) {
						for (int k = 0; k < 50; k++) {	
							if (GeometryUtil.contains(cellBounds[k + 51], touchPoint) == true) {
								answered[k + 51] = true;
								break;
							}
						}
					}else {
						for (int k = 0; k < Settings.operatorSymbols.length; k++) {
							if (GeometryUtil.contains(cellBounds[k + 101], touchPoint) == true) {
								answered[k + 101] = true;
								break;
							}
						}
					}
				}
				// touch up
				if (touchEvent.type == 1) {
					touchPoint.set(touchEvent.x, touchEvent.y);
				    camera.touchToWorld(touchPoint);
					// Advances the page only when the press began in the bar and also ends there;
					// from page 2 it wraps back to 0.
					if (touchFromTop == true && GeometryUtil.contains(pageBar, touchPoint) == true) {
						GameAssets.playSound (GameAssets.clickSound);
						screen++;
						if(screen==3) screen=0;					
					}
					// A release starts recording only on a cell that was marked at touch down and
					// still holds the point, so sliding off a cell cancels it. The page tested is
					// the one after any page change above.
					if (screen == 0) {
						for (int k = 0; k < 51; k++) {	
							if (answered[k] && GeometryUtil.contains(cellBounds[k], touchPoint) == true) {
								GameAssets.playSound (GameAssets.clickSound);
								// Without audio permission, the tap sound still plays but the
								// voice recorder is not started.
								if (game.checkAudioPermissions()) {
									// The message is the cell's number as text and fileIndex its
									// index in the shared space, so cell 37 gives "37" and 37.
									KidsMathGame.voiceRecorder.message = k+"";
									KidsMathGame.voiceRecorder.fileIndex = k;
									KidsMathGame.voiceRecorder.active = true;
								}
								break;
							}
						}						
					}else if (screen == 1) {
						for (int k = 0; k < 50; k++) {	
							if (answered[k + 51] && GeometryUtil.contains(cellBounds[k + 51], touchPoint) == true) {
								GameAssets.playSound (GameAssets.clickSound);
								if (game.checkAudioPermissions()) {
									KidsMathGame.voiceRecorder.message = (k + 51)+"";
									KidsMathGame.voiceRecorder.fileIndex = k + 51;
									KidsMathGame.voiceRecorder.active = true;
								}
								break;
							}
						}
					}else {
						for (int k = 0; k < Settings.operatorSymbols.length; k++) {
							if (answered[k + 101] && GeometryUtil.contains(cellBounds[k + 101], touchPoint) == true) {
								GameAssets.playSound (GameAssets.clickSound);
								if (game.checkAudioPermissions()) {
									// Symbol cells pass the symbol text as message but keep index
									// k + 101, so the first symbol records to index 101.
									KidsMathGame.voiceRecorder.message = Settings.operatorSymbols[k];
									KidsMathGame.voiceRecorder.fileIndex = k + 101;
									KidsMathGame.voiceRecorder.active = true;
								}
								break;
							}
						}
					}
					// Clears press state for the visible page after every release, so no cell
					// stays red once the finger lifts.
					touchFromTop = false;			
					if (screen == 0) {
						for (int k = 0; k < 51; k++) {
							answered[k] = false;
						}					
					}else if (screen == 1) {
						for (int k = 0; k < 50; k++) {
							answered[k + 51] = false;
						}					
					}else {
						for (int k = 0; k < Settings.operatorSymbols.length; k++) {
							answered[k + 101] = false;
						}
					}					
				}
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
	
		gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);  
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Five barLeft stripes at y 21.75, 108.75, 195.75, 282.75 and 369.75, each one row_height
		// tall, shade every other band starting with the page bar.
		batcher.beginBatch (GameAssets.loadMenuAtlas());
		for(int i=0 ;i<5;i++) {
			batcher.drawSprite(160, 21.75f+(i*43.5f*2), 320, 43.5f, GameAssets.barLeft);
		}
		
		// The top bar spans y 435 to 480; the title is centered just below its top edge.
		batcher.drawSprite(160, 457.5f, 320, 45, GameAssets.barRight);
		batcher.endBatch();	
		
		GameAssets.fontBold.setColor(whiteColor);
		GameAssets.fontBold.setScale (sizeLarge);
		GameAssets.fontBold.drawCentered (recordVoiceLabel, 160, 480-GameAssets.fontBold.getHeight());
		GameAssets.fontBold.end();
				
		GameAssets.fontBold.setColor(darkColor);
		GameAssets.fontBold.setScale (sizeSmall);
		
		// Cell bounds come from the font's measured text at the grid positions, so they are built
		// here with the small scale already set; show resets isFirstTime so they are measured
		// again on the next frame.
		if (isFirstTime == true) {
			row = 0;
			column = 0;

			for (int k = 0; k < 51; k++) {
				labelBuilder.setLength(0);
				cellBounds[k] = GameAssets.fontBold.getBounds (labelBuilder.append(k), line_indent+ (column_width*column), grid_top-(row_height*row));					

				// After every sixth cell the cursor wraps to the next row: k = 5 ends row 0, so k
				// = 6 starts row 1 at column 0. Page 0 thus takes nine rows, the last holding 48
				// to 50.
				if (((k+1) % columns) == 0) {
					row++;
					column = 0;
				}else {
					column++;
				}
			}
			row = 0;
			column = 0;
			for (int k = 0; k < 50; k++) {
				labelBuilder.setLength(0);
				cellBounds[k+51] = GameAssets.fontBold.getBounds (labelBuilder.append(k+51), line_indent+ (column_width*column), grid_top-(row_height*row));					

				if (((k+1) % columns) == 0) {
					row++;
					column = 0;
				}else {
					column++;
				}
			}
			row = 0;
			column = 0;
			for (int k = 0; k < Settings.operatorSymbols.length; k++) {
				labelBuilder.setLength(0);
				cellBounds[k+101] = GameAssets.fontBold.getBounds (labelBuilder.append(Settings.operatorSymbols[k]), line_indent+ (column_width*column), grid_top-(row_height*row));					

				if (((k+1) % columns) == 0) {
					row++;
					column = 0;
				}else {
					column++;
				}
			}
			isFirstTime = false;
		}
		// draw single, first color
		row = 0;
		column = 0;
		// Unpressed cells of the visible page are drawn dark in this pass; the next pass draws
		// only the pressed ones red, so each cell is drawn once.
		if (screen == 0) {
			for (int k = 0; k < 51; k++) {
				if (answered[k] == false) {
					labelBuilder.setLength(0);
					GameAssets.fontBold.drawText (labelBuilder.append(k), line_indent+ (column_width*column), grid_top-(row_height*row));					
				}
				if (((k+1) % columns) == 0) {
					row++;
					column = 0;
				}else {
					column++;
				}
			}			
		}else if (screen == 1) {
			for (int k = 0; k < 50; k++) {
				if (answered[k + 51] == false) {
					labelBuilder.setLength(0);
					GameAssets.fontBold.drawText (labelBuilder.append(k + 51), line_indent+ (column_width*column), grid_top-(row_height*row));					
				}
				if (((k+1) % columns) == 0) {
					row++;
					column = 0;
				}else {
					column++;
				}
			}			
		}else {
			for (int k = 0; k < Settings.operatorSymbols.length; k++) {
				if (answered[k + 101] == false) {
					labelBuilder.setLength(0);												
						GameAssets.fontBold.drawText (labelBuilder.append(Settings.operatorSymbols[k]), line_indent+ (column_width*column), grid_top-(row_height*row));					
				}
				if (((k+1) % columns) == 0) {
					row++;
					column = 0;
				}else {
					column++;
				}
			}			
		}	
		// The batch is ended after each color pass, before the font color changes for the next
		// one.
		GameAssets.fontBold.end();
		
		// draw second color, overlaying first

		GameAssets.fontBold.setColor(redColor);
		GameAssets.fontBold.setScale (sizeSmall);
		row = 0;
		column = 0;
		if (screen == 0) {
			for (int k = 0; k < 51; k++) {
				if (answered[k] == true) {
					labelBuilder.setLength(0);
					GameAssets.fontBold.drawText (labelBuilder.append(k), line_indent+ (column_width*column), grid_top-(row_height*row));					
				}
				if (((k+1) % columns) == 0) {
					row++;
					column = 0;
				}else {
					column++;
				}
			}			
		}else if (screen == 1) {
			for (int k = 0; k < 50; k++) {
				if (answered[k + 51] == true) {
					labelBuilder.setLength(0);
					GameAssets.fontBold.drawText (labelBuilder.append(k + 51), line_indent+ (column_width*column), grid_top-(row_height*row));					
				}
				if (((k+1) % columns) == 0) {
					row++;
					column = 0;
				}else {
					column++;
				}
			}			
		}else {
			for (int k = 0; k < Settings.operatorSymbols.length; k++) {
				if (answered[k + 101] == true) {
					labelBuilder.setLength(0);												
						GameAssets.fontBold.drawText (labelBuilder.append(Settings.operatorSymbols[k]), line_indent+ (column_width*column), grid_top-(row_height*row));					
				}
				if (((k+1) % columns) == 0) {
					row++;
					column = 0;
				}else {
					column++;
				}
			}			
		}	
		GameAssets.fontBold.end();

		
		// text at the bottom bar
		if (touchFromTop == false) {
			GameAssets.fontBold.setColor(darkColor);			
		}else {
			GameAssets.fontBold.setColor(redColor);
		}
		GameAssets.fontBold.setScale (sizeSmall);
		if (screen == 0) {
			GameAssets.fontBold.drawCentered (rangeTwoLabel, 160, 4);			
		} else if (screen == 1) {
			GameAssets.fontBold.drawCentered (symbolsLabel, 160, 4);			
		} else {
			GameAssets.fontBold.drawCentered (rangeOneLabel, 160, 4);			
		}

		GameAssets.fontBold.end();
						
		// The voice recorder is drawn last so it lies over the grid.
		if (KidsMathGame.voiceRecorder.active==true) KidsMathGame.voiceRecorder.draw(deltaTime);
		
		gl.glDisable(GL10.GL_BLEND);
	}


	@Override
	public void dispose() {
	}

	@Override
	public Screen prepare() {
		// Delegates to show, so each entry through prepare measures the cell bounds again on the
		// next frame and hides the ad.
		return show();
	}
	
	/**
	 * Returns this screen so a caller can pass the result straight to setScreen.
	 */
	public MathQuizScreen show() {
		isFirstTime = true;
		game.setAdVisible(false);
		return this;
	}	
}
