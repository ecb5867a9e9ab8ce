/*
 * Checks the main menu. The first play goes through a question dialog into character setup and
 * then mode select. Later plays go straight to mode select. Exit and back both open an exit dialog
 * that closes the menu only on yes.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;

import org.junit.Test;

public class RunawayOfficeTest extends HostTest {

	/**
	 * After the ok button, character setup opens with its setting action, and its play button
	 * opens mode select and finishes setup.
	 */
	@Test
	public void firstPlayAsksThenSetsUpCharactersLaterPlayGoesStraightToModes() throws Exception {
		RunawayOffice menu = launch();
		menu.findViewById(R.id.play).performClick();
		DialogActivity question = open(menu, DialogActivity.class);
		assertEquals(DialogActivity.DIALOG_QUESTION, question.getIntent().getAction());
		question.findViewById(R.id.ok).performClick();
		CharacterSetting setting = open(question, CharacterSetting.class);
		assertEquals(CharacterSetting.GAME_CHARACTER_SETTING, setting.getIntent().getAction());
		setting.findViewById(R.id.charetersettingplay).performClick();
		open(setting, ModeSelect.class);
		assertTrue(setting.isFinishing());

		// The second play skips the question only once the first_start flag is stored, so the test
		// waits for it.
		waitFor(() -> menu.getSharedPreferences("runawayoffice.preference", 0).getBoolean("first_start", false));
		menu.findViewById(R.id.play).performClick();
		open(menu, ModeSelect.class);
	}

	@Test
	public void exitAndBackAskFirstNoStaysYesCloses() {
		RunawayOffice menu = launch();
		menu.findViewById(R.id.exitgame).performClick();
		answer(menu, R.id.no);
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		answer(menu, R.id.yes);
		assertTrue(menu.isFinishing());
	}

	/** Clicks a button of the exit dialog and hands its result back to the menu. */
	private void answer(Activity menu, int button) {
		DialogActivity dialog = open(menu, DialogActivity.class);
		assertEquals(DialogActivity.DIALOG_EXIT, dialog.getIntent().getAction());
		dialog.findViewById(button).performClick();
		assertTrue(dialog.isFinishing());
		reply(menu, dialog);
	}
}
