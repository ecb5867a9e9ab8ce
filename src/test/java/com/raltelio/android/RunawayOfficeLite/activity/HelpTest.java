/*
 * Checks the help screen: a two-page Switcher whose theme indicators follow the current page. It
 * is driven by synthetic swipes, and the back button finishes the screen.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.raltelio.android.RunawayOfficeLite.Comm.View.Switcher;
import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;

import org.junit.Test;

public class HelpTest extends HostTest {

	/** A slow drag of most of the width, to the left when dx is negative. */
	static void swipe(Switcher switcher, float dx) {
		long t = SystemClock.uptimeMillis();
		float x = dx < 0 ? 700 : 100;
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
		for (int i = 1; i <= 10; i++)
			switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x + dx * i / 10, 200, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, x + dx, 200, 0));
	}

	@Test
	public void twoPagesWithIndicatorsThatFollowTheSwipe() {
		RunawayOffice menu = launch();
		menu.findViewById(R.id.help).performClick();
		Help help = open(menu, Help.class);
		Switcher switcher = (Switcher) help.findViewById(R.id.help_switcher);
		assertEquals(2, switcher.getCount());
		assertEquals(R.drawable.game_story, org.robolectric.Shadows.shadowOf(page(switcher, 0).getBackground()).getCreatedFromResId());
		assertTrue(help.findViewById(R.id.theme_1).isSelected());

		// A right swipe on the first page and a left swipe on the last page leave the page
		// unchanged. Each indicator is checked only after the page actually changes.
		swipe(switcher, 600);
		assertEquals("the first page stays", 0, switcher.getCurrentItem());
		swipe(switcher, -600);
		assertEquals(1, switcher.getCurrentItem());
		away(help);
		assertFalse(help.findViewById(R.id.theme_1).isSelected());
		assertTrue(help.findViewById(R.id.theme_2).isSelected());
		swipe(switcher, -600);
		assertEquals("the last page stays", 1, switcher.getCurrentItem());
		swipe(switcher, 600);
		assertEquals(0, switcher.getCurrentItem());
		assertTrue(help.findViewById(R.id.theme_1).isSelected());
		assertFalse(help.findViewById(R.id.theme_2).isSelected());

		help.findViewById(R.id.back).performClick();
		assertTrue(help.isFinishing());
	}
}
