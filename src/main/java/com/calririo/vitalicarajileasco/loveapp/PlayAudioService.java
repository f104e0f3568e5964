/*
 * Plays looping background music from a started service. Each intent carries an action. On Android
 * O and later, STOP and FINISH both pause the player, drop foreground state and stop the service.
 * Any other intent plays music: the "music" extra gives a resource id used to create the player
 * the first time, and later intents only restart the existing player. On Android O and later,
 * onCreate puts the service in the foreground with a silent notification on an IMPORTANCE_NONE
 * channel, and onDestroy stops and releases the player.
 */
package com.calririo.vitalicarajileasco.loveapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class PlayAudioService extends Service {
	
	private static final String LOGCAT = null;
	/**
	 * Created lazily by the first intent that has extras, then reused for the life of the service.
	 */
	MediaPlayer objPlayer;
	/**
	 * Only STOP and FINISH are compared in onStartCommand; START and any other action fall through
	 * to playback.
	 */
	public static final String STARTFOREGROUND_ACTION = "START";
	public static final String STOPFOREGROUND_ACTION = "STOP";
	public static final String FINISHFOREGROUND_ACTION = "FINISH";

	@Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOGCAT, "PlayAudioService Started!");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_NONE);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("").build();
            // startForeground is called right in onCreate, since on Android O and later a service
            // started as a foreground service has to make this call soon after starting.
            startForeground(1, notification);
        }
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only driven by start intents.
		return null;
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null){
            // A null intent arrives when the system restarts a sticky service after killing it; in
            // that case nothing plays and the service asks not to be restarted again.
            return Service.START_NOT_STICKY;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (intent.getAction().equals(STOPFOREGROUND_ACTION)) {
                onStop();
                stopForeground(true);
                stopSelf();
                return Service.START_STICKY;
            }
            else if (intent.getAction().equals(FINISHFOREGROUND_ACTION)) {
                onStop();
                stopForeground(true);
                stopSelf();
                return Service.START_STICKY;
            }
        }
		// Only the first intent with extras sets the track; a later intent with a different
		// "music" id leaves the current player and its track unchanged.
		Bundle extras = intent.getExtras();
		if (extras == null) {
			Log.d("PlayAudioService","null");
		}
        else {
			Log.d("PlayAudioService","not null");
			int musicID = (int) extras.get("music");
			if (objPlayer == null) {
                objPlayer = MediaPlayer.create(this, musicID);
                objPlayer.setLooping(true);
            }
		}
		// start is skipped while the player is already playing, so repeated start intents don't
		// interrupt the track.
		if (!objPlayer.isPlaying()) {
		    objPlayer.start();
        }
        Log.d(LOGCAT, "Media Player started!");
        // Only logs when looping is off; the empty branch covers the normal looping case.
        if (objPlayer.isLooping()) {}
		else {
			Log.d(LOGCAT, "Problem in Playing Audio");
		}
		return START_STICKY;
	}
	
	/**
	 * pause keeps the playback position, so a later start intent resumes where the music stopped.
	 */
	public void onStop() {
        if (objPlayer == null) {
            return;
        }
        if (objPlayer.isPlaying())
			objPlayer.pause();
	}
	
	public void onPause() {
        if (objPlayer == null) {
            return;
        }
        if (objPlayer.isPlaying())
			objPlayer.pause();
	}
	
	@Override
	public void onDestroy() {
        if (objPlayer == null) {
            return;
        }
        // stop, then reset, then release frees the player's native resources; the object must not
        // be used after release.
        objPlayer.stop();
		objPlayer.reset();
		objPlayer.release();
	}

}
