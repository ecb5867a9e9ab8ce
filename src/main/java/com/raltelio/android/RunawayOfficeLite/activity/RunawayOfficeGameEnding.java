/*
 * Shows a closing screen with a single main-menu button. Both that button and back return
 * RESULT_OK with MISSION_MAIN in the Intent flags, then finish. The button also plays a click
 * sound effect.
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

public class RunawayOfficeGameEnding extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.runawayofficegameending);
		getWindow().addFlags(
				LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_TURN_SCREEN_ON
						| LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| LayoutParams.FLAG_KEEP_SCREEN_ON);
		((Button) findViewById(R.id.mainClick)).setOnClickListener(this);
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
		// Only mainClick is bound, so the flags are MISSION_MAIN on every path.
		switch (v.getId()) {
		case R.id.mainClick:
			i.setFlags(RunawayOfficeGame.MISSION_MAIN);
			break;
		}
		setResult(RESULT_OK, i);
		finish();
	}
}
