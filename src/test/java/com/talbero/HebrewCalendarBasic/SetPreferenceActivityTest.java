/*
 * Seeds one event with an occurrence in 2100 and another ten days in the past, gives each an alarm
 * keyed by its occurrence id, and posts the daily-date notification through the service. It then
 * opens the settings screen and commits preferences directly. A new default time moves only the
 * future alarm to that time of day, and turning the daily date off cancels notification 100000.
 */
package com.talbero.HebrewCalendarBasic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetPreferenceActivityTest {

	@Test
	public void newTimeReschedulesStoredAlarmsAndDailyDateOffRemovesItsNotification() {
		Application app = RuntimeEnvironment.getApplication();
		DatabaseHandler db = new DatabaseHandler(app);
		long event = db.addEvent(new Event_db(1, 10, 7, "Dan", 1, 1, "", -1, 5860, 0, 5861, "", 0));
		int item = (int) db.addEvent_list_item(new Event_list_item(event, 0, 10, 5, 2100, 10, 7, 5860, "", 0));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The request code is the occurrence id, so rescheduling with an equal PendingIntent
		// replaces this alarm instead of adding one. Trigger time 0 marks it as not yet
		// rescheduled.
		alarms.set(AlarmManager.RTC_WAKEUP, 0, PendingIntent.getBroadcast(app, item, new Intent(app, MyReceiver.class), 0));
		// an occurrence ten days ago has passed: its alarm is left as it was
		Calendar passed = Calendar.getInstance();
		passed.add(Calendar.DAY_OF_MONTH, -10);
		int old = (int) db.addEvent_list_item(new Event_list_item(event, 0, passed.get(Calendar.DAY_OF_MONTH),
				passed.get(Calendar.MONTH) + 1, passed.get(Calendar.YEAR), 10, 7, 5860, "", 0));
		// Trigger time 1 tags the past occurrence's alarm so it can be told apart after
		// rescheduling.
		alarms.set(AlarmManager.RTC_WAKEUP, 1, PendingIntent.getBroadcast(app, old, new Intent(app, MyReceiver.class), 0));
		Robolectric.buildService(TodayDateNotificationService.class).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(100000));

		SetPreferenceActivity settings = Robolectric.buildActivity(SetPreferenceActivity.class).setup().get();
		// The settings fragment sits in android.R.id.content and holds the time preference that
		// the next commit changes.
		assertNotNull(((SetPreferenceActivity.PrefsFragment) settings.getFragmentManager()
				.findFragmentById(android.R.id.content)).findPreference("notification_default_time"));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().putString("notification_default_time", "08:30").commit();
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(2, scheduled.size());
		// The two alarms may come back in either order. The one still at time 1 is the past
		// occurrence, left untouched, and the other one belongs to 2100.
		ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(scheduled.get(0).triggerAtTime == 1 ? 1 : 0);
		assertEquals(1, scheduled.get(scheduled.get(0).triggerAtTime == 1 ? 0 : 1).triggerAtTime);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(2100, at.get(Calendar.YEAR));
		// "08:30" from the preference lands on the 2100 occurrence as hour 8, minute 30 in the
		// default zone.
		assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));

		prefs.edit().putBoolean("show_daily_on_status", false).commit();
		// Turning show_daily_on_status off cancels the daily notification straight away.
		assertNull(shadowOf(notifications).getNotification(100000));
	}
}
