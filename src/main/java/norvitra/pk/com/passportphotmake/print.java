/*
 * Shows the photo held in saveImage.bitmap and lets the user either save it as a JPEG on external
 * storage or send it to the system print flow. onCreate resolves the target folder before any save
 * can happen, so saveImage relies on mGalleryFolder already being set. The banner ad is paused,
 * resumed and destroyed along with the activity.
 */
package norvitra.pk.com.passportphotmake;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.print.PrintHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

public class print extends Activity implements View.OnClickListener {
	ImageView previewImage;
	Bitmap sourceBitmap;
	Bitmap capturedBitmap;
	ImageView doneButton;
	ImageView printButton;
	Boolean saveFlag = false;
	boolean isSaving = false;
	FrameLayout frameLayout;
	private Context context;
	private static String FOLDER_NAME = "";
	private InterstitialAd iad;
	private AdView mAdView;
	Uri imageUri;

	private File mGalleryFolder;

	/**
	 * Returns the "Passport Sizes" folder under the external storage root, creating it if needed;
	 * if the base is null or the folder cannot be created, it returns the storage root itself.
	 */
	private File createFolders() {
		File baseDir;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		if (baseDir == null)
			return Environment.getExternalStorageDirectory();

		File aviaryFolder = new File(baseDir, "Passport Sizes");

		if (aviaryFolder.exists())
			return aviaryFolder;
		if (aviaryFolder.mkdirs())
			return aviaryFolder;

		return Environment.getExternalStorageDirectory();
	}

	@SuppressWarnings("deprecation")
	private boolean saveImage() {

		FileOutputStream out = null;
		File newfile = null;
		boolean result = true;

		if (mGalleryFolder != null) {
			if (mGalleryFolder.exists())
				newfile = new File(mGalleryFolder, "Passport_Size_view_"
						+ System.currentTimeMillis() + ".jpg");
		}

		// If mGalleryFolder is null or no longer exists, newfile stays null, getPath throws, and
		// the catch returns false, which makes the caller show its error toast.
		try {

			imageUri = Uri.parse("file://" + newfile.getPath());
			isSaving = false;
			out = new FileOutputStream(newfile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// A failure during compress, flush or close returns false, and the stream is closed.
		try {
			// Quality 70 of 100; if compress returns false, that becomes the result, but flush,
			// close and the media scan still run.
			result = sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.flush();
			out.close();
			// The scan adds the new file to the media store so gallery apps list it.
			MediaScannerConnection.scanFile(this,
					new String[] { newfile.getAbsolutePath() },
					new String[] { "image/jpeg" }, null);
		} catch (Exception e) {
			result = false;
			try {
				out.close();
			} catch (Exception closeError) {
			}
		}

		return result;
	}

	/**
	 * Renders frameLayout through its drawing cache and builds the returned bitmap before
	 * destroyDrawingCache releases the cache.
	 */
	public Bitmap getFrameBitmap() 
	{
		frameLayout.postInvalidate();
		frameLayout.setDrawingCacheEnabled(true);
		frameLayout.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(frameLayout.getDrawingCache());
		frameLayout.destroyDrawingCache();
		return bitmap;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.done:

			// The toast reports only the boolean returned by saveImage.
			boolean ans = saveImage();
			if (ans)
				Toast.makeText(getApplicationContext(),
						"Image Saved in PassportSizes", Toast.LENGTH_LONG)
						.show();
			else
				Toast.makeText(getApplicationContext(), "Error in Image Saved ",
						Toast.LENGTH_LONG).show();

			break;

		case R.id.print:

			PrintHelper photoPrinter = new PrintHelper(this);	
			// SCALE_MODE_FIT fits the whole image on the page without cropping; the string passed
			// to printBitmap is the print job name.
			photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
			photoPrinter.printBitmap("droids.jpg - test print", sourceBitmap);

			break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_viewr);
		FOLDER_NAME = "PassportSizes";
		mGalleryFolder = createFolders();
		// Both bitmaps come from static fields of other classes, so those fields must be set
		// before this activity starts; only sourceBitmap is displayed, saved and printed.
		capturedBitmap = Utils.bits;
		sourceBitmap = saveImage.bitmap;
		previewImage = (ImageView) findViewById(R.id.image1);
		doneButton = (ImageView) findViewById(R.id.done);
		printButton = (ImageView) findViewById(R.id.print);
		previewImage.setImageBitmap(sourceBitmap);

		doneButton.setOnClickListener(this);

		printButton.setOnClickListener(this);

		mAdView = (AdView) findViewById(R.id.my_addnews);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mAdView.setAdListener(new AdListener() {
			// Called when an ad is loaded.
			@Override
			public void onAdLoaded() {
			}

			// Called when an ad request failed.
			@Override
			public void onAdFailedToLoad(int error) {
			}

			// Called when an ad opens an overlay that covers the screen.
			@Override
			public void onAdOpened() {

				super.onAdOpened();
			}

			// Called when an ad is clicked and going to start a new Activity
			// that will leave the application (e.g. breaking out to the
			// Browser or Maps application).
			@Override
			public void onAdLeftApplication() {

			}

			// Called when a user is about to return to the application after
			// clicking on an ad.
			@Override
			public void onAdClosed() {

			}
		});

	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/** Called when leaving the activity */
	@Override
	public void onPause() {
		// The ad is paused before super.onPause and resumed after super.onResume, mirroring
		// onDestroy, where it is destroyed before super.onDestroy.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}
}
