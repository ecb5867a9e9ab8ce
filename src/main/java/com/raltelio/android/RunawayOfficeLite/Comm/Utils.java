/*
 * Helpers for showing media. getSimpleTime formats a duration as minutes and seconds. getThumnails
 * loads a micro thumbnail for a content URI whose last path segment is a numeric id.
 * displayImageView calls getThumnails, draws the result into an ImageView turned by a stored
 * rotation, and falls back to a plain background when there is no picture. It returns the
 * normalized rotation as a string, the same form the preference getters hand out.
 */
package com.raltelio.android.RunawayOfficeLite.Comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.raltelio.android.RunawayOfficeLite.R;

public class Utils {

	/**
	 * 주어진 밀리초 형식의 시간을 "분:초" 로 변환하여 리턴
	 * */
	public static String getSimpleTime(long millitimes) {
		// Whole minutes, so an hour or more still counts: 3,725,000 ms gives "62:05". A duration
		// has no time zone.
		return String.format("%02d:%02d", millitimes / 60000, millitimes / 1000 % 60);
	}

	public Bitmap getThumnails(Context context, String uri) {
		Bitmap b = null;
		int id = 0;
		try {
			// The id is the text after the last slash: ".../media/42" gives 42; a non-numeric tail
			// makes the method return null.
			id = Integer.parseInt(uri.substring(uri.lastIndexOf("/") + 1));
		} catch (NumberFormatException e) {
			return b;
		}
		// Any URI containing "image" is looked up in the image store; every other URI is looked up
		// as video.
		if (uri.contains("image")) {
			// Get an image thumbnail
			b = MediaStore.Images.Thumbnails.getThumbnail(
					context.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND,
					null);
		} else {
			// Get a video thumbnail.
			b = MediaStore.Video.Thumbnails.getThumbnail(
					context.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND,
					null);
		}
		return b;
	}

	public String displayImageView(Context context, ImageView view, String uri, String preRotate) {
		int rotate = 0;
		if ((preRotate == null || preRotate.isEmpty()) == false) {
			// A non-numeric preRotate throws NumberFormatException here.
			rotate = Integer.parseInt(preRotate);
		}

		// Keeps the angle under a full turn, so 450 becomes 90; Java's remainder keeps the sign,
		// so -90 stays -90.
		rotate = rotate % 360;
		if ((view.toString() == "") || (view.toString() == null))
			return Integer.toString(rotate);

		view.setDrawingCacheEnabled(true);
		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		// 빈사진관련
		if ((uri == null) || (uri == "")) {
			view.setBackgroundColor(context.getResources().getColor(R.color.alpha_white));
			view.setDrawingCacheEnabled(false);
			return Integer.toString(rotate);
		}
		Matrix m = new Matrix();
		m.postRotate(rotate);

		Bitmap b = getThumnails(context, uri);

		if (b == null) {
			view.setBackgroundColor(context.getResources().getColor(R.color.alpha_white));
			view.setDrawingCacheEnabled(false);
			return Integer.toString(rotate);
		}

		// Builds a rotated, filtered copy of the thumbnail; at 90 or 270 degrees its width and
		// height swap.
		b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(b);
		view.setImageDrawable(bitmapDrawable);
		view.setDrawingCacheEnabled(false);
		return Integer.toString(rotate);
	}

}
