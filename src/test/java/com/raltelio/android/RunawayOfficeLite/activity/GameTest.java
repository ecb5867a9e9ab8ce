/*
 * Drives the game screen end to end under Robolectric. Each test marks missions complete in the
 * mission database, walks from mode select through mission select into a game, and wraps that game
 * in a GameHost that tilts, steps frames and reads the runner's fields. Any screen the game starts
 * (clear, game over, pay, or the pause dialog) is built from the started intent. A button is
 * pressed there and the result is handed back, so the game's reaction can be checked. Timing
 * assertions depend on idleFor advancing the clock.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.raltelio.android.RunawayOfficeLite.Comm.View.Switcher;
import com.raltelio.android.RunawayOfficeLite.Database.MissionInfoDBManager;
import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class GameTest extends HostTest {
	private ModeSelect select;
	private MissionSelect missions;
	/**
	 * Set once a game has started. It stays null when a test fails before that, which is why
	 * closeSurface checks for null before closing.
	 */
	private GameHost host;

	@After
	public void closeSurface() {
		if (host != null)
			host.close();
	}

	/**
	 * Opens a new manager on the mode select activity at each call, so select must already be
	 * assigned by mission or by the multi-stage test.
	 */
	private MissionInfoDBManager db() {
		return new MissionInfoDBManager(select);
	}

	/**
	 * Page 0 of the mode switcher opens mission select in mode "0". The new activity is taken from
	 * select, so this also needs select set.
	 */
	private MissionSelect missionSelect() {
		page((Switcher) select.findViewById(R.id.modeselect_switcher), 0).performClick();
		return open(select, MissionSelect.class);
	}

	/** Unlocks the missions before id, taps it in mission select and starts its surface. */
	private RunawayOfficeGame mission(int id) throws Exception {
		// For id 3, missions 1 and 2 are marked complete, so slots mi0 to mi2 are enabled, and
		// slot mi2 is tapped because slots count from zero.
		select = modeSelect();
		for (int done = 1; done < id; done++)
			db().updateCompleted(done, "1");
		missions = missionSelect();
		// The slot id is looked up by its generated name because it depends on id.
		missions.findViewById(missions.getResources().getIdentifier("mi" + (id - 1), "id", missions.getPackageName())).performClick();
		RunawayOfficeGame game = play(missions);
		host = new GameHost(game);
		return game;
	}

	/** Opens the screen the game started, presses a button there and hands its answer back. */
	private Activity answer(RunawayOfficeGame game, Intent started, int button) throws Exception {
		// The screen class is loaded by the name in the started intent and built with that same
		// intent, so it sees the extras and flags the game put there.
		Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
				.asSubclass(Activity.class), started).setup().get();
		screen.findViewById(button).performClick();
		// Without this step the game never receives the button's result and would not restart,
		// advance or finish.
		reply(game, screen);
		return screen;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Mission 3 puts the runner at (25, 165). One frame at tilt (-30, 0) adds 10 to x. Thirty more
	 * frames leave x at 225, held by a wall. Tilting both axes then keeps x at 225 while y goes
	 * from 165 to 175, a slide along the wall. The clear intent's flags carry the mission number,
	 * 3.
	 */
	@Test
	public void tiltMovesTheRunnerWallsStopAndTheRunnerSlidesAlongThemToTheExit() throws Exception {
		RunawayOfficeGame game = mission(3);
		assertEquals(25, host.runner("mUserX"));
		assertEquals(165, host.runner("mUserY"));
		host.tilt(-30, 0);
		host.frame();
		assertEquals(35, host.runner("mUserX"));
		for (int i = 0; i < 30; i++)
			host.frame();
		assertEquals("the wall before column 5 stops the runner", 225, host.runner("mUserX"));
		host.tilt(-30, 30);
		host.frame();
		assertEquals(225, host.runner("mUserX"));
		assertEquals("it slides down along the wall", 175, host.runner("mUserY"));

		Intent clear = host.runToExit(2);
		assertEquals(RunawayOfficeGameClear.class.getName(), clear.getComponent().getClassName());
		assertEquals(3, clear.getFlags());
	}

	/**
	 * The first run of about 65 s is stored in milliseconds as a string, mission 1 is marked
	 * complete, and both labels read 01:05. A run of about 10 s, whose value starts with 100,
	 * replaces the record; a 100 s run does not. The clear after that slower run shows best 00:10
	 * against current 01:40.
	 */
	@Test
	public void clearSavesOnlyAFasterTimeAndOffersAgainNextAndMain() throws Exception {
		RunawayOfficeGame game = mission(1);
		idleFor(65000);
		Intent clear = host.runToExit(0);
		long first = clear.getLongExtra("current_time", 0);
		assertTrue(first >= 65000 && first < 66000);
		assertEquals(String.valueOf(first), db().getMissionStorage(1).getTime());
		assertEquals(1, db().getMissionStorage(1).getComplete());
		Activity screen = answer(game, clear, R.id.againClick);
		assertEquals("01:05", text(screen, R.id.best_time));
		assertEquals("01:05", text(screen, R.id.curret_time));

		assertEquals("Again puts the runner back at the start", 25, host.runner("mUserX"));
		idleFor(10000);
		clear = host.runToExit(0);
		String faster = String.valueOf(clear.getLongExtra("current_time", 0));
		assertTrue(faster.startsWith("100"));
		assertEquals(faster, db().getMissionStorage(1).getTime());
		answer(game, clear, R.id.againClick);
		idleFor(100000);
		clear = host.runToExit(0);
		assertEquals("a slower time keeps the best", faster, db().getMissionStorage(1).getTime());
		screen = answer(game, clear, R.id.nextClick);
		assertEquals("00:10", text(screen, R.id.best_time));
		assertEquals("01:40", text(screen, R.id.curret_time));

		// The runner is now in mission 2, which runToExit reaches as stage index 1. Main then
		// finishes the game, and mission select enables mi2 but not mi3.
		clear = host.runToExit(1);
		assertEquals("Next plays mission 2", 2, clear.getFlags());
		answer(game, clear, R.id.mainClick);
		assertTrue(game.isFinishing());

		MissionSelect again = missionSelect();
		assertTrue(again.findViewById(R.id.mi2).isEnabled());
		assertFalse(again.findViewById(R.id.mi3).isEnabled());
	}

	/**
	 * Mission 4 starts with no extra life lit, so walking into the trap at the second moveTo costs
	 * the last life. No game-over screen starts until 300 ms after the hit. Round 0 answers Again,
	 * which puts the runner back at (25, 65); round 1 answers Main, which finishes the game.
	 */
	@Test
	public void aTrapWithTheLastLifeEndsTheGameAgainRestartsMainLeaves() throws Exception {
		RunawayOfficeGame game = mission(4);
		for (int life : new int[] { R.id.life_1, R.id.life_2, R.id.life_3 })
			assertFalse(game.findViewById(life).isEnabled());
		for (int round = 0; round < 2; round++) {
			assertNull(host.moveTo(2, 0));
			assertNull(host.moveTo(2, 2));
			assertNull("the life goes after the buzz", shadowOf(game).getNextStartedActivity());
			idleFor(300);
			Intent over = started(game).intent;
			assertEquals(RunawayOfficeGameOver.class.getName(), over.getComponent().getClassName());
			answer(game, over, round == 0 ? R.id.againClick : R.id.mainClick);
			assertEquals(round == 1, game.isFinishing());
			if (round == 0) {
				assertEquals("the runner starts over", 25, host.runner("mUserX"));
				assertEquals(65, host.runner("mUserY"));
			}
		}
	}

	/**
	 * A second pause click while the dialog is open starts nothing. Play resumes movement, since
	 * one tilted frame still moves x from 25 to 35. Back also opens the pause dialog once the
	 * looper runs, and Menu finishes the game.
	 */
	@Test
	public void pauseButtonAndBackOpenThePauseDialogPlayResumesMenuLeaves() throws Exception {
		RunawayOfficeGame game = mission(1);
		game.findViewById(R.id.pauseClick).performClick();
		DialogActivity pause = open(game, DialogActivity.class);
		assertEquals(DialogActivity.DIALOG_PAUSE, pause.getIntent().getAction());
		game.findViewById(R.id.pauseClick).performClick();
		assertNull("one pause dialog at a time", shadowOf(game).getNextStartedActivity());
		pause.findViewById(R.id.playClick).performClick();
		reply(game, pause);
		assertFalse(game.isFinishing());
		host.tilt(-30, 0);
		host.frame();
		assertEquals("play goes on", 35, host.runner("mUserX"));

		game.onBackPressed();
		idleFor(0);
		pause = open(game, DialogActivity.class);
		pause.findViewById(R.id.menuClick).performClick();
		reply(game, pause);
		assertTrue(game.isFinishing());
	}

	/**
	 * Clearing the last mission, stage index 14, opens the pay screen instead of the clear screen
	 * and leaves its stored time "0" and complete 0.
	 */
	@Test
	public void theLastMissionOpensThePayScreenAndStoresNoTime() throws Exception {
		RunawayOfficeGame game = mission(15);
		Intent pay = host.runToExit(14);
		assertEquals(RunawayOfficeGamePay.class.getName(), pay.getComponent().getClassName());
		assertEquals("0", db().getMissionStorage(15).getTime());
		assertEquals(0, db().getMissionStorage(15).getComplete());
		answer(game, pay, R.id.mainClick);
		assertTrue(game.isFinishing());
	}

	/**
	 * In mission 5 the life item lights life_1. After 25 s on the clock, the time item brings the
	 * shown time down to 15–16 s. Two more time items pull the chronometer base up to the current
	 * time and no further.
	 */
	@Test
	public void itemsTakeTimeOffAndAddLivesUpToFour() throws Exception {
		RunawayOfficeGame game = mission(5);
		Chronometer time = (Chronometer) game.findViewById(R.id.time);
		assertNull(host.moveTo(2, 0));
		assertNull(host.moveTo(2, 2));
		assertTrue("a life item adds a life", game.findViewById(R.id.life_1).isEnabled());
		assertFalse(game.findViewById(R.id.life_2).isEnabled());

		idleFor(25000);
		assertNull(host.moveTo(2, 3));
		assertNull(host.moveTo(6, 3));
		long shown = SystemClock.elapsedRealtime() - time.getBase();
		assertTrue("a time item takes 10 s off: " + shown, shown >= 15000 && shown < 16000);
		game.onTimeItem();
		game.onTimeItem();
		idleFor(0);
		assertEquals("never below zero", SystemClock.elapsedRealtime(), time.getBase());

		// Three more life items light all three lamps. Three enemy hits then clear life_1 with no
		// game over, and a dog hit ends the game; this holds only if the items stopped at four
		// lives.
		for (int i = 0; i < 3; i++)
			game.onLifeItem();
		idleFor(0);
		for (int life : new int[] { R.id.life_1, R.id.life_2, R.id.life_3 })
			assertTrue(game.findViewById(life).isEnabled());
		for (int hit = 0; hit < 3; hit++) {
			game.onUserEnemyCollision();
			idleFor(300);
		}
		assertFalse("four lives at most", game.findViewById(R.id.life_1).isEnabled());
		assertNull(shadowOf(game).getNextStartedActivity());
		game.onUserDogCollision();
		idleFor(300);
		assertEquals(RunawayOfficeGameOver.class.getName(), started(game).intent.getComponent().getClassName());
	}

	/**
	 * Setting mission 1's stage field to "0/1" makes it play two stages. The first stage is
	 * labelled "2ND Floor". Reaching its exit and tilting for five frames loads the next stage
	 * without starting any screen. That stage is labelled "1ST Floor" and starts the runner at y
	 * 215. Its exit, stage index 1, opens the clear screen.
	 */
	@Test
	public void aMissionOfSeveralStagesRunsThemInOrderBeforeTheClear() throws Exception {
		select = modeSelect();
		MissionInfoDBManager.MissionInfoStorage first = db().getMissionStorage(1);
		first.setStage("0/1");
		db().update(1, first);
		missions = missionSelect();
		missions.findViewById(R.id.mi0).performClick();
		RunawayOfficeGame game = play(missions);
		host = new GameHost(game);
		assertEquals("2ND Floor", text(game, R.id.floor));
		assertNull(host.moveTo(3, 13));
		host.tilt(-30, 0);
		for (int i = 0; i < 5; i++)
			host.frame();
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals("1ST Floor", text(game, R.id.floor));
		assertEquals("the next stage starts at its own start", 215, host.runner("mUserY"));
		Intent clear = host.runToExit(1);
		assertEquals(RunawayOfficeGameClear.class.getName(), clear.getComponent().getClassName());
	}
}
