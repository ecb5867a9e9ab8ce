/*
 * Lists the missions of one mode as pages of up to 15 slots in a swiping Switcher and opens the
 * game for a chosen mission. The mode arrives as the "mode" string extra. onCreate reads the page
 * count for it and builds that many empty pages, and every onResume refills all slots from the
 * database, so progress made in the game shows on return. On each page, missions are shown in
 * query order up to and including the first incomplete one, and the later slots are disabled and
 * hidden. A tap combines the mission name in the slot's tag with the Switcher's current page to
 * look up the mission's row.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltelio.android.RunawayOfficeLite.Comm.Utils;
import com.raltelio.android.RunawayOfficeLite.Comm.View.Switcher;
import com.raltelio.android.RunawayOfficeLite.Database.MissionInfoDBManager;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundPlayManager;

import java.util.ArrayList;

public class MissionSelect extends Activity implements Switcher.OnSwitchedListener,
		View.OnClickListener {
	private Switcher mSwitcher;
	private ArrayList<LinearLayout> mLinearList;
	private int mPageCount;
	private String mMode;
	private int mMissionCount;

	/**
	 * Column indexes into each BOARD_ID row.
	 */
	private final int BOARD_ID_LAYOUT1 = 0;
	private final int BOARD_ID_LAYOUT2 = 1;
	private final int BOARD_ID_NUMBER1 = 2;
	private final int BOARD_ID_NUMBER2 = 3;
	private final int BOARD_ID_NUMBER3 = 4;
	private final int BOARD_ID_TIME = 5;

	/**
	 * One row per slot on a page, 15 in all, holding the view IDs of the slot's clickable frame,
	 * its number group, its three digit images and its time text. A page can show no more missions
	 * than there are rows.
	 */
	private final int BOARD_ID[][] = {
			{ R.id.mi0, R.id.minum0, R.id.minum0_0, R.id.minum0_1,
					R.id.minum0_2, R.id.mitext0 },
			{ R.id.mi1, R.id.minum1, R.id.minum1_0, R.id.minum1_1,
					R.id.minum1_2, R.id.mitext1 },
			{ R.id.mi2, R.id.minum2, R.id.minum2_0, R.id.minum2_1,
					R.id.minum2_2, R.id.mitext2 },
			{ R.id.mi3, R.id.minum3, R.id.minum3_0, R.id.minum3_1,
					R.id.minum3_2, R.id.mitext3 },
			{ R.id.mi4, R.id.minum4, R.id.minum4_0, R.id.minum4_1,
					R.id.minum4_2, R.id.mitext4 },
			{ R.id.mi5, R.id.minum5, R.id.minum5_0, R.id.minum5_1,
					R.id.minum5_2, R.id.mitext5 },
			{ R.id.mi6, R.id.minum6, R.id.minum6_0, R.id.minum6_1,
					R.id.minum6_2, R.id.mitext6 },
			{ R.id.mi7, R.id.minum7, R.id.minum7_0, R.id.minum7_1,
					R.id.minum7_2, R.id.mitext7 },
			{ R.id.mi8, R.id.minum8, R.id.minum8_0, R.id.minum8_1,
					R.id.minum8_2, R.id.mitext8 },
			{ R.id.mi9, R.id.minum9, R.id.minum9_0, R.id.minum9_1,
					R.id.minum9_2, R.id.mitext9 },
			{ R.id.mi10, R.id.minum10, R.id.minum10_0, R.id.minum10_1,
					R.id.minum10_2, R.id.mitext10 },
			{ R.id.mi11, R.id.minum11, R.id.minum11_0, R.id.minum11_1,
					R.id.minum11_2, R.id.mitext11 },
			{ R.id.mi12, R.id.minum12, R.id.minum12_0, R.id.minum12_1,
					R.id.minum12_2, R.id.mitext12 },
			{ R.id.mi13, R.id.minum13, R.id.minum13_0, R.id.minum13_1,
					R.id.minum13_2, R.id.mitext13 },
			{ R.id.mi14, R.id.minum14, R.id.minum14_0, R.id.minum14_1,
					R.id.minum14_2, R.id.mitext14 }, };

	/**
	 * Digit images, indexed by the digit value 0 to 9.
	 */
	private final int BOARD_NUM_ID[] = { R.drawable.n_0, R.drawable.n_1,
			R.drawable.n_2, R.drawable.n_3, R.drawable.n_4, R.drawable.n_5,
			R.drawable.n_6, R.drawable.n_7, R.drawable.n_8, R.drawable.n_9 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.missionselect);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		Intent i = getIntent();

		mMode = i.getStringExtra("mode");
		MissionInfoDBManager dbManager = new MissionInfoDBManager(this);
		mPageCount = dbManager.getPageCount(mMode);
		dbManager.close();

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

	private void initSwitcher() {
		mLinearList = new ArrayList<LinearLayout>();

		mSwitcher = (Switcher) findViewById(R.id.missionselect_switcher);
		mSwitcher.setSwitchEnable(true);
		mSwitcher.setSmoothScrollingEnabled(true);
		mSwitcher.setOnSwitchedListener(this);

		LinearLayout linear = getItemWidthHeight();

		int width = linear.getLayoutParams().width;
		int height = linear.getLayoutParams().height;

		mSwitcher.setmItemWidth(width);
		mSwitcher.setmItemHeight(height);

		mSwitcher.setPadding();

		mSwitcher.initItem();
		mSwitcher.clearAllItems();

		// One empty page per database page; initView fills them on each resume.
		for (int i = 0; i < mPageCount; i++) {
			mSwitcher.addItem(setItemView());
		}
	}

	private LinearLayout getItemWidthHeight() {
		LinearLayout linear;
		LinearLayout rl;

		linear = ((LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.missionselect_item, null));
		rl = (LinearLayout) linear.getChildAt(0);
		return rl;
	}

	private LinearLayout setItemView() {
		LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.missionselect_item, null);
		LinearLayout rl = (LinearLayout) item.getChildAt(0);

		mLinearList.add(rl);

		return item;
	}

	@Override
	public void onSwitched(View v) {

	}

	private void initView() {
		((Button) findViewById(R.id.back)).setOnClickListener(this);

		// Mission numbers start at 1 and run on across pages instead of restarting on each page.
		mMissionCount = 1;

		// mLinearList index i is paired with page number i passed as a string, matching the order
		// in which initSwitcher added the pages.
		for (Integer i = 0; i < mPageCount; i++) {
			dbLinkageView(i.toString(), mLinearList.get(i));
		}

	}

	private void dbLinkageView(String page, View v) {
		MissionInfoDBManager dbManager = new MissionInfoDBManager(this);
		ArrayList<MissionInfoDBManager.MissionInfoStorage> ms = dbManager.getPageStorage(mMode, page);
		dbManager.close();

		// count is the slot on this page and mMissionCount is the number shown on it; both advance
		// together for each mission displayed.
		int count = 0;
		for (MissionInfoDBManager.MissionInfoStorage m : ms) {
			int ml[] = BOARD_ID[count];

			v.findViewById(ml[BOARD_ID_LAYOUT1]).setEnabled(true);
			v.findViewById(ml[BOARD_ID_LAYOUT1]).setOnClickListener(this);
			// The tag carries the mission name that onClick passes back to the database.
			v.findViewById(ml[BOARD_ID_LAYOUT1]).setTag(m.getMission());
			v.findViewById(ml[BOARD_ID_LAYOUT2]).setVisibility(View.VISIBLE);
			// The three digits come from mMissionCount: for mission 27 they are 27 / 100 = 0, (27
			// % 100) / 10 = 2 and 27 % 10 = 7.
			v.findViewById(ml[BOARD_ID_NUMBER1]).setBackgroundResource(
					BOARD_NUM_ID[mMissionCount / 100]);
			v.findViewById(ml[BOARD_ID_NUMBER2]).setBackgroundResource(
					BOARD_NUM_ID[(mMissionCount % 100) / 10]);
			v.findViewById(ml[BOARD_ID_NUMBER3]).setBackgroundResource(
					BOARD_NUM_ID[mMissionCount % 10]);
			long bestTime = new Long(m.getTime());

			v.findViewById(ml[BOARD_ID_TIME]).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(ml[BOARD_ID_TIME])).setText(Utils
					.getSimpleTime(bestTime));

			count++;
			mMissionCount++;

			// missions after the first incomplete one stay locked
			if (m.getComplete() == 0)
				break;
		}

		// Slots after the last shown mission are disabled and hidden, whether they lie past the
		// end of the data or past the first incomplete mission. This also resets slots filled on
		// an earlier resume.
		for (int i = count; i < BOARD_ID.length; i++) {
			int ml[] = BOARD_ID[i];

			v.findViewById(ml[BOARD_ID_LAYOUT1]).setEnabled(false);
			v.findViewById(ml[BOARD_ID_LAYOUT2]).setVisibility(View.GONE);
			v.findViewById(ml[BOARD_ID_TIME]).setVisibility(View.GONE);
			((TextView) v.findViewById(ml[BOARD_ID_TIME]))
					.setText("NOT_COMPLETE");
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			SoundEffectManager.play("btn_close");
			finish();
		} else {
			// The page comes from the Switcher's current item, not from the tapped view; the
			// mission name comes from the view's tag.
			Integer page = mSwitcher.getCurrentItem();
			String mission = (String) v.getTag();

			MissionInfoDBManager dbManager = new MissionInfoDBManager(this);
			ArrayList<MissionInfoDBManager.MissionInfoStorage> ms = dbManager.getMissionStorage(mMode,
					page.toString(), mission);

			// An empty result is only logged, and the screen stays as it is.
			if (ms.size() == 0) {
				dbManager.close();
				Log.e("T", "No DataBase Data Error");
			} else {
				MissionInfoDBManager.MissionInfoStorage mi = ms.get(0);
				dbManager.close();
				SoundEffectManager.play("btn_open");
				Intent intent = new Intent(this, RunawayOfficeGame.class);
				// The mission's row ID travels to the game in the intent's flags value.
				intent.setFlags(mi.getID());
				startActivity(intent);
			}
		}
	}
}
