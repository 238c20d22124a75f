/*
 * Shows a long toast with the given message, using the recorder's game as the context. It is
 * posted to a handler instead of being shown directly.
 */
package com.pelrano.games.kidsMathEng;

import android.widget.Toast;

class ShowToastTask implements Runnable
{
    private final String message;
    final VoiceRecorder recorder;

    ShowToastTask(VoiceRecorder recorder, String message)
    {
    	this.recorder = recorder;
        this.message = message;
    }

    @Override
    public void run()
    {
        Toast t = Toast.makeText(recorder.game, message, Toast.LENGTH_LONG);
        t.show();
    }

}
