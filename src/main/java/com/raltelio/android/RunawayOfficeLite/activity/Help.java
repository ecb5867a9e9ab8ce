/*
 * Shows a two-page help screen in a horizontally swiping Switcher, with one indicator image per
 * page that is marked as the user swipes. onCreate builds the pages once, onResume starts the main
 * background track and rebinds the indicators and the back button, and onPause pauses that track.
 * The window flags let the screen show over the lock screen and keep it on while open.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltelio.android.RunawayOfficeLite.Comm.View.Switcher;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundPlayManager;

import java.util.ArrayList;

public class Help extends Activity implements Switcher.OnSwitchedListener {
	private Switcher mSwitcher;
	private ArrayList<ImageView> mThemeList;
	private ArrayList<LinearLayout> mLinearList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		initSwitcher();
	}

	@Override
	protected void onResume() {
		super.onResume();
    	SoundPlayManager.play(SoundPlayManager.SOUNDPLAYMANAGER_MAIN);
    	initView();
	}

	@Override
	protected void onPause() {
		SoundPlayManager.pause(SoundPlayManager.SOUNDPLAYMANAGER_MAIN);
		super.onPause();
	}

	/**
	 * The item size is handed to the Switcher before setPadding and initItem, then its item list
	 * is cleared and the fixed two pages are added in index order.
	 */
	private void initSwitcher() {
		mLinearList = new ArrayList<LinearLayout>();

		mSwitcher = (Switcher) findViewById(R.id.help_switcher);
		mSwitcher.setSwitchEnable(true);
		mSwitcher.setSmoothScrollingEnabled(true);
		mSwitcher.setOnSwitchedListener(this);

		// A throwaway inflation of the page layout supplies the page size from its XML.
		LinearLayout linear = getItemWidthHeight();

		int width = linear.getLayoutParams().width;
		int height = linear.getLayoutParams().height;

		mSwitcher.setmItemWidth(width);
		mSwitcher.setmItemHeight(height);

		mSwitcher.setPadding();

		mSwitcher.initItem();
		mSwitcher.clearAllItems();

		final int MEMBERS_COUNT = 2;

		for (int i = 0; i < MEMBERS_COUNT; i++) {
			mSwitcher.addItem(setItemView(i));
		}
	}

	private void initView() {
		// Rebuilt on every resume, so the indicator list always refers to the current views; the
		// page the Switcher is on is marked.
		mThemeList = new ArrayList<ImageView>();
		
		mThemeList.add((ImageView) findViewById(R.id.theme_1));
		mThemeList.add((ImageView) findViewById(R.id.theme_2));
		
		// Marks the Switcher's current page, as onSwitched does.
		onSwitched(mSwitcher);
		
		((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override		
			public void onClick(View v) {
				SoundEffectManager.play("btn_close");
				finish();
			}
		});
	}

	/**
	 * Returns the first child rather than the root, because inflating with a null parent leaves
	 * the root without layout params, while the child keeps the XML ones that initSwitcher reads.
	 */
	private LinearLayout getItemWidthHeight() {
		LinearLayout linear;
		LinearLayout rl;

		linear = ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.help_item, null));
		rl = (LinearLayout) linear.getChildAt(0);
		return rl;
	}

	/**
	 * Page 0 gets the story image and every other index gets the item image; the inflated root
	 * goes into the Switcher and its first child is kept in mLinearList.
	 */
	private LinearLayout setItemView(int index) {
		LinearLayout item = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.help_item, null);
		LinearLayout rl = (LinearLayout) item.getChildAt(0);
		ImageView helpImage = (ImageView) rl.getChildAt(0);

		if (index == 0) {
			helpImage.setBackgroundResource(R.drawable.game_story);
		} else {
			helpImage.setBackgroundResource(R.drawable.game_item);
		}

		mLinearList.add(rl);

		return item;
	}

	/**
	 * Marks indicator 0 or 1 to match the current page; any other index leaves both unselected.
	 */
	@Override
	public void onSwitched(View v) {
		int whoSelected = mSwitcher.getCurrentItem();
		
		mThemeList.get(0).setSelected((whoSelected == 0) ? true : false);
		mThemeList.get(1).setSelected((whoSelected == 1) ? true : false);
	}
}
