/*
 * Checks that mission select lists missions up to the first incomplete one, with three-digit
 * numbers and best times, and that a tapped slot starts the game for that mission. Views are found
 * by generated names, and each digit is read from the drawable its background was created from.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.raltelio.android.RunawayOfficeLite.Comm.View.Switcher;
import com.raltelio.android.RunawayOfficeLite.Database.MissionInfoDBManager;
import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;

import java.util.TimeZone;

import org.junit.Test;

public class MissionSelectTest extends HostTest {

	/**
	 * Resolves view ids by name in the app package, for names built in loops such as "mi3" or
	 * "minum0_2".
	 */
	private static int id(String name) {
		return org.robolectric.RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(name, "id", "com.raltelio.android.RunawayOfficeLite");
	}

	/**
	 * Returns the resource the background drawable came from, which shows which digit image is on
	 * screen.
	 */
	private static int digit(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsMissionsUpToFirstIncompleteAndStartsTheTappedOne() throws Exception {
		// 3725000 ms is 3725 s, or 62 min 5 s, so mission 1 must show "62:05". A zone with a
		// half-hour offset would change that text if the duration were formatted as a local clock
		// time.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		ModeSelect select = modeSelect();
		MissionInfoDBManager db = new MissionInfoDBManager(select);
		db.updateTime(1, "3725000");
		db.updateCompleted(1, "1");
		db.close();
		page((Switcher) select.findViewById(R.id.modeselect_switcher), 0).performClick();
		MissionSelect missions = open(select, MissionSelect.class);

		// With only mission 1 complete, slots 0 and 1 are enabled. Their three digits read 0, 0, 1
		// and 0, 0, 2.
		for (int slot = 0; slot < 2; slot++) {
			assertTrue(missions.findViewById(id("mi" + slot)).isEnabled());
			assertEquals(View.VISIBLE, missions.findViewById(id("minum" + slot)).getVisibility());
			assertEquals(R.drawable.n_0, digit(missions.findViewById(id("minum" + slot + "_0"))));
			assertEquals(R.drawable.n_0, digit(missions.findViewById(id("minum" + slot + "_1"))));
		}
		assertEquals(R.drawable.n_1, digit(missions.findViewById(R.id.minum0_2)));
		assertEquals(R.drawable.n_2, digit(missions.findViewById(R.id.minum1_2)));
		assertEquals("a duration of over an hour, in a half-hour zone", "62:05", ((TextView) missions.findViewById(R.id.mitext0)).getText().toString());
		assertEquals("00:00", ((TextView) missions.findViewById(R.id.mitext1)).getText().toString());
		// Slots 2 to 14 are disabled and their number and time views are gone.
		for (int slot = 2; slot < 15; slot++) {
			assertFalse(missions.findViewById(id("mi" + slot)).isEnabled());
			assertEquals(View.GONE, missions.findViewById(id("minum" + slot)).getVisibility());
			assertEquals(View.GONE, missions.findViewById(id("mitext" + slot)).getVisibility());
		}

		missions.findViewById(R.id.mi1).performClick();
		RunawayOfficeGame game = open(missions, RunawayOfficeGame.class);
		// Tapping slot mi1 starts the game for mission 2, carried in the intent flags.
		assertEquals(2, game.getIntent().getFlags());

		missions.findViewById(R.id.back).performClick();
		assertTrue(missions.isFinishing());
	}
}
