/*
 * Robolectric tests for storing whole lists of built-in days as a single event.
 * ConvertSystem.add_batch and the DownloadVacations screen both run a background job that stores
 * one event row with one occurrence per day, optionally writes each day to the fake calendar
 * provider, and then opens Manage_event. waitForManageEvent idles the main looper and polls for
 * that screen. The last test checks that SeeVacations shows its text.
 */
package com.talbero.HebrewCalendarBasic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Storing batches (ConvertSystem.add_batch), DownloadVacations and SeeVacations. */
@RunWith(RobolectricTestRunner.class)
public class BatchTest {

	// add_batch works on a thread, then opens Manage_event on the UI thread
	static Intent waitForManageEvent(android.app.Activity activity) throws InterruptedException {
		// Up to 300 rounds of 100 ms, about 30 seconds. Idling first lets the posted start of
		// Manage_event run.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null)
				return started;
			Thread.sleep(100);
		}
		// fail throws, so the null return is never reached.
		fail("Manage_event not started");
		return null;
	}

	@Test
	public void storesEachBatchType() throws Exception {
		FakeCalendarProvider calendar = FakeCalendarProvider.install();
		DatabaseHandler db = new DatabaseHandler(Robolectric.setupActivity(SeeVacations.class));
		// Each row holds: the id passed to add_batch, its days, the calendar choice (1 writes to
		// the calendar, -1 does not), the expected "come_from" extra, and the value used to find
		// the stored row.
		Object[][] batches = { { -1, BuiltInEvent.getHolidays(5787, true, false), 1, "HolidayToGoogleBat", 0 },
				{ -2, BuiltInEvent.getVacations(5787, BuiltInEvent.Vacation.Schools, BuiltInEvent.Migzar.Dati, false), -1, "VactionBat", -2 },
				{ -3, BuiltInEvent.getAllDays(5787, false).subList(155, 170), 1, "allDaysYearBat", -3 } };
		int events = 0;
		for (Object[] b : batches) {
			SeeVacations activity = Robolectric.setupActivity(SeeVacations.class);
			List<BuiltInEvent> days = (List<BuiltInEvent>) b[1];
			// A new activity per batch, so each batch's started intent is read from its own
			// activity.
			new ConvertSystem(activity).add_batch(activity, (Integer) b[0], "batch " + b[0], days, (Integer) b[2], "me@example.com");
			Intent started = waitForManageEvent(activity);
			assertEquals(Manage_event.class.getName(), started.getComponent().getClassName());
			assertEquals(b[3], started.getStringExtra("come_from"));
			List<Event_db> rows = db.getAllEvents_bySearch((Integer) b[4], "batch", 0);
			assertEquals(1, rows.size());
			assertEquals(started.getIntExtra("new_event_id", 0), rows.get(0).getID());
			List<Event_list_item> items = db.getAllEvents_list_item(rows.get(0).getID());
			assertEquals(days.size(), items.size());
			// Only rows with calendar choice 1 add calendar events. After holidays the count is
			// the holiday total, after vacations it stays the same, and after all days it rises by
			// 15, the size of subList(155, 170).
			if ((Integer) b[2] == 1)
				events += days.size();
			assertEquals(events, calendar.count("events", "description = 'Added by Hebrew Calendar'"));
		}
		// all-day events on their dates, Adar I of a leap year included; Yom Kippur's item
		assertEquals(1, calendar.count("events", "title = 'Yom Kippur' AND calendar_id = 1 AND allDay = 1 AND dtstart = " + utc(2026, 8, 21)));
		assertEquals(1, calendar.count("events", "title = '14 Adar I' AND dtstart = " + utc(2027, 1, 21)));
		// Occurrence rows store Gregorian months 1-based, so the same Yom Kippur row reads "21 9
		// 2026", with Hebrew date 10 7 5787.
		for (Event_list_item item : db.getAllEvents_list_item(db.getAllEvents_bySearch(0, "", 0).get(0).getID()))
			if (item.get_Holiday_title().equals("Yom Kippur"))
				assertEquals("21 9 2026 10 7 5787", item.get_gre_date_day() + " " + item.get_gre_date_month() + " " + item.get_gre_date_year()
						+ " " + item.get_heb_date_day() + " " + item.get_heb_date_month() + " " + item.get_heb_date_year());
	}

	static long utc(int year, int month, int day) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() zeroes the time fields, so the result is exactly midnight UTC.
		utc.clear();
		utc.set(year, month, day);
		return utc.getTimeInMillis();
	}

	@Test
	public void downloadVacationsStoresTheAudiencesDays() throws Exception {
		FakeCalendarProvider calendar = FakeCalendarProvider.install();
		DownloadVacations activity = Robolectric.setupActivity(DownloadVacations.class);
		((Spinner) activity.findViewById(R.id.spinner_vacation_audience)).setSelection(2); // Daycares
		// Downloading stores the Daycares list for the next Hebrew year in the same way a vacation
		// batch is stored.
		activity.findViewById(R.id.button_downloadVacations).performClick();
		Intent started = waitForManageEvent(activity);
		assertEquals(Manage_event.class.getName(), started.getComponent().getClassName());
		assertEquals("VactionBat", started.getStringExtra("come_from"));
		// The expected count is rebuilt for next year with the same audience and sector, with the
		// last argument true.
		int year = new JewishCalendar().getJewishYear() + 1;
		int days = BuiltInEvent.getVacations(year, BuiltInEvent.Vacation.Daycares, BuiltInEvent.Migzar.General, true).size();
		Event_db row = new DatabaseHandler(activity).getEvent(started.getIntExtra("new_event_id", 0));
		assertEquals(-2, row.get_hebrew_month());
		assertTrue(row.get_title().contains("Daycares"));
		assertEquals(days, new DatabaseHandler(activity).getAllEvents_list_item(row.getID()).size());
		// Every downloaded day is written to calendar 1.
		assertEquals(days, calendar.count("events", "calendar_id = 1"));
	}

	@Test
	public void seeVacationsShowsItsText() {
		SeeVacations activity = Robolectric.setupActivity(SeeVacations.class);
		// The text view is the first child of the content view's first child.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.see_vacations_text), ((TextView) scroll.getChildAt(0)).getText().toString());
	}
}
