/*
 * Runs one stage of a grid game on a SurfaceView. init loads every bitmap, setStageData copies an
 * 8×15 block grid and builds keeper, arrow and dog enemies for a mission, and a StageThread
 * started in surfaceCreated redraws the whole stage in a loop until surfaceDestroyed stops it.
 * Each frame draws the background, blocks, enemies and user in that order. Unless paused, the
 * enemies move and the user is stepped by the stored bearing and pitch, stopped by block
 * rectangles, and picks up items that rewrite grid cells. The frame's single collision result goes
 * to one of five listeners, and touching the exit fires the stage-success listener once and
 * freezes the user.
 */
package com.raltelio.android.RunawayOfficeLite.Game.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raltelio.android.RunawayOfficeLite.Comm.PreferenceManager;
import com.raltelio.android.RunawayOfficeLite.Game.Class.ArrowEnemy;
import com.raltelio.android.RunawayOfficeLite.Game.Class.DogEnemy;
import com.raltelio.android.RunawayOfficeLite.Game.Class.Enemy;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.Setup.BlockInfo;
import com.raltelio.android.RunawayOfficeLite.Setup.EnemyInfo;

import java.util.ArrayList;

/**
 * Owns the render thread, the decoded bitmaps and all per-stage state. The public setters only
 * store values that the render thread reads on its next frame.
 */
public class ROGameView extends SurfaceView implements SurfaceHolder.Callback {
	private final String CLASSNAME = ROGameView.class.getName();
	
	/**
	 * Offset of the play area from the canvas origin; every cell, start position and exit
	 * rectangle adds these to its column and row multiples.
	 */
	private final int PADDING_LEFT = 25;
	private final int PADDING_TOP = 65;
	
	/**
	 * Play area size, equal to 15 columns and 8 rows of 50-pixel cells, so it matches the
	 * mBlockGroup grid exactly.
	 */
	private final int GAME_WIDTH = 750;
	private final int GAME_HEIGHT = 400;
	
	/**
	 * Size of one grid cell, and the size init scales user and keeper thumbnails to.
	 */
	private final int WIDTH = 50;
	private final int HEIGHT = 50;
	
	private SurfaceHolder mHolder;
	private StageThread mStageThread;
	private Paint mPaint;
	private Context mContext;
	private Bitmap mImgBg[];
	private Bitmap mImgMap[];
	private Bitmap mImgUser;
	private Bitmap mImgKeeper;
	private Bitmap mImgArrow[];
	private Bitmap mImgTrapImpact;
	private Bitmap mImgEnemyImpact;
	private Bitmap mImgDogs[];
	
	
	/**
	 * Working copy of the mission's block codes, indexed [row][column]. Play rewrites cells when
	 * items are picked up and when exit cells change frame, so setStageData must refill it before
	 * each stage.
	 */
	private int[][] mBlockGroup = new int[8][15];
	private ArrayList<Enemy> mKeeperGroup;
	private ArrayList<ArrowEnemy> mArrowGroup;
	private ArrayList<DogEnemy> mDogGroup;
	

	
	/**
	 * Index into mImgBg for the stage background, so it must be 0, 1 or 2.
	 */
	private int mModeNum;
	/**
	 * When true, movement, enemy updates and collision checks are skipped, but the render thread
	 * keeps drawing the frozen stage.
	 */
	private boolean mGamePause;
	/**
	 * Last values given to setSensorBearing and setSensorPitch; userMoveCheck turns them into
	 * per-frame pixel steps.
	 */
	private float mBearing;
	private float mPitch;
	/**
	 * Step in pixels the user tries to take this frame; collision tests may zero either axis
	 * before it is added to mUserX and mUserY.
	 */
	private int mMoveX;
	private int mMoveY;
	/**
	 * Top-left pixel of the user sprite in unscaled game coordinates.
	 */
	private int mUserX;
	private int mUserY;
	
	/**
	 * Set once the user touches the exit rectangle. From then on userMoveCheck does nothing, so
	 * the user stays put and the success listener does not fire again.
	 */
	private boolean mBlockIsExit;
	/**
	 * The one collision result of the current frame, holding a COLLISION_ value; drawUser resets
	 * it each frame, and later checks overwrite earlier ones.
	 */
	private int mBlockImpact;
	
	/**
	 * Sizes from onMeasure, passed to StageThread.onWindowResize when the surface changes.
	 */
	private int mMeasureWidth;
	private int mMeasureHeight;
	
	/**
	 * Limits for the user's top-left corner so the 50-pixel sprite stays inside the play area:
	 * left 25, right 25 + 750 − 50 = 725, top 65, bottom 65 + 400 − 50 = 415.
	 */
	private int MAX_MAP_LEFT = PADDING_LEFT ;
	private int MAX_MAP_RIGHT = PADDING_LEFT + GAME_WIDTH - WIDTH;
	private int MAX_MAP_TOP = PADDING_TOP ;
	private int MAX_MAP_BOTTOM = PADDING_TOP + GAME_HEIGHT - HEIGHT;

	/**
	 * Values of mBlockImpact; drawUser maps each non-zero value to a listener, and keeper and
	 * arrow hits share the enemy listener.
	 */
	private final int COLLISION_NOTHING = 0;
	private final int COLLISION_LIFE_IMPACT = 1;
	private final int COLLISION_TIME_IMPACT = 2;
	private final int COLLISION_TRAP_IMPACT = 3;
	private final int COLLISION_KEEPER_IMPACT = 4;
	private final int COLLISION_ARROW_IMPACT = 5;
	private final int COLLISION_DOG_IMPACT = 6;
	
	/**
	 * mUserRect is the full cell-sized user box used for enemy and exit checks. mStandUserRect
	 * holds the intended position this frame, and mTempUserRect is the per-axis probe. The probe
	 * is set anew before each test because Rect.intersect overwrites it with the overlap.
	 */
	private Rect mUserRect;
	private Rect mYtempRect;
	private Rect mXtempRect;
	private Rect mStandUserRect;
	private Rect mTempUserRect;
	/**
	 * Small target in the middle of the exit cell; the user has reached the exit when mUserRect
	 * overlaps it.
	 */
	private Rect mBlockExitRect;
	
	/*****************************/
	/*    Listener Property      */
	/*****************************/
	private OnStageSuccessListener mStageSuccessListener;
	private OnUserCollisionTrapListener mUserCollisionTrapListener;
	private OnUserCollisionEnemyListener mUserCollisionEnemyListener;
	private OnUserCollisionDogListener mUserCollisionDogListener;
	private OnTimeItemListener mTimeItemListener;
	private OnLifeItemListener mLifeItemListener;
	/*****************************/
	/*              End          */
	/*****************************/
	public ROGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		
	}
	
	/**
	 * Registers for surface callbacks and decodes every bitmap once. setEnemyData later hands
	 * mImgKeeper, mImgArrow and mImgDogs to the enemies, so this must finish before setStageData.
	 */
	public void init(Context context){
		mHolder = getHolder();
		mHolder.addCallback(this);

		mContext = context;
		mPaint = new Paint();
		
		// Fixed slot counts. mImgMap has 37 slots, so the image string array may list at most 37
		// names, and drawStageBlock reads slots up to 36.
		mImgBg = new Bitmap[3];
		mImgMap = new Bitmap[37];
		mImgArrow = new Bitmap[4];
		mImgDogs = new Bitmap[6];
		
		Resources resource = mContext.getResources();
		
		//BACKGROUND
		mImgBg[0] = BitmapFactory.decodeResource(resource, R.drawable.mission_back_1);
		mImgBg[1] = BitmapFactory.decodeResource(resource, R.drawable.mission_back_2);
		mImgBg[2] = BitmapFactory.decodeResource(resource, R.drawable.mission_back_3);
		
		//ARROW
		mImgArrow[0] = BitmapFactory.decodeResource(resource, R.drawable.crow_1);
		mImgArrow[1] = BitmapFactory.decodeResource(resource, R.drawable.crow_2);
		mImgArrow[2] = BitmapFactory.decodeResource(resource, R.drawable.crow_3);
		mImgArrow[3] = BitmapFactory.decodeResource(resource, R.drawable.crow_4);
		
		//DOGS
		mImgDogs[0] = BitmapFactory.decodeResource(resource, R.drawable.crazy_dog_01);
		mImgDogs[1] = BitmapFactory.decodeResource(resource, R.drawable.crazy_dog_02);
		mImgDogs[2] = BitmapFactory.decodeResource(resource, R.drawable.crazy_dog_left_01);
		mImgDogs[3] = BitmapFactory.decodeResource(resource, R.drawable.crazy_dog_left_02);
		mImgDogs[4] = BitmapFactory.decodeResource(resource, R.drawable.crazy_dog_right_01);
		mImgDogs[5] = BitmapFactory.decodeResource(resource, R.drawable.crazy_dog_right_02);
		
		//EFFECT
		mImgTrapImpact = BitmapFactory.decodeResource(resource, R.drawable.effect);
		mImgEnemyImpact = BitmapFactory.decodeResource(resource, R.drawable.oops);
		
		//MAP
		String[] imageString = resource.getStringArray(R.array.image);
	    for(int i=0; i < imageString.length; i++){
	    	mImgMap[i] = BitmapFactory.decodeResource(resource, resource.getIdentifier(
                    imageString[i], "drawable", mContext.getPackageName()));
	    }
		
	    //USER
	    PreferenceManager pm = PreferenceManager.getInstance(mContext);
		// A stored media URI replaces the bundled sprite with a thumbnail of that media item. With
		// no URI, or when no thumbnail can be loaded, the bundled drawable is used instead.
		String user_MediaURI = pm.getUserCharacterMediaURI();
		String user_PreRotate = pm.getUserCharacterPrerotate();
		String keeper_MediaUri = pm.getKeeperCharacterMediaURI();
		String keeper_PreRotate = pm.getKeeperCharacterPrerotate();
		
		if(user_MediaURI == null){
			mImgUser = BitmapFactory.decodeResource(resource, R.drawable.runaway);
		} else {
			// The stored rotation is parsed as degrees and reduced modulo 360. For example, 450
			// becomes 90, while −90 stays −90 because Java's % keeps the sign. A non-numeric
			// string makes Integer.parseInt throw.
			int rotate = user_PreRotate==null?0:Integer.parseInt(user_PreRotate);
			rotate = rotate % 360;

			Matrix matrix = new Matrix();
			matrix.postRotate(rotate);
			
			mImgUser = getThumnails(user_MediaURI);
			
			if(mImgUser != null){
				// Rotates the thumbnail by the stored angle, then scales it to one 50×50 cell
				// without filtering so it lines up with the grid and with mUserRect.
				mImgUser = Bitmap.createBitmap(mImgUser, 0, 0, mImgUser.getWidth(), mImgUser.getHeight(), matrix, true);
				mImgUser = Bitmap.createScaledBitmap(mImgUser, WIDTH, HEIGHT, false); 
			} else {
				mImgUser = BitmapFactory.decodeResource(resource, R.drawable.runaway);
			}
		}
		
		//KEEPER
		if(keeper_MediaUri == null){
			mImgKeeper = BitmapFactory.decodeResource(resource, R.drawable.tracke);
		} else {
			// Same rotation handling as for the user image, applied to the keeper thumbnail.
			int rotate = keeper_PreRotate==null?0:Integer.parseInt(keeper_PreRotate);
			rotate = rotate % 360;

			Matrix matrix = new Matrix();
			matrix.postRotate(rotate);
			
			mImgKeeper = getThumnails(keeper_MediaUri);
			
			if(mImgKeeper != null){
				mImgKeeper = Bitmap.createBitmap(mImgKeeper, 0, 0, mImgKeeper.getWidth(), mImgKeeper.getHeight(), matrix, true);
				mImgKeeper = Bitmap.createScaledBitmap(mImgKeeper, WIDTH, HEIGHT, false); 
			} else {
				mImgKeeper = BitmapFactory.decodeResource(resource, R.drawable.tracke);
			}
		}
		
		
	}
	
	/**
	 * Takes the text after the last slash as a numeric media id; for example, a string ending in
	 * /42 gives id 42, and with no slash the whole string is parsed. If that text is not a number
	 * it returns null. A URI containing image is looked up in image thumbnails and any other in
	 * video thumbnails, both at micro size.
	 */
	public Bitmap getThumnails(String uri) {
		
		String stringId = uri.substring(uri.lastIndexOf("/")+1);
		Bitmap thumbnail = null;
		int id;
		
		try{
			id = Integer.parseInt(stringId);
		} catch(NumberFormatException e){
			return thumbnail;
		}
		
		if(uri.contains("image"))
			thumbnail = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        else
        	thumbnail = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, null);

		return thumbnail;
    }
	
	
	/**
	 * Stores the measured sizes for surfaceChanged before reporting them to the framework.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mMeasureWidth = measure(widthMeasureSpec);
		mMeasureHeight = measure(heightMeasureSpec);
		
		setMeasuredDimension(mMeasureWidth, mMeasureHeight);
	}
	
	private int measure(int measureSpec) {          
	     int specMode = MeasureSpec.getMode(measureSpec);
	     int specSize = MeasureSpec.getSize(measureSpec);

	     // UNSPECIFIED gives no size, so a fixed 200 is used; EXACTLY and AT_MOST both take the
	     // given size.
	     if (specMode == MeasureSpec.UNSPECIFIED) {
	          return 200;
	     } else {
	          return specSize;
	     }
	 }
	
	/**
	 * Clearing the flag lets the render thread move enemies and the user again from its next
	 * frame; pause sets it to freeze them.
	 */
	public void resume(){
		mGamePause = false;
	}
	
	public void pause(){
		mGamePause = true;
	}
	
	/**
	 * Recycles every bitmap and drops the references. After this, any draw would hit null bitmaps,
	 * so it must run only once the render thread has ended.
	 */
	public void destroy(){
		for(Bitmap tmpImg : mImgBg){
			if(tmpImg!=null)tmpImg.recycle();
		}
		
		for(Bitmap tmpImg : mImgMap){
			if(tmpImg!=null)tmpImg.recycle();
		}
		
		mImgUser.recycle();
		mImgKeeper.recycle();
		
		for(Bitmap tmpImg : mImgArrow){
			if(tmpImg!=null)tmpImg.recycle();
		}
		
		for(Bitmap tmpImg : mImgDogs){
			if(tmpImg!=null)tmpImg.recycle();
		}
		
		mImgEnemyImpact.recycle();
		mImgTrapImpact.recycle();
		
		mImgBg = null;
		mImgMap = null;
		mImgUser = null;
		mImgKeeper = null;
		mImgArrow = null;
		mImgDogs = null;
		mImgEnemyImpact = null;
		mImgTrapImpact = null;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can only be started once, so a new StageThread is made whenever
		// surfaceDestroyed has cleared the previous one.
		if(mStageThread == null){
			mStageThread = new StageThread();
		}
		
		mStageThread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Blocks the calling thread until the render loop finishes its current frame and returns,
		// so nothing draws after the surface is gone. Clearing the field lets the next
		// surfaceCreated build a fresh thread.
		if(mStageThread != null){
			mStageThread.requestExitAndWait();
			mStageThread = null;
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Passes the sizes from onMeasure rather than the width and height given here, so the
		// scale follows the measured view size.
		if(mStageThread != null){
			mStageThread.onWindowResize(mMeasureWidth, mMeasureHeight);
		}
	}
	
	/**
	 * Order matters: setUserData reads the block grid that setBlockData copies.
	 */
	public void setStageData(int modeNum, int missionNum){
		// setEnemyData sits between the other two and uses only the mission number and the bitmaps
		// from init.
		setBlockData(modeNum, missionNum);
		setEnemyData(missionNum);
		setUserData(missionNum);
	}
	
	public void setSensorBearing(float bearingNum){
		// Only stores the value; userMoveCheck reads it on the next unpaused frame, and
		// setSensorPitch works the same way.
		mBearing = bearingNum;
	}
	
	public void setSensorPitch(float pitchNum){
		mPitch = pitchNum;
	}
	
	private void setBlockData(int modeNum, int missionNum){
		mModeNum = modeNum;
		
		// Copies the codes value by value, so pickups and exit toggling change only mBlockGroup,
		// and replaying a mission starts from the stored layout.
		for(int i = 0; i < 8; i++){
    		for(int j = 0 ; j < 15 ; j++){
    			mBlockGroup[i][j] = BlockInfo.BLOCK[missionNum][i][j];
    		}
    	}
	}
	
	private void setEnemyData(int missionNum){
		// Rebuilds the three enemy lists so enemies from a previous stage never carry over. A
		// mission with no entry in EnemyInfo.ENEMY, or an empty one, gets empty lists.
		mKeeperGroup = null;
		mKeeperGroup = new ArrayList<Enemy>();
		mArrowGroup = null;
		mArrowGroup = new ArrayList<ArrowEnemy>();
		mDogGroup = null;
		mDogGroup = new ArrayList<DogEnemy>();
		
		if(EnemyInfo.ENEMY.length > missionNum){
			if(EnemyInfo.ENEMY[missionNum].length != 0){
				for(int[] enemyInfo : EnemyInfo.ENEMY[missionNum]){
		    		// The first value of each record picks the kind: 0 keeper, 1 arrow, 2 dog.
		    		// Records of any other kind are skipped, and all seven values go to the
		    		// constructor.
		    		switch(enemyInfo[0]){
			    		case 0:
			    			Enemy enemy = new Enemy.Builder(enemyInfo[0], enemyInfo[1], enemyInfo[2], enemyInfo[3], enemyInfo[4], enemyInfo[5], enemyInfo[6]).setCharacterImage(mImgKeeper).build();
			    			mKeeperGroup.add(enemy);
			    		break;
			    		
			    		case 1:
			    			ArrowEnemy arrowEnemy = new ArrowEnemy(enemyInfo[0], enemyInfo[1], enemyInfo[2], enemyInfo[3], enemyInfo[4], enemyInfo[5], enemyInfo[6]);
			    			
			    			// The third value is compared with the direction constants to pick one
			    			// of four arrow images; an unmatched value uses the first image.
			    			if(enemyInfo[2] == Enemy.DIRECTION_RIGHT){
			    				arrowEnemy.setCharacterImage(mImgArrow[0]);
			    			} else if(enemyInfo[2] == Enemy.DIRECTION_LEFT){
			    				arrowEnemy.setCharacterImage(mImgArrow[1]);
			    			} else if(enemyInfo[2] == Enemy.DIRECTION_TOP){
			    				arrowEnemy.setCharacterImage(mImgArrow[2]);
			    			} else if(enemyInfo[2] == Enemy.DIRECTION_BOTTOM){
			    				arrowEnemy.setCharacterImage(mImgArrow[3]);
			    			} else {
			    				arrowEnemy.setCharacterImage(mImgArrow[0]);
			    			}
			    			
			    			mArrowGroup.add(arrowEnemy);
			    		break;
			    		
			    		case 2:
			    			DogEnemy dogEnemy = new DogEnemy(enemyInfo[0], enemyInfo[1], enemyInfo[2], enemyInfo[3], enemyInfo[4], enemyInfo[5], enemyInfo[6]);
			    			// Dogs get the whole six-image array rather than a single bitmap.
			    			dogEnemy.setCharacterImage(mImgDogs);
			    			
			    			mDogGroup.add(dogEnemy);
			    		break;
		    		}
		    	}
			}
		}
	}
	
	private void setUserData(int missionNum){
		// Scans the whole grid: start codes place the user and exit codes place the exit target.
		// When a code appears more than once, the last cell in row-major order wins. The user
		// rectangles are created only here, so each stage grid needs a start code and an exit code
		// before the thread draws it.
		for(int i = 0; i < 8; i++){
    		for(int j = 0 ; j < 15 ; j++){
    			
    			switch(mBlockGroup[i][j]){
    				// start positions
    				case 3:
    				case 203:
    				case 501:
    				case 509:
    					mMoveX = 0;
    					// Initial step values; userMoveCheck overwrites both before they are used.
    					mMoveY = 65;
    					
    					// Cell to pixel; for example, row 2, column 4 gives (25 + 200, 65 + 100) =
    					// (225, 165).
    					mUserX = PADDING_LEFT + WIDTH * j;
    					mUserY = PADDING_TOP + HEIGHT * i;
    					
    					mUserRect = null;
    					mUserRect = new Rect();
    					mUserRect.set(mUserX, mUserY, mUserX + WIDTH, mUserY + HEIGHT);
    					
    					mStandUserRect = null;
    					mStandUserRect = new Rect();
    					
    					mTempUserRect = null;
    					mTempUserRect = new Rect();
    					
    				break;
    				
    				// exit positions
    				case 8:
    				case 39:
    				case 402:
    				case 407:
    					// Finding an exit cell re-enables movement for the new stage.
    					mBlockIsExit = false;
    					mBlockExitRect = null;
    					mBlockExitRect = new Rect();
    					
    					// Shrinks the cell by 23 pixels on each side. For example, row 0, column 0
    					// gives (48, 88, 52, 92), a 4×4 square at the centre of the 50-pixel cell.
    					int imagePadding = 23;
    					mBlockExitRect.set(PADDING_LEFT + (WIDTH * j) + imagePadding, PADDING_TOP + (HEIGHT * i) + imagePadding, PADDING_LEFT + (WIDTH * (j+1)) - imagePadding, PADDING_TOP + (HEIGHT * (i+1)) - imagePadding);
    				break;

    			}
    			
    		}
    	}
	}
	
	private void drawStageBackGround(Canvas canvas, int bgLeft){
		// Drawn first so the blocks cover it, at the given x offset and y 0.
		canvas.drawBitmap(mImgBg[mModeNum], bgLeft, 0, mPaint);
	}
	
	/**
	 * Draws each cell at (25 + 50j, 65 + 50i). Later drawBitmap calls in a case land on top of
	 * earlier ones, so the order inside each case decides which tile layers show.
	 */
	private void drawStageBlock(Canvas canvas){
		if(canvas == null){
			Log.e(CLASSNAME, "Canvas is Null");
		} else {
			for(int i = 0; i < 8; i++){
	    		for(int j = 0 ; j < 15 ; j++){
	    			
	    			switch(mBlockGroup[i][j]){
	    			// These codes draw nothing, leaving the background visible.
	    			case 0:
	    			case 13:
	    			case 15:
	    			case 17:
	    			case 19:
	    			case 27:
	    			case 28:
	    			case 29:
	    			case 30:
	    			case 31:
	    			case 33:
	    			case 34:
	    			case 35:
	    			case 37:
	    			case 38:
	    				
					break;
					
	    			case 1:
	    			case 2:
	    			case 3:
	    			case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 14:
					case 16:
					case 18:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
					case 25:
					default:
						// The listed low codes and every unlisted code share this branch, so code
						// 8 draws slot 7. An unlisted code must therefore lie between 1 and 37 to
						// stay inside mImgMap.
						canvas.drawBitmap(mImgMap[mBlockGroup[i][j]-1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint); //이미지 index와 맞추기 위해 -1
	    			break;
	    			
	    			case 39:
	    				// Code 39 is the second exit frame. It draws slot 29 while code 8 draws
	    				// slot 7, and changeStageBlockData swaps the two codes to animate the
	    				// exit.
	    				canvas.drawBitmap(mImgMap[29], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint); 
	    			break;
	    			
	    			case 40:
	    				canvas.drawBitmap(mImgMap[30], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint); 
	    			break;
	    			
	    			case 26:
	    				canvas.drawBitmap(mImgMap[12], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
	    			break;
	    			
	    			case 32:
	    				canvas.drawBitmap(mImgMap[14], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
	    			case 36:
	    				canvas.drawBitmap(mImgMap[16], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 101:
						// Composite cells stack a base tile and overlays; for example, 101 draws
						// slot 13 and then slot 1 over it.
						canvas.drawBitmap(mImgMap[13], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);

	    			break;
	    			
					case 102:
						canvas.drawBitmap(mImgMap[15], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
	    			
					case 103:
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 201:
						canvas.drawBitmap(mImgMap[15], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 202:
						canvas.drawBitmap(mImgMap[4], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 203:
						canvas.drawBitmap(mImgMap[2], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 204:
						canvas.drawBitmap(mImgMap[21], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					
					break;
					
					case 205:
						canvas.drawBitmap(mImgMap[9], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 301:
						canvas.drawBitmap(mImgMap[20], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
				    break; 
				    
					case 302:
						canvas.drawBitmap(mImgMap[24], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break; 
					
					case 401:
						canvas.drawBitmap(mImgMap[4], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						
					break;
					
					case 402:
						// 402 and 407 are the other exit pair: the overlay in slot 0 stays, while
						// the base switches between slot 7 and slot 29 as the code toggles.
						canvas.drawBitmap(mImgMap[7], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 403:
						canvas.drawBitmap(mImgMap[17], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 404:
						canvas.drawBitmap(mImgMap[11], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 405:
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 406:
						canvas.drawBitmap(mImgMap[11], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 407:
						canvas.drawBitmap(mImgMap[29], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					
					break;
					
					case 408:
						canvas.drawBitmap(mImgMap[16], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					
					break;
					
					case 501:
						canvas.drawBitmap(mImgMap[2], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 502:
						canvas.drawBitmap(mImgMap[9], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 503:
						canvas.drawBitmap(mImgMap[10], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 504:
						canvas.drawBitmap(mImgMap[30], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 505:
						canvas.drawBitmap(mImgMap[14], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 506:
						canvas.drawBitmap(mImgMap[6], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 507:
						canvas.drawBitmap(mImgMap[24], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);

					break;
					
					case 508:
						canvas.drawBitmap(mImgMap[11], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 509:
						canvas.drawBitmap(mImgMap[2], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);

					break;
					
					case 601:
						canvas.drawBitmap(mImgMap[23], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					
					break;
					
					case 602:
						canvas.drawBitmap(mImgMap[8], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 603:
						canvas.drawBitmap(mImgMap[31], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 604:
						canvas.drawBitmap(mImgMap[32], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 605:
						canvas.drawBitmap(mImgMap[10], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 606:
						canvas.drawBitmap(mImgMap[30], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);

					break;
					
					case 607:
						canvas.drawBitmap(mImgMap[9], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);

					break;
					
					case 608:
						canvas.drawBitmap(mImgMap[4], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);

					break;
					
					case 609:
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 700:
						canvas.drawBitmap(mImgMap[6], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);

					break;
					
					case 701:
						canvas.drawBitmap(mImgMap[23], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);

					break;
					
					case 702:
						canvas.drawBitmap(mImgMap[33], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 703:
						canvas.drawBitmap(mImgMap[34], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 704:
						canvas.drawBitmap(mImgMap[35], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 705:
						canvas.drawBitmap(mImgMap[36], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 801:
						canvas.drawBitmap(mImgMap[6], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 901:
						canvas.drawBitmap(mImgMap[24], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 1502:
						canvas.drawBitmap(mImgMap[30], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 1503:
						canvas.drawBitmap(mImgMap[22], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 1504:
						canvas.drawBitmap(mImgMap[5], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;
					
					case 1505:
						canvas.drawBitmap(mImgMap[8], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
					break;

					case 1507:
						canvas.drawBitmap(mImgMap[10], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[0], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);
						canvas.drawBitmap(mImgMap[1], PADDING_LEFT+(j * WIDTH), PADDING_TOP+(i * HEIGHT), mPaint);

					break;
	    			}
	    		}
	    	}
		}
	}
	
	// toggles the two animation frames of the exit blocks
	private void changeStageBlockData(){
		// Only codes 8, 39, 402 and 407 change: each call swaps 8 with 39 and 402 with 407, and
		// every other code stays as it is.
		for(int i = 0; i < 8; i++){
    		for(int j = 0 ; j < 15 ; j++){
    			
    			switch(mBlockGroup[i][j]){
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
					case 25:
					case 26:
					case 27:
					case 28:
					case 29:
					case 30:
					case 31:
					case 32:
					case 33:
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 40:
						
	    			break;
	    			
	    			case 8:
	    				mBlockGroup[i][j] = 39;
	    			break;
	    			
	    			case 39:
	    				mBlockGroup[i][j] = 8;
		    		
					break;
					
					case 402:
						mBlockGroup[i][j] = 407;
		    		
					break;	    			
					
					case 407:
						mBlockGroup[i][j] = 402;
		    		
					break;	    			

	    			}
    			
    		}
    	}
	}
	
	private void drawStageEnemy(Canvas canvas){
		// While unpaused, moves each keeper and, right after, passes its new position to every
		// arrow's enable check. It then moves only enabled arrows, and every dog. Drawing happens
		// even while paused, so the stage stays visible but frozen.
		if(!mGamePause){
			for(Enemy enemy : mKeeperGroup){
				enemy.moveCalculator();
				
				for(ArrowEnemy arrow : mArrowGroup){
					arrow.setEnableCheck(enemy.getMoveX(), enemy.getMoveY());
				}
			}
			for(ArrowEnemy arrow : mArrowGroup){
				if(arrow.getEnable()){
					arrow.moveCalculator();
				}
			}
			
			for(DogEnemy dog : mDogGroup){
				dog.moveCalculator();
			}
		}

		// An enemy in collision state is skipped whenever its effect count is a multiple of 3. For
		// example, counts 0 to 5 hide it at 0 and 3, which makes it blink.
		for(Enemy enemy : mKeeperGroup){
			if(enemy.getCollision()){
				if(enemy.getCollisionEffectCount() % 3 == 0){
					continue;
				}
			}
			
			canvas.drawBitmap(enemy.getCharacterImage(), enemy.getMoveX(), enemy.getMoveY(), mPaint);
		}
		
		// Disabled arrows are neither moved nor drawn.
		for(ArrowEnemy arrow : mArrowGroup){
			if(arrow.getEnable()){
				canvas.drawBitmap(arrow.getCharacterImage(), arrow.getMoveX(), arrow.getMoveY(), mPaint);
			}
		}
		
		for(DogEnemy dog : mDogGroup){
			if(dog.getCollision()){
				if(dog.getCollisionEffectCount() % 3 == 0){
					continue;
				}
			}
			
			canvas.drawBitmap(dog.getCharacterImage(), dog.getMoveX(), dog.getMoveY(), mPaint);
		}
		
	}

	private void drawUser(Canvas canvas){
		// Reset each frame so a paused frame fires no listener. userEnemyCheck runs after
		// userMoveCheck, so an enemy hit in the same frame replaces an item or trap result. At
		// most one listener fires, and it must already be set.
		mBlockImpact = COLLISION_NOTHING;
		
		if(!mGamePause){
			userMoveCheck();
			userEnemyCheck();
			collisionExitCheck();
		}
		
		drawUserEffect(canvas, mBlockImpact);
		
		if(mBlockImpact != COLLISION_NOTHING){
			switch(mBlockImpact){
				case COLLISION_LIFE_IMPACT:
					mLifeItemListener.onLifeItem();
				break;
				
				case COLLISION_TIME_IMPACT:
					mTimeItemListener.onTimeItem();
				break;
				
				case COLLISION_TRAP_IMPACT:
					mUserCollisionTrapListener.onUserTrapCollision();
				break;
				
				case COLLISION_KEEPER_IMPACT:
				case COLLISION_ARROW_IMPACT:
					mUserCollisionEnemyListener.onUserEnemyCollision();
				break;
				
				case COLLISION_DOG_IMPACT:
					mUserCollisionDogListener.onUserDogCollision();
				break;
			}
		}
	}
	
	private void drawUserEffect(Canvas canvas, int blockImpact){
		// The impact bitmap is drawn 6 pixels above the user once per enemy still in collision
		// state. A trap hit this frame adds the trap effect 20 pixels right and 20 pixels up.
		canvas.drawBitmap(mImgUser, mUserX, mUserY, mPaint);
		
		for(Enemy enemy : mKeeperGroup){
			if(enemy.getCollision()){
				canvas.drawBitmap(mImgEnemyImpact, mUserX, mUserY-6, mPaint);
			}
		}
		
		for(ArrowEnemy arrow : mArrowGroup){
			if(arrow.getCollision()){
				canvas.drawBitmap(mImgEnemyImpact, mUserX, mUserY-6, mPaint);
			}
		}
		
		for(DogEnemy dog : mDogGroup){
			if(dog.getCollision()){
				canvas.drawBitmap(mImgEnemyImpact, mUserX, mUserY-6, mPaint);
			}
		}
		
		switch(blockImpact){
			case COLLISION_TRAP_IMPACT:
				canvas.drawBitmap(mImgTrapImpact, mUserX+20, mUserY-20, mPaint);
			break;
		}
	}
	
	/**
	 * Turns bearing and pitch into a step, tests the stepped user box against each non-empty cell
	 * one axis at a time, and takes items from blocks it touches. It then applies the step and
	 * clamps it to the play area.
	 */
	private void userMoveCheck(){
		
		if(!mBlockIsExit){
			// The cast happens before the negation, and the division truncates toward zero. For
			// example, bearing −30.7 gives −30 × −1 / 3 = 10 pixels right, and pitch −5 gives −1
			// on y.
			mMoveX = ((int)mBearing * -1) / 3;
			mMoveY = ((int) mPitch) / 3;
			 
			// The intended position with both steps, taken before any test can zero them, so the
			// side checks below do not depend on which axis was stopped.
			mStandUserRect.set(mUserX + mMoveX + 6, mUserY + 0 + mMoveY + 7, mUserX + mMoveX + WIDTH - 6, mUserY + 0 + mMoveY + HEIGHT -3);
			
			for(int i = 0; i < 8; i++){
				for(int j = 0 ; j < 15 ; j++){
					
					int blockIndex = mBlockGroup[i][j];
					boolean blockCollision = false;
					
					if(blockIndex != 0){
						
						// Codes 0, 3, 8 and 39 are never solid; every other code gets a rectangle
						// from getBlockRect.
						if(blockIndex != 3){ 
							if(blockIndex != 8 && blockIndex != 39){
								// The X probe moves only by mMoveX and the Y probe only by mMoveY,
								// so a block that stops one axis still lets the user slide along
								// the other. Once a cell zeroes mMoveX, later cells in the scan
								// test the unmoved x.
								mTempUserRect.set(mUserX + mMoveX + 5, mUserY + 7, mUserX + mMoveX + WIDTH - 5, mUserY + HEIGHT - 3);
								mXtempRect = getBlockRect(i, j, true);
								
								if(mXtempRect != null){
									if(mTempUserRect.intersect(mXtempRect)){
										blockCollision = true;
										mMoveX = 0;
									}
								}
								
								mTempUserRect.set(mUserX + 6, mUserY + mMoveY + 6, mUserX + WIDTH - 6, mUserY + mMoveY + HEIGHT - 2);
								mYtempRect = getBlockRect(i, j, false);
								
								if(mYtempRect != null){
									if(mTempUserRect.intersect(mYtempRect)){
										blockCollision = true;
										mMoveY = 0;
									}
								}
							}
						}
						
						// blockCollision can come from either probe, but the side checks compare
						// with mXtempRect, the rectangle of this same cell.
						if(blockCollision){
							
							// items on these blocks are only picked up from the block's right/bottom side
							switch(blockIndex){
								case 202:
								case 601:
								case 801:
									// For example, a 202 block in column 3 has its rectangle start
									// at 25 + 150 + 1 = 176. A user whose intended box starts left
									// of 176 is stopped but takes nothing.
									if(mStandUserRect.left < mXtempRect.left){
										continue;
									}
								break;
								
								case 401:
								case 506:
									if(mStandUserRect.top < mXtempRect.top){
										continue;
									}
								break;
								
								case 608:
								case 700:
								case 701:
									if(mStandUserRect.left < mXtempRect.left || mStandUserRect.top < mXtempRect.top){
										continue;
									}
								break;
							}
							
							// remove the picked up item from the block
							switch(blockIndex){
								case 5:
								case 7:
								case 24:
									mBlockGroup[i][j] = 0;
								break;
								
								case 202:
								case 601:
								case 801:
									mBlockGroup[i][j] = 1;
								break;
								
								case 401:
								case 506:
									mBlockGroup[i][j] = 2;
								break;
								
								case 608:
								case 700:
								case 701:
									mBlockGroup[i][j] = 609;
								break;
								
							}
							
							// When several pickups happen in one scan, the last one in row-major
							// order is the impact reported.
							switch(blockIndex){
								case 5:
								case 202:
								case 401:
								case 608:
									mBlockImpact = COLLISION_TRAP_IMPACT;
								break;
								
								case 7:
								case 801:
									mBlockImpact = COLLISION_TIME_IMPACT;
								break;
								
								case 24:
								case 601:
									mBlockImpact = COLLISION_LIFE_IMPACT;
								break;
							}

						}
					}
				}
			}
			
			// Only the steps that survived the collision tests are applied, then the corner is
			// clamped; for example, x 740 becomes 725.
			mUserX += mMoveX;
			mUserY += mMoveY;
			
			if(mUserX > MAX_MAP_RIGHT){
				mUserX = MAX_MAP_RIGHT;
			} else if(mUserX < MAX_MAP_LEFT){
				mUserX = MAX_MAP_LEFT;
			}
			
			if(mUserY > MAX_MAP_BOTTOM){
				mUserY = MAX_MAP_BOTTOM;
			} else if(mUserY <= MAX_MAP_TOP){
				mUserY = MAX_MAP_TOP;
			}
			
			// mUserRect covers the full 50×50 box, larger than the inset probes, for the enemy and
			// exit tests.
			mUserRect.set(mUserX , mUserY, mUserX + WIDTH, mUserY + HEIGHT);
		}
	}
	
	/**
	 * Returns a new rectangle for the solid part of cell (i, j), never null. Code 1 and its group
	 * give a 4-pixel strip at the cell's left edge, and 2 and 203 a strip along the top. The
	 * default is the whole cell inset by 2; for example, row 0, column 0 gives (27, 67, 73, 113).
	 */
	private Rect getBlockRect(int i, int j, boolean checkX){
		Rect tmpRect;
		int blockIndex = mBlockGroup[i][j];
		tmpRect = new Rect();
		
		switch(blockIndex){
			case 1:
			case 402:
			case 407:
			case 501:
				tmpRect.set(PADDING_LEFT + (j * WIDTH) + 2, PADDING_TOP + (i * HEIGHT) + 2, PADDING_LEFT + (j * WIDTH) + 6, PADDING_TOP + ((i+1) * HEIGHT) - 2);
			break;
			
			case 2:
			case 203:
				tmpRect.set(PADDING_LEFT + (j * WIDTH) + 2, PADDING_TOP + (i * HEIGHT) + 2, PADDING_LEFT + ((j+1) * WIDTH) - 2, PADDING_TOP + (i * HEIGHT) + 6);
			break;
			
			case 5:
				// Inset 12 on every side, leaving a 26×26 square, so the user must reach well into
				// the cell to touch it.
				tmpRect.set(PADDING_LEFT + (j * WIDTH) + 12, PADDING_TOP + (i * HEIGHT) + 12, PADDING_LEFT + ((j+1) * WIDTH) - 12, PADDING_TOP + ((i+1) * HEIGHT) - 12);
			break;
			
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
			case 24:
			case 25:
			case 40:
				tmpRect.set(PADDING_LEFT + (j * WIDTH) + 6, PADDING_TOP + (i * HEIGHT) + 6, PADDING_LEFT + ((j+1) * WIDTH) - 6, PADDING_TOP + ((i+1) * HEIGHT) - 6);
			break;
			
			case 202:
				tmpRect.set(PADDING_LEFT + (j * WIDTH) + 1, PADDING_TOP + (i * HEIGHT) + 12, PADDING_LEFT + ((j+1) * WIDTH) - 12, PADDING_TOP + ((i+1) * HEIGHT) - 12);
			break;
			
			case 205:
			case 601:
			case 602:
			case 605:
			case 801:
			case 901:
			case 1502:
			case 1504:
				tmpRect.set(PADDING_LEFT + (j * WIDTH) + 1, PADDING_TOP + (i * HEIGHT) + 6, PADDING_LEFT + ((j+1) * WIDTH) - 6, PADDING_TOP + ((i+1) * HEIGHT) - 6);
			break;
			
			case 302:
			case 502:
			case 503:
			case 504:
			case 506:
			case 1505:
				tmpRect.set(PADDING_LEFT + (j * WIDTH) + 6, PADDING_TOP + (i * HEIGHT) + 1, PADDING_LEFT + ((j+1) * WIDTH) - 6, PADDING_TOP + ((i+1) * HEIGHT) - 6);
			break;
			
			case 401:
				tmpRect.set(PADDING_LEFT + (j * WIDTH) + 12, PADDING_TOP + (i * HEIGHT) + 1, PADDING_LEFT + ((j+1) * WIDTH) - 12, PADDING_TOP + ((i+1) * HEIGHT) - 12);
			break;
						
			case 507:
			case 606:
			case 607:
			case 700:
			case 701:
			case 1507:
				tmpRect.set(PADDING_LEFT + (j * WIDTH) + 1, PADDING_TOP + (i * HEIGHT) + 1, PADDING_LEFT + ((j+1) * WIDTH) - 6, PADDING_TOP + ((i+1) * HEIGHT) - 6);
			break;
			
			case 509:
			case 609:
				// 509 and 609 act as two walls: the X test sees the left strip and the Y test the
				// top strip. 609 is also what 608, 700 and 701 become after a pickup.
				if(checkX){
					tmpRect.set(PADDING_LEFT + (j * WIDTH) + 2, PADDING_TOP + (i * HEIGHT) + 2, PADDING_LEFT + (j * WIDTH) + 6, PADDING_TOP + ((i+1) * HEIGHT) - 2);
				} else {
					tmpRect.set(PADDING_LEFT + (j * WIDTH) + 2, PADDING_TOP + (i * HEIGHT) + 2, PADDING_LEFT + ((j+1) * WIDTH) - 2, PADDING_TOP + (i * HEIGHT) + 6);
				}
			break;
			
			case 608:
				tmpRect.set(PADDING_LEFT + (j * WIDTH) + 1, PADDING_TOP + (i * HEIGHT) + 1, PADDING_LEFT + ((j+1) * WIDTH) - 12, PADDING_TOP + ((i+1) * HEIGHT) - 12);
			break;
			
			default:
				tmpRect.set(PADDING_LEFT + (j * WIDTH) + 2, PADDING_TOP + (i * HEIGHT) + 2, PADDING_LEFT + ((j+1) * WIDTH) - 2, PADDING_TOP + ((i+1) * HEIGHT) - 2);
			break;
			
		}
		
		return tmpRect;
	}
	
	private void userEnemyCheck(){
		// Each enemy is tested only when its collisionTimeCalculator returns true, and arrows only
		// while enabled. Keepers, arrows and dogs are checked in that order, so a dog hit wins
		// within one frame.
		for(Enemy enemy : mKeeperGroup){
			if(enemy.collisionTimeCalculator()){
				if(enemy.collisionCheck(mUserRect)){
					mBlockImpact = COLLISION_KEEPER_IMPACT;
				}
			}
		}
		
		for(ArrowEnemy arrow : mArrowGroup){
			if(arrow.collisionTimeCalculator() && arrow.getEnable()){
				if(arrow.collisionCheck(mUserRect)){
					mBlockImpact = COLLISION_ARROW_IMPACT;
				}
			}
		}
		
		for(DogEnemy dog : mDogGroup){
			if(dog.collisionTimeCalculator()){
				if(dog.collisionCheck(mUserRect)){
					mBlockImpact = COLLISION_DOG_IMPACT;
				}
			}
		}
	}
	
	private void collisionExitCheck(){
		// The mBlockIsExit guard makes the success listener fire only once per stage.
		if(mBlockExitRect.intersect(mUserRect) && !mBlockIsExit){
			mBlockIsExit = true;
			mStageSuccessListener.onStageSuccess();
		}
	}
	
	/**
	 * Render loop that locks the surface, scales the canvas, draws one full frame under the
	 * SurfaceHolder lock and posts it, with no wait between frames.
	 */
	class StageThread extends Thread{
		/**
		 * mEffectTime adds a fixed 30 per frame rather than measured time.
		 */
		private int mEffectTime;
		private int mScaleBGLeft;
		
		private final int GAME_FRAMETIME = 30;
		
		/**
		 * Canvas scale factors set by onWindowResize; they stay 1.0 until a matching width
		 * arrives.
		 */
		private float mScaleWidth = 1.0f;
		private float mScaleHeight = 1.0f;
		
		private boolean mRunning = true;
		
		@Override
		public void run() {
			SurfaceHolder srHolder = mHolder;
			
			// requestExitAndWait clears mRunning and the loop ends after the current frame.
			while(mRunning){
				// lockCanvas returns null when the surface cannot be drawn, and the loop then
				// simply tries again.
				Canvas canvas = srHolder.lockCanvas();
				
				if(canvas != null){
					
					// Scaling the whole canvas lets every draw method use fixed game coordinates.
					canvas.scale(mScaleWidth, mScaleHeight);
					
	    			try{
	    				synchronized(mHolder){
	    					
	        				drawStageBackGround(canvas, mScaleBGLeft);
	        				drawStageBlock(canvas);
	        				drawStageEnemy(canvas);
	        				drawUser(canvas);
	        				
	        				//Timer
	        				mEffectTime = mEffectTime + GAME_FRAMETIME;
	        				if(mEffectTime > 1000){
	        					changeStageBlockData();
	        					mEffectTime = 0;
	        				}
	    				}
	    				
	    			}finally{
	    				// Kept in finally so the canvas is posted and the surface unlocked even
	    				// when a draw throws.
	    				srHolder.unlockCanvasAndPost(canvas);
	    			}
				}
			}
		}
		
		/**
		 * Clears the loop flag and joins, so the caller waits until run returns; an interrupt
		 * while waiting is only printed.
		 */
		public void requestExitAndWait() {
            mRunning = false;
            try{
            	join();
            } catch (InterruptedException e){
            	e.printStackTrace();
            }
        }
		 
		public void onWindowResize(int w, int h) {
            // Only four width cases change the scale, tested in order, so w = 200 takes the w <
            // 250 branch before w <= 480. For example, w = 480 gives 0.5994 by 0.6667, and any
            // other width keeps the previous factors.
            if ((w == 854)) {
                mScaleWidth = 1.0675f;
                mScaleHeight = 1f;
            } else if ((w < 250)) {
                mScaleWidth = 0.5f;
                mScaleHeight = 0.5f;
            } else if ((w <= 480)) {
                mScaleWidth = 0.5994f;
                mScaleHeight = 0.6667f;
            } else if ((w == 1024)) {
                mScaleWidth = 1.2820f;
                mScaleHeight = 1.2500f;
            }
        }
    }
	
	/**
	 * Each setter stores one listener. drawUser and collisionExitCheck call them directly, so each
	 * must be set before the thread reaches the matching event.
	 */
	public void setOnStageSuccessListener(OnStageSuccessListener stageSuccessListener){
		mStageSuccessListener = stageSuccessListener;
	}
	
	public interface OnStageSuccessListener{
		void onStageSuccess();
	}
	
	public void setOnUserTrapCollisionListener(OnUserCollisionTrapListener userCollisionTrapListener){
		mUserCollisionTrapListener = userCollisionTrapListener;
	}
	
	public interface OnUserCollisionTrapListener{
		void onUserTrapCollision();
	}

	public void setOnUserEnemyCollisionListener(OnUserCollisionEnemyListener userCollisionEnemyListener){
		mUserCollisionEnemyListener = userCollisionEnemyListener;
	}
	
	public interface OnUserCollisionEnemyListener{
		void onUserEnemyCollision();
	}

	public void setOnUserDogCollisionListener(OnUserCollisionDogListener userCollisionDogListener){
		mUserCollisionDogListener = userCollisionDogListener;
	}
	
	public interface OnUserCollisionDogListener{
		void onUserDogCollision();
	}
	
	public void setOnTimeItemListener(OnTimeItemListener timeItemListener){
		mTimeItemListener = timeItemListener;
	}
	
	public interface OnTimeItemListener{
		void onTimeItem();
	}
	
	public void setOnLifeItemListener(OnLifeItemListener lifeItemListener){
		mLifeItemListener = lifeItemListener;
	}
	
	public interface OnLifeItemListener{
		void onLifeItem();
	}
	
}
