/*
 * Exercises Manage_event against a real DatabaseHandler: events and occurrences are seeded
 * directly, rows are read back from LL_events_list through texts and rows, and shown views are
 * clicked by their text. The month passed to event decides which list shows it. A real month goes
 * to mainActivity, while -1, -2 and -3 go to the holiday, vacation and all-days lists. The delete
 * tests also install FakeCalendarProvider and schedule alarms, so removal from the calendar, the
 * database and the alarm manager is checked together.
 */
package com.talbero.HebrewCalendarBasic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Manage_event: lists by type, search and sort, details, edit, delete, add and back. */
@RunWith(RobolectricTestRunner.class)
public class ManageEventTest {
	DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	int event(String title, int month, long added, int calendar) {
		// added is the last constructor argument and, as the sort test shows, gives the order in
		// which events were added. calendar is passed as the fifth argument, with -1 used for
		// events tied to no calendar.
		return (int) db.addEvent(new Event_db(1, 10, month, title, calendar, 1, "", -1, 5785, 0, 5785, "", added));
	}

	long item(int event, long shows, int greDay, int greMonth, int hebDay, int hebMonth, String name) {
		// The last argument packs the Gregorian date as month*100+day, so 12 October becomes 1012
		// and 3 October becomes 303. The years are fixed at 2024 and 5785.
		return db.addEvent_list_item(new Event_list_item(event, shows, greDay, greMonth, 2024, hebDay, hebMonth, 5785, name, greMonth * 100 + greDay));
	}

	Manage_event start(String comeFrom, int newEventId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Manage_event.class)
				.putExtra("come_from", comeFrom).putExtra("new_event_id", newEventId);
		return Robolectric.buildActivity(Manage_event.class, intent).setup().get();
	}

	// the shown texts under v
	List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		// isShown also checks every ancestor, so texts inside a hidden group are left out even
		// though groups themselves are walked without a check.
		if (v instanceof TextView && v.isShown())
			texts.add(((TextView) v).getText().toString());
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return texts;
	}

	// the rows' titles
	List<String> rows(Manage_event a) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < a.LL_events_list.getChildCount(); i++)
			rows.add(texts(a.LL_events_list.getChildAt(i)).get(0));
		return rows;
	}

	// clicks the shown view with that text
	boolean click(View v, String text) {
		// Searches depth-first, clicks the first shown TextView whose text matches exactly, and
		// stops there.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text))
			return v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (click(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	void clickOnScreen(Manage_event a, String text) {
		assertTrue(text, click(a.getWindow().getDecorView(), text));
		// Idling the main looper runs whatever the click posted to the main thread before the test
		// reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String nextStarted(Manage_event a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// Formats the next started activity as its short class name, Uniqid extra and Event_id
		// extra. Missing extras read as null and 0, as in ".DownloadVacations null 0".
		return next == null ? null : next.getComponent().getShortClassName() + " " + next.getStringExtra("Uniqid") + " " + next.getIntExtra("Event_id", 0);
	}

	@Test
	public void eachComeFromListsOnlyItsType() {
		event("Mine", 5, 1, -1);
		event("Holidays", -1, 2, -1);
		event("Vacations", -2, 3, -1);
		event("Days", -3, 4, -1);
		// Only the user event's row adds its Hebrew day and month: 10 Av for month 5. The batch
		// lists show the bare title.
		assertEquals(Arrays.asList("Mine - י׳ אב"), rows(start("mainActivity", -1)));
		assertEquals(Arrays.asList("Holidays"), rows(start("HolidayToGoogleBat", -1)));
		assertEquals(Arrays.asList("Vacations"), rows(start("VactionBat", -1)));
		assertEquals(Arrays.asList("Days"), rows(start("allDaysYearBat", -1)));
	}

	@Test
	public void searchAndSortListAgain() {
		event("Alpha", 2, 300, -1);
		event("Beta", 3, 100, -1);
		event("Gamma", 1, 200, -1);
		Manage_event a = start("mainActivity", -1);
		// Traced with added values 300/100/200 and months 2/3/1 for Alpha/Beta/Gamma: position 0
		// sorts newest added first (A G B), 1 oldest first (B G A), 2 title A to Z, 3 title Z to
		// A, and 4 by month (G A B).
		String[] orders = { "AGB", "BGA", "ABG", "GBA", "GAB" };
		for (int i = 0; i < 5; i++) {
			a.spinner_sort.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
			String order = "";
			for (String title : rows(a))
				order += title.charAt(0);
			assertEquals(orders[i], order);
		}
		// The list is filtered on each text change with no looper idle. "mm" matches only Gamma,
		// and a string with no match leaves the list empty.
		a.ET_search.setText("mm");
		assertEquals(Arrays.asList("Gamma - י׳ ניסן"), rows(a));
		a.ET_search.setText("zzz");
		assertEquals(0, rows(a).size());
	}

	@Test
	public void tapOpensAndClosesTheOccurrences() {
		int id = event("Holidays", -1, 1, -1);
		item(id, -1, 12, 10, 10, 7, "Yom Kippur");
		item(id, -1, 3, 10, 1, 7, "Rosh Hashana");
		Manage_event a = start("HolidayToGoogleBat", -1);
		// The first tap opens the row, showing its occurrences in Gregorian order (3 October
		// before 12 October, though added the other way round) and a Delete button. A second tap
		// on the title closes it.
		clickOnScreen(a, "Holidays");
		assertEquals(Arrays.asList("Holidays", "3 באוקטובר 2024 - א׳ תשרי תשפ״ה - Rosh Hashana",
				"12 באוקטובר 2024 - י׳ תשרי תשפ״ה - Yom Kippur", "Delete"), texts(a.LL_events_list.getChildAt(0)));
		clickOnScreen(a, "Holidays");
		assertEquals(Arrays.asList("Holidays"), texts(a.LL_events_list.getChildAt(0)));
	}

	@Test
	public void newEventOpensWithItsDetailsAndEditOpensAddingEvent() {
		int id = event("Mine", 5, 1, -1);
		// Passing the new event's id with come_from ConvertingSystem opens the screen with that
		// event's details already shown, so Edit can be clicked without a tap first.
		Manage_event a = start("ConvertingSystem", id);
		clickOnScreen(a, "Edit");
		assertEquals(".Adding_event From_Edit_Button " + id, nextStarted(a));
	}

	@Test
	public void deleteRemovesTheEventWithAllItsParts() {
		FakeCalendarProvider calendar = FakeCalendarProvider.install();
		ContentValues values = new ContentValues();
		values.put("title", "t");
		// Both events use calendar id 1, the calendar install seeded.
		int keep = event("Keep", 5, 1, 1), gone = event("Gone", 5, 2, 1);
		long[] items = new long[2];
		for (int i = 0; i < 2; i++) {
			int ev = i == 0 ? keep : gone;
			// Each occurrence's shows value is the id of a calendar event inserted through the
			// resolver, read from the last segment of the returned URI.
			long shows = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
					.insert(CalendarContract.Events.CONTENT_URI, values).getLastPathSegment());
			items[i] = item(ev, shows, 1, 10, 1, 7, "");
			db.addEvent_REMINDERS(new Reminder_event(ev, 840, 0, 4, 0, 1, 0));
		}
		Manage_event a = start("mainActivity", gone);
		for (long item : items)
			new ConvertSystem(a).notificationAlert(a, 10, 2030, 1, item, "t", new ArrayList<PendingIntent>(), -1, 1, 7);
		clickOnScreen(a, "Delete");
		// Confirming the dialog runs the delete, and idling then lets the list rebuild.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Keep - י׳ אב"), rows(a));
		// Only Keep's occurrence, reminder, calendar event and alarm survive. FLAG_NO_CREATE
		// returns null because no broadcast with Gone's occurrence id is left.
		assertEquals(1, db.getEventlist_item_Count());
		assertEquals(1, db.getAllEvents_list_item(keep).size());
		assertEquals(1, db.getEventReminder_event_Count());
		assertEquals(1, db.getAllReminder_event(keep).size());
		assertEquals(1, calendar.count("events", null));
		assertEquals(1, shadowOf((AlarmManager) a.getSystemService(a.ALARM_SERVICE)).getScheduledAlarms().size());
		assertNull(PendingIntent.getBroadcast(a.getApplicationContext(), (int) items[1], new Intent(a.getApplicationContext(), MyReceiver.class), PendingIntent.FLAG_NO_CREATE));
	}

	@Test
	public void addOpensAddingEventUnderTheTenEventCap() {
		Manage_event a = start("mainActivity", -1);
		clickOnScreen(a, "Add an event");
		// Below the limit, Add starts Adding_event, and here its Event_id extra reads 1.
		assertEquals(".Adding_event From_Main_Activity 1", nextStarted(a));
		for (int i = 0; i < 10; i++)
			event("E" + i, 5, i, -1);
		a = start("mainActivity", -1);
		clickOnScreen(a, "Add an event");
		// With ten events, Add starts nothing and shows the dialog titled Ten events.
		assertNull(nextStarted(a));
		assertEquals("Ten events", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void batchAddStoresTheComingYearAndDeleteTakesItsEventsOut() throws Exception {
		FakeCalendarProvider calendar = FakeCalendarProvider.install();
		Manage_event a = start("VactionBat", -1);
		// On the vacations list, Add hands off to DownloadVacations instead of Adding_event.
		clickOnScreen(a, "Add an event");
		assertEquals(".DownloadVacations null 0", nextStarted(a));
		a = start("HolidayToGoogleBat", -1);
		clickOnScreen(a, "Add an event");
		// The returned intent is used below to rebuild Manage_event as the holiday batch left it.
		Intent started = BatchTest.waitForManageEvent(a);
		// One calendar event is expected for each holiday BuiltInEvent lists for the coming Hebrew
		// year, all in calendar 1.
		int days = BuiltInEvent.getHolidays(new JewishCalendar().getJewishYear() + 1, true, true).size();
		assertEquals(days, calendar.count("events", "calendar_id = 1"));
		a = Robolectric.buildActivity(Manage_event.class, started).setup().get();
		assertEquals(1, rows(a).size());
		clickOnScreen(a, "Delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows(a).size());
		// Deleting the single batch row also takes every one of its calendar events out.
		assertEquals(0, calendar.count("events", null));
	}

	@Test
	public void backOpensMainActivity() {
		Manage_event a = start("VactionBat", -1);
		// Back starts MainActivity with no extras and finishes this activity.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(".MainActivity null 0", nextStarted(a));
		assertTrue(a.isFinishing());
	}
}
