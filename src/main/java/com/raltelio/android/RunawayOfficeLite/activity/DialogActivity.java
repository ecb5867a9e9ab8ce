/*
 * Shows one of six dialog layouts, chosen by the intent action. Its buttons finish the activity
 * with a result code and, for the image chooser, start and pause dialogs, an answer carried in the
 * result intent's flags, which callers read with getFlags. The question dialog instead opens
 * CharacterSetting directly, and the pay dialog opens a store page and stays open.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;

public class DialogActivity extends Activity {
	/**
	 * Each action maps to one layout in onCreate; an unknown action sets no content view and wires
	 * no buttons.
	 */
	public static final String DIALOG_QUESTION 		= "android.intent.action.DIALOG_POPUP";
	public static final String DIALOG_PAY			= "android.intent.action.DIALOG_PAY";
	public static final String DIALOG_SELECT_IMAGE 	= "android.intent.action.DIALOG_SELECT_IMAGE";
	public static final String DIALOG_EXIT 			= "android.intent.action.DIALOG_EXIT";
	public static final String DIALOG_START 		= "android.intent.action.DIALOG_START";
	public static final String DIALOG_PAUSE 			= "android.intent.action.DIALOG_PAUSE";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent i = getIntent();
		if (i.getAction().equals(DIALOG_QUESTION)){
			setScreenContent(R.layout.dialog_question);
		}else if (i.getAction().equals(DIALOG_PAY)){
			setScreenContent(R.layout.dialog_pay);
		}else if (i.getAction().equals(DIALOG_SELECT_IMAGE)){
			setScreenContent(R.layout.dialog_selectimage);
		}else if (i.getAction().equals(DIALOG_EXIT)){
			setScreenContent(R.layout.dialog_exit);
		}else if (i.getAction().equals(DIALOG_START)){
			setScreenContent(R.layout.dialog_missionstart);
		}else if (i.getAction().equals(DIALOG_PAUSE)){
			setScreenContent(R.layout.dialog_pause);
		}
	}
	
	
	/**
	 * For every dialog kind, back returns RESULT_OK with flags 3. In CharacterSetting's chooser
	 * flow, 3 starts neither the gallery nor the camera.
	 */
	@Override
	public void onBackPressed()
	{
		Intent resultStatus = new Intent();
		resultStatus.setFlags(CharacterSetting.RESULT_VIDEO_GALLARY);
		setResult(RESULT_OK, resultStatus);
		finish();
	}
	
	private void setScreenContent(int id){
		// The content view must be set before the setters below, because they find their buttons
		// in it.
		setContentView(id);
		switch(id){
		case R.layout.dialog_question:
			setDialogQuestionScreenContent();
			break;
		case R.layout.dialog_exit:
			setDialogExitScreenContent();
			break;
		case R.layout.dialog_pay:
			setDialogPayScreenContent();
			break;
		case R.layout.dialog_selectimage:
			setDialogSelectImageScreenContent();
			break;
		case R.layout.dialog_missionstart:
			setDialogStartScreenContent();
			break;
		case R.layout.dialog_pause:
			setDialogPauseScreenContent();
			break;
		}
	}
	
	/**
	 * OK opens CharacterSetting in game-start mode and closes without setting a result.
	 */
	private void setDialogQuestionScreenContent(){
		((Button)findViewById(R.id.ok)).setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {		
				SoundEffectManager.play("btn_open");
				Intent intent = new Intent(DialogActivity.this, CharacterSetting.class);
				intent.setAction(CharacterSetting.GAME_CHARACTER_SETTING);
				startActivity(intent);
				finish();
			}
		});
	}
	
	private void setDialogPayScreenContent(){
		((Button)findViewById(R.id.buy_app)).setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {	
				SoundEffectManager.play("btn_open");
				// The buy button opens a market listing URI but does not finish, so the dialog
				// stays under it. Cancel finishes with the default RESULT_CANCELED.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.raltelio.android.RunawayOfficeFull"));
				startActivity(intent);
			}
		});
		
		((Button)findViewById(R.id.cancel_app)).setOnClickListener(new OnClickListener() {					
			public void onClick(View v) {
				SoundEffectManager.play("btn_open");
				finish();
			}
		});
	}
	
	/**
	 * Yes returns RESULT_CANCELED and No returns RESULT_OK; the caller decides what each means.
	 */
	private void setDialogExitScreenContent(){
		((Button)findViewById(R.id.yes)).setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {	
				SoundEffectManager.play("btn_close");
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		((Button)findViewById(R.id.no)).setOnClickListener(new OnClickListener() {					
			public void onClick(View v) {
				SoundEffectManager.play("btn_open");
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	/**
	 * Album sends flags 0 and Camera sends flags 1, both with RESULT_OK. Cancel returns
	 * RESULT_CANCELED, which CharacterSetting ignores.
	 */
	private void setDialogSelectImageScreenContent(){
		((Button)findViewById(R.id.albumBtnClick)).setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {					
				SoundEffectManager.play("btn_open");
				Intent resultStatus = new Intent();
				resultStatus.setFlags(CharacterSetting.RESULT_ID_GALLARY_SELECT);
				setResult(RESULT_OK, resultStatus);
				finish();
			}
		});
		
		((Button)findViewById(R.id.cameraBtnClick)).setOnClickListener(new OnClickListener() {				
			public void onClick(View v) {		
				SoundEffectManager.play("btn_open");				
				Intent resultStatus = new Intent();
				resultStatus.setFlags(CharacterSetting.RESULT_ID_CAMERA_SELECT);
				setResult(RESULT_OK, resultStatus);
				finish();
			}
		});
		
		((Button)findViewById(R.id.cancelBtnClick)).setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				SoundEffectManager.play("btn_close");
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
	
	private void setDialogStartScreenContent(){
		((LinearLayout)findViewById(R.id.startClick)).setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {		
				SoundEffectManager.play("btn_open");
				Intent resultStatus = new Intent();
				// The start and pause dialogs answer with the game's own result codes.
				resultStatus.setFlags(RunawayOfficeGame.MISSION_RESUME);
				setResult(RESULT_OK, resultStatus);
				finish();
			}
		});
	}
	
	/**
	 * Play asks the game to resume and Menu asks for the main screen, both as flags with
	 * RESULT_OK.
	 */
	private void setDialogPauseScreenContent(){
		((Button)findViewById(R.id.playClick)).setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {		
				SoundEffectManager.play("btn_open");
				Intent resultStatus = new Intent();
				resultStatus.setFlags(RunawayOfficeGame.MISSION_RESUME);
				setResult(RESULT_OK, resultStatus);
				finish();
			}
		});
		
		((Button)findViewById(R.id.menuClick)).setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {		
				SoundEffectManager.play("btn_close");
				Intent resultStatus = new Intent();
				resultStatus.setFlags(RunawayOfficeGame.MISSION_MAIN);
				setResult(RESULT_OK, resultStatus);
				finish();
			}
		});
	}
}
