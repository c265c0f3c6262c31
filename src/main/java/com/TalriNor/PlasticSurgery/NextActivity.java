/*
 * Shows the photo whose file path arrives in the "path" extra, scaled to fit, and routes it to the
 * editing screens, to saving or to a temp file. Each edit or save first captures imagerelative as
 * a bitmap through its drawing cache and trims fully transparent margins with
 * CropBitmapTransparency. The height and width screens get that capture through the static photo
 * field and return their result through bitmap plus resultWaiting, which onResume reads once the
 * editor finishes. The nose screen instead receives a JPEG path written by storetemp, and
 * storeImage writes a timestamped JPEG and registers it with MediaStore.
 */
package com.TalriNor.PlasticSurgery;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NextActivity extends Activity implements View.OnClickListener {

	ImageView image, back, save;
	RelativeLayout imagerelative;
	LinearLayout talllayout, noselayout, widthlayout;
	String path;
	Intent intent;
	/**
	 * These static fields are shared with HeightSetter and WidthSetter. photo is their input,
	 * bitmap their result, and resultWaiting the flag saying a result is waiting.
	 */
	static Bitmap bitmap, photo;
	static int resultWaiting = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nextactivity);

		final AdView adView = (AdView) findViewById(R.id.adView);
		final  AdRequest adRequest = new  AdRequest.Builder()
				 .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				 .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
				 .build();
		adView.loadAd(adRequest);

		imagerelative = (RelativeLayout) findViewById(R.id.imagerelative);
		image = (ImageView) findViewById(R.id.image);
		noselayout = (LinearLayout) findViewById(R.id.noselayout);

		talllayout = (LinearLayout) findViewById(R.id.talllayout);
		widthlayout = (LinearLayout) findViewById(R.id.widthlayout);

		back = (ImageView) findViewById(R.id.back);
		save = (ImageView) findViewById(R.id.save);

		intent = getIntent();
		path = intent.getStringExtra("path");

		final BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel and has no alpha; sample size 1 decodes at full
		// resolution before the scaling below.
		bitmapFatoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmapFatoryOptions.inSampleSize = 1;
		bitmap = BitmapFactory.decodeFile(path, bitmapFatoryOptions);

		{
			float wd = bitmap.getWidth();
			float he = bitmap.getHeight();
			final float wr = MainActivity.w;
			final float hr = MainActivity.h - 125;
			final float rat1 = wd / he;
			final float rat2 = he / wd;
			// Both width branches do the same thing. Any width that differs from the screen width
			// becomes the screen width minus 50, with aspect kept. For example, 1000x500 on a 720
			// screen gives 670x335. A height still above the screen height minus 125 is then capped,
			// with aspect kept.
			if (wd > wr) {
				wd = wr - 50;
				he = wd * rat2;
			} else if (wd < wr) {
				wd = wr - 50;
				he = wd * rat2;
			}
			if (he > hr) {
				he = hr;
				wd = he * rat1;
			}
			// filter false scales without bilinear smoothing, and the int casts truncate, so a
			// height of 335.9 becomes 335.
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) wd, (int) he,
					false);
		}
		image.setImageBitmap(bitmap);

		noselayout.setOnClickListener(this);

		talllayout.setOnClickListener(this);
		widthlayout.setOnClickListener(this);

		back.setOnClickListener(this);
		save.setOnClickListener(this);

	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:

			storeImage();
			break;
		case R.id.noselayout:
			// A null path means the temp JPEG could not be written, so the nose screen is not
			// opened.
			final String temp = storetemp();
			if (temp == null) {
				break;
			}
			final Intent intent = new Intent(this, NoseActivity.class);
			intent.putExtra("temp", temp);
			startActivity(intent);
			break;

		case R.id.talllayout:
			// The cache is enabled only for this capture and switched off right after, so the
			// snapshot shows whatever image is currently displayed, including an earlier setter
			// result.
			imagerelative.setDrawingCacheEnabled(true);
			final Bitmap photo1 = Bitmap.createBitmap(imagerelative
					.getDrawingCache());
			// photo is assigned before the setter starts, because the setter reads it in onCreate.
			// A fully transparent capture leaves it null.
			photo = CropBitmapTransparency(photo1);
			imagerelative.setDrawingCacheEnabled(false);
			startActivity(new Intent(NextActivity.this, HeightSetter.class));
			break;
		case R.id.widthlayout:
			imagerelative.setDrawingCacheEnabled(true);
			final Bitmap photo12 = Bitmap.createBitmap(imagerelative
					.getDrawingCache());
			photo = CropBitmapTransparency(photo12);
			imagerelative.setDrawingCacheEnabled(false);
			startActivity(new Intent(NextActivity.this, WidthSetter.class));
			break;
		}

	}

	/**
	 * Finds the bounding box of every pixel whose alpha is above 0 and returns just that region.
	 * Example: on a 10x10 bitmap whose only visible pixels lie at x 2 to 5 and y 3 to 7, it
	 * returns a 4x5 bitmap taken from (2, 3).
	 */
	public Bitmap CropBitmapTransparency(final Bitmap sourceBitmap) {
		int minX = sourceBitmap.getWidth();
		int minY = sourceBitmap.getHeight();
		int maxX = -1;
		int maxY = -1;
		for (int y = 0; y < sourceBitmap.getHeight(); y++) {
			for (int x = 0; x < sourceBitmap.getWidth(); x++) {
				// getPixel returns packed ARGB, so shifting right by 24 and masking with 255
				// isolates the alpha byte.
				final int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
				if (alpha > 0) // pixel is not 100% transparent
				{
					if (x < minX)
						minX = x;
					if (x > maxX)
						maxX = x;
					if (y < minY)
						minY = y;
					if (y > maxY)
						maxY = y;
				}
			}
		}
		// The minimums start past the far edges and the maximums at -1, so when no pixel is
		// visible each maximum stays below its minimum.
		if ((maxX < minX) || (maxY < minY)) {
			return null; // Bitmap is entirely transparent
		}

		return Bitmap.createBitmap(sourceBitmap, minX, minY,
				(maxX - minX) + 1, (maxY - minY) + 1);
	}

	public void shareImage() {
		imagerelative.setDrawingCacheEnabled(true);

		final Bitmap bitmap1 = Bitmap.createBitmap(imagerelative
				.getDrawingCache());
		final Bitmap bitmap2 = CropBitmapTransparency(bitmap1);
		imagerelative.setDrawingCacheEnabled(false);
		final String root1 = Environment.getExternalStorageDirectory()
				.toString();
		final File newDir = new File(root1 + "/Plastic_Surgery");
		if (!newDir.exists()) {
			newDir.mkdirs();
		}
		// The name is fixed, so each share overwrites the previous Image.jpg.
		final String fotoname = "Image" + ".jpg";

		final File file = new File(newDir, fotoname);
		final Uri imageUri = Uri.fromFile(file);
		try {
			final FileOutputStream out = new FileOutputStream(file);
			bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, out);
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			startActivity(Intent.createChooser(shareIntent, "Share Using"));
			out.flush();
			out.close();
		} catch (final Exception e) {
		}
	}

	public void storeImage() {

		imagerelative.setDrawingCacheEnabled(true);

		final Bitmap bitmap1 = Bitmap.createBitmap(imagerelative
				.getDrawingCache());
		final Bitmap bitmap2 = CropBitmapTransparency(bitmap1);
		imagerelative.setDrawingCacheEnabled(false);
		final String root = Environment.getExternalStorageDirectory()
				.toString();
		final File newDir = new File(root + "/Plastic_Surgery");
		if (!newDir.exists()) {
			newDir.mkdirs();
		}
		// The millisecond timestamp gives each save its own file instead of overwriting an earlier
		// one.
		final String fotoname = "Image" + System.currentTimeMillis() + ".jpg";

		final File file = new File(newDir, fotoname);

		try {
			final FileOutputStream out = new FileOutputStream(file);
			// An entirely transparent capture makes bitmap2 null, so compress throws and the catch
			// reports Not saved.
			final boolean written = bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			if (!written) {
				throw new IOException("JPEG not written");
			}
			Toast.makeText(getApplicationContext(), 
					"Save",
					Toast.LENGTH_LONG).show();
		} catch (final Exception e) {
			// A file that was not written is not registered in MediaStore.
			Toast.makeText(getApplicationContext(), "Not saved",
					Toast.LENGTH_LONG).show();
			return;
		}
		final ContentValues values = new ContentValues();

		// The row records the file's path and uses its modification time as the date taken, so the
		// gallery can list the new image.
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
		getApplication().getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		getApplication()
				.getContentResolver()
				.notifyChange(Uri.parse("file://" + file.getPath()), null);

	}

	public String storetemp() {

		imagerelative.setDrawingCacheEnabled(true);

		final Bitmap bitmap1 = Bitmap.createBitmap(imagerelative
				.getDrawingCache());
		final Bitmap bitmap2 = CropBitmapTransparency(bitmap1);
		imagerelative.setDrawingCacheEnabled(false);
		final String root = Environment.getExternalStorageDirectory()
				.toString();
		final File newDir = new File(root + "/temp_file");
		if (!newDir.exists()) {
			newDir.mkdirs();
		}
		// The name is fixed, so each call overwrites the same temp file, and its path is what
		// NoseActivity receives.
		final String fotoname = "phototemp.jpg";

		final File file = new File(newDir, fotoname);
		try {
			final FileOutputStream out = new FileOutputStream(file);
			bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (final Exception e) {
			// No path, so NoseActivity never opens a missing or stale file.
			return null;
		}
		return file.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resultWaiting == 1) {
			// Cleared before showing, so each confirm from a setter is applied once.
			resultWaiting = 0;

			image.setImageBitmap(bitmap);
		}
	}
}
