package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener: the one callback the app overrides.
 */
public abstract class AdListener {
	public void onAdClosed() {
	}
}
