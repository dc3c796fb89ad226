/*
 * Checks that accepting deleteAllActivity's delete dialog clears only the app's own events from
 * calendar 1: it seeds a fake calendar provider, confirms the dialog, waits for the progress
 * dialog to close, then counts what remains.
 */
package com.talbero.HebrewCalendarBasic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.CalendarContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class deleteAllActivityTest {
	FakeCalendarProvider calendar = FakeCalendarProvider.install();

	/**
	 * Inserts one event row holding only a calendar id and a description, which are the two
	 * columns the later counts filter on.
	 */
	void event(int calendarId, String description) {
		ContentValues v = new ContentValues();
		v.put("calendar_id", calendarId);
		v.put("description", description);
		calendar.insert(CalendarContract.Events.CONTENT_URI, v);
	}

	@Test
	public void removesTheAppsEventsFromChosenCalendarOnly() throws Exception {
		ContentValues work = new ContentValues();
		work.put("calendar_displayName", "Work");
		calendar.insert(CalendarContract.Calendars.CONTENT_URI, work);
		deleteAllActivity a = Robolectric.buildActivity(deleteAllActivity.class).setup().get();
		String ours = a.getString(R.string.description_event);
		event(1, ours);
		event(1, ours);
		event(1, "dentist");
		event(2, ours);

		BackupRestoreActivityTest.click(a, R.string.deleteEvents_Title);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Polls up to 100 times with 50 ms sleeps, about 5 seconds in all, idling the main looper
		// on each pass so posted UI work runs; it stops once the progress dialog exists and is no
		// longer showing.
		for (int i = 0; i < 100 && (a.progress == null || a.progress.isShowing()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, calendar.count("events", "calendar_id = 1 AND description = '" + ours + "'"));
		// Of the four events, the two with our description in calendar 1 are gone, leaving the
		// dentist event and the copy in calendar 2.
		assertEquals(2, calendar.count("events", null));
	}
}
