/*
 * Drives MainActivity under Robolectric. start builds it through setup, button finds a view by its
 * visible text, menu clicks an options item and returns the activity it started, and dialogMessage
 * reads the latest alert dialog. The tests cover what each launch does, the options menu with and
 * without the pro package installed, the ten-event limit on adding, and the backup button without
 * pro.
 */
package com.talbero.HebrewCalendarBasic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private View button(Activity a, int text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
		// Only the first match is used. If no view shows that text, get(0) throws and the test
		// fails.
		return found.get(0);
	}

	private Intent menu(Activity a, int id) {
		assertTrue(shadowOf(a).clickMenuItem(id));
		// clickMenuItem must report the item as handled. The result is null when the item starts
		// no activity, as with the FAQ item, which only shows a dialog.
		return shadowOf(a).getNextStartedActivity();
	}

	private String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void startShowsLocationDialogTwiceStartsDateServiceChecksVersionRequestsBackup() {
		for (int i = 1; i <= 3; i++) {
			MainActivity a = start(null);
			assertNotNull(button(a, R.string.add_event));
			// The shown-dialog list persists across the three launches in this test. Launch 1
			// gives one dialog and launch 2 gives two, but launch 3 still gives two, so the
			// location dialog is shown on only the first two starts.
			assertEquals(Math.min(i, 2), ShadowDialog.getShownDialogs().size());
			Intent service = shadowOf(a.getApplication()).getNextStartedService();
			assertEquals(new ComponentName(a, TodayDateNotificationService.class), service.getComponent());
			assertEquals("Main_Activity", service.getStringExtra("action"));
		}
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.go_to_explain_button));
		assertEquals("checking https://updates.example/HebDateManager/newVersionDateManger.txt",
				ShadowLog.getLogsForTag("WVersionManager").get(0).msg);
		// Three launches give three data-changed calls on the backup manager, one per start.
		assertEquals(3, shadowOf(new BackupManager(RuntimeEnvironment.getApplication())).getDataChangedCount());
	}

	// the pro package, as installed on the device
	static void installPro() {
		// The package manager only needs a package with that name to be present.
		PackageInfo info = new PackageInfo();
		info.packageName = GeneralHelper.ProPackageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void menuItemsOfMainAndMainProDoTheirJobs() {
		for (boolean pro : new boolean[] { false, true }) {
			// Pro is installed only on the second pass and is never removed, so the
			// false-then-true order is what gives the first pass a device without it.
			if (pro)
				installPro();
			MainActivity a = start(null);
			Menu m = new MenuBuilder(a);
			a.onCreateOptionsMenu(m);
			// The pro pass has one more menu item. The backup item is clicked only on that pass.
			assertEquals(pro ? 5 : 4, m.size());
			assertEquals(new ComponentName(a, SetPreferenceActivity.class), menu(a, R.id.action_settings).getComponent());
			assertEquals(new ComponentName(a, deleteAllActivity.class), menu(a, R.id.action_delete_from_calendar).getComponent());
			if (pro)
				assertEquals(new ComponentName(a, BackupRestoreActivity.class), menu(a, R.id.action_backup).getComponent());
			// Sharing starts a chooser, and the intent it wraps in EXTRA_INTENT carries the share
			// text.
			Intent share = menu(a, R.id.action_share).getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(a.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
			assertNull(menu(a, R.id.action_faq));
			assertEquals(a.getString(R.string.faq_body), dialogMessage());
		}
	}

	@Test
	public void addStopsAtTenEventsWithoutProAndVacationsOpenAddingEvent() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Ten stored events reach the limit without pro, so both adding paths below show the
		// ten-events dialog instead of starting an activity.
		for (int i = 0; i < 10; i++)
			db.addEvent(new Event_db(1, 10, 7, "e" + i, 1, 1, "", -1, 5785, 0, 5786, "", 0));
		MainActivity a = start(null);
		button(a, R.string.add_event).performClick();
		assertEquals(a.getString(R.string.ten_events_body), dialogMessage());
		// Resetting clears the latest dialog, so the next check sees the one shown by
		// addFromVacations and not the button's.
		ShadowAlertDialog.reset();
		a.addFromVacations(null);
		assertEquals(a.getString(R.string.ten_events_body), dialogMessage());
		assertNull(shadowOf(a).getNextStartedActivity());

		// Even with the ten events still stored, launching with come_from Vacations starts
		// Adding_event at once, tagged as coming from the main activity.
		a = start(new Intent().putExtra("come_from", "Vacations"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(new ComponentName(a, Adding_event.class), next.getComponent());
		assertEquals("From_Main_Activity", next.getStringExtra("Uniqid"));
	}

	@Test
	public void backupButtonWithoutProShowsNotProDialog() {
		MainActivity a = start(null);
		button(a, R.string.backup).performClick();
		assertEquals(a.getString(R.string.pro_body), dialogMessage());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
