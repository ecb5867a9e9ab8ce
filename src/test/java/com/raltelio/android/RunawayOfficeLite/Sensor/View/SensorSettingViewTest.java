/*
 * Checks how SensorSettingView folds a heading and a pitch into the chart offsets that it keeps
 * private. Each folded angle is stored multiplied by -1.77.
 */
package com.raltelio.android.RunawayOfficeLite.Sensor.View;

import static org.junit.Assert.assertEquals;

import com.raltelio.android.RunawayOfficeLite.HostTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SensorSettingViewTest extends HostTest {

	private static float offset(SensorSettingView view, String axis) throws Exception {
		return (Float) read(SensorSettingView.class, view, axis);
	}

	@Test
	public void headingFoldsInto90AndPitchInto180Degrees() throws Exception {
		SensorSettingView view = new SensorSettingView(RuntimeEnvironment.getApplication());
		// Heading 100 folds to -80 and pitch 200 to -160; -300 gives -60 and -400 gives 40; 45 and
		// -170 are already in range and stay as they are.
		view.setSensor(100f, 200f);
		assertEquals(-80f * -1.77f, offset(view, "chartheading"), 1e-3);
		assertEquals(-160f * -1.77f, offset(view, "chartpitch"), 1e-3);
		view.setSensor(-300f, -400f);
		assertEquals(-60f * -1.77f, offset(view, "chartheading"), 1e-3);
		assertEquals(40f * -1.77f, offset(view, "chartpitch"), 1e-3);
		view.setSensor(45f, -170f);
		assertEquals(45f * -1.77f, offset(view, "chartheading"), 1e-3);
		assertEquals(-170f * -1.77f, offset(view, "chartpitch"), 1e-3);
	}
}
