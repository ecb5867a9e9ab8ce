/*
 * Shown when the last life is lost. The player can retry the same mission or return to the main
 * menu, and the choice is sent back as RESULT_OK with a MISSION_* value in the Intent flags. Back
 * counts as the main menu. The game-over music plays only while the screen is in front.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundPlayManager;

public class RunawayOfficeGameOver extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.runawayofficegameover);
		getWindow().addFlags(
				LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_TURN_SCREEN_ON
						| LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| LayoutParams.FLAG_KEEP_SCREEN_ON);
		((Button) findViewById(R.id.againClick)).setOnClickListener(this);
		((Button) findViewById(R.id.mainClick)).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoundPlayManager.play(SoundPlayManager.SOUNDPLAYMANAGER_OFFICEOVER);
	}

	@Override
	protected void onPause() {
		// The game-over music is stopped, not paused, so each showing starts it over.
		SoundPlayManager.stop(SoundPlayManager.SOUNDPLAYMANAGER_OFFICEOVER);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		i.setFlags(RunawayOfficeGame.MISSION_MAIN);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public void onClick(View v) {
		SoundEffectManager.play("btn_open");
		Intent i = new Intent();
		// AGAIN makes the game screen reload the same mission id; MAIN makes it finish.
		switch (v.getId()) {
		case R.id.againClick:
			i.setFlags(RunawayOfficeGame.MISSION_AGAIN);
			break;
		case R.id.mainClick:
			i.setFlags(RunawayOfficeGame.MISSION_MAIN);
			break;
		}
		setResult(RESULT_OK, i);
		finish();
	}
}
