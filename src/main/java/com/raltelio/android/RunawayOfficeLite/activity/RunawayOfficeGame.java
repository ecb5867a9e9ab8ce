/*
 * Runs one mission of the game. It loads the mission's mode and its slash-separated stage list
 * from the mission database, then feeds those stages one at a time to the game view. The view's
 * collision, item and stage callbacks become Handler messages that change lives, time or stage on
 * the thread that created the activity. A chronometer measures play time and is shifted on pause
 * and resume, so paused time does not count. The dialog and end screens are started for a result,
 * and onActivityResult reloads the same or the next mission, or finishes. Three flags stop a
 * second screen from being opened while one is up, and all of them are cleared when a screen
 * returns OK.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltelio.android.RunawayOfficeLite.Comm.PreferenceManager;
import com.raltelio.android.RunawayOfficeLite.Database.MissionInfoDBManager;
import com.raltelio.android.RunawayOfficeLite.Game.View.ROGameView;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundPlayManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class RunawayOfficeGame extends Activity implements ROGameView.OnStageSuccessListener,
		ROGameView.OnUserCollisionTrapListener, ROGameView.OnUserCollisionEnemyListener,
		ROGameView.OnUserCollisionDogListener, ROGameView.OnTimeItemListener, ROGameView.OnLifeItemListener {

	/**
	 * Actions read from getFlags() of the Intent that a result screen returns; onActivityResult
	 * acts on AGAIN, NEXT and MAIN, and any other value only clears the guard flags.
	 */
	public static final int MISSION_AGAIN = 0;
	public static final int MISSION_NEXT = 1;
	public static final int MISSION_MAIN = 2;
	public static final int MISSION_RESUME = 3;

	private ROGameView mGameView;
	private TextView mTextFloor;
	private Chronometer mChronometer;
	/**
	 * Holds elapsedRealtime at the last onPause; 0 means no pause since the chronometer was last
	 * reset in initInfoView.
	 */
	private long mChronoPauseTime;
	private ArrayList<ImageView> mImageLife;
	/**
	 * Starts at mode + 1 and is kept between 0 and 4 by the handler; it is one more than the
	 * number of lit life icons.
	 */
	private int mStageLife;
	/**
	 * Set while the start dialog is pending or shown; it blocks the pause dialog until a screen
	 * returns OK.
	 */
	private boolean mAlreadyLaunch;
	/**
	 * Set while the pause dialog is shown, so that back, the pause button and onPause cannot stack
	 * a second one.
	 */
	private boolean mAlreadyPause;
	/**
	 * Set once an end screen (clear, over or pay) is started; each end method checks it, so only
	 * the first stage result or fatal hit opens a screen.
	 */
	private boolean mAlreadyExit;

	private boolean mIsVibrator;
	private final int VIBRATOR_TIME = 300; // 0.3초
	private Vibrator mVibrator;// 진동을 울리게 해주는 클래스

	/**
	 * Calibration offsets read from preferences; they are subtracted from the raw sensor angles so
	 * that the saved device pose reads as zero.
	 */
	private float mHeadingSaved;
	private float mPitchSaved;
	private SensorManager mSensorManager;// 센서 매니저
	private SensorEventListener mSensorListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			// values[1] and values[2] of the orientation sensor go to the view after the saved
			// offsets are removed.
			mGameView.setSensorBearing(event.values[1] - mHeadingSaved);
			mGameView.setSensorPitch(event.values[2] - mPitchSaved);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	private String mModeSaved;
	private String mTmpMode;
	private String mStageNumber;
	private LinkedList<Integer> mStageData;
	private Iterator<Integer> mStageIterator;

	private int mMissionDBid;
	private int mStageSize;

	/**
	 * Message codes for mCollisionHandler; the game view callbacks only post these, and all state
	 * changes happen in handleMessage.
	 */
	private final int COLLISION_USER = 0;
	private final int COLLISION_LIFE_ITEM = 1;
	private final int COLLISION_TIME_ITEM = 2;
	private final int COLLISION_STAGE_SUCCESS = 3;
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity, and
	 * life icons, chronometer and screens are changed from that thread.
	 */
	private Handler mCollisionHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case COLLISION_USER:
				// Example: mode "2" gives 3 lives; two hits leave 1, and the third hit reaches 0
				// and opens game over without calling setLifeView, whose loops would index -1.
				mStageLife--;
				if (mStageLife <= 0) {
					mStageLife = 0;
					gameOverView();
				} else {
					setLifeView();
				}
				break;
			case COLLISION_LIFE_ITEM:
				mStageLife++;
				// A cap of 4 lights all three icons.
				if (mStageLife > 4) {
					mStageLife = 4;
				}
				setLifeView();

				break;
			case COLLISION_TIME_ITEM:
				// Moving the base forward by 10000 ms removes 10 s from the elapsed time. The
				// result is clamped to now, so with only 7 s elapsed the clock shows 0, not a
				// negative time.
				long setTime = mChronometer.getBase() + 10000;
				mChronometer.setBase(setTime > SystemClock.elapsedRealtime() ? SystemClock
						.elapsedRealtime() : setTime);
				break;
			case COLLISION_STAGE_SUCCESS:
				// The game advances to the next stage in the list if there is one. If the list is
				// done and a mission with id + 1 exists, the clear screen opens; otherwise the pay
				// screen opens.
				if (isNextStage() || isMissionInfo(mMissionDBid + 1)) {
					if (isNextStage()) {
						runNextStage();
					} else {
						gameClearView();
					}
				} else {
					gamePay();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.runawayofficegame);
		getWindow().addFlags(
				LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_TURN_SCREEN_ON
						| LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The mission database id arrives in the Intent's flags field, not in an extra.
		mMissionDBid = getIntent().getFlags();
		
		initDeviceOption();
		initMissionSetup();

		// The post defers the start dialog until onCreate has returned. mAlreadyLaunch is set
		// first, so the onPause caused by the dialog opening does not also show the pause dialog.
		new Handler().post(new Runnable() {
			public void run() {
				mAlreadyLaunch = true;
				Intent i = new Intent(RunawayOfficeGame.this,
						DialogActivity.class);
				i.setAction("android.intent.action.DIALOG_START");
				startActivityForResult(i, 0);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoundPlayManager.play(SoundPlayManager.SOUNDPLAYMANAGER_OFFICE);

		// The base is pushed forward by the paused duration, so elapsed time resumes where it
		// stopped.
		if (mChronoPauseTime != 0) {
			long newTime = mChronometer.getBase()
					+ (SystemClock.elapsedRealtime() - mChronoPauseTime);
			mChronometer.setBase(newTime);
		}
		mChronometer.start();

		if (mGameView != null) {
			mGameView.resume();
		}
		registerSensor();
		registerVibrator();
	}

	@Override
	protected void onPause() {
		SoundPlayManager.pause(SoundPlayManager.SOUNDPLAYMANAGER_OFFICE);
		super.onPause();
		mChronoPauseTime = SystemClock.elapsedRealtime();
		mChronometer.stop();
		if (mGameView != null) {
			mGameView.pause();
		}
		unregisterSensor();
		unregisterVibrator();
		// The check runs later on the main thread, so the pause caused by one of this activity's
		// own screens opening finds a flag already set and shows nothing.
		new Handler().post(new Runnable() {
			public void run() {
				if (!mAlreadyLaunch && !mAlreadyPause && !mAlreadyExit) {
					mAlreadyPause = true;
					Intent i = new Intent(RunawayOfficeGame.this,
							DialogActivity.class);
					i.setAction("android.intent.action.DIALOG_PAUSE");
					startActivityForResult(i, 0);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mGameView != null) {
			mGameView.destroy();
		}
	}

	/**
	 * Back never finishes the activity directly; it opens the pause dialog, which decides through
	 * its result.
	 */
	@Override
	public void onBackPressed() {
		new Handler().post(new Runnable() {
			public void run() {
				if (!mAlreadyLaunch && !mAlreadyPause && !mAlreadyExit) {
					mAlreadyPause = true;
					Intent i = new Intent(RunawayOfficeGame.this,
							DialogActivity.class);
					i.setAction("android.intent.action.DIALOG_PAUSE");
					startActivityForResult(i, 0);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// MISSION_NEXT falls through on purpose: it moves to the next id and then reloads
			// exactly as MISSION_AGAIN does.
			switch (data.getFlags()) {
			case MISSION_NEXT:
				mMissionDBid++;
			case MISSION_AGAIN:
				initMissionSetup();
				break;
			case MISSION_MAIN:
				finish();
				break;
			}
			mAlreadyExit = mAlreadyPause = mAlreadyLaunch = false;
		}
	}

	/**
	 * The mode of the first mission loaded is kept in mModeSaved; a later mission with a different
	 * mode, or an id with no row, calls finish().
	 */
	private void initMissionSetup() {
		if (getMissionInfo(mMissionDBid)) {
			if (mModeSaved == null)
				mModeSaved = mTmpMode;
			else if (!mModeSaved.equals(mTmpMode))
				finish();
		} else {
			finish();
		}

		// The views must be bound before makeStageData and runNextStage, because runNextStage
		// writes to mGameView and mTextFloor.
		initInfoView();
		makeStageData();
		runNextStage();
	}

	/**
	 * Only checks that a row exists; unlike getMissionInfo, it changes no fields.
	 */
	private boolean isMissionInfo(int dbID) {
		MissionInfoDBManager missionDBmanager = new MissionInfoDBManager(this);
		MissionInfoDBManager.MissionInfoStorage ms = missionDBmanager.getMissionStorage(dbID);
		missionDBmanager.close();
		
		return !(ms == null);
	}

	private boolean getMissionInfo(int dbID) {
		MissionInfoDBManager missionDBmanager = new MissionInfoDBManager(this);
		MissionInfoDBManager.MissionInfoStorage ms = missionDBmanager.getMissionStorage(dbID);
		missionDBmanager.close();

		if (ms == null)
			return false;
		else {
			mTmpMode = ms.getMode();
			// The mode string sets the number of lives; for example, "2" gives mStageLife 3.
			mStageLife = Integer.valueOf(mTmpMode) + 1;
			mStageNumber = ms.getStage();
			return true;
		}

	}

	private void initDeviceOption() {
		PreferenceManager pm = PreferenceManager.getInstance(this);
		mIsVibrator = pm.isVibrator();
		mHeadingSaved = pm.getSensorHeading();
		mPitchSaved = pm.getSensorPitch();
	}

	private void initInfoView() {
		mTextFloor = (TextView) findViewById(R.id.floor);
		mChronometer = (Chronometer) findViewById(R.id.time);
		// Setting the base to now starts elapsed time at 0; elapsedRealtime keeps counting while
		// the device sleeps.
		mChronometer.setBase(SystemClock.elapsedRealtime());// Android시간 (동작 안할
															// 때 포함) 타이머
		mChronoPauseTime = 0;

		mImageLife = new ArrayList<ImageView>();
		mImageLife.add((ImageView) findViewById(R.id.life_1));
		mImageLife.add((ImageView) findViewById(R.id.life_2));
		mImageLife.add((ImageView) findViewById(R.id.life_3));
		setLifeView();

		Button btn = (Button) findViewById(R.id.pauseClick);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!mAlreadyLaunch && !mAlreadyPause && !mAlreadyExit) {
					mAlreadyPause = true;
					SoundEffectManager.play("btn_open");

					Intent i = new Intent(RunawayOfficeGame.this,
							DialogActivity.class);
					i.setAction("android.intent.action.DIALOG_PAUSE");
					startActivityForResult(i, 0);
				}

			}
		});

		mGameView = (ROGameView) findViewById(R.id.gameview);
		mGameView.setOnStageSuccessListener(this);
		mGameView.setOnUserTrapCollisionListener(this);
		mGameView.setOnUserEnemyCollisionListener(this);
		mGameView.setOnUserDogCollisionListener(this);
		mGameView.setOnTimeItemListener(this);
		mGameView.setOnLifeItemListener(this);
	}

	/**
	 * Lights the first mStageLife - 1 icons and dims the rest; for example, life 3 enables icons 0
	 * and 1 and disables icon 2. mStageLife must be between 1 and 4.
	 */
	private void setLifeView() {
		int i;
		for (i = 0; i < mStageLife - 1; i++) {
			mImageLife.get(i).setEnabled(true);
		}
		for (i = mStageLife - 1; i < 3; i++) {
			mImageLife.get(i).setEnabled(false);
		}
	}

	/**
	 * Registered in onResume and removed in onPause, so sensor input reaches the view only while
	 * the activity is in front.
	 */
	private void registerSensor() {
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor orientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		mSensorManager.registerListener(mSensorListener, orientation,
				SensorManager.SENSOR_DELAY_UI);
	}

	private void unregisterSensor() {
		mSensorManager.unregisterListener(mSensorListener);
	}

	private void registerVibrator() {
		if (mVibrator == null)
			mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Cancels any vibration and drops the reference, so runVibrator does nothing while the
	 * activity is paused.
	 */
	private void unregisterVibrator() {
		if (mVibrator != null) {
			mVibrator.cancel();
			mVibrator = null;
		}
	}

	private void runVibrator() {
		if (mIsVibrator && mVibrator != null)
			mVibrator.vibrate(VIBRATOR_TIME);
	}

	/**
	 * Example: "3/5/7" becomes [3, 5, 7] with mStageSize 3. A part that is not a number makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private void makeStageData() {
		mStageData = new LinkedList<Integer>();
		String[] stageNum = mStageNumber.split("/");
		for (String stage : stageNum)
			mStageData.add(Integer.valueOf(stage));
		mStageSize = mStageData.size();
		mStageIterator = mStageData.iterator();
	}

	/**
	 * Returns false before makeStageData has run.
	 */
	private boolean isNextStage() {
		return mStageIterator == null ? false : mStageIterator.hasNext();
	}
	
	private void runNextStage() {
		// next() throws NoSuchElementException when no stages are left; the handler checks
		// isNextStage before calling this.
		Integer nextMission = mStageIterator.next();
		if (nextMission != null) {
			mGameView.setStageData(Integer.valueOf(mModeSaved), nextMission);

			// The floor counts down from the stage total. With 3 stages the labels are "3RD
			// Floor", "2ND Floor", then "1ST Floor"; 11 gives "11TH Floor".
			StringBuilder floor = new StringBuilder(String.valueOf(mStageSize));
			switch (mStageSize) {
			case 1:
			case 21:
				floor.append("ST ");
				break;
			case 2:
			case 22:
				floor.append("ND ");
				break;
			case 3:
			case 23:
				floor.append("RD ");
				break;
			default:
				floor.append("TH ");
				break;
			}
			floor.append("Floor");
			mStageSize--;
			mTextFloor.setText(floor.toString());
		}
	}

	private void gameClearView() {
		if (!mAlreadyExit) {
			mAlreadyExit = true;
			
			MissionInfoDBManager missionDBmanager = new MissionInfoDBManager(this);
			MissionInfoDBManager.MissionInfoStorage m = missionDBmanager.getMissionStorage(mMissionDBid);
			// A stored time of 0 means there is no record yet; otherwise the new time is saved
			// only if it is faster.
			long dbTime = Long.valueOf(m.getTime());
			// 현재 경과시간을 가져오는 api와 launch time 시간의 차를 구해서 시간을 가져옴
			long curTime = SystemClock.elapsedRealtime()
					- mChronometer.getBase();
			if (dbTime == 0 || dbTime > curTime) {
				missionDBmanager.updateTime(mMissionDBid, String.valueOf(curTime));
				missionDBmanager.updateCompleted(mMissionDBid, "1");
			}
			missionDBmanager.close();
			
			Intent i = new Intent(getBaseContext(), RunawayOfficeGameClear.class);
			i.setFlags(mMissionDBid);
			i.putExtra("current_time", curTime);
			startActivityForResult(i, 0);
		}
	}
	
	private void gamePay() {
		if (!mAlreadyExit) {
			mAlreadyExit = true;
			
			Intent i = new Intent(getBaseContext(), RunawayOfficeGamePay.class);
			startActivityForResult(i, 0);
		}
	}

	private void gameOverView() {
		if (!mAlreadyExit) {
			mAlreadyExit = true;
			Intent i = new Intent(this, RunawayOfficeGameOver.class);
			i.setFlags(mMissionDBid);
			startActivityForResult(i, 0);
		}
	}

	/**
	 * The vibration starts at once, but the life loss is applied VIBRATOR_TIME (300 ms) later.
	 */
	@Override
	public void onUserTrapCollision() {
		SoundEffectManager.play("effect_trap");
		runVibrator();
		mCollisionHandler.sendEmptyMessageDelayed(COLLISION_USER,
				VIBRATOR_TIME);
	}

	@Override
	public void onUserEnemyCollision() {
		SoundEffectManager.play("effect_keeper");
		runVibrator();
		mCollisionHandler.sendEmptyMessageDelayed(COLLISION_USER,
				VIBRATOR_TIME);
	}

	@Override
	public void onUserDogCollision() {
		SoundEffectManager.play("effect_trap");
		runVibrator();
		mCollisionHandler.sendEmptyMessageDelayed(COLLISION_USER,
				VIBRATOR_TIME);
	}

	/**
	 * Item pickups are posted with no delay.
	 */
	@Override
	public void onLifeItem() {
		mCollisionHandler.sendEmptyMessage(COLLISION_LIFE_ITEM);
	}

	@Override
	public void onTimeItem() {
		mCollisionHandler.sendEmptyMessage(COLLISION_TIME_ITEM);
	}

	@Override
	public void onStageSuccess() {
		mCollisionHandler.sendEmptyMessage(COLLISION_STAGE_SUCCESS);
	}
}
