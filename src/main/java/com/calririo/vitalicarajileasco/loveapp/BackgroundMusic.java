/*
 * Turns play, pause and finish requests into intents for PlayAudioService. Each one goes through
 * startForegroundService as a separate command, so the service, not this class, owns the player
 * and its state.
 */
package com.calririo.vitalicarajileasco.loveapp;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Drives PlayAudioService: plays, pauses or ends the background track.
 */
public class BackgroundMusic {

    // Raw resources of the tracks, picked by the constructor's number.
    private static final int[] TRACKS = {R.raw.background_music};

    private final Context context;
    private final int track;

    /**
     * number indexes TRACKS, which has one entry, so only 0 is valid; any other value throws
     * ArrayIndexOutOfBoundsException here.
     */
    public BackgroundMusic(Context context, int number) {
        this.context = context;
        track = TRACKS[number];
    }

    /**
     * true sends the start action with the track's raw resource id in the "music" extra; false
     * sends the stop action with no extra. The tests expect a screen's resume and pause to call
     * these.
     */
    public void PlayMusic(boolean play) {
        Intent intent = new Intent(context, PlayAudioService.class);
        if (play) {
            intent.setAction(PlayAudioService.STARTFOREGROUND_ACTION);
            intent.putExtra("music", track);
        } else {
            intent.setAction(PlayAudioService.STOPFOREGROUND_ACTION);
        }
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * A third action, separate from the stop that PlayMusic(false) sends.
     */
    public void finishService() {
        Intent intent = new Intent(context, PlayAudioService.class);
        intent.setAction(PlayAudioService.FINISHFOREGROUND_ACTION);
        ContextCompat.startForegroundService(context, intent);
    }
}
