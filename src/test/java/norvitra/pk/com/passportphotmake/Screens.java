package norvitra.pk.com.passportphotmake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.robolectric.Robolectric;

/** What the tests share: a photo of their own making and the step from one screen to the next. */
final class Screens {
	static final int RED = Color.rgb(160, 40, 40), GREEN = Color.rgb(40, 160, 40),
			BLUE = Color.rgb(40, 40, 160), GREY = Color.rgb(100, 100, 100);

	/** A photo whose quarters are red, green, blue and grey, clockwise from the top left. */
	static Bitmap photo(int width, int height) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		Paint paint = new Paint();
		int[] colours = { RED, GREEN, BLUE, GREY };
		int[][] corners = { { 0, 0 }, { 1, 0 }, { 1, 1 }, { 0, 1 } };
		for (int i = 0; i < 4; i++) {
			paint.setColor(colours[i]);
			// Multiplying before dividing puts the far edges at the full width and height, even
			// for odd sizes.
			canvas.drawRect(corners[i][0] * width / 2, corners[i][1] * height / 2,
					(corners[i][0] + 1) * width / 2, (corners[i][1] + 1) * height / 2, paint);
		}
		return photo;
	}

	/** Opens the screen that the given one started last, with the intent it started it with. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Takes the intent off the queue, so each started screen is opened once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Bitmap shown(Activity screen, int id) {
		// Assumes the view shows a BitmapDrawable; any other drawable throws ClassCastException.
		return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
	}
}
