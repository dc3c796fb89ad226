/*
 * Counts only launches, unlike the library, which also waits a number of days after install before
 * prompting; the dialog appears at most once, from the seventh recorded launch.
 */
package com.kskkbys.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Small replacement for the rating-prompt library: counts launches in preferences and, past a
 * threshold, shows once a dialog whose rate button opens the app's store page.
 */
public class RateThisApp {
	private static final String PREFS = "rate_this_app";
	private static final String KEY_LAUNCHES = "launch_times";
	private static final String KEY_SHOWN = "shown";
	static final int LAUNCH_TIMES_THRESHOLD = 7;

	public static void onStart(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1).commit();
	}

	public static boolean showRateDialogIfNeeded(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_SHOWN, false) || prefs.getInt(KEY_LAUNCHES, 0) < LAUNCH_TIMES_THRESHOLD)
			return false;
		prefs.edit().putBoolean(KEY_SHOWN, true).commit();
		new AlertDialog.Builder(context)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it.")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
						rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(rate);
					}
				})
				.setNegativeButton("Later", null)
				.show();
		return true;
	}
}
