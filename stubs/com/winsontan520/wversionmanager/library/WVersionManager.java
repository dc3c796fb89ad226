/*
 * Unlike the library, whose version file is JSON with a version code and content field, this reads
 * plain text; any failure, including an empty file whose missing first line fails in trim, is only
 * logged.
 */
package com.winsontan520.wversionmanager.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small replacement for the version-check library: fetches the version file in the background.
 * Its first line is a version code and the rest a message; a code above the installed
 * versionCode shows a dialog with that message and a button to the app's store page.
 */
public class WVersionManager {
	static final String TAG = "WVersionManager";
	private final Activity activity;
	private String versionContentUrl;

	public WVersionManager(Activity activity) {
		this.activity = activity;
	}

	public void setVersionContentUrl(String url) {
		versionContentUrl = url;
	}

	public void checkVersion() {
		Log.i(TAG, "checking " + versionContentUrl);
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(versionContentUrl).openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
					int versionCode = Integer.parseInt(reader.readLine().trim());
					StringBuilder message = new StringBuilder();
					for (String line = reader.readLine(); line != null; line = reader.readLine())
						message.append(line).append('\n');
					reader.close();
					int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					if (versionCode > installed)
						showUpdateDialog(message.toString().trim());
				} catch (Exception e) {
					Log.i(TAG, "version check failed: " + e);
				}
			}
		}).start();
	}

	private void showUpdateDialog(final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle("New version")
						.setMessage(message)
						.setPositiveButton("Update", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id=" + activity.getPackageName())));
							}
						})
						.setNegativeButton("Later", null)
						.show();
			}
		});
	}
}
