/*
 * Main menu that loads the shared music and effect sounds, then routes button presses to play,
 * options, help or an exit confirmation. onCreate loads sound only when
 * SoundPlayManager.checkSound() returns false, using the saved volume level times 0.2 as the gain.
 * Music plays while the menu is in front. Both the exit button and the back key open the exit
 * dialog for a result, and onActivityResult releases the sound and closes the menu when that
 * dialog returns cancelled.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.raltelio.android.RunawayOfficeLite.Comm.PreferenceManager;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundPlayManager;

public class RunawayOffice extends Activity implements OnClickListener {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        		| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        		| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        		| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        
        // Runs in onCreate so the players are loaded before onResume starts the main music.
        initSoundAndBeep();

        ((Button)findViewById(R.id.play)).setOnClickListener(this);
        ((Button)findViewById(R.id.options)).setOnClickListener(this);
        ((Button)findViewById(R.id.help)).setOnClickListener(this);
        ((Button)findViewById(R.id.exitgame)).setOnClickListener(this);
    }
	
	private void initSoundAndBeep() {
		if(!SoundPlayManager.checkSound()) {
			// A saved level of 5 gives 1.0, and level 0 silences both players.
			float volume = 0.2f*PreferenceManager.getInstance(this).getVolume();
			initSound(volume);
			initBeep(volume);
		}
	}
	
	private void initSound(float volume) {
		SoundPlayManager.LoadSound(getApplicationContext());
		SoundPlayManager.setVolume(volume, volume);
	}
	
	private void initBeep(float volume) {
		// LoadBeep(5) comes before any load. The five effects are then registered under string
		// keys, and those keys are what this and the other screens pass to play.
		SoundEffectManager.LoadBeep(5);
        SoundEffectManager.load(getApplicationContext(), "btn_open", R.raw.btn_open);
        SoundEffectManager.load(getApplicationContext(), "btn_close", R.raw.btn_close);
        SoundEffectManager.load(getApplicationContext(), "effect_trap", R.raw.effect_trap);
        SoundEffectManager.load(getApplicationContext(), "effect_keeper", R.raw.effect_keeper);
        SoundEffectManager.load(getApplicationContext(), "clear", R.raw.clear);
        SoundEffectManager.setVolume(volume, volume);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SoundPlayManager.play(SoundPlayManager.SOUNDPLAYMANAGER_MAIN);
	}
	
	@Override
	protected void onPause() {
		SoundPlayManager.pause(SoundPlayManager.SOUNDPLAYMANAGER_MAIN);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Played for every button, including exit, before the switch picks the target.
		SoundEffectManager.play("btn_open");
		switch(v.getId()) {
		case R.id.play :
			PreferenceManager pm = PreferenceManager.getInstance(this);
			// While the stored flag is false, the first press sets it and shows the popup dialog
			// instead of mode selection. Later presses go straight to ModeSelect.
			if(!pm.isFirstStart()) {
				pm.setFirstStart(true);
				intent = new Intent(this, DialogActivity.class);
				intent.setAction("android.intent.action.DIALOG_POPUP");
				startActivity(intent);
			} else {
				intent = new Intent(this, ModeSelect.class);
				startActivity(intent);
			}
			break;
		case R.id.options :
			intent = new Intent(this, OptionsSetting.class);
			startActivity(intent);			
			break;
		case R.id.help : 
			intent = new Intent(this, Help.class);
			startActivity(intent);
			break;
			
		case R.id.exitgame :
			intent = new Intent(this, DialogActivity.class);
			intent.setAction("android.intent.action.DIALOG_EXIT");
			// Request code 0 is not checked in onActivityResult; only the result code decides.
			startActivityForResult(intent, 0);
			break;
			
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent;
		intent = new Intent(this, DialogActivity.class);
		intent.setAction("android.intent.action.DIALOG_EXIT");
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// RESULT_CANCELED from the exit dialog releases both sound players and closes the menu;
		// any other code keeps it open.
		if(resultCode == RESULT_CANCELED) {
			SoundPlayManager.UnLoadSound();
			SoundEffectManager.UnLoadBeep();
			finish();
		}
	}
}
