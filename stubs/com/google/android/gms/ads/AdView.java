/*
 * Stand-in for the Google Mobile Ads SDK's AdView. Ads are a service that is not rebuilt here:
 * this is a plain empty View that layouts can hold. It shows no ad and calls no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(final AdRequest request) {
	}
}
