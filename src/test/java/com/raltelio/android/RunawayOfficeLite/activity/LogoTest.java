/*
 * Covers the logo screen's start-up. The first launch seeds 15 mission rows, plays the intro raw
 * resource and starts it. After 2 s it shows the skip button, with the player ended. Skip opens
 * the main menu once and finishes the logo. A second launch, made after the seeding flag is
 * stored, still finds 15 rows and opens the menu by itself within 7 s.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.raltelio.android.RunawayOfficeLite.Database.MissionInfoDBManager;
import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class LogoTest extends HostTest {

	@Test
	public void seedsOnceShowsStoryThenOpensMenuOnce() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// The listener records each player's shadow in creation order, so index 0 is the first
		// MediaPlayer the logo created.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		assertEquals(15, new MissionInfoDBManager(logo).getAllStorage().size());
		assertNull(logo.findViewById(R.id.skip));
		ShadowMediaPlayer intro = players.get(0);
		assertEquals(DataSource.toDataSource(logo, Uri.parse("android.resource://" + logo.getPackageName() + "/raw/intro")),
				intro.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, intro.getState());
		idleFor(2000);
		assertNotNull(logo.findViewById(R.id.skip));
		assertEquals(ShadowMediaPlayer.State.END, intro.getState());

		logo.findViewById(R.id.skip).performClick();
		assertEquals(RunawayOffice.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
		// Five more seconds pass after the skip to show that no pending timer opens the menu a
		// second time.
		idleFor(5000);
		assertNull(shadowOf(logo).getNextStartedActivity());

		// The second launch must see the seeding flag, so the test waits for it to be stored
		// before building the second activity.
		waitFor(() -> logo.getSharedPreferences("runawayoffice.preference", 0).getBoolean("first_database", false));
		Logo again = Robolectric.buildActivity(Logo.class).setup().get();
		assertEquals(15, new MissionInfoDBManager(again).getAllStorage().size());
		idleFor(7000);
		assertEquals(RunawayOffice.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
