/*
 * Covers both ends of the music path: a screen's lifecycle sending commands, and PlayAudioService
 * acting on them with a MediaPlayer. Robolectric records started services instead of running them,
 * so the first test reads the queued intents in order. The second test drives the service by
 * calling onStartCommand directly.
 */
package com.calririo.vitalicarajileasco.loveapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 10: the screens drive PlayAudioService through BackgroundMusic. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void screenResumeStartsTheTrackAndPauseStopsIt() {
        // setup() takes the screen through create, start and resume, which is where the start
        // command is expected.
        ActivityController<QuestionAgeActivity> screen = Robolectric.buildActivity(QuestionAgeActivity.class,
                new Intent(app, QuestionAgeActivity.class).putExtra("question", 1)).setup();
        // getNextStartedService removes the oldest recorded start, so the later call sees the
        // pause's command.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayAudioService.class.getName(), started.getComponent().getClassName());
        assertEquals(PlayAudioService.STARTFOREGROUND_ACTION, started.getAction());
        assertEquals(R.raw.background_music, started.getIntExtra("music", 0));
        screen.pause();
        assertEquals(PlayAudioService.STOPFOREGROUND_ACTION,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }

    @Test
    public void serviceLoopsTheTrackOnStartAndStopsItselfOnStop() {
        // Robolectric's MediaPlayer must have media info registered for this exact resource URI,
        // here a 100 ms track with no preparation delay, before it can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.background_music), new ShadowMediaPlayer.MediaInfo(100, 0));
        PlayAudioService service = Robolectric.buildService(PlayAudioService.class).create().get();
        // A null intent, as the system passes when it restarts a service, must be accepted and
        // give START_NOT_STICKY.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        service.onStartCommand(new Intent(PlayAudioService.STARTFOREGROUND_ACTION)
                .putExtra("music", R.raw.background_music), 0, 2);
        // The test reads objPlayer directly, so the field must stay visible to this package.
        assertTrue(service.objPlayer.isPlaying());
        assertTrue(service.objPlayer.isLooping());
        service.onStartCommand(new Intent(PlayAudioService.STOPFOREGROUND_ACTION), 0, 3);
        assertFalse(service.objPlayer.isPlaying());
        // The stop action must end with the service calling stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
