package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's interstitial ad (the ad service is not rebuilt here): it shows
 * nothing and reports the ad closed, so the caller's onAdClosed path runs.
 */
public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void show() {
		if (listener != null)
			listener.onAdClosed();
	}
}
