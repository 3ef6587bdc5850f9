/*
 * Drives editImage under Robolectric and checks its slider panels and its highlight filter by the
 * colours of pixels. open() puts a 40x30 test photo in the static test.croppedBitmap before
 * building the screen, since the screen starts from that crop. The panels open one at a time:
 * brightness, then contrast, then highlight. Each Done hides its own panel and shows the next, and
 * the final Done passes the shown bitmap to saveImage.
 */
package norvitra.pk.com.passportphotmake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustTest {
	editImage edit;

	void open() {
		test.croppedBitmap = Screens.photo(40, 30);
		edit = Robolectric.buildActivity(editImage.class, new Intent().putExtra("size", "g"))
				.setup().get();
	}

	/** Moves a slider and gives the grey quarter's pixel of the photo then shown. */
	int slide(int slider, int progress) {
		((SeekBar) edit.findViewById(slider)).setProgress(progress);
		// (0, 29) lies in the bottom-left quarter of the 40x30 photo, which is grey 100.
		return Screens.shown(edit, R.id.main_image).getPixel(0, 29);
	}

	void assertPanels(int brightness, int contrast, int highlight) {
		assertEquals(brightness, edit.findViewById(R.id.brightness).getVisibility());
		assertEquals(contrast, edit.findViewById(R.id.contrast).getVisibility());
		assertEquals(highlight, edit.findViewById(R.id.highlight).getVisibility());
	}

	@Test
	public void slidersAdjustThePhotoStepByStep() {
		open();
		assertPanels(View.VISIBLE, View.GONE, View.GONE);
		assertEquals(Color.rgb(50, 50, 50), slide(R.id.seekbar_brightness, 25));
		// 150 is 1.5 times the crop's 100, not 1.5 times the 50 shown before, so each brightness
		// move starts from the same photo.
		assertEquals(Color.rgb(150, 150, 150), slide(R.id.seekbar_brightness, 75));
		edit.findViewById(R.id.iv_donebrightness).performClick();
		assertPanels(View.GONE, View.VISIBLE, View.GONE);

		// 1.1 * 150 - 7.5: grey stays grey, and the red quarter's green and blue change alike.
		int grey = slide(R.id.seekbar_contrast, 1);
		assertEquals(157, Color.red(grey), 1);
		assertEquals(Color.red(grey), Color.green(grey));
		assertEquals(Color.red(grey), Color.blue(grey));
		int red = Screens.shown(edit, R.id.main_image).getPixel(0, 0);
		// Brightness 75 scaled the red quarter's green of 40 alike to 60, so contrast gives 1.1 *
		// 60 - 7.5, about 58.
		assertEquals(1.1f * 60 - 7.5f, Color.green(red), 1);
		assertEquals(Color.green(red), Color.blue(red));
		edit.findViewById(R.id.iv_donecontrast).performClick();
		assertPanels(View.GONE, View.GONE, View.VISIBLE);

		// Highlight 30 takes the contrasted grey of about 157 down by 45, to about 112.
		assertEquals(Color.red(grey) - 45, Color.red(slide(R.id.seekbar_highlight, 30)), 1);
		edit.findViewById(R.id.iv_donehighlight).performClick();
		assertPanels(View.GONE, View.GONE, View.GONE);

		Bitmap edited = Screens.shown(edit, R.id.main_image);
		edit.findViewById(R.id.done).performClick();
		Screens.next(edit, saveImage.class);
		// With assertSame, the test checks that the edit screen hands over the very bitmap it
		// shows, through the static outputBitmap.
		assertSame(edited, editImage.outputBitmap);
	}

	@Test
	public void originalBringsTheCropBackAndButtonsOpenPanels() {
		open();
		slide(R.id.seekbar_brightness, 25);
		edit.findViewById(R.id.iv_donebrightness).performClick();
		edit.findViewById(R.id.iv_original).performClick();
		assertSame(test.croppedBitmap, Screens.shown(edit, R.id.main_image));
		// The contrast slider starts from the crop again, not from the darkened photo.
		int contrasted = slide(R.id.seekbar_contrast, 1);
		// 102.5 comes from grey 100, so the darkening to 50 was dropped with the original.
		assertEquals(1.1f * 100 - 7.5f, Color.red(contrasted), 1);

		edit.findViewById(R.id.iv_brightness).performClick();
		assertPanels(View.VISIBLE, View.GONE, View.GONE);
		// The brightness slider now starts from the contrasted photo; its middle keeps it.
		assertEquals(contrasted, slide(R.id.seekbar_brightness, 50));
		edit.findViewById(R.id.iv_contrast).performClick();
		assertPanels(View.GONE, View.VISIBLE, View.GONE);
	}

	@Test
	public void highlightSubtractsTheFourEdgeNeighbours() {
		// The centre (1, 1) of a 3x3 bitmap is its only pixel with all four neighbours inside;
		// highlight is static, so no screen is built.
		Bitmap flat = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		flat.eraseColor(Color.rgb(100, 100, 100));
		flat.setPixel(0, 1, Color.BLACK);
		// 5 * 100 - (0 + 100 + 100 + 100)
		assertEquals(Color.rgb(200, 200, 200), editImage.highlight(null, flat, 0).getPixel(1, 1));
	}
}
