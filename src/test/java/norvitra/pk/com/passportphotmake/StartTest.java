/*
 * Drives MainActivity under Robolectric: each tap is checked by the intent it starts for a result,
 * and receiveResult answers that intent as the picker or camera would. A gallery pick is answered
 * with the URI of a PNG file in the cache dir, and a camera shot with a small bitmap under "data".
 * Both must open setImage with the right source label. A cancelled pick and a file that is no
 * image must each leave a toast and open nothing.
 */
package norvitra.pk.com.passportphotmake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own started screen.
	 */
	MainActivity start = Robolectric.setupActivity(MainActivity.class);

	IntentForResult ask(int button) {
		start.findViewById(button).performClick();
		return shadowOf(start).getNextStartedActivityForResult();
	}

	@Test
	public void galleryAndCameraPhotosOpenTheEditor() throws Exception {
		IntentForResult pick = ask(R.id.gallery);
		assertEquals("image/*", pick.intent.getType());
		File file = new File(start.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG keeps the colours exactly, so the pixel checks below need no tolerance.
			Screens.photo(40, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		setImage editor = Screens.next(start, setImage.class);
		assertEquals("gallery", editor.cameraSource);
		Bitmap shown = Screens.shown(editor, R.id.main_image);
		assertEquals(40, shown.getWidth());
		// (39, 29) is the bottom-right corner, in the blue quarter.
		assertEquals(Screens.BLUE, shown.getPixel(39, 29));

		IntentForResult capture = ask(R.id.camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Bitmap thumbnail = Screens.photo(8, 6);
		shadowOf(start).receiveResult(capture.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", thumbnail));
		editor = Screens.next(start, setImage.class);
		assertEquals("camera", editor.cameraSource);
		assertSame(thumbnail, Screens.shown(editor, R.id.main_image));
	}

	@Test
	public void aCancelledPickOrAFileThatIsNoImageStaysHere() throws Exception {
		shadowOf(start).receiveResult(ask(R.id.gallery).intent, Activity.RESULT_CANCELED, null);
		assertEquals("No image was chosen", ShadowToast.getTextOfLatestToast());

		File file = new File(start.getCacheDir(), "notes.txt");
		// These bytes decode to no bitmap, so the result is reported just like a cancel.
		Files.write(file.toPath(), "not an image".getBytes());
		shadowOf(start).receiveResult(ask(R.id.gallery).intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		assertEquals(2, ShadowToast.shownToastCount());
		// The latest screen started is still the picker: setImage was not opened.
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(start).getNextStartedActivity().getAction());
	}
}
