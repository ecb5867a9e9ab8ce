/*
 * Lets the player choose a picture for each of two character slots, user and keeper, show it as a
 * rotated thumbnail, and store it in preferences. A pick takes two activity results. First,
 * DialogActivity returns gallery or camera in its result intent's flags. Then the content picker
 * or the camera returns the image itself. mSelectedItem records which slot the pick is for and is
 * read by the result handler, the media scanner callback and FinishImageThread. A camera photo is
 * resolved in one of two ways: by taking the last MediaStore image row, or by scanning the saved
 * file and then posting FinishImageThread to the main handler.
 */
package com.raltelio.android.RunawayOfficeLite.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;

import com.raltelio.android.RunawayOfficeLite.Comm.PreferenceManager;
import com.raltelio.android.RunawayOfficeLite.Comm.Utils;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundEffectManager;
import com.raltelio.android.RunawayOfficeLite.SoundPlay.SoundPlayManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen that picks, previews and saves the user and keeper character images. Chosen media URIs
 * and rotations live in fields until the play/OK button calls saveCharacter(); cancel discards
 * them.
 */
public class CharacterSetting extends Activity implements OnClickListener{

	/**
	 * Only GAME_CHARACTER_SETTING sets mIsGameStart; any other action leaves it false, so the
	 * confirm button shows OK art and only closes the screen.
	 */
	public static final String	GAME_CHARACTER_SETTING		= "android.intent.action.GAME_CHARACTER_SETTING";
	public static final String	OPTION_CHARACTER_SETTING	= "android.intent.action.OPTION_CHARACTER_SETTING";

	/**
	 * Values 0 and 1 come back from DialogActivity in the result intent's flags. Values 2 to 4 are
	 * request codes for the picker and the camera. DialogActivity's back press also sends 3 as
	 * flags, which matches no launch case below.
	 */
	public static final int		RESULT_ID_GALLARY_SELECT	= 0;
	public static final int		RESULT_ID_CAMERA_SELECT		= 1;
	public static final int		RESULT_IMAGE_GALLARY		= 2;
	public static final int		RESULT_VIDEO_GALLARY		= 3;
	public static final int 	RESULT_IMAGE_CAMERA 		= 4;
	/**
	 * Request codes for the chooser dialog; the one that comes back is copied into mSelectedItem
	 * so later results know which slot to fill.
	 */
	private final int				SELECT_ID_USER_IMAGE		= 10;
	private final int				SELECT_ID_KEEPER_IMAGE		= 11;
	private boolean				mIsGameStart;

	/**
	 * Pending slot state. A null URI means the slot shows its default drawable. The rotation
	 * string is whatever displayImageView last returned. Only saveCharacter writes these to
	 * preferences.
	 */
	private String				mUser_MediaURI;
	private String				mKeeper_MediaURI;
	private String				mUser_PreRotate;
	private String				mKeeper_PreRotate;
	private ImageView			mUser_Image;
	private ImageView			mKeeper_Image;

	private ProgressDialog mImageLoadProgress;
	/**
	 * The chooser's answer taken from the result flags, read by the launch thread in
	 * onActivityResult.
	 */
	private int mSelectMedia;
	private int mSelectedItem;

	private Handler mHandler = new Handler();
	private Utils comm = new Utils();

	/**
	 * Target file for the camera capture; onSaveInstanceState keeps its path so a recreated
	 * activity can still scan it.
	 */
	private File mCurrentPhotoFile;
	
	MediaScannerConnection mMediaScanner;
	
	/**
	 * When connected, it scans the photo file. When the scan completes, it stores the scanned URI
	 * in the selected slot, disconnects, and posts the display step to mHandler.
	 */
	private MediaScannerConnectionClient mConnClient = new MediaScannerConnectionClient(){

		public void onMediaScannerConnected() {
			mMediaScanner.scanFile( mCurrentPhotoFile.getPath(), "jpg");
		}
		public void onScanCompleted(String path, Uri uri) {						
			if (uri == null){
				// A failed scan gives no uri: the slot keeps its picture, and the progress still ends.
			}else if (mSelectedItem == SELECT_ID_USER_IMAGE){				
				mUser_MediaURI = uri.toString();				
			}else{
				mKeeper_MediaURI = uri.toString();							
			}			
			
			// Disconnecting here lets the next camera pick connect again through imageLoadDialog.
			mMediaScanner.disconnect();
			// mHandler was created with the activity on the main thread. Because post takes this
			// Thread as a plain Runnable, its run executes on the main looper and no new thread
			// starts.
			mHandler.post(new FinishImageThread());
		}
		
	};	

	public CharacterSetting() {
		// The scanner is built here with this activity as context but is only connected by
		// imageLoadDialog.
		mMediaScanner = new MediaScannerConnection(this, mConnClient);
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charactersetting);
		// Lets the screen turn on, show over the lock screen and stay on while this activity is
		// visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		
		initSoundAndBeep();

		// The camera may outlive this instance: its file and slot come back with the new one.
		if (savedInstanceState != null && savedInstanceState.getString("photo") != null){
			mCurrentPhotoFile = new File(savedInstanceState.getString("photo"));
			mSelectedItem = savedInstanceState.getInt("item");
		}

		Intent i = getIntent();
		// A started intent without an action would make getAction return null and this equals call
		// throw.
		if (i.getAction().equals(GAME_CHARACTER_SETTING)){
			mIsGameStart = true;
		}

		// 저장된 캐릭터 이미지를 출력한다.
		initCharacterView();

		// Shows play art when the next step is ModeSelect, and OK art when the screen just closes.
		findViewById(R.id.charetersettingplay).setBackgroundResource(mIsGameStart ? R.drawable.character_playkey_select : R.drawable.character_okkey_select);
		findViewById(R.id.charetersettingplay).setOnClickListener(this);
		findViewById(R.id.charetersettingcancel).setOnClickListener(this);
		findViewById(R.id.user_change).setOnClickListener(this);
		findViewById(R.id.keeper_change).setOnClickListener(this);		
		findViewById(R.id.user_initialization).setOnClickListener(this);
		findViewById(R.id.keeper_initialization).setOnClickListener(this);
	}

	private void initSoundAndBeep(){		
		if (!SoundPlayManager.checkSound()){ //사운드가 준비되지 않았으면 배경음과 효과음을 초기화한다.
			// The stored volume is scaled by 0.2 for music and effects; for example, a stored 5
			// gives 1.0 on both channels.
			float nVolume = PreferenceManager.getInstance(this).getVolume() * 0.2f;
			initSound(nVolume);
			initBeep(nVolume);
		}	
	}
	
	private void initSound(float nVolume){
		SoundPlayManager.LoadSound(getApplicationContext());
		SoundPlayManager.setVolume(nVolume, nVolume);
	}
	
	private void initBeep(float nVolume){
		SoundEffectManager.LoadBeep(5);
		SoundEffectManager.load(getApplicationContext(), "btn_open", R.raw.btn_open);
		SoundEffectManager.load(getApplicationContext(), "btn_close", R.raw.btn_close);
		SoundEffectManager.load(getApplicationContext(), "effect_trap", R.raw.effect_trap);
		SoundEffectManager.load(getApplicationContext(), "effect_keeper", R.raw.effect_keeper);
		SoundEffectManager.load(getApplicationContext(), "clear", R.raw.clear);
		SoundEffectManager.setVolume(nVolume, nVolume);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// Main music follows the screen's visibility: it resumes here and pauses in onPause.
		SoundPlayManager.play(SoundPlayManager.SOUNDPLAYMANAGER_MAIN);
	}
	
	@Override
	protected void onPause(){
		SoundPlayManager.pause(SoundPlayManager.SOUNDPLAYMANAGER_MAIN);
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		if (mCurrentPhotoFile != null){
			outState.putString("photo", mCurrentPhotoFile.getPath());
			outState.putInt("item", mSelectedItem);
		}
	}
	
	/**
	 * The change buttons open the chooser with their slot's request code. The reset buttons clear
	 * the slot URI but keep its rotation string. Play saves and, in game-start mode, opens
	 * ModeSelect. Cancel closes without saving.
	 */
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.user_change:
				SoundEffectManager.play("btn_open");
				Intent dialogIntent = new Intent(this, DialogActivity.class);
				dialogIntent.setAction(DialogActivity.DIALOG_SELECT_IMAGE);
				startActivityForResult(dialogIntent,SELECT_ID_USER_IMAGE);//결과값을 가지고 온다.
				break;
				
			case R.id.user_initialization:
				SoundEffectManager.play("btn_close");
				mUser_Image.setBackgroundResource(R.drawable.setting_runaway);
				// Removing the drawable uncovers the default background set just above.
				mUser_Image.setImageDrawable(null);
				mUser_Image.setDrawingCacheEnabled(false);
				// A null URI is stored by saveCharacter, and initCharacterView then shows the
				// default art.
				mUser_MediaURI = null;
				break;
				
			case R.id.keeper_change:
				SoundEffectManager.play("btn_open");
				dialogIntent = new Intent(this, DialogActivity.class);
				dialogIntent.setAction(DialogActivity.DIALOG_SELECT_IMAGE);
				startActivityForResult(dialogIntent,SELECT_ID_KEEPER_IMAGE);//결과값을 가지고 온다.
				break;				
			
			case R.id.keeper_initialization:
				SoundEffectManager.play("btn_close");
				mKeeper_Image.setBackgroundResource(R.drawable.setting_tracker);
				mKeeper_Image.setImageDrawable(null);
				mKeeper_Image.setDrawingCacheEnabled(false);
				mKeeper_MediaURI = null;
				break;				
				
			case R.id.charetersettingplay:
				SoundEffectManager.play("btn_open");
				saveCharacter();
				if (mIsGameStart){
					Intent intent = new Intent(this,ModeSelect.class);
					startActivity(intent);	
				}				
				finish();				
				break;
				
			case R.id.charetersettingcancel:
				SoundEffectManager.play("btn_close");
				finish();
				break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data){		
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored, so cancelling the chooser, picker or camera
		// leaves the slot unchanged.
		if (resultCode == RESULT_OK){			
			switch(requestCode){
				case SELECT_ID_USER_IMAGE:
				case SELECT_ID_KEEPER_IMAGE:
					mSelectedItem = requestCode;  
					// 0 selects the gallery and 1 the camera; any other value, such as 3 from a
					// back press, launches nothing.
					mSelectMedia = data.getFlags();					
					// Starts the picker or camera from a new thread; its result comes back later
					// as request code 2 or 4.
					new Thread(new Runnable(){
						public void run(){
							switch(mSelectMedia)
							{
							case RESULT_ID_GALLARY_SELECT://갤러리에서 사진 선택
								doPickMediaFromGallery(true);
								break;
							case RESULT_ID_CAMERA_SELECT://카메라에서 사진 찍기
								doTakePhoto();
								break;
							}
						}					
					}).start();
					break;
					
				case RESULT_IMAGE_CAMERA:					
					// If the build brand contains SAMSUNG or SEMC, the last image row in
					// MediaStore is used directly; on other brands the saved file is scanned
					// first, behind a progress dialog.
					if (Build.BRAND.toUpperCase().contains("SAMSUNG")
							|| Build.BRAND.toUpperCase().contains("SEMC")){
						displayThumnailMedia(true);
					}else{
						imageLoadDialog();
					}					
					break;
					
				case RESULT_IMAGE_GALLARY: 
					// A standard picker returns the content URI as the result's data; a cropper
					// returns it as the action string.
					String tmpURI = data.getData() != null ? data.getData().toString() : data.getAction();
					// The slot's previous rotation goes into displayImageView, and the returned
					// rotation replaces it.
					String tmpPrerotate;
					if(mSelectedItem == SELECT_ID_USER_IMAGE)
					{
						mUser_MediaURI = tmpURI;
						tmpPrerotate = mUser_PreRotate;
					}else
					{
						mKeeper_MediaURI = tmpURI;
						tmpPrerotate =mKeeper_PreRotate;
					}						
			
					ImageView currentImageView;
					if (mSelectedItem == SELECT_ID_USER_IMAGE){			
						currentImageView = mUser_Image;
					}
					else{			
						currentImageView = mKeeper_Image;
					}

					tmpPrerotate = comm.displayImageView(this, currentImageView, tmpURI, tmpPrerotate);
					if (mSelectedItem == SELECT_ID_USER_IMAGE){			
						mUser_PreRotate = tmpPrerotate;;
					}
					else{			
						mKeeper_PreRotate = tmpPrerotate;
					}					
					break;
					
				// Video picks are ignored; doPickMediaFromGallery is called only with true here.
				case RESULT_VIDEO_GALLARY: break;
			}
		}
    }
		
	/**
	 * Loads the four saved values and binds both image views. These views must exist before any
	 * click or result handler touches them.
	 */
	private void initCharacterView()
	{		
		// 저장된 유저/키퍼 캐릭터 이미지를 가져와 셋팅한다. 
		int degrees;		
		
		PreferenceManager pm = PreferenceManager.getInstance(this);
		mUser_MediaURI = pm.getUserCharacterMediaURI();
		mUser_PreRotate = pm.getUserCharacterPrerotate();		
		mKeeper_MediaURI = pm.getKeeperCharacterMediaURI();
		mKeeper_PreRotate = pm.getKeeperCharacterPrerotate(); 
		
		mUser_Image = (ImageView)findViewById(R.id.mom_photo); 
		mKeeper_Image =(ImageView)findViewById(R.id.baby_photo);
		
		if (mUser_MediaURI == null)
		{
			mUser_Image.setBackgroundResource(R.drawable.setting_runaway);			
		}
		else
		{
			// A null rotation counts as 0; otherwise the string must parse as an integer.
			if (mUser_PreRotate != "" && mUser_PreRotate != null) {
				degrees = Integer.parseInt(mUser_PreRotate);
			}
			else{
				degrees = 0;
			}
			// Reduces full turns, so 450 becomes 90. Java keeps the sign, so -90 stays -90, which
			// postRotate turns the other way.
			degrees = (degrees%360);
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);

			Bitmap bmp = getThumnails(this, mUser_MediaURI);
			// If the thumbnail cannot be found or the URI does not end in a number, the default
			// art is shown, but the URI is kept and saved as is.
			if (bmp == null) {
				mUser_Image.setBackgroundResource(R.drawable.setting_runaway);				
				mUser_Image.setDrawingCacheEnabled(false);
			} 
			else {
				mUser_Image.setBackgroundResource(0);
				// Rotates the micro thumbnail by the matrix, with filtering, before it is shown.
				bmp = Bitmap.createBitmap(bmp,0,0,bmp.getWidth(),bmp.getHeight(),matrix,true);
				BitmapDrawable image = new BitmapDrawable(bmp);
				mUser_Image.setImageDrawable(image);
				mUser_Image.setDrawingCacheEnabled(false);
			}			
		}
		
		if (mKeeper_MediaURI == null)
		{
			mKeeper_Image.setBackgroundResource(R.drawable.setting_tracker);			
		}
		else
		{
			if (mKeeper_PreRotate != "" && mKeeper_PreRotate != null) {
				degrees = Integer.parseInt(mKeeper_PreRotate);
			}
			else{
				degrees = 0;
			}
			degrees = (degrees%360);
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);

			Bitmap bmp = getThumnails(this, mKeeper_MediaURI);
			if (bmp == null) {
				mKeeper_Image.setBackgroundResource(R.drawable.setting_tracker);				
				mKeeper_Image.setDrawingCacheEnabled(false);
			} 
			else {
				mKeeper_Image.setBackgroundResource(0);
				bmp = Bitmap.createBitmap(bmp,0,0,bmp.getWidth(),bmp.getHeight(),matrix,true);
				BitmapDrawable image = new BitmapDrawable(bmp);
				mKeeper_Image.setImageDrawable(image);
				mKeeper_Image.setDrawingCacheEnabled(false);
			}			
		}		
	}
	
	/**
	 * The text after the last slash is the MediaStore row id; for example, ".../images/media/42"
	 * gives 42. A non-numeric tail returns null. A path containing "image" selects the image
	 * thumbnail table, and any other path the video table. The path must not be null.
	 */
	public Bitmap getThumnails(Context context,String filepath){
		Bitmap thumbnail = null;
		int fileID = -1;
		String temp = filepath.substring(filepath.lastIndexOf("/") + 1);
		try{
			fileID = Integer.parseInt(temp);
		}catch(NumberFormatException ex){
			return thumbnail;
		}
		
		if(filepath.contains("image")){
			thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), fileID, MediaStore.Images.Thumbnails.MICRO_KIND, null);
		}else{
			thumbnail = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), fileID, MediaStore.Video.Thumbnails.MICRO_KIND, null); 
		}
		
		return thumbnail;
	}	
			
	/**
	 * Writes all four slot values, so a reset slot is stored as null.
	 */
	private void saveCharacter(){
		PreferenceManager pm = PreferenceManager.getInstance(this);		
		pm.setUserCharacterMediaURI(mUser_MediaURI);
		pm.setUserCharacterPrerotate(mUser_PreRotate);
		pm.setKeeperCharacterMediaURI(mKeeper_MediaURI);
		pm.setKeeperCharacterPrerotate(mKeeper_PreRotate);
	}	
	
	protected boolean doTakePhoto()  
    {  
    	try
    	{ 
    		// mkdir only creates the last folder and its result is ignored; an existing folder is
    		// fine.
    		File photo_dir = new File(Environment.getExternalStorageDirectory()+ "/DCIM/Camera");
    		photo_dir.mkdir();
    		
    		// The field is set before launch, so it stays set even when no camera app is found and
    		// false is returned.
    		mCurrentPhotoFile = new File(photo_dir, getPhotoFileName());
    		
            startActivityForResult( getTakePickIntent(mCurrentPhotoFile), RESULT_IMAGE_CAMERA);  
            return true;  
      
        }   
        catch ( ActivityNotFoundException e )  
        {  
            e.printStackTrace();  
            return false;  
        }  
    } 
    
    private static String getPhotoFileName() { 
    	    	
		Date date = new Date(System.currentTimeMillis()); 
		// Names are a date, a space and a dot-separated time; two captures in the same second get
		// the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd' 'HH.mm.ss"); 

		return dateFormat.format(date) + ".jpg"; 
    }
    
    public static Intent getTakePickIntent(File f)  
    {              
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
        // EXTRA_OUTPUT asks the camera app to write to the given file; the crop and return-data
        // extras are passed through unchanged.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));  
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", true);  

        return intent;  
    }
    
    /**
     * Queries the whole image table (or video table when image is false). An empty table or a null
     * cursor leaves the slot unchanged.
     */
    private void displayThumnailMedia(boolean image)
    {    
		ContentResolver resolver = getContentResolver();

        int mColumnID;  
        String mString = null;
        String mImageData = null;//이미지 데이터의 url
		Uri contentUri;
		if (image){
			contentUri = Images.Media.EXTERNAL_CONTENT_URI;
		}
		else{
			contentUri = Video.Media.EXTERNAL_CONTENT_URI;
		}
        
		Cursor cursor =resolver.query(contentUri, null, null, null, null);
		String tmpRotate;
		if(cursor != null)
		{
			if(cursor.getCount() < 1)
			{			
				cursor.close();
				return;
			}
			mColumnID = cursor.getColumnIndexOrThrow(BaseColumns._ID);
			// 가장 마지막에 추가된 미디어를 사용한다.
			cursor.moveToLast();

			mString = cursor.getString(mColumnID); 
			// Builds the item URI from the row id; for example, _ID "42" appends "/42" to the
			// table URI, a form getThumnails can parse.
			mImageData = Uri.withAppendedPath(contentUri, mString).toString();				
						
			if(mSelectedItem == SELECT_ID_USER_IMAGE)
			{
				mUser_MediaURI = mImageData;				
				tmpRotate = mUser_PreRotate;
			}else
			{
				mKeeper_MediaURI = mImageData;
				tmpRotate = mKeeper_PreRotate;
			}				
	
			ImageView currentImageView;
			if (mSelectedItem == SELECT_ID_USER_IMAGE){			
				currentImageView = mUser_Image;
			}
			else{			
				currentImageView = mKeeper_Image;
			}

			tmpRotate = comm.displayImageView(this, currentImageView, mImageData, tmpRotate);
			if (mSelectedItem == SELECT_ID_USER_IMAGE){			
				mUser_PreRotate = tmpRotate;;
			}
			else{			
				mKeeper_PreRotate = tmpRotate;
			}			
			cursor.close();
		}         
    }
         
    /**
     * Shows an indeterminate progress dialog and connects the scanner on a new thread. The scanner
     * callback and FinishImageThread finish the pick and dismiss the dialog.
     */
    private void imageLoadDialog() 
	{
		String msg_input_save = this.getResources().getString(R.string.msg_wait_picture);
		mImageLoadProgress = ProgressDialog.show(CharacterSetting.this, "", msg_input_save, true);
		new Thread(new Runnable(){
			public void run(){
				mMediaScanner.connect();
			}
		}).start();
	};

	/**
	 * Runs on the main thread through mHandler. It redisplays the selected slot's current URI and
	 * keeps the returned rotation. After a failed scan, this is the slot's previous picture.
	 */
	class FinishImageThread extends Thread
	{
		public void run()
		{			
			String tmpURI,tmpPrerotate;		
			if(mSelectedItem == SELECT_ID_USER_IMAGE)
			{
				tmpURI = mUser_MediaURI;
				tmpPrerotate = mUser_PreRotate;
			}
			else
			{
				tmpURI = mKeeper_MediaURI;  
				tmpPrerotate = mKeeper_PreRotate;
			}

			ImageView currentImageView;
			if (mSelectedItem == SELECT_ID_USER_IMAGE){			
				currentImageView = mUser_Image;
			}
			else{			
				currentImageView = mKeeper_Image; 
			}

			tmpPrerotate = comm.displayImageView(CharacterSetting.this, currentImageView, tmpURI, tmpPrerotate);
			if(mSelectedItem == SELECT_ID_USER_IMAGE)
			{
				mUser_MediaURI = tmpURI;
				mUser_PreRotate = tmpPrerotate;
			}
			else
			{
				mKeeper_MediaURI = tmpURI;
				mKeeper_PreRotate = tmpPrerotate;
			}		
			// The null check covers a FinishImageThread run with no dialog shown.
			if(mImageLoadProgress != null)
			{
				mImageLoadProgress.dismiss();
			}
	    }		
	}

	protected  boolean doPickMediaFromGallery(boolean image)  
    {  
        try  
        {  
        	Intent intent = getMediaPickIntent(image);
            // The result arrives as request code 2 for images or 3 for videos.
            startActivityForResult(intent, image?RESULT_IMAGE_GALLARY:RESULT_VIDEO_GALLARY);  
            return true;  
      
        }   
        catch ( ActivityNotFoundException e )  
        {  
            e.printStackTrace();  
            return false;  
        }  
    } 
    	
	public static Intent getMediaPickIntent(boolean image){
		                     
        // Asks for any content of the image or video type; the result's data URI is read under
        // RESULT_IMAGE_GALLARY.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);  
        intent.setType(image?"image/*":"video/*");  
          
        intent.putExtra("crop", "true");  
        intent.putExtra("return-data", false);  
        
        return intent;		
	}

}
