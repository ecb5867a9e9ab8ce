/*
 * Keeps one static SoundPool of short effects keyed by name. LoadBeep must run first to create the
 * pool and map, load registers a resource under a name such as BEEP_CLEAR, and play looks that
 * name up. UnLoadBeep releases the pool and nulls both fields, so every call except setVolume and
 * LoadBeep fails until LoadBeep runs again.
 */
package com.raltelio.android.RunawayOfficeLite.SoundPlay;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundEffectManager 
{
	private  static HashMap<String, Integer> mBeepIndexes;
 	private static SoundPool mBeepSound;
	/**
	 * Both volumes start at 0, so effects are silent until setVolume is called.
	 */
	private static float mLeftVolume = 0.0f;
	private static float mRightVolume = 0.0f;
	
	public static final String BEEP_CLOSE	= "btn_close";
	public static final String BEEP_OPEN	= "btn_open";
	public static final String BEEP_CLEAR	= "clear";
	public static final String BEEP_EFFECT_KEEPER	= "effect_keeper";
	public static final String BEEP_EFFECT_TRAP	= "effect_trap";
	
	public static void LoadBeep(int maxStreams)
	{
		mBeepIndexes = new HashMap<String, Integer>();
		mBeepSound = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
	}
	
	public static void load(Context context, String _Str, int _ResID)
	{
		mBeepIndexes.put(_Str, mBeepSound.load(context, _ResID, 1));
	}
	
	public static void UnLoadBeep()
	{
		mBeepIndexes.clear();
		mBeepSound.release();
		
		mBeepIndexes = null;
		mBeepSound = null;
	}
	
	public static void setVolume(float _lv, float _rv)
	{
		mLeftVolume = _lv;
		mRightVolume = _rv;
	}

	public static void play(String _Str) 
	{
		// A name never passed to load gives null, and unboxing that null throws.
		Integer idx = mBeepIndexes.get(_Str);
		
		mBeepSound.play(idx, mLeftVolume, mRightVolume, 0, 0, 1);
	}
	
	public static void stop(int streamID)
	{
		mBeepSound.stop(streamID);
	}
}
