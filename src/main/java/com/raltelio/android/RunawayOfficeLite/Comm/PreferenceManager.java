/*
 * Stores the app's settings in one private SharedPreferences file, one key per setting: first-run
 * flags, volume, vibration, two sensor angles, a mode number, and a media URI plus rotation string
 * for each of two characters. A single shared instance, built on the first getInstance call, holds
 * both the preferences object and one editor that every setter reuses. Each setter puts its value
 * and then calls commit, so each change is applied on its own. Getters read straight from the
 * preferences and fall back to a fixed default when a key was never written.
 */
package com.raltelio.android.RunawayOfficeLite.Comm;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

	/**
	 * File name of the preferences; the constants after it are keys inside that file, and renaming
	 * any of them leaves values saved under the old name unread.
	 */
	private final String PREFERENCE = "runawayoffice.preference";
	private final String FIRST_DATABASE = "first_database";
	private final String FIRST_START = "first_start";
	private final String VOLUME = "volume";
	private final String VIBRATOR = "vibrator";
	private final String SENSOR_HEADING = "sensor_heading";
	private final String SENSOR_PITCH = "sensor_pitch";
	private final String CURRENT_MODE = "current_mode";
	private final String USER_CHARACTER_MEDIAURI = "user_Character_mediaURI";
	private final String USER_CHARACTER_PREROTATE = "user_Character_preRotate";
	private final String KEEPER_CHARACTER_MEDIAURI = "keeper_Character_mediaURI";
	private final String KEEPER_CHARACTER_PREROTATE = "keeper_Character_preRotate";

	private SharedPreferences mShared;
	private static PreferenceManager sInstance = null;

	/**
	 * Obtained once in the constructor and shared by all setters; a value put on it stays pending
	 * until commit applies it.
	 */
	private SharedPreferences.Editor mEditor;

	private PreferenceManager(Context context) {

		mShared = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		mEditor = mShared.edit();
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances. Only the first
	 * caller's context is used; later calls return the existing instance whatever context they
	 * pass.
	 */
	public static synchronized PreferenceManager getInstance(Context context) {
		if (sInstance == null) {
			return sInstance = new PreferenceManager(context);
		} else
			return sInstance;
	}

	/**
	 * apply() makes the values readable at once, so a getter right after its setter sees them;
	 * the disk write follows in the background.
	 */
	private void commit() {
		mEditor.apply();
	}

	public void setDatabase(boolean first_database) {
		mEditor.putBoolean(FIRST_DATABASE, first_database);
		commit();

	}

	public boolean isDatabase() {
		// False until setDatabase has been called.
		return mShared.getBoolean(FIRST_DATABASE, false);
	}

	public void setFirstStart(boolean first_start) {
		mEditor.putBoolean(FIRST_START, first_start);
		commit();

	}

	public boolean isFirstStart() {
		return mShared.getBoolean(FIRST_START, false);
	}

	public void setVolume(int volume) {
		mEditor.putInt(VOLUME, volume);
		commit();
	}

	public int getVolume() {
		// Returns 3 when no volume has been saved yet.
		return mShared.getInt(VOLUME, 3);
	}

	public void setVibrator(boolean isVibrator) {
		mEditor.putBoolean(VIBRATOR, isVibrator);
		commit();
	}

	public boolean isVibrator() {
		return mShared.getBoolean(VIBRATOR, false);
	}

	public void setSensorHeading(float heading) {
		mEditor.putFloat(SENSOR_HEADING, heading);
		commit();
	}

	public float getSensorHeading() {
		// Both sensor angles read as 0 until they are set.
		return mShared.getFloat(SENSOR_HEADING, 0);
	}

	public void setSensorPitch(float pitch) {
		mEditor.putFloat(SENSOR_PITCH, pitch);
		commit();
	}

	public float getSensorPitch() {
		return mShared.getFloat(SENSOR_PITCH, 0);
	}

	public void setCurrentMode(int currentMode) {
		mEditor.putInt(CURRENT_MODE, currentMode);
		commit();
	}

	public int getCurrentMode() {
		return mShared.getInt(CURRENT_MODE, 0);
	}

	public void setUserCharacterMediaURI(String uri) {
		mEditor.putString(USER_CHARACTER_MEDIAURI, uri);
		commit();
	}

	public String getUserCharacterMediaURI() {
		// Null means no media was chosen; Utils.displayImageView treats a null URI as an empty
		// picture.
		return mShared.getString(USER_CHARACTER_MEDIAURI, null);
	}

	public void setUserCharacterPrerotate(String preRotate) {
		mEditor.putString(USER_CHARACTER_PREROTATE, preRotate);
		commit();
	}

	public String getUserCharacterPrerotate() {
		// Stored as text, but Utils.displayImageView parses it as whole degrees, so it must be
		// numeric, empty or null.
		return mShared.getString(USER_CHARACTER_PREROTATE, null);
	}

	public void setKeeperCharacterMediaURI(String uri) {
		mEditor.putString(KEEPER_CHARACTER_MEDIAURI, uri);
		commit();
	}

	public String getKeeperCharacterMediaURI() {
		return mShared.getString(KEEPER_CHARACTER_MEDIAURI, null);
	}

	public void setKeeperCharacterPrerotate(String preRotate) {
		mEditor.putString(KEEPER_CHARACTER_PREROTATE, preRotate);
		commit();
	}

	public String getKeeperCharacterPrerotate() {
		return mShared.getString(KEEPER_CHARACTER_PREROTATE, null);
	}
}
