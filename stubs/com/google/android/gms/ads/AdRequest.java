/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest. Ads are a service that is not rebuilt
 * here: it is built from what the app's code hands it, and nothing sends it.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static final class Builder {

		public Builder addTestDevice(final String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
