/*
 * Checks the pay and ending screens. The main button and back both finish the screen with
 * RESULT_OK and MISSION_MAIN flags. The pay button opens the store listing without finishing the
 * screen or setting a result.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PayAndEndingTest extends HostTest {

	/**
	 * These three checks together form the reply the game screen receives when it is told to
	 * return to the main menu.
	 */
	private static void assertMain(Activity screen) {
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(RunawayOfficeGame.MISSION_MAIN, shadowOf(screen).getResultIntent().getFlags());
	}

	@Test
	public void mainAndBackReturnMainBuyOpensTheStoreAndSetsNoResult() {
		launch();
		// A fresh screen is built for each exit path, because the first one finishes.
		for (Class<? extends Activity> type : java.util.List.of(RunawayOfficeGamePay.class, RunawayOfficeGameEnding.class)) {
			Activity screen = Robolectric.buildActivity(type).setup().get();
			screen.findViewById(R.id.mainClick).performClick();
			assertMain(screen);
			screen = Robolectric.buildActivity(type).setup().get();
			screen.onBackPressed();
			assertMain(screen);
		}

		// After the store opens, the result stays RESULT_CANCELED because nothing called
		// setResult.
		Activity pay = Robolectric.buildActivity(RunawayOfficeGamePay.class).setup().get();
		pay.findViewById(R.id.payClick).performClick();
		Intent store = shadowOf(pay).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.raltelio.android.RunawayOfficeFull", store.getDataString());
		assertFalse(pay.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
	}
}
