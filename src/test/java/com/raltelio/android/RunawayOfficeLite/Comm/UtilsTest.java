/*
 * Checks Utils.displayImageView on the host. It returns the rotation as a string reduced by whole
 * turns, and it shows a thumbnail only for a media uri that ends in a numeric id. A null uri, or
 * one without a numeric id, leaves the view with no drawable and the alpha_white color as its
 * background.
 */
package com.raltelio.android.RunawayOfficeLite.Comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaStore;

public class UtilsTest extends HostTest {

	@Test
	public void displayKeepsRotationModulo360AndBlanksAMissingPicture() {
		Context context = RuntimeEnvironment.getApplication();
		// The stub bitmap gives MediaStore thumbnail lookups a result on the host, so a uri with a
		// numeric id gets a drawable.
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
		Utils utils = new Utils();
		int blank = context.getResources().getColor(R.color.alpha_white);

		ImageView view = new ImageView(context);
		// 450 comes back as "90", one full turn removed; on the next call a null rotation comes
		// back as "0".
		assertEquals("90", utils.displayImageView(context, view, "content://media/external/images/media/3", "450"));
		assertNotNull(view.getDrawable());
		assertEquals("0", utils.displayImageView(context, view, "content://media/external/images/media/3", null));

		view = new ImageView(context);
		// A negative rotation within one turn is returned as it is.
		assertEquals("-90", utils.displayImageView(context, view, null, "-90"));
		assertNull(view.getDrawable());
		assertEquals(blank, ((ColorDrawable) view.getBackground()).getColor());

		view = new ImageView(context);
		// An empty rotation reads as "0", and a uri ending in a non-number blanks the view just as
		// a null one does.
		assertEquals("0", utils.displayImageView(context, view, "content://media/external/images/media/x", ""));
		assertNull("no numeric id, no thumbnail", view.getDrawable());
		assertEquals(blank, ((ColorDrawable) view.getBackground()).getColor());
	}
}
