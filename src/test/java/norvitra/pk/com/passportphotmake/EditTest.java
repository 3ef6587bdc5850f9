/*
 * Tests the rotate and flip buttons of setImage and the crop screen after it, reading each result
 * by its four corner colours, listed clockwise from the top left. openEditor puts a fresh 400x300
 * photo of red, green, blue and grey quarters in MainActivity.savedBitmap and builds setImage on
 * it. The edits stack on the photo shown. Done leads to the crop screen, whose ratio buttons set
 * the shape and the size code that editImage later holds.
 */
package norvitra.pk.com.passportphotmake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditTest {
	setImage editor;

	Bitmap click(int button) {
		editor.findViewById(button).performClick();
		return Screens.shown(editor, R.id.main_image);
	}

	void openEditor() {
		MainActivity.savedBitmap = Screens.photo(400, 300);
		editor = Robolectric.setupActivity(setImage.class);
	}

	static void assertCorners(Bitmap photo, int... colours) {
		int w = photo.getWidth() - 1, h = photo.getHeight() - 1;
		assertEquals(colours[0], photo.getPixel(0, 0));
		assertEquals(colours[1], photo.getPixel(w, 0));
		assertEquals(colours[2], photo.getPixel(w, h));
		assertEquals(colours[3], photo.getPixel(0, h));
	}

	@Test
	public void rotationsAndFlipsStackAndReachTheCropScreen() {
		openEditor();
		// A right turn is clockwise: the grey bottom-left corner comes to the top left, and
		// 400x300 becomes 300x400.
		Bitmap turned = click(R.id.iv_rotate_right);
		assertEquals(300, turned.getWidth());
		assertEquals(400, turned.getHeight());
		assertCorners(turned, Screens.GREY, Screens.RED, Screens.GREEN, Screens.BLUE);
		assertCorners(click(R.id.iv_rotate_left), Screens.RED, Screens.GREEN, Screens.BLUE, Screens.GREY);
		// The second left turn goes a quarter past the start, so the green top-right corner comes
		// to the top left.
		assertCorners(click(R.id.iv_rotate_left), Screens.GREEN, Screens.BLUE, Screens.GREY, Screens.RED);
		click(R.id.iv_rotate_right);
		assertCorners(click(R.id.iv_flip_horizontal), Screens.GREEN, Screens.RED, Screens.GREY, Screens.BLUE);
		assertCorners(click(R.id.iv_flip_vertical), Screens.BLUE, Screens.GREY, Screens.RED, Screens.GREEN);

		click(R.id.done);
		// The starting 3:4 frame of a 4:3 photo is as high as the photo, in its middle.
		Bitmap crop = Screens.next(editor, test.class).cropImageView.getCroppedImage();
		assertEquals(300, crop.getHeight(), 2);
		// The frame is about 225 wide around x = 200, so it still spans both halves and keeps all
		// four colours at its corners.
		assertCorners(crop, Screens.BLUE, Screens.GREY, Screens.RED, Screens.GREEN);
	}

	@Test
	public void eachRatioCropsItsShapeAndPicksASizeCode() {
		// With no ratio tapped, the starting 3:4 frame gives the 3:4 code.
		Object[][] ratios = { { R.id.iv_r23, 1f, "f" }, { R.id.iv_r34, 3 / 4f, "g" },
				{ R.id.iv_r43, 3 / 2f, "i" }, { R.id.iv_r916, 9 / 16f, "h" }, { null, 3 / 4f, "g" } };
		for (Object[] ratio : ratios) {
			openEditor();
			click(R.id.done);
			test crop = Screens.next(editor, test.class);
			if (ratio[0] != null) {
				crop.findViewById((Integer) ratio[0]).performClick();
			}
			crop.findViewById(R.id.done).performClick();
			assertSame(test.croppedBitmap, Utils.bits);
			assertEquals((Float) ratio[1],
					test.croppedBitmap.getWidth() / (float) test.croppedBitmap.getHeight(), 0.02f);
			Screens.next(crop, editImage.class);
			assertEquals(ratio[2], editImage.sizeCode);
		}
	}
}
