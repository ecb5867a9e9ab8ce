/*
 * Checks the tilt calibration screen. Orientation events move a dot in a custom chart view, whose
 * coordinates are read by reflection. Saving stores the current reading as the new zero, and later
 * readings are measured from it.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.Sensor.View.SensorSettingView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

public class SensorSettingTest extends HostTest {

	/**
	 * Reads one of the view's private float fields by name; the tests use chartheading and
	 * chartpitch.
	 */
	private static float dot(SensorSettingView view, String axis) throws Exception {
		return (Float) read(SensorSettingView.class, view, axis);
	}

	/**
	 * Sends one orientation event with values {0, y, z} to every registered listener.
	 */
	private static void tilt(SensorManager manager, float y, float z) {
		shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(manager.getDefaultSensor(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] { 0f, y, z }).build());
	}

	@Test
	public void dotFollowsTiltFromZeroAndSaveMakesReadingTheZero() throws Exception {
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		RunawayOffice menu = launch();
		menu.findViewById(R.id.options).performClick();
		OptionsSetting options = open(menu, OptionsSetting.class);
		options.findViewById(R.id.sensorsetting).performClick();
		SensorSetting setting = open(options, SensorSetting.class);
		SensorSettingView view = (SensorSettingView) setting.findViewById(R.id.chart);

		// the legacy listener gets the reading remapped: {x, y, z} arrives as pitch y, heading -z
		tilt(manager, 10f, 20f);
		// With y 10 and z 20, heading -20 becomes 20 × -1.77 × -1 = 35.4, and pitch 10 becomes 10
		// × -1.77 = -17.7.
		assertEquals(20 * -1.77f * -1, dot(view, "chartheading"), 1e-3);
		assertEquals(10 * -1.77f, dot(view, "chartpitch"), 1e-3);

		// Saving resets the heading dot to 0, shows "Saved" and stores heading -20 and pitch 10.
		setting.findViewById(R.id.calibrateSave).performClick();
		assertEquals(0f, dot(view, "chartheading"), 0);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = setting.getSharedPreferences("runawayoffice.preference", 0);
		waitFor(() -> prefs.getFloat("sensor_heading", 0) == -20f && prefs.getFloat("sensor_pitch", 0) == 10f);

		// The next reading, y 15 and z 30, gives heading -30 - (-20) = -10 and pitch 15 - 10 = 5,
		// which scale to 17.7 and -8.85.
		tilt(manager, 15f, 30f);
		assertEquals(-10 * -1.77f, dot(view, "chartheading"), 1e-3);
		assertEquals(5 * -1.77f, dot(view, "chartpitch"), 1e-3);
		setting.findViewById(R.id.optionback).performClick();
		assertTrue(setting.isFinishing());
	}
}
