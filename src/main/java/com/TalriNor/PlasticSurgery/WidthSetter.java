/*
 * Follows the same flow as HeightSetter but along the width: the horizontal seek bar rescales the
 * width of NextActivity.photo, and correct publishes the result through NextActivity.bitmap and
 * resultWaiting before finishing. The bar's maximum is 85 while it starts at 50, so the width can
 * shrink by up to 100 pixels but grow by only 70.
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

public class WidthSetter extends Activity {
	ImageView photo, correct, back;
	SeekBar seekbar;
	Bitmap bitmap, bitmap1;
	int width, height;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.width);

		final AdView adView = (AdView) findViewById(R.id.adView);
		final AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
		adView.loadAd(adRequest);
		photo = (ImageView) findViewById(R.id.photo);
		correct = (ImageView) findViewById(R.id.correct);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		back = (ImageView) findViewById(R.id.back);
		seekbar.setMax(85);
		seekbar.setProgress(50);
		// bitmap keeps the original for every rescale; bitmap1 starts as the same image, so
		// confirming at 50 returns it unchanged.
		bitmap = NextActivity.photo;
		bitmap1 = NextActivity.photo;
		height = bitmap.getHeight();
		width = bitmap.getWidth();
		final Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height,
				true);
		photo.setImageBitmap(resized);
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
						// Progress 20 gives p = 60, so a 500-pixel-wide photo becomes 440 wide;
						// the height is never changed here.
						final int p = (50 - progress) * 2;
						bitmap1 = Bitmap.createScaledBitmap(bitmap, width - p,
								height, true);
						photo.setImageBitmap(bitmap1);
					} else if (progress == 50) {

						bitmap1 = bitmap;
						photo.setImageBitmap(bitmap);
					}
				} else if (progress > 50) {
					// At the maximum 85, p = (85 - 50) * 2 = 70 pixels wider.
					final int p = (progress - 50) * 2;
					bitmap1 = Bitmap.createScaledBitmap(bitmap, width + p,
							height, true);
					photo.setImageBitmap(bitmap1);
				}
			}
		});
		correct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The flag is set together with the bitmap, because NextActivity.onResume shows
				// NextActivity.bitmap only when it sees 1.
				NextActivity.resultWaiting = 1;
				NextActivity.bitmap = bitmap1;
				finish();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				finish();
			}
		});

	}

}
