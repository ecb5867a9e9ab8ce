package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.raltelio.android.RunawayOfficeLite.Game.View.ROGameView;
import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaStore;

public class CharacterSettingTest extends HostTest {

	/** Taps a change button, answers the select-image dialog with a button, returns what is started. */
	private IntentForResult choose(CharacterSetting setting, int change, int button) throws Exception {
		setting.findViewById(change).performClick();
		DialogActivity dialog = open(setting, DialogActivity.class);
		assertEquals(DialogActivity.DIALOG_SELECT_IMAGE, dialog.getIntent().getAction());
		if (button == 0)
			dialog.onBackPressed();
		else
			dialog.findViewById(button).performClick();
		reply(setting, dialog);
		IntentForResult started = null;
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(10);
			started = started(setting);
		}
		return started;
	}

	private void pick(CharacterSetting setting, int change, String uri) throws Exception {
		IntentForResult picker = choose(setting, change, R.id.albumBtnClick);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		shadowOf(setting).receiveResult(picker.intent, Activity.RESULT_OK, new Intent(uri));
	}

	private CharacterSetting fromOptions(OptionsSetting options) {
		options.findViewById(R.id.charactersetting).performClick();
		return open(options, CharacterSetting.class);
	}

	@Test
	public void pickedPictureIsShownAndSavedResetAndCancelKeepTheRules() throws Exception {
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
		RunawayOffice menu = launch();
		menu.findViewById(R.id.options).performClick();
		OptionsSetting options = open(menu, OptionsSetting.class);
		CharacterSetting setting = fromOptions(options);
		ImageView user = (ImageView) setting.findViewById(R.id.mom_photo);
		ImageView keeper = (ImageView) setting.findViewById(R.id.baby_photo);
		assertEquals(R.drawable.setting_runaway, shadowOf(user.getBackground()).getCreatedFromResId());

		assertNull("Back in the dialog starts nothing", choose(setting, R.id.user_change, 0));

		pick(setting, R.id.user_change, "content://media/external/images/media/5");
		assertNotNull(user.getDrawable());

		IntentForResult camera = choose(setting, R.id.keeper_change, R.id.cameraBtnClick);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(output.getPath(), output.getPath().contains("/DCIM/Camera/"));
		pick(setting, R.id.keeper_change, "content://media/external/images/media/6");
		assertNotNull(keeper.getDrawable());
		setting.findViewById(R.id.keeper_initialization).performClick();
		assertNull(keeper.getDrawable());
		assertEquals(R.drawable.setting_tracker, shadowOf(keeper.getBackground()).getCreatedFromResId());

		setting.findViewById(R.id.charetersettingplay).performClick();
		assertTrue(setting.isFinishing());
		assertNull("from options OK only saves", shadowOf(setting).getNextStartedActivity());
		SharedPreferences prefs = setting.getSharedPreferences("runawayoffice.preference", 0);
		waitFor(() -> "content://media/external/images/media/5".equals(prefs.getString("user_Character_mediaURI", null)));
		assertEquals("0", prefs.getString("user_Character_preRotate", null));
		assertNull(prefs.getString("keeper_Character_mediaURI", null));

		ROGameView game = (ROGameView) LayoutInflater.from(setting).inflate(R.layout.runawayofficegame, null)
				.findViewById(R.id.gameview);
		Bitmap drawn = (Bitmap) read(ROGameView.class, game, "mImgUser");
		assertEquals("the game draws the picked picture", 50, drawn.getWidth());
		assertTrue(shadowOf(drawn).getCreatedFromResId() != R.drawable.runaway);

		CharacterSetting again = fromOptions(options);
		assertNotNull("the saved picture shows", ((ImageView) again.findViewById(R.id.mom_photo)).getDrawable());
		pick(again, R.id.user_change, "content://media/external/images/media/7");
		again.findViewById(R.id.charetersettingcancel).performClick();
		assertTrue(again.isFinishing());
		Thread.sleep(100);
		assertEquals("content://media/external/images/media/5", prefs.getString("user_Character_mediaURI", null));
	}
}
