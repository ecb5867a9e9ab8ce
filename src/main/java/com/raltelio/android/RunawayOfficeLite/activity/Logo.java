/*
 * Runs the app's splash sequence: a logo screen with an intro sound, then a story screen, then the
 * main RunawayOffice activity. On first launch it seeds the mission table and records that in
 * preferences. It also stores a zero volume when the ringer is not in normal mode and vibrates
 * briefly if that is enabled. setScreenContent moves between the two layouts on Handler timers,
 * and onDestroy drops pending timers and the intro player.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.raltelio.android.RunawayOfficeLite.Comm.PreferenceManager;
import com.raltelio.android.RunawayOfficeLite.Database.MissionInfoDBManager;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.Setup.MissionInfo;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundPlay;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundPlayManager;

public class Logo extends Activity {	
	/**
	 * Delays in milliseconds: the logo shows for 2 s, the story for 5 s before it advances on its
	 * own, and the vibration lasts 0.3 s.
	 */
	private final int LOGO_SHOWING_TIME = 2000;
	private final int STORY_SHOWING_TIME = 5000;
	private final int VIBRATION_TIME = 300;
	private SoundPlay mSound;
	private boolean mAlreadyStart;
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceManager pm = PreferenceManager.getInstance(this);
		
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// A silent or vibrate ringer stores a volume of 0 before any player here reads the volume.
		if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			pm.setVolume(0);
		}

		if (pm.isVibrator()) {
			Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vib.vibrate(VIBRATION_TIME);
		}

		// Seeding runs once, and the flag is set only after initMissionData returns.
		if (!pm.isDatabase()) {
			initMissionData();
			pm.setDatabase(true);
		}

		setScreenContent(R.layout.logo);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	private void setScreenContent(int screenId) {
		setContentView(screenId);

		switch (screenId) {
		case R.layout.logo:
			PreferenceManager pm = PreferenceManager.getInstance(this);
			// The stored volume is scaled by 0.2, so a stored 3 plays at 0.6f.
			float volume = pm.getVolume() * 0.2f;
			StringBuilder sb = new StringBuilder("android.resource://" + getPackageName());
			sb.append("/raw/intro");
	    	mSound = new SoundPlay(this, Uri.parse(sb.toString()));
			mSound.setVolume(volume, volume);
			mSound.play();
			// When the logo time is up, the shared sound managers are loaded first, then the intro
			// player is released and the story layout replaces the logo.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initSoundAndBeep();
					mSound.release();
					mSound = null;
					
					setScreenContent(R.layout.story);
				}
			}, LOGO_SHOWING_TIME);
			break;
		case R.layout.story:
			findViewById(R.id.skip).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// This flag is shared with the story timer below: whichever runs first
							// starts RunawayOffice and finishes, and the other then does nothing.
							if(!mAlreadyStart) {
								mAlreadyStart = true;
								SoundEffectManager.play("btn_open");
								startActivity(new Intent(getApplicationContext(),
										RunawayOffice.class));
								finish();
							}
						}
					});

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!mAlreadyStart) {
						mAlreadyStart = true;
						startActivity(new Intent(getApplicationContext(),
								RunawayOffice.class));
						finish();
					}
				}
			}, STORY_SHOWING_TIME);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// A splash that is gone, or replaced by a new instance, starts nothing later.
		mHandler.removeCallbacksAndMessages(null);
		if (mSound != null)
			mSound.release();
		super.onDestroy();
	}

	/**
	 * Loads the background tracks and the effects, with the same 0.2 volume scaling, only when
	 * SoundPlayManager.checkSound() returns false.
	 */
	private void initSoundAndBeep() {
		if (!SoundPlayManager.checkSound()) {
			PreferenceManager pm = PreferenceManager.getInstance(this);
			float volume = pm.getVolume()  * 0.2f;
			initSound(volume);
			initBeep(volume);
		}
	}
	
	private void initSound(float volume) {
		SoundPlayManager.LoadSound(getApplicationContext());
    	SoundPlayManager.setVolume(volume, volume);
	}
	
	private void initBeep(float volume) {
		// The names given here are the keys that the activities' play() calls use, such as
		// btn_open and btn_close.
		SoundEffectManager.LoadBeep(5);
		SoundEffectManager.load(getApplicationContext(), "btn_open", R.raw.btn_open);
		SoundEffectManager.load(getApplicationContext(), "btn_close", R.raw.btn_close);
		SoundEffectManager.load(getApplicationContext(), "effect_trap", R.raw.effect_trap);
		SoundEffectManager.load(getApplicationContext(), "effect_keeper", R.raw.effect_keeper);
		SoundEffectManager.load(getApplicationContext(), "clear", R.raw.clear);
		
		SoundEffectManager.setVolume(volume, volume);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Menu long presses and repeats, call, D-pad and camera keys are consumed so they do
		// nothing on the splash. BACK returns false without reaching super.onKeyDown, and every
		// other key gets the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (event.isLongPress() || event.getRepeatCount() > 0) {
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_CAMERA:
			flag = true;
			break;
			
		case KeyEvent.KEYCODE_BACK:
			flag = false;
			break;			
		}
		return flag;
	}

	/**
	 * Inserts the built-in mission list from MissionInfo into the database, then closes the
	 * manager.
	 */
	private void initMissionData() {
		MissionInfo missionInfo = new MissionInfo();

		MissionInfoDBManager dbManager = new MissionInfoDBManager(this);

		dbManager.insertAll(missionInfo.getMissionInfo());

		dbManager.close();
	}
}
