/*
 * Calibrates the orientation sensor against a saved heading and pitch. A baseline is loaded from
 * preferences at creation, and orientation updates are listened to only between onResume and
 * onPause. Each update gives the chart view the live reading minus the baseline. The save button
 * copies the latest reading into the baseline and writes it back to preferences. Background music
 * follows the same resume/pause pair.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import android.app.Activity;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.raltelio.android.RunawayOfficeLite.Comm.PreferenceManager;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.Sensor.View.SensorSettingView;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundPlayManager;

public class SensorSetting extends Activity implements View.OnClickListener{
	
	private SensorManager sensorManager;
	private SensorSettingView mSensorView;
	
	/**
	 * Baseline subtracted from every reading; it changes only when the save button is pressed.
	 */
	private float headingSave;	// 1보 : 센서값 저장
	private float pitchSave;
	/**
	 * Latest reading. Both stay 0 until the first sensor event, so saving before then stores 0 as
	 * the baseline.
	 */
	private float heading;		// 2보 : 센서값 변화
	private float pitch;
	private Toast mToast;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensorsetting);
		
		// 화면 켜짐 유지, 잠금화면 위에 표시 및 잠금 해제
		getWindow().addFlags(	WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
							|	WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							|	WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
							|	WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD );
		
		
		sensorManager	= (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorView		= (SensorSettingView) findViewById(R.id.chart);
		
		
		// 버튼 클릭 리스너 등록
		findViewById(R.id.calibrateSave).setOnClickListener(this);		
		findViewById(R.id.optionback).setOnClickListener(this);
		
		// 저장된 센서의 값을 가져온다.
		PreferenceManager pm = PreferenceManager.getInstance(this);
		headingSave			 = pm.getSensorHeading();
		pitchSave			 = pm.getSensorPitch();
		
		Log.d("T", "headingSave -> "+headingSave +", pitchSave -> "+pitchSave);
		
	}
	
	
	
	protected void onResume() {
		super.onResume();
		// At the fastest delay the view is redrawn on every orientation event.
		sensorManager.registerListener(mSensorListener, SensorManager.SENSOR_ORIENTATION, SensorManager.SENSOR_DELAY_FASTEST);
		
		SoundPlayManager.play(SoundPlayManager.SOUNDPLAYMANAGER_MAIN);
	}
	
	protected void onPause() {
		SoundPlayManager.pause(SoundPlayManager.SOUNDPLAYMANAGER_MAIN);
		super.onPause();
		// Unregistering here stops updates reaching the view while the screen is not in front.
		sensorManager.unregisterListener(mSensorListener);
	}
	
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SoundEffectManager.play("btn_close");
	}
	
	

	
	////////////////////////////// Sensor 정의 /////////////////////////////////////////
	private SensorListener mSensorListener = new SensorListener() {
		public void onSensorChanged(int sensor, float[] values) {
			// Per the argument order, DATA_X is passed as roll, DATA_Y as pitch and DATA_Z as
			// heading; roll is never used.
			updateOrientation(values[SensorManager.DATA_X], 
					values[SensorManager.DATA_Y],
					values[SensorManager.DATA_Z]);
		}


		public void onAccuracyChanged(int sensor, int accuracy) { }
	};
	
	
	/**
	 * For example, with a saved heading of 30 and a reading of 45, the view gets 15.
	 */
	private void updateOrientation(float _roll, float _pitch, float _heading) {
		pitch	= _pitch;
		heading = _heading;		
		
		// 점의 위치를 저장된 센서의 값과 현재 센서의 값의 차를 인자로 넘겨준다.
		mSensorView.setSensor(heading - headingSave, pitch - pitchSave);
		// postInvalidate can be called off the UI thread.
		mSensorView.postInvalidate();	// 화면을 갱신
	}
	
	
	
	
	////////////////////////////// 클릭 이벤트 정의 /////////////////////////////////////////
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.optionback:
			SoundEffectManager.play("btn_close");
			finish();
			break;

		case R.id.calibrateSave:	// 저장 버튼 
			SoundEffectManager.play("btn_open");
			headingSave	= heading;
			pitchSave	= pitch;
			// After the copy both differences are 0, so the view gets 0, 0 at once instead of
			// waiting for the next event.
			mSensorView.setSensor(heading - headingSave, pitch - pitchSave);
			
			// 센서 방향값 저장
			PreferenceManager pm = PreferenceManager.getInstance(this);
			pm.setSensorHeading(headingSave);
			pm.setSensorPitch(pitchSave);			
			
			toastMessage(getResources().getString(R.string.saved));
			break;
		}
	}
	
	
	/**
	 * 토스트 메세지
	 * @param mText	출력할 메세지
	 */
	private void toastMessage(final String mText) {
		// One Toast is reused, so repeated saves replace its text instead of stacking new toasts.
		if (mToast == null)	mToast = Toast.makeText(this, mText, Toast.LENGTH_SHORT);
		else				mToast.setText(mText);
		mToast.show();
	}
	
	
}
