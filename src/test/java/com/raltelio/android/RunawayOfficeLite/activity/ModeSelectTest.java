/*
 * Checks mode select's three-page switcher. Only the current page reacts to a click. Page 0 opens
 * mission select in mode "0". Pages 1 and 2 open the pay dialog, whose buy button opens the store
 * listing and whose cancel button closes it.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.raltelio.android.RunawayOfficeLite.Comm.View.Switcher;
import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;

import org.junit.Test;

public class ModeSelectTest extends HostTest {

	@Test
	public void easyOpensMissionsLockedModesOpenPayDialog() throws Exception {
		ModeSelect select = modeSelect();
		Switcher switcher = (Switcher) select.findViewById(R.id.modeselect_switcher);
		assertEquals(3, switcher.getCount());

		page(switcher, 1).performClick();
		// Page 1 is not the current page yet, so its click starts nothing.
		assertNull("a side page does not react", shadowOf(select).getNextStartedActivity());

		page(switcher, 0).performClick();
		MissionSelect missions = open(select, MissionSelect.class);
		assertEquals("0", missions.getIntent().getStringExtra("mode"));

		for (int mode = 1; mode <= 2; mode++) {
			// Each page is made current before it is clicked, since side pages ignore clicks.
			switcher.switchToItem(mode);
			page(switcher, mode).performClick();
			DialogActivity pay = open(select, DialogActivity.class);
			assertEquals(DialogActivity.DIALOG_PAY, pay.getIntent().getAction());
			pay.findViewById(R.id.buy_app).performClick();
			Intent store = shadowOf(pay).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("the pay screen's address", "market://details?id=com.raltelio.android.RunawayOfficeFull", store.getDataString());
			pay.findViewById(R.id.cancel_app).performClick();
			assertTrue(pay.isFinishing());
		}

		select.findViewById(R.id.missionselectcancel).performClick();
		assertTrue(select.isFinishing());
	}
}
