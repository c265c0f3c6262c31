/*
 * Shows one saved picture at full size: the "id" extra picks an entry from the Plastic_Surgery
 * folder on external storage, GalleryView.convertToBitmap decodes it into the image view, and
 * tapping back closes the screen.
 */
package com.TalriNor.PlasticSurgery;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class GalleryFinal extends Activity {
	ImageView image, back;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryfinal);

		image = (ImageView) findViewById(R.id.image);
		back = (ImageView) findViewById(R.id.back);

		// "id" is the grid position in GalleryView, the index in this same listing.
		final int id = getIntent().getIntExtra("id", 0);
		final String root = Environment.getExternalStorageDirectory()
				.toString();
		final File[] mediaFiles = new File(root + "/Plastic_Surgery")
				.listFiles();
		// Without an "id" extra the default 0 opens the first listed file.
		image.setImageBitmap(GalleryView.convertToBitmap(mediaFiles[id]));

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				finish();
			}
		});
	}
}
