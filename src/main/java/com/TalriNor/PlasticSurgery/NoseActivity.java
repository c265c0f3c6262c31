/*
 * Applies an adjustable GPUImage filter to the picture in the "temp" file. The file is loaded into
 * the GPUImageView, GPUImageFilterTools shows its filter chooser, and the chosen filter is set on
 * the view and wrapped in a FilterAdjuster. Each seek bar move goes through that adjuster and then
 * redraws the view. Correct renders the filtered bitmap into NextActivity's static fields and
 * finishes, while back finishes without touching them.
 */
package com.TalriNor.PlasticSurgery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class NoseActivity extends Activity implements View.OnClickListener {
	GPUImageView gpuimage;
	SeekBar seekbar;
	ImageView correct, back;
	GPUImageFilterTools.FilterAdjuster adjuster;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nose);

		gpuimage = (GPUImageView) findViewById(R.id.gpuimage);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		correct = (ImageView) findViewById(R.id.correct);
		back = (ImageView) findViewById(R.id.back);

		// NextActivity wrote the picture to this file.
		gpuimage.setImage(new File(getIntent().getStringExtra("temp")));
		GPUImageFilterTools.showDialog(this,
				new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

					@Override
					public void onGpuImageFilterChosenListener(
							final GPUImageFilter filter) {
						gpuimage.setFilter(filter);
						// The adjuster is assigned only here, so the seek bar listener needs a
						// filter to have been chosen first.
						adjuster = new GPUImageFilterTools.FilterAdjuster(filter);
					}
				});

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
				adjuster.adjust(progress);
				// Makes the view draw again with the filter's new values.
				gpuimage.requestRender();
			}
		});
		correct.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.correct:
			// Handed back to NextActivity like HeightSetter does.
			NextActivity.resultWaiting = 1;
			// Renders the current filter and its present values into a bitmap for NextActivity to
			// take up.
			NextActivity.bitmap = gpuimage.getGPUImage()
					.getBitmapWithFilterApplied();
			finish();
			break;
		case R.id.back:
			finish();
			break;
		}

	}
}
