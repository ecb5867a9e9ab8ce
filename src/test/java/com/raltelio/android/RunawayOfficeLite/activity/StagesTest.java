/*
 * Checks the stage data. Every one of the 15 stages must draw and have its exit reached by
 * tilting, with the last leading to the pay screen. A static check over the enemy and block tables
 * ensures that no wall lies inside any enemy's run.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.raltelio.android.RunawayOfficeLite.Comm.View.Switcher;
import com.raltelio.android.RunawayOfficeLite.Database.MissionInfoDBManager;
import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.Setup.BlockInfo;
import com.raltelio.android.RunawayOfficeLite.Setup.EnemyInfo;

import org.junit.Test;

public class StagesTest extends HostTest {

	@Test
	public void everyStageDrawsAndItsExitIsReachedByTilting() throws Exception {
		ModeSelect select = modeSelect();
		MissionInfoDBManager db = new MissionInfoDBManager(select);
		// Marking all 15 missions complete enables every slot, so each stage can be tapped in
		// turn.
		for (int id = 1; id <= 15; id++)
			db.updateCompleted(id, "1");
		db.close();
		page((Switcher) select.findViewById(R.id.modeselect_switcher), 0).performClick();
		MissionSelect missions = open(select, MissionSelect.class);

		for (int stage = 0; stage < 15; stage++) {
			View slot = missions.findViewById(missions.getResources().getIdentifier("mi" + stage, "id", missions.getPackageName()));
			slot.performClick();
			RunawayOfficeGame game = play(missions);
			GameHost host = new GameHost(game);
			Intent next = host.runToExit(stage);
			// Each host is closed before the next game starts, so only one surface is open at a
			// time.
			host.close();
			// Stage indexes 0 to 13 end in the clear screen and index 14 ends in the pay screen.
			assertEquals("stage " + stage, (stage < 14 ? RunawayOfficeGameClear.class : RunawayOfficeGamePay.class).getName(),
					next.getComponent().getClassName());
			leave(game);
		}
	}

	/** Enemies don't test walls, so no wall may stand across an enemy's run. */
	@Test
	public void noEnemyRunCrossesAWall() {
		// Indexes 3 to 6 of an enemy row give its run, columns enemy[3]..enemy[5] and rows
		// enemy[4]..enemy[6]. For a run over columns 2 to 4 of row 5, cells (5,2), (5,3) and (5,4)
		// are read. Only columns 3 and 4 are tested against LEFT_WALL, because a wall on the left
		// of column 2 lies outside the run.
		for (int stage = 0; stage < EnemyInfo.ENEMY.length; stage++)
			for (int[] enemy : EnemyInfo.ENEMY[stage])
				for (int r = enemy[4]; r <= enemy[6]; r++)
					for (int c = enemy[3]; c <= enemy[5]; c++) {
						int code = BlockInfo.BLOCK[stage][r][c];
						assertTrue("stage " + stage + ", cell " + r + "," + c,
								!(c > enemy[3] && GameHost.LEFT_WALL.contains(code)) && !(r > enemy[4] && GameHost.TOP_WALL.contains(code)));
					}
	}
}
