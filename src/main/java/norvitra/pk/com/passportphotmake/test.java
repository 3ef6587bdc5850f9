/*
 * Lets the user crop the adjusted photo to one of four fixed aspect ratios, then passes it on to
 * editing. onCreate loads setImage.currentBitmap into a CropImageView locked to 3:4. Each ratio
 * button changes both the crop window and selectedRatioIndex. Done crops, stores the result in
 * croppedBitmap and Utils.bits (which saveImage later reads as baseBitmap), and opens editImage
 * with a size code chosen from the index. The interstitial-ad helpers are separate from this flow.
 */
package norvitra.pk.com.passportphotmake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class test extends Activity implements View.OnClickListener {
	Intent nextIntent;
	FrameLayout cropFrame;
	ImageView mydumyImage,doneButton;
	ImageView ratio11Button, ratio34Button, ratio32Button, ratio916Button;
	public CropImageView cropImageView;
	public static Bitmap croppedBitmap;
	/**
	 * Ranges from 1 to 4, one value per ratio button; onCreate starts it at 2 to match the 3:4
	 * starting frame.
	 */
	int selectedRatioIndex;
	private InterstitialAd mAdMobInterstitialAd;
	Boolean adShown =false;

	/**
	 * Creates an interstitial, requests an ad, and shows it from onAdLoaded once one arrives.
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
	 * Shows the ad only if it has loaded; otherwise the call does nothing.
	 */
	private void showInterstitialAd() {
		if (mAdMobInterstitialAd.isLoaded()) {
			mAdMobInterstitialAd.show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done:

			// getCroppedImage returns the part of the image inside the crop window, and that same
			// bitmap is shared through Utils.bits.
			croppedBitmap = cropImageView.getCroppedImage();
			Utils.bits= croppedBitmap;
			
			// The chosen ratio picks the size code editImage gets: 1:1 gives "f", 3:4 (the starting
			// frame) "g", 9:16 "h", and 3:2 "i".
			if (selectedRatioIndex == 1) {
				 
				nextIntent = new Intent(this, editImage.class);
				nextIntent.putExtra("size", "f");
				startActivity(nextIntent);   
				finish();
			} else if (selectedRatioIndex == 2) {
				
				nextIntent = new Intent(this, editImage.class);
				nextIntent.putExtra("size", "g");
				startActivity(nextIntent);
				finish();
			} else if (selectedRatioIndex == 4) {
				
				nextIntent = new Intent(this, editImage.class);
				nextIntent.putExtra("size", "h");
				startActivity(nextIntent);
				finish();
			} else {
				nextIntent = new Intent(this, editImage.class);
				nextIntent.putExtra("size", "i");
				startActivity(nextIntent);
				finish();
			}

			break;

		case R.id.iv_r23:
			// The iv_r23 button sets a 1:1 ratio and index 1.
			cropImageView.setAspectRatio(1, 1);
	        selectedRatioIndex = 1;
			break;

		case R.id.iv_r34:
			cropImageView.setAspectRatio(3, 4);
			selectedRatioIndex = 2;
			break;

		case R.id.iv_r43:
			selectedRatioIndex = 3;
			// Index 3 uses a 3:2 ratio although the button id is named for 4:3.
			cropImageView.setAspectRatio(3, 2);

			break;

		case R.id.iv_r916:
			selectedRatioIndex = 4;
			cropImageView.setAspectRatio(9, 16);

			break;

		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);

		cropFrame = (FrameLayout) findViewById(R.id.flIImgEditor);
		mydumyImage = (ImageView) findViewById(R.id.mydumy);
       doneButton = (ImageView) findViewById(R.id.done);
       ratio11Button = (ImageView) findViewById(R.id.iv_r23);
       ratio34Button = (ImageView) findViewById(R.id.iv_r34);
       ratio32Button = (ImageView) findViewById(R.id.iv_r43);
       ratio916Button = (ImageView) findViewById(R.id.iv_r916); 
      cropImageView = (CropImageView) findViewById(R.id.cropImageView);
      cropImageView.setImageBitmap(setImage.currentBitmap);
      // Locks the crop window to the ratio set next, so the user can resize it but not change its
      // shape.
      cropImageView.setFixedAspectRatio(true);
      cropImageView.setAspectRatio(3, 4);
      // Setting the index to match the 3:4 frame means tapping done without choosing a ratio sends
      // size code "g".
      selectedRatioIndex = 2;
     

       doneButton.setOnClickListener(this);
       ratio11Button.setOnClickListener(this);
       ratio34Button.setOnClickListener(this);
       ratio32Button.setOnClickListener(this);
       ratio916Button.setOnClickListener(this);
       
	}
}
