/*
 * Drives CharacterSetting through the real chain of screens from the menu and options. The picture
 * comes from the gallery or the camera through the select-image dialog, and OK saves it while
 * reset and cancel keep their rules. The tests check that the saved uri and rotation reach shared
 * preferences. They also check that a camera shot survives the screen being recreated and that the
 * game view draws the stored picture turned and scaled. The media scanner is answered by the
 * Scanner provider registered here, and the results of the dialog, picker and camera are fed back
 * by hand.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.raltelio.android.RunawayOfficeLite.Game.View.ROGameView;
import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;

public class CharacterSettingTest extends HostTest {

	/** Taps a change button, answers the select-image dialog with a button, returns what is started. */
	private IntentForResult choose(CharacterSetting setting, int change, int button) throws Exception {
		// The change button must open DialogActivity asking for an image source.
		setting.findViewById(change).performClick();
		DialogActivity dialog = open(setting, DialogActivity.class);
		assertEquals(DialogActivity.DIALOG_SELECT_IMAGE, dialog.getIntent().getAction());
		// Button 0 stands for Back, which closes the dialog without a choice; any other value is
		// the id of the button tapped.
		if (button == 0)
			dialog.onBackPressed();
		else
			dialog.findViewById(button).performClick();
		// The dialog's result goes back to the setting screen, which then decides what to start.
		reply(setting, dialog);
		IntentForResult started = null;
		// The next start is polled for about a second in 10 ms steps in case it comes after the
		// result call returns; null after that means nothing was started.
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(10);
			started = started(setting);
		}
		return started;
	}

	/** Picks from the gallery; a cropper answers with the uri as the action, a plain picker as the data. */
	private void pick(CharacterSetting setting, int change, Intent result) throws Exception {
		// The album button must ask for any image through ACTION_GET_CONTENT.
		IntentForResult picker = choose(setting, change, R.id.albumBtnClick);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		shadowOf(setting).receiveResult(picker.intent, Activity.RESULT_OK, result);
	}

	/** Answers the camera, then waits until the screen's wait for the media scanner ends. */
	private void shoot(CharacterSetting setting, IntentForResult camera) throws Exception {
		// No data comes back, since the camera writes to the EXTRA_OUTPUT uri; only the result
		// code matters.
		shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The latest dialog is the wait for the scanner; the loop idles the main looper between
		// sleeps so that work posted to it can close the dialog, giving up after about two
		// seconds.
		Dialog wait = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 200 && wait.isShowing(); i++) {
			Thread.sleep(10);
			idleFor(0);
		}
		assertFalse("the wait for the scanner ends", wait.isShowing());
	}

	/** The host's media scanner: a photo that was written gets a content uri, an empty or missing one none. */
	public static class Scanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			// File.length is 0 both for an empty file and for one that does not exist, so neither
			// gets a uri.
			if (new File(path).length() == 0)
				return null;
			Bundle out = new Bundle();
			// Every written photo maps to the same content uri under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Reaching the screen from options makes OK only save, with no game started.
	 */
	private CharacterSetting fromOptions(OptionsSetting options) {
		options.findViewById(R.id.charactersetting).performClick();
		return open(options, CharacterSetting.class);
	}

	@Test
	public void pickedPictureIsShownAndSavedResetAndCancelKeepTheRules() throws Exception {
		// Stub thumbnails let a picked media uri produce a drawable.
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
		RunawayOffice menu = launch();
		menu.findViewById(R.id.options).performClick();
		OptionsSetting options = open(menu, OptionsSetting.class);
		CharacterSetting setting = fromOptions(options);
		ImageView user = (ImageView) setting.findViewById(R.id.mom_photo);
		ImageView keeper = (ImageView) setting.findViewById(R.id.baby_photo);
		// With nothing stored, the user slot shows setting_runaway as its background.
		assertEquals(R.drawable.setting_runaway, shadowOf(user.getBackground()).getCreatedFromResId());

		// Back in the dialog starts nothing, so choose gives null once its polling ends.
		assertNull("Back in the dialog starts nothing", choose(setting, R.id.user_change, 0));

		// The cropper form, with the uri carried as the intent's action.
		pick(setting, R.id.user_change, new Intent("content://media/external/images/media/5"));
		assertNotNull(user.getDrawable());

		IntentForResult camera = choose(setting, R.id.keeper_change, R.id.cameraBtnClick);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is told to write under DCIM/Camera; it is never answered here, and the
		// keeper's picture comes from the gallery instead.
		assertTrue(output.getPath(), output.getPath().contains("/DCIM/Camera/"));
		pick(setting, R.id.keeper_change, new Intent().setData(Uri.parse("content://media/external/images/media/6")));
		assertNotNull(keeper.getDrawable());
		// Reset drops the keeper's picture and falls back to the setting_tracker background.
		setting.findViewById(R.id.keeper_initialization).performClick();
		assertNull(keeper.getDrawable());
		assertEquals(R.drawable.setting_tracker, shadowOf(keeper.getBackground()).getCreatedFromResId());

		setting.findViewById(R.id.charetersettingplay).performClick();
		assertTrue(setting.isFinishing());
		assertNull("from options OK only saves", shadowOf(setting).getNextStartedActivity());
		SharedPreferences prefs = setting.getSharedPreferences("runawayoffice.preference", 0);
		// waitFor allows for a save that lands after the click returns. Only the user picture is
		// stored, with rotation "0"; the keeper's reset leaves no uri.
		waitFor(() -> "content://media/external/images/media/5".equals(prefs.getString("user_Character_mediaURI", null)));
		assertEquals("0", prefs.getString("user_Character_preRotate", null));
		assertNull(prefs.getString("keeper_Character_mediaURI", null));

		// Inflating the game layout builds an ROGameView from the saved settings; its user bitmap,
		// read by reflection, is 50 px wide and not the default runaway picture.
		ROGameView game = (ROGameView) LayoutInflater.from(setting).inflate(R.layout.runawayofficegame, null)
				.findViewById(R.id.gameview);
		Bitmap drawn = (Bitmap) read(ROGameView.class, game, "mImgUser");
		assertEquals("the game draws the picked picture", 50, drawn.getWidth());
		assertTrue(shadowOf(drawn).getCreatedFromResId() != R.drawable.runaway);

		// Reopening shows the saved picture; a new pick followed by Cancel must leave media 5
		// stored.
		CharacterSetting again = fromOptions(options);
		assertNotNull("the saved picture shows", ((ImageView) again.findViewById(R.id.mom_photo)).getDrawable());
		pick(again, R.id.user_change, new Intent("content://media/external/images/media/7"));
		again.findViewById(R.id.charetersettingcancel).performClick();
		assertTrue(again.isFinishing());
		// The sleep gives any late save time to land before the stored uri is checked.
		Thread.sleep(100);
		assertEquals("content://media/external/images/media/5", prefs.getString("user_Character_mediaURI", null));
	}

	@Test
	public void cameraShotReachesItsSlotAfterARecreateAndAFailedScanKeepsThePicture() throws Exception {
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
		// Scanner is registered under the MediaStore authority, so it answers the screen's scan of
		// the photo.
		Robolectric.setupContentProvider(Scanner.class, MediaStore.AUTHORITY);
		RunawayOffice menu = launch();
		menu.findViewById(R.id.options).performClick();
		CharacterSetting setting = fromOptions(open(menu, OptionsSetting.class));

		IntentForResult camera = choose(setting, R.id.user_change, R.id.cameraBtnClick);
		// The photo is written by hand at the path the camera was given, with one byte so that
		// Scanner returns a uri.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(1);
		}
		// The screen is rebuilt before the camera answers, as when it is killed meanwhile; the
		// shot must still reach the user slot and leave the keeper's empty.
		setting = recreate(setting);
		shoot(setting, camera);
		ImageView user = (ImageView) setting.findViewById(R.id.mom_photo);
		assertNotNull("the photo shows in the user slot", user.getDrawable());
		assertNull(((ImageView) setting.findViewById(R.id.baby_photo)).getDrawable());

		// With the file gone Scanner returns null, and the second shot must leave the earlier
		// picture in place.
		assertTrue(photo.delete());
		shoot(setting, choose(setting, R.id.user_change, R.id.cameraBtnClick));
		assertNotNull("an unwritten photo keeps the picture", user.getDrawable());
	}

	/**
	 * Native graphics mode keeps real pixels, so colors set and read on bitmaps are checked as
	 * drawn.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void gameTurnsTheStoredPictureAndDrawsTheDefaultWithoutAThumbnail() throws Exception {
		// Red on the left half, blue on the right, so the pixels show which way the 90 degree turn
		// went.
		Bitmap halves = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		halves.eraseColor(Color.BLUE);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 96; y++)
				halves.setPixel(x, y, Color.RED);
		ShadowMediaStore.setStubBitmapForThumbnails(halves);
		RunawayOffice menu = launch();
		// The user picture is media 5 turned 90; the keeper uri ends in no numeric id.
		menu.getSharedPreferences("runawayoffice.preference", 0).edit()
				.putString("user_Character_mediaURI", "content://media/external/images/media/5")
				.putString("user_Character_preRotate", "90")
				.putString("keeper_Character_mediaURI", "content://media/external/images/media/x").commit();

		ROGameView game = (ROGameView) LayoutInflater.from(menu).inflate(R.layout.runawayofficegame, null)
				.findViewById(R.id.gameview);
		Bitmap user = (Bitmap) read(ROGameView.class, game, "mImgUser");
		// In the 50 px picture the red half is now on top: (40, 10) is red and (10, 40), lower
		// left, is blue.
		assertEquals("the left half is turned to the top", Color.RED, user.getPixel(40, 10));
		assertEquals(Color.BLUE, user.getPixel(10, 40));
		Bitmap keeper = (Bitmap) read(ROGameView.class, game, "mImgKeeper");
		// Without a thumbnail the keeper falls back to the tracke resource, whose first pixel it
		// matches.
		assertNotNull("no thumbnail, the default keeper", keeper);
		assertEquals(BitmapFactory.decodeResource(menu.getResources(), R.drawable.tracke).getPixel(0, 0), keeper.getPixel(0, 0));
	}
}
