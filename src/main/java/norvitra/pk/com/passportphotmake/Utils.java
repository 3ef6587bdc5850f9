package norvitra.pk.com.passportphotmake;

import android.graphics.Bitmap;

/**
 * After the crop screen's done button this holds the same bitmap as test.croppedBitmap.
 */
public class Utils {
	// The crop screen's result, read by the screens after it.
	public static Bitmap bits;
}
