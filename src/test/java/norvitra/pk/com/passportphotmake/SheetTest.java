package norvitra.pk.com.passportphotmake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SheetTest {

	/** The starts of the runs of photo along a line of the page, and where the last one ends. */
	static String runs(Bitmap page, int x, int y, int dx, int dy, int length) {
		StringBuilder runs = new StringBuilder();
		boolean inPhoto = false;
		// Running one step past the end closes a run that reaches the edge with "-length".
		for (int i = 0; i <= length; i++) {
			// Any pixel that is not pure white counts as photo.
			boolean photo = i < length && page.getPixel(x + i * dx, y + i * dy) != Color.WHITE;
			if (photo != inPhoto) {
				runs.append(photo ? " " + i : "-" + i);
			}
			inPhoto = photo;
		}
		return runs.toString().trim();
	}

	@Test
	public void aPaperSizeGivesAWhitePageOfWholePhotos() throws Exception {
		editImage.outputBitmap = Screens.photo(40, 30);
		editImage.sizeCode = "g";
		saveImage sheet = Robolectric.setupActivity(saveImage.class);
		assertSame(editImage.outputBitmap, Screens.shown(sheet, R.id.mydumy));
		Spinner sizes = (Spinner) sheet.findViewById(R.id.spinner1);
		assertEquals(11, sizes.getCount());

		sheet.findViewById(R.id.done).performClick();
		// With no paper size chosen, done starts nothing.
		assertNull(shadowOf(sheet).getNextStartedActivity());

		// 4R, 1200 x 1800 px, with 360 x 472 px photos: 3 columns with 30 px gaps, 3 rows with 96.
		sizes.setSelection(2);
		// Idling lets the spinner's selection callback run before done is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		sheet.findViewById(R.id.done).performClick();
		// The print screen opens only once the page is filled.
		assertNull(shadowOf(sheet).peekNextStartedActivity());
		// Waits at most 500 * 10 ms = 5 s for the sheet to finish after filling the page.
		for (int wait = 0; wait < 500 && !sheet.isFinishing(); wait++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap page = saveImage.bitmap;
		assertEquals(1200, page.getWidth());
		assertEquals(1800, page.getHeight());
		// 3 * 360 + 4 * 30 = 1200: gaps at both edges and between columns.
		assertEquals("30-390 420-780 810-1170", runs(page, 0, 100, 1, 0, 1200));
		// 3 * 472 + 4 * 96 = 1800.
		assertEquals("96-568 664-1136 1232-1704", runs(page, 100, 0, 0, 1, 1800));
		assertSame(page, Screens.shown(Screens.next(sheet, print.class), R.id.image1));
	}

	@Test
	public void thePrintScreenSavesAndPrintsThePage() {
		saveImage.bitmap = Screens.photo(120, 180);
		print screen = Robolectric.setupActivity(print.class);
		screen.findViewById(R.id.done).performClick();
		assertEquals("Image Saved in PassportSizes", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Passport Sizes").listFiles();
		// Exactly one file, so this test must start with an empty folder.
		assertEquals(1, saved.length);
		Bitmap page = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(120, page.getWidth());
		assertEquals(180, page.getHeight());
		// (100, 150) lies in the blue bottom-right quarter; a tolerance of 8 allows for lossy
		// encoding.
		assertEquals(Color.red(Screens.BLUE), Color.red(page.getPixel(100, 150)), 8);
		assertEquals(Color.blue(Screens.BLUE), Color.blue(page.getPixel(100, 150)), 8);

		screen.findViewById(R.id.print).performClick();
		// The host has no print feature: PrintManager, reached through PrintHelper, says so and prints nothing.
		assertEquals(1, ShadowLog.getLogsForTag("PrintManager").size());

		// A page that cannot be written is reported as not saved.
		saveImage.bitmap = null;
		Robolectric.setupActivity(print.class).findViewById(R.id.done).performClick();
		assertEquals("Error in Image Saved ", ShadowToast.getTextOfLatestToast());
	}
}
