/*
 * Builds four SoundPlay tracks from raw resources, looping the first two, and drives them by
 * integer id. LoadSound must run before any other method. play, initPlay, pause and stop map the
 * four ids to their tracks and return false for any other id. After UnLoadSound nulls the tracks,
 * setVolume, UnLoadSound and any known id passed to the four play methods throw
 * NullPointerException until LoadSound runs again.
 */
package com.raltelio.android.RunawayOfficeLite.SoundPlay;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class SoundPlayManager 
{
	/**
	 * These ids are the only values the switch statements act on.
	 */
	public final static int SOUNDPLAYMANAGER_MAIN = 0;
	public final static int SOUNDPLAYMANAGER_OFFICE = 1;
	public final static int SOUNDPLAYMANAGER_OFFICEWIN = 2;
	public final static int SOUNDPLAYMANAGER_OFFICEOVER = 3;

	private static SoundPlay mSound_Main;
	private static SoundPlay mSound_Office;
	private static SoundPlay mSound_OfficeWin;
	private static SoundPlay mSound_OfficeOver;
	
	public static void LoadSound(Context context)
	{
		StringBuilder sb = new StringBuilder(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName());
		sb.append("/raw/");
		sb.append("office_main2");
		
		mSound_Main = new SoundPlay(context, Uri.parse(sb.toString()));
		mSound_Main.setLooping(true);

		// Without setLength(0), the next name would be appended to the previous URI.
		sb.setLength(0);
		sb = sb.append(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName());
		sb.append("/raw/");
		sb.append("office");
		
		mSound_Office = new SoundPlay(context, Uri.parse(sb.toString()));
		mSound_Office.setLooping(true);

		sb.setLength(0);
		sb = sb.append(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName());
		sb.append("/raw/");
		sb.append("win");
		
		mSound_OfficeWin = new SoundPlay(context, Uri.parse(sb.toString()));
		// The win and over tracks play once and stop at their end.
		mSound_OfficeWin.setLooping(false);
		
		sb.setLength(0);
		sb = sb.append(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName());
		sb.append("/raw/");
		sb.append("over");
		
		mSound_OfficeOver = new SoundPlay(context, Uri.parse(sb.toString()));
		mSound_OfficeOver.setLooping(false);
	}
	
	public static void UnLoadSound()
	{
		mSound_Main.release();
		mSound_Main = null;
		mSound_Office.release();
		mSound_Office = null;
		mSound_OfficeWin.release();
		mSound_OfficeWin = null;
		mSound_OfficeOver.release();
		mSound_OfficeOver = null;
	}
	
	/**
	 * The same left and right volume go to all four tracks.
	 */
	public static void setVolume(float left, float right)
	{
		mSound_Main.setVolume(left, right);
		mSound_Office.setVolume(left, right);
		mSound_OfficeWin.setVolume(left, right);
		mSound_OfficeOver.setVolume(left, right);
	}
	
	public static boolean play(int soundID)
	{
		boolean rtn = false;
		switch(soundID)
		{
		case SOUNDPLAYMANAGER_MAIN : rtn = mSound_Main.play(); break;
		case SOUNDPLAYMANAGER_OFFICE : rtn = mSound_Office.play(); break;
		case SOUNDPLAYMANAGER_OFFICEWIN : rtn = mSound_OfficeWin.play(); break;
		case SOUNDPLAYMANAGER_OFFICEOVER : rtn = mSound_OfficeOver.play(); break;
		}
		
		
		return rtn;
	}
	
	public static boolean initPlay(int soundID)
	{
		boolean rtn = false;
		switch(soundID)
		{
		case SOUNDPLAYMANAGER_MAIN : rtn = mSound_Main.initPlay(); break;
		case SOUNDPLAYMANAGER_OFFICE : rtn = mSound_Office.initPlay(); break;
		case SOUNDPLAYMANAGER_OFFICEWIN : rtn = mSound_OfficeWin.initPlay(); break;
		case SOUNDPLAYMANAGER_OFFICEOVER : rtn = mSound_OfficeOver.initPlay(); break;
		}
		
		return rtn;
	}
	
	public static boolean pause(int soundID)
	{
		boolean rtn = false;
		switch(soundID)
		{
		case SOUNDPLAYMANAGER_MAIN : rtn = mSound_Main.pause(); break;
		case SOUNDPLAYMANAGER_OFFICE : rtn = mSound_Office.pause(); break;
		case SOUNDPLAYMANAGER_OFFICEWIN : rtn = mSound_OfficeWin.pause(); break;
		case SOUNDPLAYMANAGER_OFFICEOVER : rtn = mSound_OfficeOver.pause(); break;
		}
		
		return rtn;
	}
	
	public static boolean stop(int soundID)
	{
		boolean rtn = false;
		switch(soundID)
		{
		case SOUNDPLAYMANAGER_MAIN : rtn = mSound_Main.stop(); break;
		case SOUNDPLAYMANAGER_OFFICE : rtn = mSound_Office.stop(); break;
		case SOUNDPLAYMANAGER_OFFICEWIN : rtn = mSound_OfficeWin.stop(); break;
		case SOUNDPLAYMANAGER_OFFICEOVER : rtn = mSound_OfficeOver.stop(); break;
		}
		
		return rtn;
	}
	
	public static boolean checkSound()
	{
		// Only the main track is tested, because LoadSound and UnLoadSound set and clear all four
		// together.
		return mSound_Main != null;
	}
}
