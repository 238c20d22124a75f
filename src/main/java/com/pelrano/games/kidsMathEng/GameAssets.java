/*
 * Holds the game's shared graphics, fonts and click sound in static fields that every screen reads
 * directly. game must be assigned before load() runs, because every loader reads it. load() builds
 * the sound and both fonts, then cuts all the menu regions from one sheet. reload() loads the
 * fonts and sound again, and the sheet only once it has been built. The number image and the
 * other-games image load on demand, and their delete methods dispose and clear them.
 */
package com.pelrano.games.kidsMathEng;

import com.pelrano.games.framework.Sound;
import com.pelrano.games.framework.gl.Font;
import com.pelrano.games.framework.gl.Texture;
import com.pelrano.games.framework.gl.TextureRegion;

public class GameAssets {
	
	// Static singletons
	public static KidsMathGame game;
	public static TextureRegion tileOne, tileTwo;
	public static TextureRegion coinIcon, panelLarge, badgeBlue, starGold, starSilver;
	public static TextureRegion arrowLeft, arrowRight, arrowUp;
	public static TextureRegion headerStrip, characterLeft, characterRight, backgroundBottom, backgroundTop;
	public static TextureRegion barLeft, barRight;
	public static Texture numberImage;
	public static TextureRegion logoPanel;
	public static TextureRegion iconMusicOn, iconSoundOn, iconCheck;
	public static TextureRegion menuButtonWide;
	public static TextureRegion titleBanner, bubbleGreen, bubbleRed;
	public static TextureRegion sliderTrack, sliderTrackDim;
	public static TextureRegion levelOneButton, levelTwoButton, levelThreeButton, levelFourButton;
	public static Texture otherGamesImage, menuSheet;
	public static Sound clickSound;
	public static Font fontBold, fontRegular;

	/**
	 * Do one-time loads of static assets.
	 */
	public static void load() {
		// Clearing the flag makes loadMenuAtlas below build a new sheet and new regions instead of
		// returning the earlier ones.
		menuLoaded = false;
		loadSounds();
		// The fonts are only created here and get their glyph data in loadFonts; reload() calls
		// loadFonts on these same objects, so it depends on load() having run first.
		fontBold = new Font(game.getGLGraphics(), game.getAssets());
		fontRegular = new Font(game.getGLGraphics(), game.getAssets());
		loadFonts();
		loadMenuAtlas();
	}

	/**
	 * Reads the image for the given number, for example 3 reads n3.png. If reading fails, any
	 * earlier number image is disposed and numberImage is left null before the exception is
	 * thrown.
	 */
	public static void loadNumberImage(int number) {
		try {
			numberImage = new Texture(GameAssets.game, "n" + number + ".png");
		} catch (Exception e) {
			deleteNumberImage();
			throw new RuntimeException("Problem reading image: n" + number + ".png");
		}
	}

	/**
	 * Plays at volume 1 only when Settings.soundOn is set; otherwise the call does nothing.
	 */
	public static void playSound(Sound sound) {
		if (Settings.soundOn) sound.play(1);
	}

	public static void applySoundVolume(Sound sound) {
		// Delegates to playSound, so the same sound-on check applies.
		playSound(sound);
	}

	public static void reload() {
		loadFonts();
		loadSounds();
		// menuSheet is null until loadMenuAtlas first succeeds, so the sheet is reloaded only
		// after that.
		if (menuLoaded) {
			menuSheet.reload();
		}
	}

	public static void loadFonts() {
		fontBold.load("calibrib.ttf", 100, 7, 25, 0, false);
		fontRegular.load("calibri.ttf", 80, 7, 25, 0, false);
	}

	public static void loadSounds() {
		clickSound = game.getAudio().newSound("click.ogg");
	}

	public static void releaseSounds() {
		clickSound = null;
	}

	/**
	 * Becomes true once the sheet and every region on it exist; load() resets it.
	 */
	static boolean menuLoaded = false;

	/**
	 * After the first success this returns the cached sheet, so screens can call it every frame to
	 * bind the texture. Every region below is cut from menuSheet, so they all share that one
	 * texture and can be drawn in a single batch bound to it.
	 */
	public static Texture loadMenuAtlas() {
		if (menuLoaded)
			return menuSheet;
		// Else load the sheet and all the graphics on it defining the regions and subtextures
		menuSheet = new Texture(game, "Menu.png");
		
		arrowLeft = new TextureRegion(menuSheet, 917, 0, 38,111);
		arrowRight = new TextureRegion(menuSheet, 877, 843, 38, 111);
		arrowUp = new TextureRegion(menuSheet, 971, 0, 38, 111);
		coinIcon = new TextureRegion(menuSheet, 326, 1, 118, 118);
		badgeBlue = new TextureRegion(menuSheet, 786, 0, 118, 118);
		starGold = new TextureRegion(menuSheet, 449, 1, 127, 127);
		starSilver= new TextureRegion(menuSheet, 657, 0, 127, 127);
		tileOne = new TextureRegion(menuSheet, 0, 0, 133, 128);
		tileTwo = new TextureRegion(menuSheet, 133, 1, 133, 128);
		panelLarge = new TextureRegion(menuSheet, 703, 128, 320, 346);
		barLeft = new TextureRegion(menuSheet, 269, 1, 18, 126);
		barRight = new TextureRegion(menuSheet, 291, 1, 18, 126);
		
		backgroundBottom = new TextureRegion(menuSheet, 0, 608 , 682, 415);
		backgroundTop = new TextureRegion(menuSheet, 0, 662 , 682, 362);
		headerStrip = new TextureRegion(menuSheet, 0, 557, 682, 50);

		menuButtonWide = new TextureRegion(menuSheet, 760, 481, 172, 60);
		logoPanel = new TextureRegion(menuSheet, 775, 624, 248, 138);
		iconMusicOn = new TextureRegion(menuSheet, 942, 761, 81, 85);
		iconSoundOn = new TextureRegion(menuSheet, 941, 845, 82, 83);
		iconCheck = new TextureRegion(menuSheet, 872, 790, 32, 32);
		characterLeft = new TextureRegion(menuSheet, 0, 134, 86, 120);

		titleBanner = new TextureRegion(menuSheet, 111, 136, 541, 280);
		bubbleGreen = new TextureRegion(menuSheet, 683, 768, 129, 128);
		bubbleRed = new TextureRegion(menuSheet, 683, 896, 129, 128);
		
		sliderTrack = new TextureRegion(menuSheet, 1, 436, 479, 14);
		sliderTrackDim = new TextureRegion(menuSheet, 1, 420, 479, 14);

		levelOneButton = new TextureRegion(menuSheet, 2, 452, 103, 103);
		levelTwoButton = new TextureRegion(menuSheet, 107, 451, 103, 103);
		levelThreeButton = new TextureRegion(menuSheet, 212, 451, 108, 103);
		levelFourButton = new TextureRegion(menuSheet, 322, 452, 108, 103);
		
		characterRight = new TextureRegion(menuSheet, 485, 435, 86, 120);
		
		// This is set only after every region is built, so if new Texture throws, the flag stays
		// false and the next call tries again.
		menuLoaded = true;
		return menuSheet;
	}

	public static void loadOtherGamesImage() {
		try {
			// Same failure handling as loadNumberImage: the field is disposed and left null, then
			// the error is rethrown.
			otherGamesImage = new Texture(GameAssets.game, "OtherGames.png");
		} catch (Exception e) {
			deleteOtherGamesImage();
			throw new RuntimeException(
					"Problem reading image OtherGames.png");
		}
	}

	public static void deleteOtherGamesImage() {
		// Does nothing when no image is held, so calling it twice is harmless.
		if (otherGamesImage != null) {
			otherGamesImage.dispose();
			otherGamesImage = null;
		}
	}

	public static void deleteNumberImage() {
		if (numberImage != null) {
			numberImage.dispose();
			numberImage = null;
		}
	}

	/**
	 * Unlike the menu regions, these are built from numbers alone, with no texture, when the class
	 * is initialised, and none of the load methods rebuilds them.
	 */
	public static TextureRegion cardLarge = new TextureRegion(512, 512, 5, 5, 250, 250);

	public static TextureRegion cardRight = new TextureRegion(512, 512, 259, 6, 250, 250);
	public static TextureRegion cardBanner = new TextureRegion(512, 512, 4, 268, 258, 57);

	public static TextureRegion panelBackdrop = new TextureRegion(512, 512, 1, 16, 503, 357);

	public static float wobbleOffset = -29.131653f;

}
