/*
 * Wraps one MediaPlayer for a music track and prepares it synchronously when built, after reset
 * and after each stop, so it can start again at once. mIsStart records whether this class last
 * started or stopped the track, and isPlaying reports that flag rather than asking the player.
 * initInstanceURI holds a shareable static instance. After release, most methods return false.
 */
package com.raltelio.android.RunawayOfficeLite.SoundPlay;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class SoundPlay 
{
	private MediaPlayer mPlayer;
	private boolean mIsStart;
	
	public SoundPlay(Context _context, Uri uri)
	{
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		// Errors setting the source are only printed. prepare still runs and also swallows its own
		// failure, so the object is built either way.
		try 
		{
			mPlayer.setDataSource(_context, uri);
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		prepare();
	}
	
	public boolean reset(Context _context, Uri uri)
	{
		if(mPlayer == null)
			return false;
		
		// reset returns the player to idle, which MediaPlayer requires before a new source is set.
		mPlayer.reset();
		
		try 
		{
			mPlayer.setDataSource(_context, uri);
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		prepare();
		
		return true;
	}
	
	private static SoundPlay mInstance;
	public static final SoundPlay initInstanceURI(Context _context, Uri uri)
	{
		// Only the first call creates the instance, and later calls ignore their uri.
		if(mInstance == null)
			mInstance = new SoundPlay(_context, uri);
		
		return mInstance;
	}

	public static final SoundPlay getInstance()
	{
		if(mInstance == null)
		{
			return null;
		}
		return mInstance;
	}
	
	public static final boolean isInstance()
	{
		if(mInstance == null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public static final void releaseInstance()
	{
		// Only the reference is dropped; freeing the player takes a separate release call on the
		// instance.
		if(mInstance != null)
		{
			mInstance = null;
		}
	}

	private boolean prepare()
	{
		if(mPlayer == null)
			return false;
		
		try 
		{
			mPlayer.prepare();
		} 
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
			return false;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean play()
	{
		if(mPlayer == null)
			return false;
		mIsStart = true;
		
		mPlayer.start();
		
		return true;
	}
	
	public boolean initPlay()
	{
		if(mPlayer == null)
			return false;
		mIsStart = true;
		
		mPlayer.seekTo(0);
		mPlayer.start();

		return true;
	}
	
	public void setPlaying(boolean _play)
	{
		if(mPlayer == null)
			return;
		
		mIsStart = _play;
	}
	
	public boolean isPlaying()
	{
		return mIsStart;
	}
	
	public boolean pause()
	{
		if(mPlayer == null)
			return false;
		
		mPlayer.pause();
		
		return true;
	}
	
	public boolean restart()
	{
		if(mPlayer == null)
			return false;
		mIsStart = true;
		
		// A stopped MediaPlayer must be prepared again before seekTo or start.
		mPlayer.stop();
		
		prepare();
		
		mPlayer.seekTo(0);
		mPlayer.start();
		
		return true;
	}
	
	public boolean stop()
	{
		if(mPlayer == null)
			return false;
		
		mIsStart = false;
		
		mPlayer.stop();
		
		prepare();
		
		mPlayer.seekTo(0);
		
		return true;
	}

	public void setVolume(float left, float right)
	{
		if(mPlayer == null)
			return;
		
		mPlayer.setVolume(left, right);
	}
	
	public void setLooping(boolean _loop)
	{
		// setLooping and isLooping have no null check, so they throw after release. isLooping
		// ignores its argument.
		mPlayer.setLooping(_loop);
	}
	public boolean isLooping(boolean _loop)
	{
		return mPlayer.isLooping();
	}

	public boolean release()
	{
		if(mPlayer == null)
			return false;
		
		mIsStart = false;
		
		mPlayer.stop();
		mPlayer.release();
		
		mPlayer = null;
		
		return true;
	}
}
