/*
 * Checks that MissionInfo builds 15 rows, each on mode 0 and page 0, with mission and stage both
 * equal to the row's index, a time of "0" and not complete.
 */
package com.raltelio.android.RunawayOfficeLite.Setup;

import static org.junit.Assert.assertEquals;

import com.raltelio.android.RunawayOfficeLite.Database.MissionInfoDBManager.MissionInfoStorage;

import java.util.ArrayList;

import org.junit.Test;

public class MissionInfoTest {

	@Test
	public void tableSplitsIntoModePageMissionAndStageUnplayed() {
		ArrayList<MissionInfoStorage> missions = new MissionInfo().getMissionInfo();
		assertEquals(15, missions.size());
		for (int i = 0; i < 15; i++) {
			MissionInfoStorage m = missions.get(i);
			assertEquals("0", m.getMode());
			assertEquals("0", m.getPage());
			assertEquals(String.valueOf(i), m.getMission());
			assertEquals(String.valueOf(i), m.getStage());
			assertEquals("0", m.getTime());
			assertEquals(0, m.getComplete());
		}
	}
}
