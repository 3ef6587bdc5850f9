package norvitra.pk.com.passportphotmake;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ColorImageProcessor {
	/** Turns the bitmap by the given degrees, clockwise for positive ones. */
	public static Bitmap rotateImage(Bitmap src, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Filtering is off, so each pixel is copied without blending and quarter-turns keep
		// colours exact.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, false);
	}

	/** Mirrors the bitmap: type 1 swaps left and right, 2 top and bottom. */
	public static Bitmap flipImage(Bitmap src, int type) {
		Matrix matrix = new Matrix();
		// Every type other than 1, including 0, flips top and bottom.
		if (type == 1) {
			matrix.preScale(-1, 1);
		} else {
			matrix.preScale(1, -1);
		}
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, false);
	}
}
