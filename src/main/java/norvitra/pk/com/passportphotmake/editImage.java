/*
 * Lets the user adjust a cropped photo's brightness, contrast and highlight with seek bars, then
 * passes the result on for saving. The photo arrives through the static field test.croppedBitmap.
 * The static field main holds the base image that every slider redraws from, so moving a slider
 * replaces its earlier effect instead of stacking on it. Each panel's done button copies the
 * displayed bitmap into main, so the next adjustment builds on the previous one. The final done
 * button hands the displayed bitmap over through outputBitmap and starts saveImage, and an
 * interstitial ad is requested on creation and again on back press.
 */
package norvitra.pk.com.passportphotmake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class editImage extends Activity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener 
{
	ImageView mainImage;
	ImageView originalButton, doneButton, contrastButton, doneContrastButton,
			doneBrightnessButton, brightnessButton, highlightButton,
			doneHighlightButton;
	SeekBar brightnessSeekBar, contrastSeekBar, highlightSeekBar;
	LinearLayout editLayout, brightnessLayout, contrastLayout, highlightLayout;
	static Bitmap outputBitmap; // final output manipulated image

	/**
	 * bitmap holds the latest slider result, main the base the sliders render from, and prevBitmap
	 * the image captured when the highlight button is pressed; being static, all three outlive a
	 * single activity instance.
	 */
	public static Bitmap bitmap, main, prevBitmap;

	Uri imageUri;
	private InterstitialAd mAdMobInterstitialAd;
	private ProgressDialog progressBar;

	/**
	 * Set to 1 by the highlight button; stays 0 otherwise.
	 */
	int editMode = 0;
	public static String sizeCode;

	/**
	 * getPixels yields packed ARGB ints whatever the source config, so this copy works for RGB_565
	 * input too and gives the four-byte-per-pixel layout the blur's U8_4 element expects; it
	 * briefly holds width*height ints plus two bitmaps.
	 */
	private static Bitmap RGB565toARGB888(Bitmap img) 
	{
		int numPixels = img.getWidth() * img.getHeight();
		int[] pixels = new int[numPixels];

		// Get JPEG pixels. Each int is the color values for one pixel.
		img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(),
				img.getHeight());

		// Create a Bitmap of the appropriate format.
		Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(),
				Bitmap.Config.ARGB_8888);

		// Set RGB pixels.
		result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(),
				result.getHeight());
		return result;
	}

	@SuppressLint("NewApi")
	public static Bitmap blurRenderScript(Context context, Bitmap smallBitmap,
			int radius) 
	{
		try {
			// If the copy throws, the original bitmap goes on to the blur unconverted.
			smallBitmap = RGB565toARGB888(smallBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Empty bitmap of the same size that receives the blurred pixels through blurOutput.
		Bitmap bitmap = Bitmap.createBitmap(smallBitmap.getWidth(),smallBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		RenderScript renderScript = RenderScript.create(context);

		Allocation blurInput = Allocation.createFromBitmap(renderScript,smallBitmap);
		Allocation blurOutput = Allocation.createFromBitmap(renderScript,bitmap);

		ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript,Element.U8_4(renderScript));
		blur.setInput(blurInput);
		blur.setRadius(radius); // radius must be 0 < r <= 25
		blur.forEach(blurOutput);

		// The blurred allocation is copied back into the Java bitmap before destroy releases the
		// RenderScript context and its allocations.
		blurOutput.copyTo(bitmap);
		renderScript.destroy();
		return bitmap;
	}

	/**
	 * The first decode sets inJustDecodeBounds, so it reads only the dimensions; the second decode
	 * uses a power-of-two sample size chosen from the ratio of the requested size to the actual
	 * size.
	 */
	public static Bitmap decodeResource(Resources res, int resId,int reqWidth, int reqHeight) 
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		int origHeight = options.outHeight;
		int origWidth = options.outWidth;
		int max = Math.max(reqWidth, reqHeight);
		int scale = 1;
		// Example: 1600x1200 asked for 200x200 gives 200/1600 = 0.125, log(0.125)/log(0.5) = 3,
		// scale 8, decoded as 200x150; 1000x800 asked for 300x300 gives 0.3, then 1.74 rounded to
		// 2, scale 4, decoded as 250x200. If both dimensions already fit, scale stays 1.
		if (origHeight > reqHeight || origWidth > reqWidth) {
			scale = (int) Math.pow(
					2,
					(int) Math.round(Math.log(max
							/ (double) Math.max(origHeight, origWidth))
							/ Math.log(0.5)));
		}

		// Decode bitmap with inSampleSize set
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		// A fresh Options object leaves inJustDecodeBounds false, so this decode returns pixels.
		options2.inSampleSize = scale;
		return BitmapFactory.decodeResource(res, resId, options2);
	}

	/** Sharpens the image with a 3x3 kernel and adds the level to each channel. **/
	@SuppressWarnings("unused")
	public static final Bitmap highlight(Context ctx, Bitmap srcBmp, int level) 
	{
		Bitmap bmOut = null;
		int width = srcBmp.getWidth();
		int height = srcBmp.getHeight();
		// bmOut is a new mutable bitmap that setPixel can write to; drawing the source into it
		// first leaves the one-pixel border, which the loop never writes, equal to the source.
		bmOut = Bitmap.createBitmap(width, height, srcBmp.getConfig());
		Canvas canvasOut = new Canvas();
		canvasOut.setBitmap(bmOut);
		Paint paintOut = new Paint(0xFFFFFFFF);
		canvasOut.drawBitmap(srcBmp, 0, 0, paintOut);
		int[][] bmpMatrix = new int[3][3];
		// i and j are the top-left corner of each 3x3 window, stopping two pixels short of each
		// edge so the window stays inside the image.
		for (int i = 0; i < height - 2; i++) {
			for (int j = 0; j < width - 2; j++) {
				for (int mi = 0; mi < 3; mi++) {
					for (int mj = 0; mj < 3; mj++) {
						// The first index steps along x and the second along y, so [0][1] and
						// [2][1] are the left and right neighbours and [1][0] and [1][2] are the
						// ones above and below.
						bmpMatrix[mi][mj] = srcBmp.getPixel(j + mi, i + mj);
					}
				}
				int alpha = Color.alpha(bmpMatrix[1][1]);
				// The centre is weighted by 5 and the four edge neighbours are subtracted, so the
				// weights sum to 1 and a flat area keeps its value.
				int newGreen = 5 * Color.green(bmpMatrix[1][1])
						- Color.green(bmpMatrix[0][1])
						- Color.green(bmpMatrix[1][0])
						- Color.green(bmpMatrix[1][2])
						- Color.green(bmpMatrix[2][1]);
				int newBlue = 5 * Color.blue(bmpMatrix[1][1])
						- Color.blue(bmpMatrix[0][1])
						- Color.blue(bmpMatrix[1][0])
						- Color.blue(bmpMatrix[1][2])
						- Color.blue(bmpMatrix[2][1]);
				int newRed = 5 * Color.red(bmpMatrix[1][1])
						- Color.red(bmpMatrix[0][1])
						- Color.red(bmpMatrix[1][0])
						- Color.red(bmpMatrix[1][2])
						- Color.red(bmpMatrix[2][1])
						+ level;
				// Each channel gets level added and is clamped to 0..255; a flat grey of 100 with
				// level 30 becomes 130 in every channel, and with level -120 it becomes 0.
				newRed = (newRed < 0) ? 0 : ((newRed > 255) ? 255 : newRed);
				newGreen = newGreen + level;
				newGreen = (newGreen < 0) ? 0 : ((newGreen > 255) ? 255
						: newGreen);
				newBlue = newBlue + level;
				newBlue = (newBlue < 0) ? 0 : ((newBlue > 255) ? 255 : newBlue);
				// Reads come only from srcBmp, so pixels already written here never feed later
				// windows.
				bmOut.setPixel(j + 1, i + 1,
						Color.argb(alpha, newRed, newGreen, newBlue));
			}
		}
		return bmOut;
	}

	private void loadAddunitone() 
	{
		// A new interstitial is built on every call, from onCreate and from onBackPressed, and the
		// listener shows it as soon as it finishes loading.
		mAdMobInterstitialAd = new InterstitialAd(getApplicationContext());

		mAdMobInterstitialAd
				.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest re = new AdRequest.Builder().build();

		mAdMobInterstitialAd.loadAd(re);
		mAdMobInterstitialAd.setAdListener(new AdListener() 
		{
			@Override
			public void onAdLoaded() 
			{
				showInterstitialAd();
			}
		});

	}

	/**
	 * Multiplies R, G and B by brightnessLevel and adds contrastLevel to each, leaving alpha
	 * untouched; the paint's color filter applies the matrix while the source is drawn into a new
	 * bitmap of the same size and config.
	 */
	public static Bitmap setBrightness(Bitmap src, float brightnessLevel,
			float contrastLevel) 
	{
		float x = brightnessLevel;
		float y = contrastLevel;
		// A factor of 0 would turn the image black, so it is treated as 1: slider progress 0
		// leaves the photo unchanged, as progress 50 does, while 100 gives factor 2 and doubles
		// each channel, clamped at 255 by the filter.
		if (x == 0)
			x = 1;

		ColorMatrix matrix = new ColorMatrix(new float[] { x, 0, 0, 0, y, 0, x,
				0, 0, y, 0, 0, x, 0, y, 0, 0, 0, 1, 0 });
		Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				src.getConfig());
		Canvas canvas = new Canvas(ret);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(src, 0, 0, paint);
		return ret;
	}

	private static Bitmap setContrast(Bitmap src, float contrast) 
	{
		// b works out to 75 * (1 - c) with c = contrast + 0.1, so a channel value of 75 stays
		// fixed while others move away from it. Progress 0 gives c 0.1 and b 67.5, pulling 200
		// down to 87.5; progress 1 gives c 1.1 and b -7.5, nearly unchanged; at 50, c is 50.1 and
		// values are driven towards 0 or 255.
		float b = (-0.5f * (contrast + 0.1f) + 0.5f) * 150;
		// Red, green and blue are each multiplied by contrast + 0.1.
		ColorMatrix matrix = new ColorMatrix(new float[] { contrast + 0.1f, 0, 0, 0, b,
				0, contrast + 0.1f, 0, 0, b, 0, 0, contrast + 0.1f, 0, b, 0, 0, 0, 1, 0 });
		Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				src.getConfig());
		Canvas canvas = new Canvas(ret);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(src, 0, 0, paint);
		return ret;
	}

	private static Bitmap setHighlight(Bitmap src, float highlight) 
	{
		// b simplifies to 105 - 5 * highlight and is added to all three channels: progress 0
		// brightens by 105, 21 leaves the image unchanged, and each further step darkens by
		// another 5.
		float b = (-0.5f * (highlight - 20.0f) + 0.5f) * 10;

		ColorMatrix matrix = new ColorMatrix(new float[] { 1, 0, 0, 0, b, 0, 1,
				0, 0, b, 0, 0, 1, 0, b, 0, 0, 0, 1, 0 });
		Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				src.getConfig());
		Canvas canvas = new Canvas(ret);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(src, 0, 0, paint);
		return ret;
	}

	private void showInterstitialAd() 
	{
		// Shows the ad only once it has loaded; otherwise the call does nothing.
		if (mAdMobInterstitialAd.isLoaded()) {
			mAdMobInterstitialAd.show();
		}
	}

	public Uri getImageUri(Context inContext, Bitmap inImage) 
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// insertImage adds the bitmap to the media store under the title "Title" and returns a
		// content URI string for the new entry.
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		// insertImage returns null when the insert fails; then there is no Uri either.
		return path == null ? null : Uri.parse(path);
	}

	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 12) 
		{
			// Request 12 reloads the photo stored as tempsketchphoto/temp.jpg on external storage;
			// if decoding returns null, the view keeps its current image.
			String imagePath = Environment.getExternalStorageDirectory()
					.toString()
					+ "/tempsketchphoto" + "/temp.jpg";
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

			if (bitmap != null) {
				mainImage.setImageBitmap(bitmap);
				((BitmapDrawable) mainImage.getDrawable()).getBitmap();
			}
		} else if (requestCode == 5) 
		{
			// Request 5 delivers the image as the Bitmap extra "data", which is shown and kept in
			// the static bitmap field; the file at imageUri is then deleted whenever data is
			// present, even when extras are missing.
			if (data != null) 
			{
				Bundle extras = data.getExtras();
				if (extras != null)
				{
					Bitmap photo = extras.getParcelable("data");
					mainImage.setImageBitmap(photo);

					bitmap = ((BitmapDrawable) mainImage.getDrawable())
							.getBitmap();
				} else {
					Log.e("extra", "null");
				}
				final File file = new File(imageUri.getPath());
				if (file.exists())
					file.delete();
			} else {
				Log.e("data", "null");
			}
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The ad is requested after the activity begins finishing and appears through the load
		// listener once it is ready.
		loadAddunitone();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// The done buttons chain the panels: brightness done opens contrast, contrast done opens
		// highlight, and highlight done closes all three. Each one copies the displayed bitmap
		// into main so the next slider starts from the adjusted photo.
		case R.id.iv_donebrightness:
			findViewById(R.id.brightness).setVisibility(View.GONE);
			findViewById(R.id.highlight).setVisibility(View.GONE);
			findViewById(R.id.contrast).setVisibility(View.VISIBLE);
			main = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
			mainImage.setImageBitmap(main);
			break;

		case R.id.iv_donecontrast:
			findViewById(R.id.brightness).setVisibility(View.GONE);
			findViewById(R.id.highlight).setVisibility(View.VISIBLE);
			findViewById(R.id.contrast).setVisibility(View.GONE);
			main = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
			mainImage.setImageBitmap(main);
			break;

		case R.id.iv_donehighlight:
             findViewById(R.id.contrast).setVisibility(View.GONE);
             findViewById(R.id.highlight).setVisibility(View.GONE);
			 findViewById(R.id.brightness).setVisibility(View.GONE);
			 main = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
			 mainImage.setImageBitmap(main);
			break;

		// Original brings the crop back; Brightness and Contrast open their panel.
		case R.id.iv_original:
			// Resetting main as well means later slider moves start again from the unedited crop.
			main = test.croppedBitmap;
			mainImage.setImageBitmap(main);
			break;

		case R.id.iv_brightness:
		case R.id.iv_contrast:
			findViewById(R.id.brightness).setVisibility(
					v.getId() == R.id.iv_brightness ? View.VISIBLE : View.GONE);
			findViewById(R.id.contrast).setVisibility(
					v.getId() == R.id.iv_contrast ? View.VISIBLE : View.GONE);
			findViewById(R.id.highlight).setVisibility(View.GONE);
			// Taking main here means the slider's first move renders from what is currently shown.
			main = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
			break;

		case R.id.done:

			main = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
			// The bitmap reaches the next activity only through the static outputBitmap field; the
			// intent carries no extras.
			outputBitmap = main;
			startActivity(new Intent(this, saveImage.class));
			break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_image_view);
		mainImage = (ImageView) findViewById(R.id.main_image);
		brightnessButton = (ImageView) findViewById(R.id.iv_brightness);
		originalButton = (ImageView) findViewById(R.id.iv_original);
		contrastButton = (ImageView) findViewById(R.id.iv_contrast);
		highlightButton = (ImageView) findViewById(R.id.iv_highlight);
		doneBrightnessButton = (ImageView) findViewById(R.id.iv_donebrightness);
		doneContrastButton = (ImageView) findViewById(R.id.iv_donecontrast);
		doneHighlightButton = (ImageView) findViewById(R.id.iv_donehighlight);

		brightnessSeekBar = (SeekBar) findViewById(R.id.seekbar_brightness);
		contrastSeekBar = (SeekBar) findViewById(R.id.seekbar_contrast);
		highlightSeekBar = (SeekBar) findViewById(R.id.seekbar_highlight);

		editLayout = (LinearLayout) findViewById(R.id.ll_edit1);
		brightnessLayout = (LinearLayout) findViewById(R.id.ll_brightness);
		contrastLayout = (LinearLayout) findViewById(R.id.ll_contrast);
		highlightLayout = (LinearLayout) findViewById(R.id.ll_highlight);
		doneButton = (ImageView) findViewById(R.id.done);
		
		progressBar = new ProgressDialog(this);

		// 0..100 puts the brightness factor of 1 at 50, while the contrast progress 0..50 is
		// passed straight to setContrast as its factor before the 0.1 is added.
		brightnessSeekBar.setMax(100);
		contrastSeekBar.setMax(50);

		// The starting image is taken from a static field of another activity; it is displayed as
		// is and is not copied, and the sliders start from it.
		outputBitmap = test.croppedBitmap;
		main = outputBitmap;
		mainImage.setImageBitmap(outputBitmap);
		Bundle extras = getIntent().getExtras();
		// Because sizeCode is static, an intent without extras leaves the value from an earlier
		// instance in place.
		if (extras != null)
		{
			sizeCode = extras.getString("size");
		}

		doneButton.setOnClickListener(this);
		originalButton.setOnClickListener(this);
		doneBrightnessButton.setOnClickListener(this);
		doneContrastButton.setOnClickListener(this);
		doneHighlightButton.setOnClickListener(this);
		brightnessButton.setOnClickListener(this);
		// The brightness slider is handled by this activity's own onProgressChanged; contrast and
		// highlight get separate listeners.
		brightnessSeekBar.setOnSeekBarChangeListener(this);
		contrastButton.setOnClickListener(this);
		contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{
				// Each move re-renders from main, so earlier contrast moves do not stack.
				bitmap = setContrast(main, progress);
				mainImage.setImageBitmap(bitmap);
			}
		});

		highlightButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// The highlight button has its own listener, so onClick needs no case for it; it
				// stores the displayed image both as prevBitmap and as the base main.
				editMode = 1;
				highlightLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.VISIBLE);
				prevBitmap = ((BitmapDrawable) mainImage.getDrawable())
						.getBitmap();
				main = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
			}
		});

		highlightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@SuppressWarnings("deprecation")
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Like contrast, each move re-renders from main rather than from the previous
				// result.
				bitmap = setHighlight(main, progress);
				mainImage.setImageBitmap(bitmap);
			}
		});

		loadAddunitone();
	}

	/**
	 * Handles the brightness slider only; progress / 50 gives the factor, so progress 25 gives 0.5
	 * and halves each channel.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The slider's middle (50) leaves the photo as it is.
		bitmap = setBrightness(main, progress / 50f, 0);
		mainImage.setImageBitmap(bitmap);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	
}
