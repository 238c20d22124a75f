package com.pelrano.games.kidsMathEng;

/**
 * Runnable that asks the game for the audio permissions
 */
class GameCallbackRunnable implements Runnable
    {
        // The enclosing game
        final KidsMathGame game;

        /**
         * Lets the audio-permission request be handed to whatever thread runs this Runnable.
         */
        GameCallbackRunnable(KidsMathGame game)
        {
            this.game=game;
        }

        @Override
        public void run()
        {
            game.requestAudioPermissions();
        }
    }
