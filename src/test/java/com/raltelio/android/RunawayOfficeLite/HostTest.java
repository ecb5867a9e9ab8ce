package com.raltelio.android.RunawayOfficeLite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.raltelio.android.RunawayOfficeLite.Comm.PreferenceManager;
import com.raltelio.android.RunawayOfficeLite.Comm.View.Switcher;
import com.raltelio.android.RunawayOfficeLite.Database.CommonDBHelper;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundPlayManager;
import com.raltelio.android.RunawayOfficeLite.activity.DialogActivity;
import com.raltelio.android.RunawayOfficeLite.activity.Logo;
import com.raltelio.android.RunawayOfficeLite.activity.ModeSelect;
import com.raltelio.android.RunawayOfficeLite.activity.RunawayOffice;
import com.raltelio.android.RunawayOfficeLite.activity.RunawayOfficeGame;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The host's part for every test: an orientation sensor, media info for MediaPlayer, and the
 * app's singletons cleared, since Robolectric keeps their static state while each test gets a
 * new application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	@Before
	public void host() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		// Any date or time the app formats no longer depends on the host's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// Every media source reports 3600000 ms, so MediaPlayer prepares without real audio files.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		clear(PreferenceManager.class, "sInstance");
		clear(CommonDBHelper.class, "mInstance");
		clear(CommonDBHelper.class, "db");
		for (String f : new String[] { "mSound_Main", "mSound_Office", "mSound_OfficeWin", "mSound_OfficeOver" })
			clear(SoundPlayManager.class, f);
		clear(SoundEffectManager.class, "mBeepIndexes");
		clear(SoundEffectManager.class, "mBeepSound");
	}

	/**
	 * Only static fields can be cleared here, because the owner passed in is null.
	 */
	private static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Reads state that the app keeps private, where a test has no other way to see it. */
	public static Object read(Class<?> type, Object owner, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Starts the launcher activity and walks through logo and story to the main menu. */
	protected RunawayOffice launch() {
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		// Runs the logo's posted work up to 2 s of main-looper time before Skip is tapped.
		idleFor(2000);
		logo.findViewById(R.id.skip).performClick();
		return open(logo, RunawayOffice.class);
	}

	/** Opens mode select from the menu, as a later Play does. */
	protected ModeSelect modeSelect() {
		RunawayOffice menu = launch();
		menu.getSharedPreferences("runawayoffice.preference", 0).edit().putBoolean("first_start", true).commit();
		menu.findViewById(R.id.play).performClick();
		return open(menu, ModeSelect.class);
	}

	/** Opens the game that from started, and answers its start dialog. */
	protected RunawayOfficeGame play(Activity from) {
		RunawayOfficeGame game = open(from, RunawayOfficeGame.class);
		// Lets the game post its start dialog before open looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		DialogActivity start = open(game, DialogActivity.class);
		assertTrue(DialogActivity.DIALOG_START.equals(start.getIntent().getAction()));
		start.findViewById(R.id.startClick).performClick();
		reply(game, start);
		return game;
	}

	/** Hands the result that a finished screen set back to the activity that started it. */
	public static void reply(Activity caller, Activity screen) {
		// Delivers the result to the caller's onActivityResult, as if the screen had finished.
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** The picture of a Switcher page, as ModeSelect and Help build it. */
	protected static View page(Switcher switcher, int index) {
		ViewGroup item = (ViewGroup) ((ViewGroup) switcher.getChildAt(0)).getChildAt(index);
		return ((ViewGroup) item.getChildAt(0)).getChildAt(0);
	}

	/** Starts the activity that from asked for next, as the system would. */
	protected <T extends Activity> T open(Activity from, Class<T> type) {
		IntentForResult started = started(from);
		assertTrue("no activity started", started != null);
		Intent next = started.intent;
		assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(type.getName()));
		ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
		// Controllers are keyed by the activity instance so that leave, recreate and away can
		// drive its lifecycle.
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** What was started next, taken from both of the host's lists of started activities. */
	public static IntentForResult started(Activity from) {
		// The plain list's entry is dropped so it cannot pile up. Only the for-result list's entry
		// is returned, or null if that list is empty.
		shadowOf(from).getNextStartedActivity();
		return shadowOf(from).getNextStartedActivityForResult();
	}

	/** Takes an opened activity through pause, stop and destroy, as leaving it does. */
	protected void leave(Activity activity) {
		// Only activities opened through open or recreate are known here; any other activity gives
		// a null controller.
		controllers.remove(activity).pause().stop().destroy();
	}

	/** Builds an opened activity again from its saved state, as the system does after it is killed. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T recreate(T activity) {
		ActivityController<?> controller = controllers.remove(activity);
		// recreate replaces the controller's activity, so the map is keyed again by the new
		// instance. Callers must use the returned activity from then on.
		controller.recreate();
		controllers.put(controller.get(), controller);
		return (T) controller.get();
	}

	/** Takes an opened activity to the background and back, as Home and returning do. */
	protected void away(Activity activity) {
		// get, not remove: the activity stays known after it comes back.
		controllers.get(activity).pause().stop().restart().start().resume();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// This only sleeps and never idles the looper, so the condition must be met by another
		// thread. It tries 200 times 10 ms apart, about 2 s, then asserts once more.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}
}
