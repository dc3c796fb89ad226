/*
 * Keeps an ongoing status-bar notification with id 100000 that shows today's Hebrew and Gregorian
 * dates. Each start reads the show_daily_on_status preference and an optional "action" extra. When
 * the notification is shown, the Hebrew date moves ahead a day after sunset, and minute ticks are
 * skipped unless the date string differs from the one saved under last_date_status_bar. Otherwise
 * the old notification is cancelled and a new one from createNotification is posted, and that
 * method saves the string the next tick compares against.
 */
package com.talbero.HebrewCalendarBasic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

// this service - show the today date as an ongoing notification
public class TodayDateNotificationService extends Service {

	private static final String pref_last_date = "last_date_status_bar";
	private NotificationManager mManager;
	public static String notifiction_title;
	NotificationManager mNotifyMgr;
	
	/**
	 * The month is zero-padded but the day is not, and no time is included, so equal strings mean
	 * the same calendar day.
	 */
	DateFormat format =  new SimpleDateFormat("yyyy-MM-d", Locale.ENGLISH);


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, Service.START_STICKY,
				startId);

		boolean show_daily_on_status;
		Calendar todayGreDate;
		JewishCalendar todayHebrewDate;
		String languageToLoad ;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        show_daily_on_status = prefs.getBoolean("show_daily_on_status", true);
		
        
     // get action (turned off via pref)
		String action = null;
		Bundle mybundle = null;
		// The intent can be null when the system restarts this sticky service; action then stays
		// null and the start is handled as a plain one.
		if (intent != null) {
			mybundle = intent.getExtras();
			if (mybundle != null) {
				action = mybundle.getString("action");
			}
		}
        
        Boolean settingsOff = false;
		// Only this exact action, with case ignored, counts as a switch-off; any other action, or
		// none, leaves the flag false.
		if ((action != null) && (action.equalsIgnoreCase("Preference_turned_off"))) {
			settingsOff = true;
		}
		else {
			settingsOff = false;
		}

		
        // When the preference is off nothing is posted; turning it off removes the notification.
        if (show_daily_on_status) {
       

		todayGreDate = Calendar.getInstance();
		todayHebrewDate = new JewishCalendar();

		// check if after sunset --> then add one day to the jewish date
		boolean afterSunset = GeneralHelper.checkSunset(this,prefs,todayHebrewDate);

		// add one if after sunset
		if (afterSunset) {
			// Moves the Hebrew date one day ahead, so both the day shown and the string saved
			// later switch at sunset instead of at midnight.
			todayHebrewDate.forward();
		}

		// check if needed to update (every minute)
		if ((action != null) && (action.equalsIgnoreCase(Intent.ACTION_TIME_TICK))) {
			String lastDateString = prefs.getString(
					pref_last_date, "");
			String todayHebrewDateString = format.format(todayHebrewDate.getTime());

			// Returning early leaves the posted notification untouched for the rest of the day, so
			// each minute tick costs only a format and a compare.
			if (todayHebrewDateString.equals(lastDateString)) { // if the same - return.
				return Service.START_STICKY;
			}
		}
		
		languageToLoad = GeneralHelper.setLangFromSettings(
				this.getApplicationContext());

		// create notification
		Notification notification = createNotification(todayGreDate,todayHebrewDate,settingsOff,languageToLoad,prefs);
		 
		// cancel and wait a little
		mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling the same id first and waiting half a second before notify posts a new
		// notification instead of updating the old one in place.
		mNotifyMgr.cancel(100000);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}	
		mNotifyMgr.notify(100000, notification);
		
        } // if pref is no - nothing
        else {
        	// With the preference off, the notification is removed only for the switch-off action;
        	// any other start leaves whatever is already posted.
        	if (settingsOff == true) {
        		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(100000);
        	}
        }
		
		return Service.START_STICKY;
	}

	private Notification createNotification(Calendar todayGreDate,
			JewishCalendar todayHebrewDate, Boolean settingsOff, String lang,
			SharedPreferences prefs) {
		
		  HebrewDateFormatter hdf = new HebrewDateFormatter();
		  
		  // hebrew - check
		  boolean isLangHebrew = false;
		  // Only the language code "iw" selects Hebrew output; every other code uses the English
		  // formats.
		  if (lang.equalsIgnoreCase("iw")) {
			    	isLangHebrew= true;
			    	hdf.setHebrewFormat(true);
			}
		    
		  String hebrewDate = "";
		  if (isLangHebrew) {
		  hebrewDate = hdf.formatday(todayHebrewDate
				.getJewishDayOfMonth())
				+ " "
				+ hdf.formatMonth(todayHebrewDate)
				+ " "
				+ hdf.formatYear(todayHebrewDate.getJewishYear());
		  }
		  else {
			hebrewDate= GeneralHelper.getEnglishFormatForDayAndMonth(todayHebrewDate,hdf, true);
		  }

		String greDate = "";
		if (isLangHebrew) {
			// Calendar.MONTH is zero-based, so one is added: January arrives as 0 and is passed as
			// 1.
			greDate = GeneralHelper
					.getGreHebrewFormat(todayGreDate
							.get(Calendar.DAY_OF_MONTH),
							todayGreDate.get(Calendar.MONTH) + 1,
							todayGreDate.get(Calendar.YEAR));
		}
		else {
			greDate = GeneralHelper.getGreEnglishFormat(todayGreDate
							.get(Calendar.DAY_OF_MONTH),
							todayGreDate.get(Calendar.MONTH) + 1,
							todayGreDate.get(Calendar.YEAR));
		}
		
			Bitmap appIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		
			// small icon shows the hebrew day of month
			NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(this)
		        .setContentTitle(getString(R.string.todaysDate))
		        .setContentText(hebrewDate + "  |  " + greDate)
		        .setLargeIcon(appIcon)
		        
		        .setSmallIcon(getResources().getIdentifier("icon_heb_"+todayHebrewDate
				.getJewishDayOfMonth(), "drawable", getPackageName()))
				;

			Intent resultIntent = new Intent(this, MainActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(this,0,resultIntent, 0);
			mBuilder.setContentIntent(resultPendingIntent);

// Build the notification.
		Notification notification = mBuilder.build();
		
		// The ongoing and no-clear flags stop the notification from being swiped away or removed
		// by clear-all; only cancel(100000) takes it down.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;

		// The date is saved only when a notification is built, so the next minute ticks skip until
		// the day string changes.
		GeneralHelper.edit_string_pref(prefs, pref_last_date, format.format(todayHebrewDate.getTime()));
		
		
		return notification;			
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

}
