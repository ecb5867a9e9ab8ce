/*
 * Options screen that lets the player switch vibration on or off, pick one of six volume levels,
 * and open the character and sensor setting screens. onCreate reads the saved volume and vibration
 * flag from PreferenceManager into fields and draws the buttons and the volume bar from them.
 * Clicks change only those fields, except that a volume click also applies the new gain to both
 * sound managers at once. onPause writes the fields back. Background music from SoundPlayManager
 * plays while the screen is in front and is paused when it leaves.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.raltelio.android.RunawayOfficeLite.Comm.PreferenceManager;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundPlayManager;

public class OptionsSetting extends Activity implements OnClickListener{
	
	private Button mViboffBtn;
	private Button mVibonBtn;
	/**
	 * Current vibration choice; only the two toggle buttons change it, and onPause saves it.
	 */
	private boolean mIsVibrator;
	/**
	 * Volume level; clicks set it to 0 through 5, and each step is 0.2 of full gain.
	 */
	private int mVolume;
	private ImageView[] mImageVolume;
	private int[] mVolumeID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.optionssetting);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
	        		| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
	        		| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
	        		| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	        
	        ((Button)findViewById(R.id.charactersetting)).setOnClickListener(this);
	        ((Button)findViewById(R.id.sensorsetting)).setOnClickListener(this);
	        ((Button)findViewById(R.id.optionback)).setOnClickListener(this);
	        
	        
	        PreferenceManager pm = PreferenceManager.getInstance(this);
	        mVolume = pm.getVolume();
	        
	        mIsVibrator = pm.isVibrator();
	        mVibonBtn = (Button)findViewById(R.id.vibon);
	        // The two buttons work as a pair that always shows one lit state: on_on with off_off
	        // when vibration is enabled, and on_off with off_on otherwise.
	        mVibonBtn.setBackgroundResource(
	        		mIsVibrator ? R.drawable.on_on : R.drawable.on_off);
	        mVibonBtn.setOnClickListener(this);
	        mViboffBtn = (Button)findViewById(R.id.viboff);
	        mViboffBtn.setBackgroundResource(
	        		mIsVibrator ? R.drawable.off_off : R.drawable.off_on);
	        mViboffBtn.setOnClickListener(this);
	        
	        // Six bar images indexed by volume level.
	        mVolumeID = new int[6]; 
	        mVolumeID[0] = R.id.vol_0;
	        mVolumeID[1] = R.id.vol_1;
	        mVolumeID[2] = R.id.vol_2;
	        mVolumeID[3] = R.id.vol_3;
	        mVolumeID[4] = R.id.vol_4;
	        mVolumeID[5] = R.id.vol_5;
	        mImageVolume = new ImageView[6];
	        for(int i=0; i<6; i++) {
	        	// Copied to a final local so each anonymous listener keeps its own level.
	        	final int level = i;
	        	mImageVolume[i] = (ImageView)findViewById(mVolumeID[i]);
	        	// Image 0 is lit for any nonzero volume and image i for volume >= i. So volume 3
	        	// lights images 0 to 3 and leaves 4 and 5 dark, while volume 0 lights none.
	        	if(i==0) {
	        		if(mVolume == 0) 
	        			mImageVolume[0].setSelected(false);
	        		else
	        			mImageVolume[0].setSelected(true);
	        	} else {
	        		if(mVolume >= i) 
	        			mImageVolume[i].setSelected(true);
	        		else 
	        			mImageVolume[i].setSelected(false);
	        	}
	        	mImageVolume[i].setOnClickListener(new OnClickListener() {
	        		@Override
	        		public void onClick(View v) {
	        			// Level 3 gives 0.2f*3, about 0.6. Both managers get the same value for
	        			// left and right, so music and effects stay at one level.
	        			float volume = 0.2f*level;

	        			SoundPlayManager.setVolume(volume, volume);
	        			SoundEffectManager.setVolume(volume, volume);

	        			// The bar is redrawn with the same rule as in onCreate; the new level is
	        			// only persisted in onPause.
	        			mVolume = level;
	        			if(mVolume == 0) 
		        			mImageVolume[0].setSelected(false);
		        		else
		        			mImageVolume[0].setSelected(true);
	        			
	        			for(int i=1; i<6; i++) {
	        				if(mVolume >= i) 
					        	mImageVolume[i].setSelected(true);
					        else 
					        	mImageVolume[i].setSelected(false);
	        			}
	        		}
	    	    });
	        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SoundPlayManager.play(SoundPlayManager.SOUNDPLAYMANAGER_MAIN);
	}
	
	@Override
	protected void onPause() {
		// Saving here keeps the choices however the screen is left: back key, back button, or
		// opening a subscreen.
		SoundPlayManager.pause(SoundPlayManager.SOUNDPLAYMANAGER_MAIN);
		super.onPause();
		PreferenceManager pm = PreferenceManager.getInstance(this);
		pm.setVolume(mVolume);
		pm.setVibrator(mIsVibrator);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SoundEffectManager.play("btn_close");
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent;
		switch(v.getId()) {
		case R.id.vibon :
			// Pressing the button that is already active does nothing, so the 300 ms sample buzz
			// runs only when vibration is actually switched on.
			if(mIsVibrator) break;
			mIsVibrator = true;
			Vibrator mVibe = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			mVibe.vibrate(300);
			
			mVibonBtn.setBackgroundResource(R.drawable.on_on);
			mViboffBtn.setBackgroundResource(R.drawable.off_off);
			break;
			
		case R.id.viboff :
			if(mIsVibrator == false) break;
			mIsVibrator = false;
			mViboffBtn.setBackgroundResource(R.drawable.off_on);
			mVibonBtn.setBackgroundResource(R.drawable.on_off);
			break;
			
		case R.id.charactersetting :
			SoundEffectManager.play("btn_open");
			intent = new Intent(this, CharacterSetting.class);
			intent.setAction("android.intent.action.OPTION_CHARACTER_SETTING");
			startActivity(intent);
			break;	
			
		case R.id.sensorsetting :
			SoundEffectManager.play("btn_open");
			intent = new Intent(this, SensorSetting.class);
			startActivity(intent);
			break;
			
		// Plays the same close sound as the system back key before finishing.
		case R.id.optionback :
			SoundEffectManager.play("btn_close");
			finish();
			break;
		}
	}
}
