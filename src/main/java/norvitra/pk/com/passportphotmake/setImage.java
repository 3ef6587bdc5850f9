/*
 * Lets the user rotate and flip the photo saved by MainActivity before it is cropped. Each change
 * reads the bitmap the ImageView is showing, transforms it with ColorImageProcessor, shows the
 * result and copies it into the static currentBitmap. test later loads currentBitmap into its
 * cropper. performCrop hands an image to the system crop action, and onActivityResult shows what
 * comes back.
 */
package norvitra.pk.com.passportphotmake;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class setImage extends Activity implements View.OnClickListener {
	ImageView mainImage;
	ImageView rotateLeftButton, rotateRightButton, flipHorizontalButton,
			flipVerticalButton;
	ImageView doneButton;

	final int cropRequestCode = 1;

	boolean isSquareCrop = false;
	boolean isRotated = false;

	String cameraSource;

	/**
	 * Always mirrors the bitmap shown in mainImage after each change; test.onCreate loads it into
	 * the crop view.
	 */
	static Bitmap currentBitmap;
	static Bitmap workingBitmap;

	/**
	 * Inserting the bitmap into MediaStore yields a content URI that the crop action can open. The
	 * intent asks for a 300x300 result at a 1:1 ratio, returned in the extras under request code
	 * 1.
	 */
	private void performCrop(Bitmap bitmap) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			String path = MediaStore.Images.Media.insertImage(
					getApplicationContext().getContentResolver(), bitmap,
					"Title", null);

			Uri picUri = Uri.parse(path);
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(picUri, "image/*");

			cropIntent.putExtra("outputX", 300);
			cropIntent.putExtra("outputY", 300);
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);

			cropIntent.putExtra("crop", true);

			cropIntent.putExtra("return-data", true);

			startActivityForResult(cropIntent, cropRequestCode);
		} catch (ActivityNotFoundException anfe) {
			String errorMessage = "Whoops - your device doesn't support the crop action!";
			Toast toast = Toast
					.makeText(this, errorMessage, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The crop result comes in one of two shapes: a bitmap in the "data" extra, or a URI whose
		// path is decoded as a file.
		if (requestCode == cropRequestCode) {
			if (data != null) {
				Bundle extras = data.getExtras();

				Bitmap choosedImage = null;
				if (extras != null) {
					choosedImage = extras.getParcelable("data");
					mainImage.setImageBitmap(choosedImage);
					currentBitmap = ((BitmapDrawable) mainImage
							.getDrawable()).getBitmap();
				} else {
					Uri selectedImage = data.getData();

					if (selectedImage != null) {
						choosedImage = BitmapFactory.decodeFile(selectedImage
								.getPath());
						mainImage.setImageBitmap(choosedImage);
						currentBitmap = ((BitmapDrawable) mainImage
								.getDrawable()).getBitmap();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_rotate_left:
			// Each transform starts from the bitmap on screen, so rotations and flips build on one
			// another.
			workingBitmap = ((BitmapDrawable) mainImage.getDrawable())
					.getBitmap();
			workingBitmap = ColorImageProcessor.rotateImage(workingBitmap,
					-90f);

			mainImage.setImageBitmap(workingBitmap);
			currentBitmap = ((BitmapDrawable) mainImage.getDrawable())
					.getBitmap();

			break;
		case R.id.iv_rotate_right:
			workingBitmap = ((BitmapDrawable) mainImage.getDrawable())
					.getBitmap();
			workingBitmap = ColorImageProcessor.rotateImage(workingBitmap,
					90f);

			mainImage.setImageBitmap(workingBitmap);
			currentBitmap = ((BitmapDrawable) mainImage.getDrawable())
					.getBitmap();

			break;

		case R.id.iv_flip_horizontal:
			workingBitmap = ((BitmapDrawable) mainImage.getDrawable())
					.getBitmap();
			// Mode 1 is used for the horizontal-flip button and mode 2 for the vertical one.
			workingBitmap = ColorImageProcessor.flipImage(workingBitmap, 1);

			mainImage.setImageBitmap(workingBitmap);
			currentBitmap = ((BitmapDrawable) mainImage.getDrawable())
					.getBitmap();

			break;

		case R.id.iv_flip_vertical:
			workingBitmap = ((BitmapDrawable) mainImage.getDrawable())
					.getBitmap();
			workingBitmap = ColorImageProcessor.flipImage(workingBitmap, 2);

			mainImage.setImageBitmap(workingBitmap);
			currentBitmap = ((BitmapDrawable) mainImage.getDrawable())
					.getBitmap();

			break;

		case R.id.done:
			// Goes on to the cropping screen, which reads currentBitmap; finish() removes this
			// screen from the back stack.
			Intent intent2 = new Intent(this, test.class);
			startActivity(intent2);
			finish();

			break;

		

		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_image);

		mainImage = (ImageView) findViewById(R.id.main_image);

		rotateLeftButton = (ImageView) findViewById(R.id.iv_rotate_left);
		rotateRightButton = (ImageView) findViewById(R.id.iv_rotate_right);
		flipHorizontalButton = (ImageView) findViewById(R.id.iv_flip_horizontal);
		flipVerticalButton = (ImageView) findViewById(R.id.iv_flip_vertical);
		doneButton = (ImageView) findViewById(R.id.done);

		doneButton.setOnClickListener(this);

		rotateLeftButton.setOnClickListener(this);
		rotateRightButton.setOnClickListener(this);
		flipHorizontalButton.setOnClickListener(this);
		flipVerticalButton.setOnClickListener(this);
		

		// The starting image comes from MainActivity.savedBitmap, and currentBitmap is synced to
		// it before any button is tapped.
		mainImage.setImageBitmap(MainActivity.savedBitmap);
		currentBitmap = ((BitmapDrawable) mainImage.getDrawable())
				.getBitmap();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The "cam" extra is kept in cameraSource when the launching intent carries extras.
			cameraSource = extras.getString("cam");
		}
	}
}
