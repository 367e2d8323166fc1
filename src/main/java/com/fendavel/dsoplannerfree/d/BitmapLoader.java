package com.fendavel.dsoplannerfree.d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Fallback image decoder for downloaded DSS images that the first decode did not read: decodes the
 * whole stream at full size. read returns 0 when a bitmap was decoded, 1 otherwise.
 */
public class BitmapLoader {
	private Bitmap bitmap;

	public int read(InputStream input) {
		try {
			bitmap = BitmapFactory.decodeStream(input);
		} finally {
			try {
				input.close();
			} catch (Exception e) {
			}
		}
		return bitmap != null ? 0 : 1;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
