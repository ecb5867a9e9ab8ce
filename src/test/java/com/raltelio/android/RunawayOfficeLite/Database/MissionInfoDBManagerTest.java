/*
 * Exercises MissionInfoDBManager against the database that HostTest resets for each test. It loads
 * the mission table, finds rows by id or by mode, page and mission, and updates time and
 * completion. It also checks the current mode and the page count that come from those rows.
 */
package com.raltelio.android.RunawayOfficeLite.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.Setup.MissionInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MissionInfoDBManagerTest extends HostTest {

	/**
	 * A new manager on each call; the asserts rely on every one of them seeing the rows that
	 * earlier ones wrote.
	 */
	private MissionInfoDBManager db() {
		return new MissionInfoDBManager(RuntimeEnvironment.getApplication());
	}

	@Test
	public void currentModeIsTheFirstIncompleteModeOrTheModeCount() {
		// With no rows at all the current mode is 0.
		assertEquals("empty table", 0, db().getCurrentMode());
		db().insertAll(new MissionInfo().getMissionInfo());
		assertEquals("none complete", 0, db().getCurrentMode());
		// One mode-1 row, id 16, follows the 15 mode-0 rows. Completing ids 1 to 15 moves the
		// current mode to 1, and completing 16 as well gives 2, the number of modes.
		db().insert(new MissionInfoDBManager.MissionInfoStorage("1", "0", "0", "0", "0", 0));
		for (int id = 1; id <= 15; id++)
			db().updateCompleted(id, "1");
		assertEquals("mode 0 done", 1, db().getCurrentMode());
		db().updateCompleted(16, "1");
		assertEquals("all complete gives the mode count", 2, db().getCurrentMode());
		// Mode 0 has only page 0, so its count is 1; mode 2 has no rows, so 0.
		assertEquals(1, db().getPageCount("0"));
		assertEquals(0, db().getPageCount("2"));
	}

	@Test
	public void missionsAreFoundByIdAndByModePageMissionAndUpdated() {
		db().insertAll(new MissionInfo().getMissionInfo());
		// Ids count from 1 while missions count from 0, so id 3 holds mission and stage "2".
		MissionInfoDBManager.MissionInfoStorage third = db().getMissionStorage(3);
		assertEquals("2", third.getMission());
		assertEquals("2", third.getStage());
		// Only 15 rows were loaded, so id 16 comes back null.
		assertNull(db().getMissionStorage(16));

		// Mission 14 of mode 0, page 0 is the last row, id 15; page 1 holds none.
		ArrayList<MissionInfoDBManager.MissionInfoStorage> found = db().getMissionStorage("0", "0", "14");
		assertEquals(1, found.size());
		assertEquals(15, found.get(0).getID());
		assertEquals(0, db().getMissionStorage("0", "1", "14").size());

		// Updates change only the row with the given id; row 4 stays incomplete.
		db().updateTime(3, "4200");
		db().updateCompleted(3, "1");
		third = db().getMissionStorage(3);
		assertEquals("4200", third.getTime());
		assertEquals(1, third.getComplete());
		assertEquals(0, db().getMissionStorage(4).getComplete());
	}
}
