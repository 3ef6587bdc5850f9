/*
 * Lets the user get a photo from the gallery or the camera and passes it on to setImage. Each
 * image button starts an outside activity for a result, tagged with its request code.
 * onActivityResult decodes the gallery's content URI or takes the camera's thumbnail, stores the
 * bitmap in the static savedBitmap, and only then starts setImage with the source under "cam". A
 * cancelled, empty or undecodable result shows a toast and starts nothing.
 */
package norvitra.pk.com.passportphotmake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;

public class MainActivity extends Activity implements View.OnClickListener {
	ImageView galleryButton, cameraButton;

	/**
	 * The two codes must differ, since onActivityResult tells the two results apart by them alone.
	 */
	final int galleryRequestCode = 1;
	final int cameraRequestCode = 2;

	// The photo setImage opens on.
	static Bitmap savedBitmap;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery:
			Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
			pickIntent.setType("image/*");
			startActivityForResult(pickIntent, galleryRequestCode);
			break;

		case R.id.camera:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
					cameraRequestCode);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The gallery hands back the picked file's URI, the camera a small bitmap in "data".
		Bitmap photo = null;
		// Any code other than the camera's is labelled gallery, but only the two known codes can
		// yield a photo.
		String source = requestCode == cameraRequestCode ? "camera" : "gallery";
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == galleryRequestCode && data.getData() != null) {
				try (InputStream in = getContentResolver().openInputStream(
						data.getData())) {
					// decodeStream returns null for data that is no image, such as a text file,
					// which ends in the toast; the stream is closed either way.
					photo = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == cameraRequestCode && data.getExtras() != null) {
				photo = data.getExtras().getParcelable("data");
			}
		}

		// setImage cannot open without a bitmap, so the user stays here.
		if (photo == null) {
			Toast.makeText(this, "No image was chosen", Toast.LENGTH_LONG).show();
			return;
		}
		// Set before startActivity, as setImage reads it when it opens.
		savedBitmap = photo;
		Intent intent = new Intent(this, setImage.class);
		intent.putExtra("cam", source);
		startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		galleryButton = (ImageView) findViewById(R.id.gallery);
		cameraButton = (ImageView) findViewById(R.id.camera);

		galleryButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
	}
}
