package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's tracker: it keeps the screen name and sends nothing.
 */
public class Tracker {
	private String screenName;

	public void setScreenName(String name) {
		screenName = name;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void send(Map<String, String> hit) {
	}
}
