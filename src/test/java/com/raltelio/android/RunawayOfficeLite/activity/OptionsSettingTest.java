package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Vibrator;

import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

/**
 * Checks the options screen. The chosen volume level and vibration switch are stored in
 * preferences when the screen is left, and music players and the beep pool then play at the
 * matching volume.
 */
public class OptionsSettingTest extends HostTest {

	@Test
	public void chosenVolumeAndVibrationAreSavedOnLeavingAndUsedBySounds() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		RunawayOffice menu = launch();
		menu.findViewById(R.id.options).performClick();
		OptionsSetting options = open(menu, OptionsSetting.class);
		ShadowVibrator vibrator = shadowOf((Vibrator) options.getSystemService(Vibrator.class));

		// Choosing level 2 selects every lamp up to vol_2 and leaves vol_3 off. Clicking the same
		// level again changes nothing.
		options.findViewById(R.id.vol_2).performClick();
		assertTrue(options.findViewById(R.id.vol_0).isSelected());
		assertTrue(options.findViewById(R.id.vol_2).isSelected());
		assertFalse(options.findViewById(R.id.vol_3).isSelected());
		options.findViewById(R.id.vol_2).performClick();
		assertTrue(options.findViewById(R.id.vol_2).isSelected());
		assertFalse(options.findViewById(R.id.vol_3).isSelected());

		// Turning vibration on swaps both switch drawables and vibrates for 300 ms. After that
		// vibration is cancelled, clicking the switch that is already on does not vibrate again.
		options.findViewById(R.id.vibon).performClick();
		assertEquals(R.drawable.on_on, shadowOf(options.findViewById(R.id.vibon).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.off_off, shadowOf(options.findViewById(R.id.viboff).getBackground()).getCreatedFromResId());
		assertEquals(300, vibrator.getMilliseconds());
		options.getSystemService(Vibrator.class).cancel();
		options.findViewById(R.id.vibon).performClick();
		assertFalse("the active switch does not vibrate again", vibrator.isVibrating());

		options.findViewById(R.id.optionback).performClick();
		assertTrue(options.isFinishing());
		leave(options);
		SharedPreferences prefs = options.getSharedPreferences("runawayoffice.preference", 0);
		// Defaults opposite to the expected values make the wait pass only once volume 2 and
		// vibration on are both stored.
		waitFor(() -> prefs.getInt("volume", 3) == 2 && prefs.getBoolean("vibrator", false));

		// Every player that has not ended must play at 0.4, the volume level 2 gives. Four such
		// players must exist.
		int music = 0;
		for (ShadowMediaPlayer player : players)
			if (player.getState() != ShadowMediaPlayer.State.END) {
				assertEquals(0.4f, player.getLeftVolume(), 1e-6);
				music++;
			}
		assertEquals(4, music);
		// The beep pool is read from a static field, hence the null instance. Its first btn_close
		// playback must also use 0.4.
		ShadowSoundPool beeps = shadowOf((SoundPool) read(SoundEffectManager.class, null, "mBeepSound"));
		assertEquals(0.4f, beeps.getResourcePlaybacks(R.raw.btn_close).get(0).leftVolume, 1e-6);
	}
}
