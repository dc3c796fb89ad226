/*
 * Checks today's Hebrew date in two places: through TodayDateNotificationService, started with an
 * action extra and read back as notification 100000, and through the three home-screen widgets.
 * Expected strings come from the zmanim library's own formatter and the live clock, so each test
 * compares against the current date rather than a fixed one. The sunset test changes the default
 * time zone, and restoreZone puts back the zone saved at construction after every test.
 */
package com.talbero.HebrewCalendarBasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Today's Hebrew date: the status-bar notification, its receiver and the three widgets. */
@RunWith(RobolectricTestRunner.class)
public class TodayDateTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private Notification post(String action) {
		Intent intent = new Intent(app, TodayDateNotificationService.class).putExtra("action", action);
		// Each call creates a fresh service and runs one start command. It returns null when
		// nothing is posted under id 100000.
		Robolectric.buildService(TodayDateNotificationService.class, intent).create().startCommand(0, 1);
		return shadowOf(nm).getNotification(100000);
	}

	private static String text(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	// zmanim's own formatter, in Hebrew or in English
	private static com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter zmanim(boolean hebrew) {
		com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter f = new com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter();
		f.setHebrewFormat(hebrew);
		return f;
	}

	private static String english(JewishCalendar j) {
		// The English date is the day number, the month name from the formatter, then the year
		// number.
		return j.getJewishDayOfMonth() + " " + zmanim(false).formatMonth(j) + " " + j.getJewishYear();
	}

	@Test
	public void serviceShowsTodaysDatesInHebrewAndEnglish() {
		JewishCalendar j = new JewishCalendar();
		com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter he = zmanim(true);
		Notification n = post("Main_Activity");
		assertEquals(app.getString(R.string.todaysDate), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The Hebrew text puts the day and year as Hebrew numerals around the month name, then "
		// |  ", then the Gregorian date formatted in the Hebrew locale.
		assertEquals(he.formatHebrewNumber(j.getJewishDayOfMonth()) + " " + he.formatMonth(j) + " "
				+ he.formatHebrewNumber(j.getJewishYear()) + "  |  "
				+ new SimpleDateFormat("d בMMMM yyyy", new Locale("he")).format(new Date()), text(n));
		// The small icon is the resource named after the Hebrew day of the month.
		assertEquals("icon_heb_" + j.getJewishDayOfMonth(), app.getResources().getResourceEntryName(n.icon));
		assertEquals(Notification.FLAG_ONGOING_EVENT, n.flags & Notification.FLAG_ONGOING_EVENT);

		// With default_language set to en, both halves switch to English formats.
		prefs.edit().putString("default_language", "en").commit();
		assertEquals(english(j) + "  |  " + new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH).format(new Date()),
				text(post("Main_Activity")));
	}

	@Test
	public void timeTickRepostsOnlyWhenTheDateChanged() {
		post("Main_Activity");
		nm.cancelAll();
		// With the stored date unchanged, a time tick posts nothing after the cancel. Writing an
		// older last_date_status_bar makes the next tick repost.
		assertNull(post(Intent.ACTION_TIME_TICK));
		prefs.edit().putString("last_date_status_bar", "2000-01-1").commit();
		assertNotNull(post(Intent.ACTION_TIME_TICK));
	}

	@Test
	public void bootStartsTheServiceWithItsAction() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling delivers the broadcast to the boot receiver, which starts the service and passes
		// the boot action as its extra.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(TodayDateNotificationService.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.ACTION_BOOT_COMPLETED, started.getStringExtra("action"));
	}

	@Test
	public void preferenceOffRemovesTheDateAndPostsNothing() {
		assertNotNull(post("Main_Activity"));
		prefs.edit().putBoolean("show_daily_on_status", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// With the preference off, the boot receiver starts no service and the posted date is
		// removed.
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(nm).getNotification(100000));
		// the service itself, started with the turned-off action, removes the date too
		prefs.edit().putBoolean("show_daily_on_status", true).commit();
		assertNotNull(post("Main_Activity"));
		prefs.edit().putBoolean("show_daily_on_status", false).commit();
		assertNull(post("Preference_turned_off"));
	}

	/**
	 * "Now" is the real clock, so the zone and place are chosen to fix the side of sunset on any day
	 * and hour: in UTC-10 a day runs from 10:00 to 34:00 UTC, and sunset at 149°E, 0° comes between
	 * 7:50 and 8:25 UTC; in UTC+10 a day ends at 14:00 UTC, and sunset at 149°W comes after 27:40 UTC.
	 */
	@Test
	public void hebrewDateMovesOnAfterSunsetAtTheLocation() {
		prefs.edit().putString("default_language", "en").commit();
		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+10"));
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLongitude(149);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		JewishCalendar next = new JewishCalendar();
		// forward moves one Hebrew day ahead, which is the date expected once sunset at the
		// location has passed.
		next.forward();
		// Only the Hebrew-date half, the text before the "  |" separator, is compared.
		assertEquals(english(next), text(post("Main_Activity")).split("  \\|")[0]);
		// without a location found, the one kept from before
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		assertEquals(english(next), text(post("Main_Activity")).split("  \\|")[0]);

		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-10"));
		// Writing longitude directly replaces the kept location. In UTC+10, sunset at 149°W is
		// still ahead, so today's date is expected.
		prefs.edit().putFloat("longitude", -149).commit();
		assertEquals(english(new JewishCalendar()), text(post("Main_Activity")).split("  \\|")[0]);
	}

	@Test
	public void widgetsShowTheDateAndOpenAddingEvent() {
		JewishCalendar j = new JewishCalendar();
		com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter he = zmanim(true);
		String day = he.formatHebrewNumber(j.getJewishDayOfMonth());
		String monthYear = he.formatMonth(j) + " " + he.formatHebrewNumber(j.getJewishYear());
		// The 1x1 widget drops the geresh and gershayim marks from the day. The 2x1 shows the day,
		// month and year in one view, and the 2x2 splits them over two views.
		assertEquals(day.replace("׳", "").replace("״", ""),
				shown(widget(new TodayDateWidget1x1(), R.layout.widget_layout_1x1, R.id.layout1x1, "1x1"), R.id.widgetDay));
		assertEquals(day + " " + monthYear,
				shown(widget(new TodayDateWidget2x1(), R.layout.widget_layout_2x1, R.id.layout2x1, "2x1"), R.id.widgetDate));
		View view = widget(new TodayDateWidget2x2(), R.layout.widget_layout_2x2, R.id.layout, "2x2");
		assertEquals(day, shown(view, R.id.widgetDay));
		assertEquals(monthYear, shown(view, R.id.widgetMonthYear));
	}

	private static String shown(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	// updates a new widget and clicks it: Adding_event must start
	private View widget(AppWidgetProvider provider, int layout, int clicked, String name) {
		AppWidgetManager awm = AppWidgetManager.getInstance(app);
		// The shadow manager binds a new widget id to the provider class with that layout.
		// onUpdate then fills in its views and its click target.
		int id = shadowOf(awm).createWidget(provider.getClass(), layout);
		provider.onUpdate(app, awm, new int[] { id });
		View view = shadowOf(awm).getViewFor(id);
		view.findViewById(clicked).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Adding_event.class.getName(), started.getComponent().getClassName());
		assertEquals(name, started.getStringExtra("Widget"));
		assertEquals("From_widget", started.getStringExtra("Uniqid"));
		return view;
	}
}
