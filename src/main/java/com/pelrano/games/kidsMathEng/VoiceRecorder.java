/*
 * Provides an overlay panel with play and rec buttons that records microphone audio to a .3gp file
 * and plays it back, each for up to maxDuration seconds. While active, update handles back, which
 * closes the panel only when idle, and taps, which must start and end on the same button. Play or
 * record begins only when neither is running. draw advances both timers by deltaTime and stops
 * playback or recording once the elapsed time passes maxDuration, so the stop depends on draw
 * being called every frame. Recording and playback build the same path from musicDirPath,
 * filePrefix and fileIndex.
 */
package com.pelrano.games.kidsMathEng;

import android.media.MediaRecorder;
import android.util.Log;

import com.pelrano.games.framework.KeyEvent;
import com.pelrano.games.framework.Music;
import com.pelrano.games.framework.TouchEvent;
import com.pelrano.games.geometry.Bounds;
import com.pelrano.games.geometry.GeometryUtil;
import com.pelrano.games.geometry.Vector2;
import com.pelrano.games.framework.gl.Camera2D;
import com.pelrano.games.framework.gl.SpriteBatcher;

import java.util.List;

public class VoiceRecorder {
	KidsMathGame game;
	SpriteBatcher spriteBatch;
	Vector2 touchPoint;
	Camera2D camera;
	Bounds playButton;
	Bounds recordButton;
	List<TouchEvent> touchEvents;
	List<KeyEvent> keyEvents;
	TouchEvent touchEvent;
	KeyEvent keyEvent;
	boolean playPressed = false;
	boolean recordPressed = false;
	/**
	 * update and draw do nothing while this is false, and update only ever clears it.
	 */
	boolean active = false;
    boolean playing = false;
    boolean recording = false;
    float playElapsed = 0f;
    float recordElapsed = 0f;
    /**
     * Progress bar width in world units per second. At the 2.5-second limit the bar reaches 250
     * wide.
     */
    float barScale = 100f;
    int textColor = 0xFFFFFFFF;
    float textScale = .37f;
    String message = "";
	Music player;
    int fileIndex = 0;
    float maxDuration = 2.5f;
    private MediaRecorder recorder = null;
    String outputPath = null;

    
	public VoiceRecorder(KidsMathGame game) {
		this.game = game;
    	spriteBatch = KidsMathGame.spriteBatcher;
    	camera = new Camera2D(game.getGLGraphics(), 320, 480);
    	touchPoint = new Vector2();
    	// Lower-left corner plus size, so play covers x 80..130 and y 260..300, and rec covers x
    	// 190..240.
    	playButton = new Bounds(80,260,50,40);
    	recordButton = new Bounds(190,260,50,40);
	}

	
    /**
     * The calls follow MediaRecorder's required order: source, format, output file, encoder, then
     * prepare and start. outputPath must be set before this is called. A failure is only logged,
     * and the caller still sets recording to true, so draw later calls stopRecording.
     */
    void startRecording() {
    	recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(getClass().getName(), "prepare() failed");
        }
    }
	
	public void update(float deltaTime) {
		if (active){
			touchEvents = game.getInput().getTouchEvents();
			keyEvents = game.getInput().getKeyEvents();
		  		int len = keyEvents.size();
		  		for (int i = 0; i <len; i++) {
		  			keyEvent = keyEvents.get(i);
		  			// key up of the back key
		  			if (keyEvent.type==1 && keyEvent.keyCode== android.view.KeyEvent.KEYCODE_BACK){
		  				// Back is ignored while recording or playing, so the panel cannot close
		  				// mid-operation.
		  				if (!recording && !playing){
		  					active = false;
		  				}
		  			}
		  			
		  		}
		  		len = touchEvents.size();
		  		for (int i = 0; i <len; i++) {
		  			touchEvent = touchEvents.get(i);
		  			if (touchEvent.type ==0) {
		  				touchPoint.set(touchEvent.x, touchEvent.y);
		  				camera.touchToWorld(touchPoint);
		  				// Each touch down clears both flags. Play is tested first, so at most one
		  				// flag is set.
		  				playPressed = false;
		  				recordPressed = false;
		  				if (GeometryUtil.contains(playButton,touchPoint)){
		  					playPressed = true;
		  				}else if (GeometryUtil.contains(recordButton,touchPoint)){
		  					recordPressed = true;
		  				}   				
		  			}
		  			if (touchEvent.type ==1) {
		  				touchPoint.set(touchEvent.x, touchEvent.y);
		  				camera.touchToWorld(touchPoint);
		  				if (playPressed && GeometryUtil.contains(playButton,touchPoint)){
		  					if (!recording && !playing){
		  						if (KidsMathGame.musicDirPath != null){
			  						playing = true;
			  						playElapsed = 0;
			  						// Sound is switched on before playback or recording starts.
			  						Settings.soundOn = true;
				  					try{
				  						// This is the same path that recording writes to, so play
				  						// replays the most recent recording.
				  						outputPath = KidsMathGame.musicDirPath+KidsMathGame.filePrefix+fileIndex + ".3gp";
				  				        player = game.getAudio().newMusic(outputPath);
					      				player.play();
					      			}catch (Exception e){
					      				// playing stays true after a failure, so the timer in draw
					      				// still runs to maxDuration before clearing it.
					      				Log.e(getClass().getName(), e.toString());
					      			}
		  						}else{
		  							showMessage(game.getResources().getString(R.string.audio_dir_error));
		  						}
		  					}
		  				}else if (recordPressed && GeometryUtil.contains(recordButton,touchPoint)){
		  					if (!recording && !playing){
		  						if (KidsMathGame.musicDirPath != null){
		  							Settings.soundOn = true;
		  							outputPath = KidsMathGame.musicDirPath+KidsMathGame.filePrefix+fileIndex + ".3gp";
		  							startRecording();
		  							recording = true;
		  							recordElapsed = 0;
		  						}else{
		  							showMessage(game.getResources().getString(R.string.audio_dir_error));
		  						}
		  					}
	  					}else if (!recording && !playing){
	  						active = false;
	  					}
  						playPressed = false;
  						recordPressed = false;
		  			}
		  		}
		}
  	}

	
    public void showMessage(String message)
    {
        // The toast is posted through the game's handler rather than shown directly from update.
        game.handler.post(new ShowToastTask(this, message));
    }
    
    void stopRecording() {
    	try {
            // stop can throw, for example when nothing was captured. The exception is caught so
            // that release still runs, and the field is nulled so the next startRecording creates
            // a new recorder.
            recorder.stop();
        } catch (Exception e) {
        	Log.e(getClass().getName(), "stop() failed");
        }
        recorder.release();
        recorder = null;
    }
	
	public void draw(float deltaTime) {
		if (active){
	      	if (playing){
	        	playElapsed += deltaTime;
	        }
	        // The limit is checked on every draw. At 60 frames per second, playback ends on about
	        // the 151st frame, the first frame where the elapsed time exceeds 2.5.
	        if (playElapsed > maxDuration){
	        	playing = false;
	        	playElapsed = 0;
	        	if (player != null){
	        		player.stop();
	        		player.release();
	        	}
	        }
	        if (recording){
	        	recordElapsed += deltaTime;
	        }
	        if (recordElapsed > maxDuration){
	        	recording = false;
	        	recordElapsed = 0;
        		stopRecording();
	        }
          	spriteBatch.beginBatch(GameAssets.loadMenuAtlas());
      		spriteBatch.drawSprite(160, 285, 280, 150, GameAssets.logoPanel);
      		if (playPressed){
      			// A pressed button is drawn 5 units smaller in each dimension around the same
      			// centre.
      			spriteBatch.drawSprite(playButton.position.x+playButton.width/2, playButton.position.y+playButton.height/2, playButton.width-5,playButton.height -5, GameAssets.bubbleGreen);
      		}else{
      			spriteBatch.drawSprite(playButton.position.x+playButton.width/2, playButton.position.y+playButton.height/2, playButton.width,playButton.height, GameAssets.bubbleGreen);
      		}
      		if (recordPressed){
      			spriteBatch.drawSprite(recordButton.position.x+recordButton.width/2, recordButton.position.y+recordButton.height/2, recordButton.width-5,recordButton.height -5, GameAssets.bubbleRed);
      		}else{
      			spriteBatch.drawSprite(recordButton.position.x+recordButton.width/2, recordButton.position.y+recordButton.height/2, recordButton.width,recordButton.height, GameAssets.bubbleRed);
      		}
         	if (playing){
         		// The bar grows rightward from x 36, so its centre is 36 plus half its width. At 1
         		// second the width is 100 and the centre is 86.
         		spriteBatch.drawSprite((36f+(playElapsed*barScale)/2), 228f, playElapsed*barScale, 6f, GameAssets.sliderTrack);
         	}
         	if (recording){
         		spriteBatch.drawSprite((36f+(recordElapsed*barScale)/2), 228f, recordElapsed*barScale, 6f, GameAssets.sliderTrackDim);
         	}
      		spriteBatch.endBatch();
      		GameAssets.fontRegular.setColor(textColor);
          	GameAssets.fontRegular.setScale(.2f);
            // Labels are centred 8 units below each button's bottom edge.
            GameAssets.fontRegular.drawCentered("play", playButton.position.x+playButton.width/2,playButton.position.y -8);
            GameAssets.fontRegular.drawCentered("rec", recordButton.position.x+recordButton.width/2,recordButton.position.y -8);
            GameAssets.fontRegular.end();
            GameAssets.fontBold.setColor(textColor);
          	GameAssets.fontBold.setScale(textScale);
            GameAssets.fontBold.drawCentered(message,
                    160f,
                    328f);
            GameAssets.fontBold.end();
	     }	
	}
}
