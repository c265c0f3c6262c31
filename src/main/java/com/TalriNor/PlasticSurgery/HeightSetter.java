/*
 * Lets the user stretch or squash the height of the snapshot NextActivity left in
 * NextActivity.photo, then hands the result back. The vertical seek bar runs from 0 to 100
 * starting at 50, and every change rescales the untouched original into bitmap1. Tapping correct
 * stores bitmap1 in NextActivity.bitmap and raises resultWaiting, which NextActivity.onResume
 * consumes; back leaves both unchanged.
 */
package com.TalriNor.PlasticSurgery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HeightSetter extends Activity implements View.OnClickListener {
	ImageView photo;
	Bitmap bitmap, bitmap1;
	int width, height;
	VerticalSeekBar seekbar;
	ImageView correct, back;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.height);

		final AdView adView = (AdView) findViewById(R.id.adView);
		final AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
		adView.loadAd(adRequest);
		correct = (ImageView) findViewById(R.id.correct);
		photo = (ImageView) findViewById(R.id.photo);
		back = (ImageView) findViewById(R.id.back);
		seekbar = (VerticalSeekBar) findViewById(R.id.seekbar);
		seekbar.setMax(100);
		seekbar.setProgress(50);
		// bitmap stays the original, so each step scales from it rather than compounding earlier
		// steps. bitmap1 starts equal to it, so confirming without moving the bar returns the
		// photo unchanged.
		bitmap = NextActivity.photo;
		bitmap1 = NextActivity.photo;
		height = bitmap.getHeight();
		width = bitmap.getWidth();
		final Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height,
				true);
		photo.setImageBitmap(resized);
		correct.setOnClickListener(this);
		back.setOnClickListener(this);

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(final SeekBar seekBar,
					final int progress, final boolean fromUser) {
				if (progress <= 50) {
					if (progress < 50) {
						// Each step below 50 takes 2 pixels off the height: progress 30 gives p =
						// 40, so a 400-pixel-tall photo becomes 360 tall.
						final int p = (50 - progress) * 2;
						bitmap1 = Bitmap.createScaledBitmap(bitmap, width,
								height - p, true);
						photo.setImageBitmap(bitmap1);
					} else if (progress == 50) {
						bitmap1 = bitmap;
						photo.setImageBitmap(bitmap);
					}
				} else if (progress > 50) {
					// Each step above 50 adds 2 pixels: progress 80 gives p = 60, so 400 becomes
					// 460, and the maximum 100 adds 100.
					final int p = (progress - 50) * 2;
					bitmap1 = Bitmap.createScaledBitmap(bitmap, width, height
							+ p, true);
					photo.setImageBitmap(bitmap1);
				}
			}
		});

	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.correct:
			// The flag is set together with the bitmap, because NextActivity.onResume shows
			// NextActivity.bitmap only when it sees 1.
			NextActivity.resultWaiting = 1;
			NextActivity.bitmap = bitmap1;
			finish();
			break;
		case R.id.back:
			finish();
			break;
		}

	}
}
