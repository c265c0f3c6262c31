/*
 * Supplies a GPUImage bulge-distortion filter and an adjuster that maps a 0 to 100 percentage onto
 * the filter's radius and scale. showDialog builds a one-entry list of filter types, turns the
 * first entry into a filter and hands it straight to the caller's listener. FilterAdjuster then
 * wraps that filter, and each adjust call rewrites both bulge parameters from the same percentage.
 */
package com.TalriNor.PlasticSurgery;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageFilterTools {

	public static void
			showDialog(final Context context,
					final OnGpuImageFilterChosenListener listener) {

		final FilterList filters = new FilterList();

		filters.addFilter("Bulge Distortion", FilterType.BULGE_DISTORTION);

		// The user is offered no choice: the only listed type is used, and the listener is called
		// before showDialog returns.
		final GPUImageFilter filter = createFilterForType(context,
				filters.filters.get(0));
		listener.onGpuImageFilterChosenListener(filter);
	}

	private static GPUImageFilter
			createFilterForType(final Context context, final FilterType type) {
		switch (type) {
		case BULGE_DISTORTION:
			return new GPUImageBulgeDistortionFilter();
		}
		// Reached only for a type without a case; the enum has just BULGE_DISTORTION, so the
		// switch always returns first.
		throw new IllegalStateException("No filter of that type!");
	}

	private static class FilterList {
		public List<String> names = new LinkedList<String>();
		public List<FilterType> filters = new LinkedList<FilterType>();

		public void addFilter(final String name, final FilterType filter) {
			names.add(name);
			filters.add(filter);
		}
	}

	private static enum FilterType {

		BULGE_DISTORTION
	}

	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(GPUImageFilter filter);
	}

	@SuppressWarnings("hiding")
	public static class FilterAdjuster {
		private final Adjuster<? extends GPUImageFilter> adjuster;

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public FilterAdjuster(final GPUImageFilter filter) {
			// Whatever filter is passed is stored with an unchecked cast, so a filter that is not
			// a bulge filter fails with ClassCastException only later, when adjust calls its
			// setters.
			adjuster = new BulgeDistortionAdjuster().filter(filter);
		}

		public boolean canAdjust() {
			return adjuster != null;
		}

		public void adjust(final int percentage) {
			if (adjuster != null) {
				adjuster.adjust(percentage);
			}
		}

		private abstract class Adjuster<T extends GPUImageFilter> {
			private T filter;

			@SuppressWarnings("unchecked")
			public Adjuster<T> filter(final GPUImageFilter filter) {
				this.filter = (T) filter;
				return this;
			}

			public T getFilter() {
				return filter;
			}

			public abstract void adjust(int percentage);

			protected float
					range(final int percentage, final float start, final float end) {
				// Linear map from 0 to 100 onto start..end: 50 gives a radius of 0.15 and a scale
				// of (0.9 + 1.5) * 0.5 - 1.5 = -0.3.
				return (end - start) * percentage / 100.0f + start;
			}

			protected int
					range(final int percentage, final int start, final int end) {
				// Integer division truncates, so range(33, 0, 10) gives 10 * 33 / 100 = 3.
				return (end - start) * percentage / 100 + start;
			}
		}

		private class BulgeDistortionAdjuster
				extends
				Adjuster<GPUImageBulgeDistortionFilter> {

			private BulgeDistortionAdjuster() {
				super();
			}

			@SuppressWarnings("synthetic-access")
			@Override
			public void adjust(final int percentage) {

				// 0 percent gives radius 0 and scale -1.5; 100 percent gives radius 0.3 and scale
				// 0.9.
				getFilter().setRadius(range(percentage, 0.0f, 0.300f));
				getFilter().setScale(range(percentage, -1.50f, 0.90f));
			}
		}

	}
}
