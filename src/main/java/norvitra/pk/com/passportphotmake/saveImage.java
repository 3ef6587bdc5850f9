/*
 * Builds a printable page by tiling copies of the edited passport photo across a white sheet, then
 * opens the print screen. onCreate fills the paper-size spinner, reads the edited photo from
 * editImage.outputBitmap and picks a tile size from editImage.sizeCode. Picking a paper size sets
 * selectedSizeIndex, and tapping done sets the page pixel size and runs doProcess in the
 * background. doProcess writes the page into the static bitmap and then starts printIntent and
 * closes this screen. The interstitial-ad helpers keep their own state apart from this flow.
 */
package norvitra.pk.com.passportphotmake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class saveImage extends Activity implements View.OnClickListener {
	FrameLayout editorFrame;
	ImageView previewImage;

	Bitmap baseBitmap;
	/**
	 * The output fields hold the page size for the chosen paper, set in onClick. The sizePx fields
	 * are fixed tile dimensions assigned in onCreate and combined there into tileWidthPx and
	 * tileHeightPx.
	 */
	int outputHeightPx, outputWidthPx, sizePx600, sizePx300, sizePx360,
			sizePx420, sizePx472, sizePx595, sizePx709, sizePx538, sizePx280,
			sizePx400;
	int tileHeightPx, tileWidthPx;
	int selectedSizeIndex;
	Intent printIntent;
	Bitmap scaledTile;
	ImageView doneButton;
	/**
	 * The edited photo taken from editImage.outputBitmap in onCreate, and read by doProcess on its
	 * worker thread.
	 */
	static Bitmap sourceBitmap;
	/**
	 * Holds the finished page once doInBackground returns; being static, it outlives this
	 * activity, which finishes right after tiling.
	 */
	public static Bitmap bitmap;
	private InterstitialAd mAdMobInterstitialAd;
	private InterstitialAd iad;
	Boolean adShown = false;

	/**
	 * Creates an interstitial, requests an ad, and shows it from onAdLoaded as soon as one
	 * arrives.
	 */
	private void loadAddunitone() {
		mAdMobInterstitialAd = new InterstitialAd(getApplicationContext());
		mAdMobInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdMobInterstitialAd.loadAd(adRequest);
		mAdMobInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitialAd();
			}
		});

	}

	/**
	 * The isLoaded check makes a call before the ad has arrived do nothing.
	 */
	private void showInterstitialAd() {
		if (mAdMobInterstitialAd.isLoaded()) {
			mAdMobInterstitialAd.show();
		}
	}

	/**
	 * The list positions become selectedSizeIndex, so each row's place must match the matching
	 * branch in onClick; position 0 is the prompt row.
	 */
	public void addItemsOnSpinner2() {
		Spinner spinner2 = (Spinner) findViewById(R.id.spinner1);
		List<String> list = new ArrayList<String>();
		list.add("SELECT PAPER SIZE");
		list.add("3R(3x5 inches)");
		list.add("4R(4x6 inches)");
		list.add("5R(5x7 inches)");
		list.add("6R(6x8 inches)");
		list.add("8R(8x10 inches)");
		list.add("A4(210x297 mm)");
		list.add("S8R(8x12 inches)");
		list.add("10R(10x12 inches)");
		list.add("Long(3.5x8.1 inches)");
		list.add("Other(3.9x5.8 inches)");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_1);
		spinner2.setAdapter(dataAdapter);
		spinner2.setOnItemSelectedListener(new MyNewOnItemClickListerner());

	}

	/**
	 * Records only the spinner position; the page size is looked up later, when done is tapped.
	 */
	public class MyNewOnItemClickListerner implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			selectedSizeIndex = position;
		}

		@Override
		public void onNothingSelected(AdapterView adapterView) {
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done:
			// Each paper size sets the page pixel size and starts tiling in the background; the
			// print screen opens once bitmap is filled. Index 0 is the prompt row and does nothing.
			if (selectedSizeIndex == 1) {
				outputHeightPx = 1500;
				outputWidthPx = 1100;
				new doProcess().execute();
				// printIntent is assigned after execute(), but onPostExecute runs on the UI thread
				// only after this click handler returns, so it is set before it is used.
				Intent intent = new Intent(this, print.class);
				printIntent = intent;

			}
			if (selectedSizeIndex == 2) {
				outputHeightPx = 1800;
				outputWidthPx = 1200;
				new doProcess().execute();
				Intent intent = new Intent(this, print.class);
				intent.putExtra("img","four");
				printIntent = intent;
			}

			if (selectedSizeIndex == 3) {
				outputHeightPx = 2100;
				outputWidthPx = 1500;
				new doProcess().execute();
				Intent intent = new Intent(this, print.class);
				intent.putExtra("img","six");
				printIntent = intent;
			}

			if (selectedSizeIndex == 4) {
				outputHeightPx = 2400;
				outputWidthPx = 1800;
				new doProcess().execute();
				Intent intent = new Intent(this, print.class);
				intent.putExtra("img","nine");
				printIntent = intent;
			}

			if (selectedSizeIndex == 5) {
				outputHeightPx = 3000;
				outputWidthPx = 2400;
				new doProcess().execute();
				Intent intent = new Intent(this, print.class);
				intent.putExtra("img","sixteen");
				printIntent = intent;
			}
			if (selectedSizeIndex == 6) {
				outputHeightPx = 3508;
				outputWidthPx = 2480;
				new doProcess().execute();
				Intent intent = new Intent(this, print.class);
				intent.putExtra("img","twofive");
				printIntent = intent;
			}

			if (selectedSizeIndex == 7) {
				outputHeightPx = 3600;
				outputWidthPx = 2400;
				new doProcess().execute();
				Intent intent = new Intent(this, print.class);
				intent.putExtra("img","nine");
				printIntent = intent;
			}

			if (selectedSizeIndex == 8) {
				outputHeightPx = 3600;
				outputWidthPx = 3000;
				new doProcess().execute();
				Intent intent = new Intent(this, print.class);
				intent.putExtra("img","sixteen");
				printIntent = intent;
			}
			if (selectedSizeIndex == 9) {
				outputHeightPx = 2430;
				outputWidthPx = 1050;
				new doProcess().execute();
				Intent intent = new Intent(this, print.class);
				intent.putExtra("img","twofive");
				printIntent = intent;
			}
			if (selectedSizeIndex == 10) {
				outputHeightPx = 1740;
				outputWidthPx = 1170;
				new doProcess().execute();
				Intent intent = new Intent(this, print.class);
				intent.putExtra("img","twofive");
				printIntent = intent;
			}

			break;
		
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfinal_image);
		addItemsOnSpinner2();

		// Utils.bits is the cropped photo stored by test when its done button is tapped.
		baseBitmap = Utils.bits;

		editorFrame = (FrameLayout) findViewById(R.id.flIImgEditor);
		previewImage = (ImageView) findViewById(R.id.mydumy);
		doneButton = (ImageView) findViewById(R.id.done);
		doneButton.setOnClickListener(this);
		sizePx300 = 300;
		sizePx600 = 600;
		sizePx360 = 360;
		sizePx420 = 420;
		sizePx538 = 538;
		sizePx472 = 472;
		sizePx595 = 595;
		sizePx709 = 709;
		sizePx280 = 280;
		sizePx400 = 400;

		sourceBitmap = editImage.outputBitmap;
		previewImage.setImageBitmap(sourceBitmap);
		// Measuring with 0, 0 lets the view size itself to the new bitmap without a parent limit.
		previewImage.measure(0, 0);

		// Each code from "a" to "j" picks a fixed tile width and height; "c" and "g" give the same
		// 360x472. A code that matches none leaves both at 0.
		if (editImage.sizeCode.equals("a")) {
			tileWidthPx = sizePx600;
			tileHeightPx = sizePx600;
		}
		if (editImage.sizeCode.equals("b")) {
			tileWidthPx = sizePx472;
			tileHeightPx = sizePx595;
		}
		if (editImage.sizeCode.equals("c")) {
			tileWidthPx = sizePx360;
			tileHeightPx = sizePx472;
		}
		if (editImage.sizeCode.equals("d")) {
			tileWidthPx = sizePx472;
			tileHeightPx = sizePx472;
		}
		if (editImage.sizeCode.equals("e")) {
			tileWidthPx = sizePx420;
			tileHeightPx = sizePx538;
		}
		if (editImage.sizeCode.equals("f")) {
			tileWidthPx = sizePx300;
			tileHeightPx = sizePx300;
		}
		if (editImage.sizeCode.equals("g")) {
			tileWidthPx = sizePx360;
			tileHeightPx = sizePx472;
		}
		if (editImage.sizeCode.equals("h")) {
			tileWidthPx = sizePx472;
			tileHeightPx = sizePx709;
		}
		if (editImage.sizeCode.equals("i")) {
			tileWidthPx = sizePx360;
			tileHeightPx = sizePx600;
		}
		if (editImage.sizeCode.equals("j")) {
			tileWidthPx = sizePx280;
			tileHeightPx = sizePx400;
		}
	}      
	public class doProcess extends AsyncTask<Void, Void, Boolean>

	{
		// Fills a white page with copies of the scaled photo, spaced evenly in rows and columns.
		@Override
		protected Boolean doInBackground(Void... params) {
		
		// Scales the edited photo to the tile size chosen in onCreate from editImage.sizeCode; the
		// tile size must not be zero, or the divisions below throw.
		scaledTile = Bitmap.createScaledBitmap(sourceBitmap, tileWidthPx, tileHeightPx, false);
				 // ARGB_4444 takes 2 bytes per pixel, so the A4 page (2480x3508) needs about 17.4
				 // MB.
				 bitmap = Bitmap.createBitmap(outputWidthPx,outputHeightPx, Bitmap.Config.ARGB_4444);

				Canvas c = new Canvas(bitmap);
				c.drawColor(Color.WHITE);

				 // Integer division gives how many whole tiles fit: n rows down and m columns
				 // across. If a tile is larger than the page, the count is 0 and nothing is drawn.
				 int n = outputHeightPx/tileHeightPx;
				 int m = outputWidthPx/tileWidthPx;
				 
				 // g and h are the pixels left over after the whole tiles, in height and width.
				 int g = outputHeightPx-n*tileHeightPx;
				 int h = outputWidthPx- m*tileWidthPx;
				 
				 // The leftover is shared among the n+1 gaps around and between the tiles. For
				 // example, on 3R (1100x1500) with a 360x472 tile: n=3, g=84, q=21, and m=3, h=20,
				 // r=5. Rows then start at 21, 514 and 1007, and columns at 5, 370 and 735.
				 int q = g/(n+1);
				 int r = h/(m+1);
				 
				 // Columns start at the gap r, as rows start at q.
				 int x = r;
			 int y = q;
				 
				 // The outer loop walks the columns and the inner loop fills one column top to
				 // bottom.
				 for (int i = 0; i < m; i++) {
				  	 for (int j = 0; j < n; j++) {                
				        
				         c.drawBitmap(scaledTile,x, y, null); 
				         y = y + q + tileHeightPx;
				         
				     }
				     // Resets y to the top gap before moving x one tile plus one gap to the right.
				     y   = q;
				   x= x + r + tileWidthPx;
				 }
				 
		
			return null;
		}

		/**
		 * Opens the print screen and closes this one once tiling is done.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			startActivity(printIntent);
			finish();
			
		}

	}

}
