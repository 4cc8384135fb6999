/*
 * picture builds the image bytes once and hands them to the shadow content resolver. waitFor polls
 * a condition between runs of the main looper.
 */
package net.selsara.android.free.pictbattler.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Pictures served through the content resolver, and a bounded wait that runs the main looper. */
final class ScreenTestSupport {

	/**
	 * Encodes a 64 by 64 PNG of one colour. The supplier returns a new stream over the same bytes
	 * on each open, so a URI can be read any number of times.
	 */
	static Uri picture(String name, int color) {
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] data = png.toByteArray();
		Uri uri = Uri.parse("content://test.pictures/" + name);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(data));
		return uri;
	}

	/**
	 * Fails after 20 seconds; each pass runs queued main-looper work, then sleeps 20 ms.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
