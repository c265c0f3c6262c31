/*
 * Entry screen: onCreate stores the display size in the static w and h, then sends both buttons'
 * taps to onClick. Pick starts the system image picker for a result, and gallery opens
 * GalleryView. When the picker returns RESULT_OK, onActivityResult looks up the image's file path
 * in the media store and starts NextActivity with it as the "path" extra. In the shown code w and
 * h are set only here, so they hold the screen size only after this screen has been created.
 */
package com.TalriNor.PlasticSurgery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity implements View.OnClickListener {
	/** The screen's width and height in pixels. NextActivity scales the picture to them. */
	static int w, h;
	Button pick, gallery;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		w = metrics.widthPixels;
		h = metrics.heightPixels;

		pick = (Button) findViewById(R.id.pick);
		gallery = (Button) findViewById(R.id.gallery);
		pick.setOnClickListener(this);
		gallery.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.pick:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			break;
		case R.id.gallery:
			startActivity(new Intent(this, GalleryView.class));
			break;
		}

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick comes back with another result code and leaves this screen as it is.
		if (resultCode == RESULT_OK) {
			// The picked Uri is turned into the picture's file path, which NextActivity decodes.
			final String[] column = { MediaStore.Images.Media.DATA };
			// The projection has just the DATA column, so getColumnIndex below finds it by that
			// same name.
			final Cursor cursor = getContentResolver().query(data.getData(),
					column, null, null, null);
			// A query for a single picked item is read from its first row.
			cursor.moveToFirst();
			final Intent intent = new Intent(this, NextActivity.class);
			intent.putExtra("path", cursor.getString(cursor.getColumnIndex(column[0])));
			cursor.close();
			startActivity(intent);
		}
	}
}
