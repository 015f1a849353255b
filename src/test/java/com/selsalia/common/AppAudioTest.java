/*
 * Robolectric tests for AppAudio as the SmashDude document builds it. They check which sounds each
 * app type loads, that pausing the game screen stops them, and that a muted engine drops its audio
 * requests. They also check how processAudioRequest routes each action code. Sound effects are
 * checked through the shadowed SoundPool, and music through the private MediaPlayer field.
 */
package com.selsalia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.selsalia.smashdude.R;
import com.selsalia.smashdude.SmashDude;
import com.selsalia.smashdude.SmashDudeAppActivity;
import com.selsalia.smashdude.SmashDudeApplication;
import com.selsalia.smashdude.Support;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class AppAudioTest
{
	@Before
	public void setUp()
	{
		// Every media source reports a 1000 ms duration and no preparation delay, so the shadowed
		// MediaPlayer can start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static void request(AppAudio audio, AudioRequest.SoundAction action, String sound)
	{
		AudioRequest request = new AudioRequest();
		request.setSoundAction(action);
		request.setSoundId(sound);
		audio.processAudioRequest(request);
	}

	private static ShadowSoundPool pool(AppAudio audio)
	{
		return Shadows.shadowOf(audio.m_soundPool);
	}

	private static boolean playing(AppAudio audio) throws Exception
	{
		return Support.<MediaPlayer>field(audio, "m_mediaPlayer").isPlaying();
	}

	@Test
	public void soundsLoadedPerAppType() throws Exception
	{
		AppAudio smash = SmashDudeApplication.getDocument().getAppAudio();
		request(smash, AudioRequest.SoundAction.SoundPlay, "uzi");
		assertTrue(pool(smash).wasResourcePlayed(R.raw.uzi));

		// The SantaDude sound set has no uzi, so that request plays nothing while snowballhit
		// plays.
		AppAudio santa = Support.useSantaDude().getAppAudio();
		request(santa, AudioRequest.SoundAction.SoundPlay, "uzi");
		request(santa, AudioRequest.SoundAction.SoundPlay, "snowballhit");
		assertFalse(pool(santa).wasResourcePlayed(R.raw.uzi));
		assertTrue(pool(santa).wasResourcePlayed(R.raw.snowballhit));
	}

	@Test
	public void pausingTheScreenStopsSounds() throws Exception
	{
		ActivityController<SmashDudeAppActivity> screen = Robolectric.buildActivity(SmashDudeAppActivity.class).setup();
		AppAudio audio = SmashDudeApplication.getDocument().getAppAudio();
		request(audio, AudioRequest.SoundAction.SoundPlay, "pistol");
		request(audio, AudioRequest.SoundAction.AudioPlayLooping, "music");
		assertTrue(audio.m_streams.containsKey("pistol"));
		assertTrue(playing(audio));

		// Pausing the activity must both empty the stream map and stop the music.
		screen.pause();
		assertTrue(audio.m_streams.isEmpty());
		assertFalse(playing(audio));
	}

	@Test
	public void mutedEngineDropsAudioRequests()
	{
		Context context = RuntimeEnvironment.getApplication();
		final int[] cleared = { 0 };
		SmashDude engine = new SmashDude(320, 480, 0L, 0)
		{
			@Override
			public void ClearAudioRequest()
			{
				cleared[0]++;
			}
		};
		// Not muted yet, so the request is left alone and nothing is cleared.
		engine.CurrentAudioRequest();
		assertEquals(0, cleared[0]);

		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(context.getString(R.string.PREF_SMASHDUDE_MUTE), true).commit();
		// The settings are read again so the engine sees the mute flag just written.
		SmashDudeApplication.getDocument().getSettings().updateFromPreferences();
		AudioRequest request = engine.CurrentAudioRequest();
		// While muted, the request is cleared once and comes back empty with action None.
		assertEquals(1, cleared[0]);
		assertFalse(request.hasRequests());
		assertEquals(AudioRequest.SoundAction.None.action(), request.action);
	}

	@Test
	public void processAudioRequestDispatchesByCode() throws Exception
	{
		AppAudio audio = SmashDudeApplication.getDocument().getAppAudio();
		// An id with the .wav extension still finds R.raw.uzi and goes to the pool, not the
		// player.
		request(audio, AudioRequest.SoundAction.SoundPlay, "uzi.wav");
		assertTrue(pool(audio).wasResourcePlayed(R.raw.uzi));
		assertFalse(playing(audio));

		pool(audio).clearPlayed();
		// A looping play goes through the MediaPlayer with looping on and never through the pool.
		request(audio, AudioRequest.SoundAction.AudioPlayLooping, "uzi");
		assertFalse(pool(audio).wasResourcePlayed(R.raw.uzi));
		assertTrue(playing(audio));
		assertTrue(Support.<MediaPlayer>field(audio, "m_mediaPlayer").isLooping());

		// Stopping a sound effect leaves the music playing; AudioStop stops the player even though
		// its id differs from the uzi that was started.
		request(audio, AudioRequest.SoundAction.SoundStop, "uzi");
		assertFalse(audio.m_streams.containsKey("uzi"));
		assertTrue(playing(audio));
		request(audio, AudioRequest.SoundAction.AudioStop, "music");
		assertFalse(playing(audio));

		// Codes past the last action, here values().length and 99, are ignored and play nothing.
		for (int code : new int[] { AudioRequest.SoundAction.values().length, 99 })
		{
			AudioRequest request = new AudioRequest();
			request.action = code;
			request.soundID = "uzi";
			audio.processAudioRequest(request);
		}
		assertFalse(pool(audio).wasResourcePlayed(R.raw.uzi));
		assertFalse(playing(audio));
	}
}
