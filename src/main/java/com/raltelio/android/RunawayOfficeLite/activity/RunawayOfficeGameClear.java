/*
 * Shows the mission's best time and the time just played, then returns the player's choice to the
 * game screen. The best time is read from the database after the game screen has written any new
 * record, so it equals the current time when the record was just beaten. Every button and back
 * return RESULT_OK, with a MISSION_* value in the Intent flags; back always means MISSION_MAIN.
 * The win music plays while the screen is in front and is stopped when it leaves.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.raltelio.android.RunawayOfficeLite.Comm.Utils;
import com.raltelio.android.RunawayOfficeLite.Database.MissionInfoDBManager;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundPlayManager;

public class RunawayOfficeGameClear extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.runawayofficegamecleare);
		getWindow().addFlags(
				LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_TURN_SCREEN_ON
						| LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The mission id comes in the flags field and the elapsed milliseconds come in
		// "current_time"; when the extra is missing, the time defaults to 0.
		int missionDBid = getIntent().getFlags();
		long currentTime = getIntent().getLongExtra("current_time", 0);
		
		MissionInfoDBManager missionDBmanager = new MissionInfoDBManager(this);
		MissionInfoDBManager.MissionInfoStorage ms = missionDBmanager.getMissionStorage(missionDBid);
		long bestTime = Long.valueOf(ms.getTime());
		missionDBmanager.close();
		
		((TextView) findViewById(R.id.best_time)).setText(Utils
				.getSimpleTime(bestTime));
		((TextView) findViewById(R.id.curret_time)).setText(Utils
				.getSimpleTime(currentTime));

		((Button) findViewById(R.id.againClick)).setOnClickListener(this);
		((Button) findViewById(R.id.mainClick)).setOnClickListener(this);
		((Button) findViewById(R.id.nextClick)).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoundPlayManager.play(SoundPlayManager.SOUNDPLAYMANAGER_OFFICEWIN);
	}

	@Override
	protected void onPause() {
		// Stopped rather than paused, so the music starts over the next time this screen is shown.
		SoundPlayManager.stop(SoundPlayManager.SOUNDPLAYMANAGER_OFFICEWIN);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		// Back is treated as the main-menu button, so the game screen finishes.
		i.setFlags(RunawayOfficeGame.MISSION_MAIN);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public void onClick(View v) {
		SoundEffectManager.play("btn_open");
		Intent i = new Intent();
		// Each button maps to one action code, which onActivityResult in the game screen switches
		// on.
		switch (v.getId()) {
		case R.id.againClick:
			i.setFlags(RunawayOfficeGame.MISSION_AGAIN);
			break;
		case R.id.mainClick:
			i.setFlags(RunawayOfficeGame.MISSION_MAIN);
			break;
		case R.id.nextClick:
			i.setFlags(RunawayOfficeGame.MISSION_NEXT);
			break;
		}
		setResult(RESULT_OK, i);
		finish();
	}
}
