/*
 * Robolectric tests that drive the add/edit form (Adding_event) through its screens and check what
 * a save leaves behind: event rows, occurrence rows, reminders, scheduled alarms and rows in a
 * fake calendar provider. A fresh FakeCalendarProvider is installed before each test. The form is
 * then filled, and clicking save starts a background job. The helper next() polls until that job
 * opens the following screen. Later tests reopen the stored event through the "From_Edit_Button"
 * path and check how the stored occurrences, calendar rows and alarms follow the changes. The last
 * test checks that an http import link resolves to ImportDbByLink and stores an event.
 */
package com.talbero.HebrewCalendarBasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddingEventTest {
	/**
	 * The current Hebrew year, read once when the class loads. Every expected occurrence year
	 * below is counted from it, so a first occurrence of YEAR means "this year" and YEAR + 1 means
	 * "next year".
	 */
	static final int YEAR = new JewishCalendar().getJewishYear();
	/**
	 * Spinner positions are not month numbers: position 13 is stored as Hebrew month 6, as the
	 * assertions that follow show.
	 */
	static final int ELUL = 13; // position in the month spinner
	/**
	 * Reinstalled before every test, so counts such as count("events", null) see only rows written
	 * by the current test. Tests also read its queried cursors and set its readOnly flag.
	 */
	FakeCalendarProvider calendar;

	@Before
	public void setUp() {
		calendar = FakeCalendarProvider.install();
	}

	// add_event works on a thread and then opens the next screen from the main looper
	static Intent next(Activity activity) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about ten seconds. Idling the main looper lets the runnable
		// posted by the background save run and start the activity. If nothing starts, this
		// returns null and callers fail on getComponent().
		for (int i = 0; i < 1000 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	static Adding_event form(Intent intent) {
		// setup() runs create, start and resume, so the form has read its intent extras before any
		// field is filled.
		return Robolectric.buildActivity(Adding_event.class, intent).setup().get();
	}

	/**
	 * The "Uniqid" extra tells the form where it was opened from. With "From_Edit_Button",
	 * "Event_id" is the stored event to load.
	 */
	static Adding_event form(String uniqid, int eventId) {
		return form(new Intent().putExtra("Uniqid", uniqid).putExtra("Event_id", eventId));
	}

	// 29 Elul is never before today in the current Hebrew year: the first occurrence is this year's
	static void fill(Adding_event form, int day, String times) {
		// Spinner positions match day numbers: position 29 is stored as day 29 and position 28 as
		// day 28.
		form.ET_title.setText("Birthday");
		form.spinner_hebrew_day.setSelection(day);
		form.spinner_hebrew_month.setSelection(ELUL);
		form.ET_number_of_instances.setText(times);
	}

	static Adding_event save(Adding_event form) throws InterruptedException {
		// Save only hands work to a thread. The assertion waits for Manage_event so that the
		// database and provider checks after save() see finished writes.
		form.findViewById(R.id.save_event).performClick();
		assertEquals(Manage_event.class.getName(), next(form).getComponent().getClassName());
		return form;
	}

	// three yearly times numbered from 3, a notification two days before at 10:00
	Adding_event addBirthday(Intent intent) throws InterruptedException {
		Adding_event form = form(intent);
		// Three yearly occurrences, with the first one numbered 3. Calendar titles therefore read
		// "Birthday (3)", "(4)" and "(5)".
		fill(form, 29, "3");
		form.ET_start_from_num.setText("3");
		form.findViewById(R.id.add_reminder).performClick();
		// Time position 1 of the first reminder row. It is stored as reminder time 1 and tag 2880
		// - 600 = 2280 minutes, which is 48 hours minus 10 hours before the start of the day:
		// 10:00 two days earlier.
		form.list_ReminderDetails_add_reminder.get(0).time.setSelection(1);
		return save(form);
	}

	// the occurrence rows that have an alarm scheduled, and the first three rows of the event
	static List<Integer> alarmed(Activity activity) {
		List<Integer> ids = new ArrayList<Integer>();
		// Each alarm's PendingIntent holds the intent it will send, and its "id_event_at_db" extra
		// names an occurrence row. Sorting lets the list be compared with firstThree, which must
		// itself come back in ascending id order.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("id_event_at_db", 0));
		Collections.sort(ids);
		return ids;
	}

	static List<Integer> firstThree(DatabaseHandler db, int id) {
		List<Integer> ids = new ArrayList<Integer>();
		// Keeps the first three rows in the order the handler returns them. An event with fewer
		// rows gives a shorter list.
		for (Event_list_item item : db.getAllEvents_list_item(id))
			if (ids.size() < 3)
				ids.add((int) item.getID());
		return ids;
	}

	@Test
	public void addFromMainStoresEventOccurrencesRemindersAndCalendar() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Stands in for the main screen's add button and only queues the form's intent;
		// addBirthday builds the form from that intent.
		main.add(null);
		Adding_event form = addBirthday(shadowOf(main).getNextStartedActivity());

		DatabaseHandler db = new DatabaseHandler(form);
		Event_db event = db.getAllEvents().get(0);
		assertEquals(3, event.get_number_of_instances());
		assertEquals(1, event.get_calendar_id());
		List<Event_list_item> items = db.getAllEvents_list_item(event.getID());
		assertEquals(3, items.size());
		for (int i = 0; i < 3; i++) {
			Event_list_item item = items.get(i);
			// Month 6 here is the month stored for spinner position ELUL. Each following year adds
			// one to the Hebrew year.
			JewishDate date = new JewishDate(YEAR + i, 6, 29);
			assertEquals(YEAR + i, item.get_heb_date_year());
			assertEquals(6, item.get_heb_date_month());
			assertEquals(29, item.get_heb_date_day());
			assertEquals(date.getGregorianYear(), item.get_gre_date_year());
			// The Gregorian month is stored 1-based, while the calendar value is 0-based, hence
			// the + 1.
			assertEquals(date.getGregorianMonth() + 1, item.get_gre_date_month());
			assertEquals(date.getGregorianDayOfMonth(), item.get_gre_date_day());
			// that day at the time of adding
			assertEquals(date.getTime().getTime(), item.get_TimeOfEventInMillis(), 25 * 3600000);
		}
		Reminder_event reminder = db.getAllReminder_event(event.getID()).get(0);
		assertEquals(1, reminder.get_reminder_time());
		assertEquals(4, reminder.get_reminder_hour());
		// 2880 - 600 is 2280, the same minutes the provider reminders carry below.
		assertEquals(2880 - 600, reminder.get_reminder_tag());
		assertEquals(1, reminder.get_reminder_type_notification());

		// LIKE 'Birthday (%' matches each numbered title. With numbering from 3, the last of three
		// occurrences is "Birthday (5)".
		assertEquals(3, calendar.count("events", "calendar_id = 1 AND title LIKE 'Birthday (%'"));
		assertEquals(1, calendar.count("events", "title = 'Birthday (5)'"));
		assertEquals(3, calendar.count("reminders", "method = 1 AND minutes = 2280"));
		// Every cursor the code opened on the fake provider has to be closed by the time the test
		// ends.
		for (Cursor cursor : calendar.queried)
			assertTrue(cursor.isClosed());
	}

	// 1 Tishrei has passed on every day of the year but itself
	@Test
	public void passedDateMakesEveryTimeFromNextYearAndEditShowsTheCount() throws Exception {
		// Opened directly, without the main screen.
		Adding_event form = form("From_Main_Activity", 1);
		fill(form, 1, "3");
		// Spinner position 1 with day 1 is 1 Tishrei. Every day except 1 Tishrei itself is past
		// it, so all three occurrences start next year.
		form.spinner_hebrew_month.setSelection(1);
		DatabaseHandler db = new DatabaseHandler(save(form));
		int id = db.getAllEvents().get(0).getID();
		List<Event_list_item> items = db.getAllEvents_list_item(id);
		assertEquals(3, items.size());
		assertEquals(3, calendar.count("events", null));
		assertEquals(firstThree(db, id), alarmed(form));
		// The three occurrences are consecutive years, so the third is the first + 2.
		assertEquals(items.get(0).get_heb_date_year() + 2, items.get(2).get_heb_date_year());
		// Reopening for edit fills the count field from the stored event rather than from the
		// number of rows.
		assertEquals("3", form("From_Edit_Button", id).ET_number_of_instances.getText().toString());
	}

	@Test
	public void monthlyEventMovesMonthByMonthAndItsAlarmsCarryNoNumber() throws Exception {
		Adding_event form = form("From_Main_Activity", 1);
		fill(form, 29, "3");
		// Repeat type position 1 is monthly. The dates move one month at a time, and the Hebrew
		// year rises when the month after 6 becomes 7, as the expected string shows.
		form.spinner_repeat_type.setSelection(1);
		save(form);
		List<Event_list_item> items = new DatabaseHandler(form).getAllEvents_list_item_soryByAdd_event_time(1);
		String months = "";
		for (Event_list_item item : items)
			months += item.get_heb_date_month() + "/" + item.get_heb_date_year() + " ";
		assertEquals("6/" + YEAR + " 7/" + (YEAR + 1) + " 8/" + (YEAR + 1) + " ", months);
		// Monthly alarms carry -1 as "Start_from_num", so their notifications have no occurrence
		// number.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) form.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			assertEquals(-1, shadowOf(alarm.operation).getSavedIntent().getIntExtra("Start_from_num", 0));
	}

	@Test
	public void reminderAlarmReachesServiceNotification() throws Exception {
		Adding_event form = addBirthday(new Intent().putExtra("Uniqid", "From_widget"));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) form.getSystemService(Context.ALARM_SERVICE));
		// Fires the earliest alarm. Its broadcast starts the service, and idling the main looper
		// delivers it.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The started intent is only recorded, so the service is built and run by hand with it.
		Robolectric.buildService(MyAlarmService.class, service).create().startCommand(0, 1);

		NotificationManager manager = (NotificationManager) form.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The earliest alarm belongs to the first occurrence, which is numbered 3.
		assertEquals("Birthday (3)", notification.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void addEventRefusesEmptyTitleNoDateAndDay30OfShortMonth() {
		Adding_event form = form("From_Main_Activity", 1);
		View save = form.findViewById(R.id.save_event);
		// Checks come in order, each ending the save with its own toast: first a missing title,
		// then no date, then day 30 of month 6, which has only 29 days.
		save.performClick();
		assertEquals(form.getString(R.string.error_not_fill_title_of_event), ShadowToast.getTextOfLatestToast());
		form.ET_title.setText("Birthday");
		save.performClick();
		assertEquals(form.getString(R.string.noDatePicked), ShadowToast.getTextOfLatestToast());
		fill(form, 30, "1");
		save.performClick();
		assertEquals(form.getString(R.string.error_day_at_Missing_Month), ShadowToast.getTextOfLatestToast());
		// None of the refused saves may leave a row behind.
		assertEquals(0, new DatabaseHandler(form).getEventCount());
	}

	@Test
	public void formFromWidgetKeepsTenEventCapWithoutPro() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// The ten rows are written straight through the handler, so there are no occurrences or
		// alarms. Only the event count matters to the cap.
		for (int i = 0; i < 10; i++)
			db.addEvent(new Event_db(1, 29, 6, "e" + i, -1, 1, "", -1, YEAR, 0, YEAR, "", 0));
		Adding_event form = form("From_widget", 1);
		fill(form, 29, "1");
		// From the widget path, with ten events already stored and no pro install, save shows the
		// cap dialog instead of storing an eleventh event.
		form.findViewById(R.id.save_event).performClick();
		assertEquals(form.getString(R.string.ten_events_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(10, db.getEventCount());
	}

	@Test
	public void editChangesTitleAndDateAndTakesLatestOccurrenceOutOfCalendar() throws Exception {
		DatabaseHandler db = new DatabaseHandler(addBirthday(new Intent().putExtra("Uniqid", "From_Main_Activity")));
		int id = db.getAllEvents().get(0).getID();
		// The third occurrence's event_shows value is the calendar row id for that occurrence.
		// Cutting the count to 2 must delete exactly that row.
		long lastShow = db.getAllEvents_list_item(id).get(2).get_event_shows();

		Adding_event edit = form("From_Edit_Button", id);
		assertEquals("Birthday", edit.ET_title.getText().toString());
		// The edit form puts back the stored day and the one reminder row.
		assertEquals(29, edit.spinner_hebrew_day.getSelectedItemPosition());
		assertEquals(1, edit.list_ReminderDetails_add_reminder.size());
		edit.ET_title.setText("Wedding");
		edit.spinner_hebrew_day.setSelection(28);
		edit.ET_number_of_instances.setText("2");
		save(edit);

		Event_db event = db.getEvent(id);
		assertEquals("Wedding", event.get_title());
		assertEquals(28, event.get_hebrew_day());
		// A date change rewrites every remaining occurrence, not only new ones.
		for (Event_list_item item : db.getAllEvents_list_item(id))
			assertEquals(28, item.get_heb_date_day());
		assertEquals(2, calendar.count("events", "title LIKE 'Wedding (%'"));
		assertEquals(0, calendar.count("events", "_id = " + lastShow));
		assertEquals(2, db.getAllEvents_list_item(id).size());
		// Alarms are rescheduled for the rows that are left after the edit.
		assertEquals(firstThree(db, id), alarmed(edit));
	}

	@Test
	public void editToMoreTimesAddsTheNextOccurrencesAndOpensTheEditedEvent() throws Exception {
		DatabaseHandler db = new DatabaseHandler(addBirthday(new Intent().putExtra("Uniqid", "From_Main_Activity")));
		int id = db.getAllEvents().get(0).getID();
		Adding_event edit = form("From_Edit_Button", id);
		// Going from 3 to 5 adds two occurrences after the last one. Numbering from 3 makes the
		// fifth "Birthday (7)" in year YEAR + 4.
		edit.ET_number_of_instances.setText("5");
		edit.findViewById(R.id.save_event).performClick();
		// Manage_event is opened on the edited event's id.
		assertEquals(id, next(edit).getIntExtra("new_event_id", 0));

		List<Event_list_item> items = db.getAllEvents_list_item(id);
		assertEquals(5, items.size());
		assertEquals(YEAR + 4, items.get(4).get_heb_date_year());
		assertEquals(1, calendar.count("events", "title = 'Birthday (7)' AND _id = " + items.get(4).get_event_shows()));
		// Each of the five calendar events gets a reminder, the two new ones included.
		assertEquals(5, calendar.count("reminders", "minutes = 2280"));
		assertEquals(firstThree(db, id), alarmed(edit));
	}

	@Test
	public void editWithoutCalendarThenIntoCalendarMovesRemindersAndAlarmsAndDeleteLeavesNone() throws Exception {
		Adding_event form = form("From_Main_Activity", 1);
		fill(form, 29, "3");
		// With sync off, occurrences are stored but nothing is written to the provider.
		form.CB_SyncGoogleCalendar.setChecked(false);
		DatabaseHandler db = new DatabaseHandler(save(form));
		int id = db.getAllEvents().get(0).getID();

		Adding_event reminder = form("From_Edit_Button", id);
		// Adds a reminder row with default settings. It is stored in the database only, since sync
		// is still off.
		reminder.findViewById(R.id.add_reminder).performClick();
		save(reminder);
		assertEquals(1, db.getAllReminder_event(id).size());
		assertEquals(0, calendar.count("reminders", null));

		Adding_event edit = form("From_Edit_Button", id);
		// Turning sync on while also changing the day must create a calendar event for each
		// occurrence and copy the stored reminder to each one, as 840 minutes.
		edit.CB_SyncGoogleCalendar.setChecked(true);
		edit.spinner_hebrew_day.setSelection(28);
		edit.findViewById(R.id.save_event).performClick();
		Manage_event manage = Robolectric.buildActivity(Manage_event.class, next(edit)).setup().get();
		List<Event_list_item> items = db.getAllEvents_list_item(id);
		assertEquals(3, items.size());
		for (Event_list_item item : items)
			assertEquals(1, calendar.count("events", "calendar_id = 1 AND _id = " + item.get_event_shows()));
		assertEquals(3, calendar.count("reminders", "minutes = 840"));
		assertEquals(firstThree(db, id), alarmed(edit));

		// Deleting asks for confirmation first. Only the positive button, followed by the looper
		// idling, cancels the alarms.
		manage.deleteEvent(id);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, alarmed(manage).size());
	}

	@Test
	public void editIntoCalendarThatRefusesShowsTheFailureAndStaysOnTheForm() throws Exception {
		Adding_event form = form("From_Main_Activity", 1);
		fill(form, 29, "1");
		form.CB_SyncGoogleCalendar.setChecked(false);
		int id = new DatabaseHandler(save(form)).getAllEvents().get(0).getID();
		// From here on the provider rejects writes, so moving the event into the calendar fails.
		calendar.readOnly = true;
		// Clears the toasts from the first save. Otherwise shownToastCount() is already above 0
		// and the wait loop below would stop at once.
		ShadowToast.reset();
		Adding_event edit = form("From_Edit_Button", id);
		edit.CB_SyncGoogleCalendar.setChecked(true);
		edit.findViewById(R.id.save_event).performClick();
		// Waits for either outcome, a toast or a started screen, so the test cannot hang when the
		// save fails.
		for (int i = 0; i < 1000 && ShadowToast.shownToastCount() == 0 && shadowOf(edit).peekNextStartedActivity() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// The toast shows the thrown exception's text as it is, and the form stays open.
		assertEquals("java.lang.IllegalArgumentException: read-only calendar", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(edit).getNextStartedActivity());
	}

	static ImportDbByLink link(String query) {
		// The URL is checked against the manifest first, so the test fails if no intent filter
		// sends such links to ImportDbByLink.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://import.example/?" + query));
		assertEquals(ImportDbByLink.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(ImportDbByLink.class, intent).setup().get();
	}

	@Test
	public void importLinkAddsEventWithRemindersOrShowsError() throws Exception {
		// until two years on, from 1 Tishrei, which has passed on every day but itself
		ImportDbByLink good = link("p1=Rosh_Hashana&p2=1_7_" + (YEAR + 2) + "_1&p3=-1&p4=1_0_0_1_4");
		// OK stores the event and then opens another screen. next() waits for it so that the
		// writes have finished.
		good.findViewById(R.id.importDbByLink_okButton).performClick();
		next(good);
		DatabaseHandler db = new DatabaseHandler(good);
		Event_db event = db.getAllEvents().get(0);
		// Underscores in the title become spaces.
		assertEquals("Rosh Hashana", event.get_title());
		List<Event_list_item> items = db.getAllEvents_list_item(event.getID());
		assertEquals(YEAR + 2, items.get(items.size() - 1).get_heb_date_year());
		// One occurrence per year up to YEAR + 2. If 1 Tishrei has passed, the first is YEAR + 1,
		// giving YEAR + 3 - (YEAR + 1) = 2 rows.
		assertEquals(YEAR + 3 - items.get(0).get_heb_date_year(), items.size());
		assertEquals(2280, db.getAllReminder_event(event.getID()).get(0).get_reminder_tag());
		assertEquals(items.size(), calendar.count("events", "title = 'Rosh Hashana'"));
		assertEquals(items.size(), calendar.count("reminders", "minutes = 2280"));

		// Day 31 in month 6 cannot be stored, so the screen reports the error on open and hides
		// OK, and nothing can be imported.
		ImportDbByLink bad = link("p1=x&p2=31_6_" + (YEAR + 2) + "_1&p3=-1");
		assertEquals(bad.getString(R.string.importEvent_error_title), ((TextView) bad.findViewById(R.id.importEvent1)).getText().toString());
		assertEquals(View.GONE, bad.findViewById(R.id.importDbByLink_okButton).getVisibility());
	}
}
