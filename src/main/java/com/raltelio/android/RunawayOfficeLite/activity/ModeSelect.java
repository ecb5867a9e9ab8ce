/*
 * Shows the three difficulty modes as swipeable pages and acts on a tap on the current page. Mode
 * 0 is saved as the current mode and opens MissionSelect, while modes 1 and 2 open DialogActivity
 * with a payment dialog action. The Switcher is set up once in onCreate. Every onResume rebuilds
 * the three pages and scrolls to the mode saved in preferences, and the main background track
 * plays until onPause.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltelio.android.RunawayOfficeLite.Comm.PreferenceManager;
import com.raltelio.android.RunawayOfficeLite.Comm.View.Switcher;
import com.raltelio.android.RunawayOfficeLite.Database.MissionInfoDBManager;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundPlayManager;

public class ModeSelect extends Activity implements Switcher.OnSwitchedListener,
		View.OnClickListener {
	protected Switcher mSwitcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modeselect);
		getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		mSwitcher = (Switcher) findViewById(R.id.modeselect_switcher);
		mSwitcher.setSwitchEnable(true);
		mSwitcher.setSmoothScrollingEnabled(true);
		mSwitcher.setOnSwitchedListener(this);

		// The page size comes from the first child of a throwaway inflation of the page layout,
		// because that view keeps its XML layout params.
		LinearLayout linear = getItemWidthHeight();

		int width = linear.getLayoutParams().width;
		int height = linear.getLayoutParams().height;

		mSwitcher.setmItemWidth(width);
		mSwitcher.setmItemHeight(height);
		mSwitcher.setPadding();
		mSwitcher.initItem();

		((Button) findViewById(R.id.missionselectcancel))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SoundEffectManager.play("btn_close");
						finish();
					}
				});
	}

	private LinearLayout getItemWidthHeight() {
		LinearLayout linear;
		LinearLayout rl;

		linear = ((LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.modeselect_item, null));
		rl = (LinearLayout) linear.getChildAt(0);
		return rl;
	}

	private LinearLayout setItemView(int index, boolean enabled) {
		LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.modeselect_item, null);
		LinearLayout rl = (LinearLayout) item.getChildAt(0);
		ImageView levelImage = (ImageView) rl.getChildAt(0);
		
		// The image's view ID is set to its page index, and onClick compares that ID with the
		// current page.
		levelImage.setId(index);
		levelImage.setEnabled(true);
		levelImage.setOnClickListener(this);

		// Only easy has an unlocked image; normal and hard show locked images.
		switch (index) {
		case 0:
			levelImage.setBackgroundResource(R.drawable.easy);
			break;
		case 1:
			levelImage.setBackgroundResource(R.drawable.normal_lock);
			break;
		case 2:
			levelImage.setBackgroundResource(R.drawable.hard_lock);
			break;
		}

		return item;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoundPlayManager.play(SoundPlayManager.SOUNDPLAYMANAGER_MAIN);

		MissionInfoDBManager dbManager = new MissionInfoDBManager(this);
		int mode = dbManager.getCurrentMode();
		dbManager.close();
		
		// The three pages are rebuilt on each resume, then the Switcher scrolls to the mode that
		// onClick last stored.
		mSwitcher.clearAllItems();
		for (int i = 0; i < 3; i++) {
			mSwitcher.addItem(setItemView(i, i <= mode && mode != -1));
		}

		PreferenceManager pm = PreferenceManager.getInstance(this);
		mSwitcher.switchToItem(pm.getCurrentMode());
	}

	@Override
	protected void onPause() {
		SoundPlayManager.pause(SoundPlayManager.SOUNDPLAYMANAGER_MAIN);
		super.onPause();
	}

	@Override
	public void onSwitched(View v) {

	}

	@Override
	public void onClick(View v) {
		int mode = mSwitcher.getCurrentItem();

		// A tap counts only on the image whose ID equals the current page, so taps on images of
		// other pages are ignored.
		if (v.getId() == mode) {
			// modes 1 and 2 are locked in this edition
			if (mode == 1 || mode == 2) {
					Intent i = new Intent(this, DialogActivity.class);
					i.setAction("android.intent.action.DIALOG_PAY");
					startActivity(i);
			} else {
				SoundEffectManager.play("btn_open");
				PreferenceManager pm = PreferenceManager.getInstance(this);
				pm.setCurrentMode(mode);
				Intent i = new Intent(this, MissionSelect.class);
				// The page index goes to MissionSelect as a string extra, for example "0" for
				// easy.
				i.putExtra("mode", String.valueOf(mode));
				startActivity(i);
			}
		}
	}
}
