package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.raltelio.android.RunawayOfficeLite.Database.MissionInfoDBManager;
import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LogoTest extends HostTest {

	@Test
	public void seedsOnceShowsStoryThenOpensMenuOnce() throws Exception {
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		assertEquals(15, new MissionInfoDBManager(logo).getAllStorage().size());
		assertNull(logo.findViewById(R.id.skip));
		idleFor(2000);
		assertNotNull(logo.findViewById(R.id.skip));

		logo.findViewById(R.id.skip).performClick();
		assertEquals(RunawayOffice.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
		idleFor(5000);
		assertNull(shadowOf(logo).getNextStartedActivity());

		waitFor(() -> logo.getSharedPreferences("runawayoffice.preference", 0).getBoolean("first_database", false));
		Logo again = Robolectric.buildActivity(Logo.class).setup().get();
		assertEquals(15, new MissionInfoDBManager(again).getAllStorage().size());
		idleFor(7000);
		assertEquals(RunawayOffice.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
