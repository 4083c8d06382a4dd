/*
 * Tests the photo preview, which either confirms or cancels a picture. open writes a 40 by 30 PNG
 * into the cache directory and passes its file Uri as the uri extra before building the activity.
 * Confirming finishes with RESULT_OK and hands back the same Uri. Cancelling finishes with
 * RESULT_CANCELED.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ImageViewActivityTest extends AppTest {

	// The photo the camera or gallery handed over (host setup).
	private ImageViewActivity open() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		// The stream is closed before the activity is built, so the PNG is fully written when the
		// screen reads it.
		out.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class).putExtra("uri", Uri.fromFile(photo));
		return Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
	}

	@Test
	public void previewThePhotoAndConfirm() throws Exception {
		final ImageViewActivity activity = open();
		final ImageView image = (ImageView) activity.findViewById(R.id.imageview_img);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The image view starts with the tmpavatar resource. The wait ends once the
				// drawable no longer comes from that resource, and the next line checks that it is
				// a bitmap.
				return shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.tmpavatar;
			}
		});
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		activity.findViewById(R.id.imageview_ok).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result intent must carry back the same Uri that came in.
		assertEquals(activity.getIntent().getParcelableExtra("uri"), shadowOf(activity).getResultIntent().getParcelableExtra("uri"));
	}

	@Test
	public void cancelReturnsNothing() throws Exception {
		ImageViewActivity activity = open();
		activity.findViewById(R.id.imageview_no).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
