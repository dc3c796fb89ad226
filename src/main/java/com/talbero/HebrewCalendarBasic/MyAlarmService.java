/*
 * Builds and posts a single notification for each start of the service, then stops. It reads the
 * title, a count, a Hebrew day and month and the event's database id from the intent extras. The
 * date is shown in Hebrew numerals or digits, following the language setting. The event id keys
 * both the pending intent and the notification, so a later alarm for the same event replaces the
 * earlier one.
 */
package com.talbero.HebrewCalendarBasic;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the notification of one occurrence of an event, from the extras MyReceiver forwards.
 */
public class MyAlarmService extends Service {

	// Title of the last alarm that was set
	public static String notifiction_title;

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service works only through startService.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one without extras, posts nothing, but the service still stops below.
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras != null) {
			String title = extras.getString("title");
			int Start_from_num = extras.getInt("Start_from_num");
			int hebrew_spinner_day = extras.getInt("hebrew_spinner_day");
			int hebrew_spinner_month = extras.getInt("hebrew_spinner_month");
			int id_event_at_db = extras.getInt("id_event_at_db");

			// -1 means no count: with 3, the title "Fast" becomes "Fast (3)".
			if (Start_from_num != -1)
				title = title + " (" + Start_from_num + ")";

			HebrewDateFormatter hdf = new HebrewDateFormatter();
			if (GeneralHelper.setLangFromSettings(this).equalsIgnoreCase("iw"))
				hdf.setHebrewFormat(true);
			// a leap year holds every month number; Adar I and II are both shown as Adar
			String hebrewDate = hdf.formatday(hebrew_spinner_day) + " "
					+ hdf.formatMonth_withoutAdar(new JewishDate(5784, hebrew_spinner_month, 1));

			// The event id as request code gives each event its own pending intent; a tap opens
			// MainActivity.
			PendingIntent contentIntent = PendingIntent.getActivity(this, id_event_at_db, new Intent(this, MainActivity.class), 0);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(title)
					.setContentText(hebrewDate)
					.setContentIntent(contentIntent)
					.setAutoCancel(true);
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(id_event_at_db, builder.build());
		}
		// Stopping by startId ends the service only if no newer start has arrived;
		// START_NOT_STICKY keeps it from being recreated after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
