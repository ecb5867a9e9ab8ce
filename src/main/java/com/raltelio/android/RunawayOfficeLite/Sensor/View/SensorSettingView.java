/*
 * Draws one point bitmap at a center chosen from the view's width, shifted by offsets that
 * setSensor derives from two angles. onMeasure stores the full size offered by the parent, and
 * onDraw reads only the stored width. setSensor only updates the two offset fields, so a new
 * position shows on the next onDraw.
 */
package com.raltelio.android.RunawayOfficeLite.Sensor.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.raltelio.android.RunawayOfficeLite.R;

public class SensorSettingView extends View
{
	public final int SIZE_854 		=  854;
	public final int SIZE_800H 		=  800;
	public final int SIZE_480M 		=  480;
	public final int SIZE_400L 		=  400;
	
	public final int WIDTH_CENTER_427 	=  427;
	public final int WIDTH_CENTER_400 	=  400;
	public final int WIDTH_CENTER_240 	=  240;
	public final int WIDTH_CENTER_200 	=  200;
	
	public final int HEIGHT_CENTER_240 	=  240;
	public final int HEIGHT_CENTER_160 	=  160;
	public final int HEIGHT_CENTER_120 	=  120;
	
	private Bitmap imgPoint;
	
	private int measureWidth;
	private int measureHeight;
	
	private float chartheading, chartpitch;
	
	public SensorSettingView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		imgPoint = BitmapFactory.decodeResource(context.getResources(), R.drawable.point);
	}

	public SensorSettingView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		imgPoint = BitmapFactory.decodeResource(context.getResources(), R.drawable.point);
	}

	public SensorSettingView(Context context) 
	{
		super(context);
		imgPoint = BitmapFactory.decodeResource(context.getResources(), R.drawable.point);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		measureHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		setMeasuredDimension(measureWidth, measureHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		// At width 1024 every later coordinate is stretched by 1.25 horizontally and 1.28
		// vertically.
		if(measureWidth == 1024)
		{
			canvas.scale(1.25f, 1.28f);
		}

		Paint paint = new Paint();
		paint.setColor(Color.LTGRAY);

		// Widths 480, 400 and 800 get x centers 240, 200 and 400. Any other width, such as 854 or
		// 1024, falls back to 427.
		int curPosX = 0;
		if(measureWidth == SIZE_480M)
		{
			curPosX = WIDTH_CENTER_240;
		}
		else if(measureWidth == SIZE_400L)
		{
			curPosX = WIDTH_CENTER_200;
		}
		else if(measureWidth == SIZE_800H)
		{
			curPosX = WIDTH_CENTER_400;
		}
		else
		{
			curPosX = WIDTH_CENTER_427;
		}
		
		switch(measureWidth)
		{
		case SIZE_480M:
			curPosX = WIDTH_CENTER_240;
			break;
		}

		// The y center also depends on the width: 480 gives 160, 400 gives 120 and all others give
		// 240. At width 800 the point is therefore centered on (400, 240).
		int curPosY = 0;
		if(measureWidth == SIZE_480M)
		{
			curPosY = HEIGHT_CENTER_160;
		}
		else if(measureWidth == SIZE_400L)
		{
			curPosY = HEIGHT_CENTER_120;
		}
		else
		{
			curPosY = HEIGHT_CENTER_240;
		}
		
		int imgWidth =imgPoint.getWidth();
		int imgHeight = imgPoint.getHeight();
		
		// At 1024 the centering uses 46 in place of the bitmap's own size, so the image is shifted
		// up and left by 23 before scaling.
		if(measureWidth == 1024)
		{
			imgWidth = 46;
		}
		
		if(measureWidth == 1024)
		{
			imgHeight = 46;
		}
		
		canvas.drawBitmap(imgPoint, (curPosX - (imgWidth / 2)) + chartheading, (curPosY - (imgHeight / 2)) + chartpitch, paint);
	}
	
	public void setSensor(float _heading, float _pitch)
	{
		// A heading outside -90..90 is folded back by 180. For example, 100 becomes -80, and -100
		// first becomes 100, then -80 on the next pass.
		float tiltDegree = _heading;		
		while((tiltDegree > 90.0f) || (tiltDegree < -90.0f))
		{
			if(tiltDegree > 90.0f)
				tiltDegree = -90.0f + (tiltDegree - 90.0f);
			
			if(tiltDegree < -90.0f)
				tiltDegree = 90.0f - (tiltDegree + 90.0f);
		}
		
		float rollDegree = _pitch;
		// Pitch is folded the same way over -180..180, so 200 and -200 both end at -160.
		while((rollDegree > 180.0f) || (rollDegree < -180.0f))
		{
			if(rollDegree > 180.0f)
				rollDegree = -180.0f + (rollDegree - 180.0f);
			
			if(rollDegree < -180.0f)
				rollDegree = 180.0f - (rollDegree + 180.0f);
		}

		// Each degree moves the point 1.77 pixels the opposite way, so a heading of 10 gives an x
		// offset of -17.7.
		chartheading = tiltDegree * -1.77f;
		chartpitch = rollDegree * -1.77f;
	}
}
