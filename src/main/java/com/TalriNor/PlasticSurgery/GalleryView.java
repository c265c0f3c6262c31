/*
 * Lists the images in the Plastic_Surgery folder on external storage as a grid of thumbnails and
 * opens GalleryFinal for the one tapped. onCreate decodes every file in that folder up front into
 * bmpArray, keeps fileName in step, and hands the bitmaps to ImageAdapter. A tap passes the grid
 * position as the "id" extra, and that position is the file's index in the listFiles order.
 */
package com.TalriNor.PlasticSurgery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class GalleryView extends Activity {
	GridView gridView;
	Context mContext;
	String file_name;
	File imageDir;
	File[] mediaFiles;
	Bitmap crop_bitmap;
	ImageView back;

	String name = null;
	ArrayList<Bitmap> bmpArray = new ArrayList<Bitmap>();
	ArrayList<String> fileName = new ArrayList<String>();
	ImageAdapter adapter;

	@Override
	@SuppressLint("SdCardPath")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryview);

		final AdView adView = (AdView) findViewById(R.id.adView);
		final AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
		adView.loadAd(adRequest);

		final String root1 = Environment.getExternalStorageDirectory()
				.toString();
		imageDir = new File(root1 + "/Plastic_Surgery");
		gridView = (GridView) findViewById(R.id.grid_view);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				finish();
			}
		});

		// listFiles returns null when the folder is missing; the loop then throws, the catch
		// swallows it, and the empty list leads to the toast below.
		mediaFiles = imageDir.listFiles();
		try {
			for (final File mediaFile : mediaFiles) {

				// A file that cannot be decoded still adds an entry, a null bitmap, so grid
				// positions stay aligned with file indexes.
				bmpArray.add(convertToBitmap(mediaFile));

				fileName.add(readFileName(mediaFile));

			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		if (bmpArray.size() > 0) {
			adapter = new ImageAdapter(this, bmpArray, fileName);
			gridView.setAdapter(adapter);
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.no), Toast.LENGTH_SHORT)
					.show();
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {

				final Intent i1 = new Intent(getApplicationContext(),
						GalleryFinal.class);
				// Only the position is sent, not a path, so the receiver must rebuild the same
				// file order to find the image.
				i1.putExtra("id", position);
				startActivity(i1);

			}
		});
	}

	/**
	 * Opens the file through its file URL and decodes the stream. Any failure, including a URL
	 * that could not be built, is caught and leaves bmp null, which is returned.
	 */
	@SuppressWarnings("resource")
	public static Bitmap convertToBitmap(final File path) {

		URL url = null;
		try {
			url = path.toURL();
		} catch (final MalformedURLException e1) {
		}
		Bitmap bmp = null;
		try {
			final InputStream in = url.openStream();
			bmp = BitmapFactory.decodeStream(in);
			in.close();
		} catch (final Exception e) {

		}
		return bmp;

	}

	public String readFileName(final File mediaFile) {
		return mediaFile.getName();
	}

	public class ImageAdapter extends BaseAdapter {
		ArrayList<Bitmap> bitmap;

		/**
		 * The adapter keeps the same list object the activity filled and sets the outer mContext,
		 * which getView uses to build its views.
		 */
		public ImageAdapter(final GalleryView galleryView,
				final ArrayList<Bitmap> bmpArray, final ArrayList<String> fileName) {
			bitmap = bmpArray;
			mContext = galleryView;
		}

		@Override
		public int getCount() {

			return bitmap.size();
		}

		@Override
		public Object getItem(final int position) {

			return position;
		}

		@Override
		public long getItemId(final int position) {

			return position;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {

			// convertView is ignored and a new ImageView is built on each call; every cell is
			// fixed at 200 by 150 pixels.
			final ImageView i = new ImageView(mContext);
			i.setImageBitmap(bitmap.get(position));
			i.setLayoutParams(new GridView.LayoutParams(200, 150));
			return i;
		}
	}

}
