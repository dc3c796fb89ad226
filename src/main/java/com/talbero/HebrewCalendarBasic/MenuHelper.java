/*
 * Turns a selected options-menu item into its action. Settings, delete-all and backup each start
 * their own screen. Share opens a chooser and FAQ opens a dialog. Any other item returns false, so
 * the calling activity's default menu handling still applies.
 */
package com.talbero.HebrewCalendarBasic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;

/**
 * The options menu shared by the screens (menus main and main_pro).
 */
public class MenuHelper {

	/**
	 * Returns true only when one of the five known ids matched.
	 */
	public boolean onOptionsItemSelected_menu(MenuItem item, Activity activity, FragmentManager fragmentManager) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			activity.startActivity(new Intent(activity, SetPreferenceActivity.class));
		} else if (id == R.id.action_delete_from_calendar) {
			activity.startActivity(new Intent(activity, deleteAllActivity.class));
		} else if (id == R.id.action_backup) { // only in main_pro
			activity.startActivity(new Intent(activity, BackupRestoreActivity.class));
		} else if (id == R.id.action_share) {
			share(activity);
		} else if (id == R.id.action_faq) {
			openDialogFAQvacations(activity);
		} else {
			// False tells Android the item was not consumed, so other handlers such as the up
			// button can still act on it.
			return false;
		}
		return true;
	}

	// send a text inviting to the app
	public static void share(Activity activity) {
		// Wrapping ACTION_SEND in createChooser lets the user pick any app that accepts plain text
		// each time, rather than a stored default.
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject));
		share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
		activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
	}

	public static void openDialogFAQvacations(Activity activity) {
		ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.CustomDialogTheme);
		AlertDialog.Builder faq = new AlertDialog.Builder(ctw);
		faq.setTitle(activity.getString(R.string.faq_title));
		faq.setMessage(activity.getString(R.string.faq_body));
		// The dialog has only a negative button; it closes the dialog with no other effect.
		faq.setNegativeButton(activity.getString(R.string.back), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		faq.show();
	}
}
