/*
 * Shown when the player clears the last stage and no mission with the next id exists. The pay
 * button opens a store page through an ACTION_VIEW intent and leaves this screen open. The main
 * button and back return RESULT_OK with MISSION_MAIN in the Intent flags, then finish.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;

public class RunawayOfficeGamePay extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.runawayofficegamepay);
		getWindow().addFlags(
				LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_TURN_SCREEN_ON
						| LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| LayoutParams.FLAG_KEEP_SCREEN_ON);
		((Button) findViewById(R.id.payClick)).setOnClickListener(this);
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
		switch (v.getId()) {
		case R.id.payClick:
			// The store page opens as a separate activity; this screen sets no result and stays,
			// so the player returns to it afterwards.
			i.setAction(android.content.Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=com.raltelio.android.RunawayOfficeFull"));
			startActivity(i);
			break;
		case R.id.mainClick:
			// Only this branch sets a result and finishes, which makes the game screen close as
			// well.
			i.setFlags(RunawayOfficeGame.MISSION_MAIN);
			setResult(RESULT_OK, i);
			finish();
			break;
		}
	}
}
