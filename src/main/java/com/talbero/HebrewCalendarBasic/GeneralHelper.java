package com.talbero.HebrewCalendarBasic;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.InterstitialAd;
import com.kosherjava.zmanim.ZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens, widgets, receivers and services: language, preferences,
 * location and sunset, Hebrew months, dialogs, installed apps, the device calendars and date texts.
 */
public class GeneralHelper {

	public static String HebDateManagerPackageName = "com.talbero.HebrewCalendarBasic"; // this app
	public static String ProPackageName = "com.talbero.HebrewCalendarPro"; // the pro version, a separate app

	// get the language from shared preference and set it as the app language
	@SuppressWarnings("deprecation")
	public static String setLangFromSettings(Context context) {
		String languageToLoad = getLangFromSettings(context);
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		return languageToLoad;
	}

	// only reads the language, "iw" when nothing is saved
	public static String getLangFromSettings(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString("default_language", "iw");
	}

	public static void edit_float_pref(SharedPreferences prefs, String pref_name, float value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(pref_name, value);
		editor.commit();
	}

	public static void edit_boolean_pref(SharedPreferences prefs, String pref_name, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(pref_name, value);
		editor.commit();
	}

	public static void edit_string_pref(SharedPreferences prefs, String pref_name, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(pref_name, value);
		editor.commit();
	}

	/**
	 * The last known location (GPS first, then network) when the permission is granted; a found
	 * location is kept in the preferences, otherwise the kept one is returned. 0,0 means none.
	 */
	public static LongitudeLatitude getLongitudeLatitude(Context context, SharedPreferences prefs) {
		Location location = null;
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			try {
				LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null)
					location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}

		if (location != null) {
			edit_float_pref(prefs, "longitude", (float) location.getLongitude());
			edit_float_pref(prefs, "latitude", (float) location.getLatitude());
			return new LongitudeLatitude(location.getLongitude(), location.getLatitude());
		}
		return new LongitudeLatitude(prefs.getFloat("longitude", 0), prefs.getFloat("latitude", 0));
	}

	// true when now is after the sunset of the given day at the user's location (false without a location)
	public static boolean checkSunset(Context context, SharedPreferences prefs, JewishCalendar todayHebrewDate) {
		LongitudeLatitude longitudeLatitude = getLongitudeLatitude(context, prefs);
		if (longitudeLatitude.isEmpty())
			return false;

		GeoLocation location = new GeoLocation("", longitudeLatitude.getLatitude(), longitudeLatitude.getLongitude(), TimeZone.getDefault());
		ZmanimCalendar zmanimCalendar = new ZmanimCalendar(location);
		zmanimCalendar.getCalendar().setTime(todayHebrewDate.getTime());
		Date sunset = zmanimCalendar.getSunset();
		// no sunset on that day at that place (polar regions)
		if (sunset == null)
			return false;

		return new Date().after(sunset);
	}

	// Adar (12) is Adar II (13) in a leap year, Adar II is Adar in a common year
	public static int handleAdar(int month, int year) {
		boolean leapYear = new JewishDate(year, JewishDate.TISHREI, 1).isJewishLeapYear();
		if (month == JewishDate.ADAR && leapYear)
			return JewishDate.ADAR_II;
		if (month == JewishDate.ADAR_II && !leapYear)
			return JewishDate.ADAR;
		return month;
	}

	/**
	 * Moves the date to the next show: Repeat_type 1 (yearly) one year on, 2 (monthly) the next
	 * month in the Hebrew year's order (Tishrei 7 .. Adar 12, Adar II 13, Nisan 1 .. Elul 6),
	 * the year moving on after Elul.
	 */
	public static PromotingDate promotingMonthYearForNextShow(PromotingDate promotingDate) {
		if (promotingDate.Repeat_type == 1) {
			promotingDate.year++;
		}
		else if (promotingDate.Repeat_type == 2) {
			if (promotingDate.month == JewishDate.ELUL) {
				promotingDate.month = JewishDate.TISHREI;
				promotingDate.year++;
			}
			else if (promotingDate.month == JewishDate.ADAR) {
				if (new JewishDate(promotingDate.year, JewishDate.TISHREI, 1).isJewishLeapYear())
					promotingDate.month = JewishDate.ADAR_II;
				else
					promotingDate.month = JewishDate.NISSAN;
			}
			else if (promotingDate.month == JewishDate.ADAR_II) {
				promotingDate.month = JewishDate.NISSAN;
			}
			else {
				promotingDate.month++;
			}
		}
		return promotingDate;
	}

	// time as "HH:mm"
	public static int getHour(String time) {
		return Integer.parseInt(time.split(":")[0]);
	}

	public static int getMinute(String time) {
		return Integer.parseInt(time.split(":")[1]);
	}

	// number of events stored in the db
	public static int checkNumberOfEvents(Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		return db.getEventCount();
	}

	// The basic version keeps up to ten events: this dialog tells the user and offers the pro version
	public static void block_more_than_ten_events(Activity activity) {
		dialogOfferingPro(activity, R.string.ten_events_title, R.string.ten_events_body);
	}

	// A feature of the pro version only (e.g. "backup"): the dialog offers the pro version; the text is the same for every feature
	public static void dialogNotProVision(Activity activity, String feature) {
		dialogOfferingPro(activity, R.string.pro_title, R.string.pro_body);
	}

	private static void dialogOfferingPro(final Activity activity, int titleId, int bodyId) {
		ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.CustomDialogTheme);
		AlertDialog.Builder pro_dialog = new AlertDialog.Builder(ctw);
		pro_dialog.setTitle(activity.getString(titleId));
		pro_dialog.setMessage(activity.getString(bodyId));
		pro_dialog.setIcon(R.drawable.ic_action_error);
		pro_dialog.setPositiveButton(activity.getString(R.string.install_pro), //Open the pro app in the market
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Uri uri = Uri.parse("market://details?id=" + ProPackageName);
						activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
						dialog.cancel();
					}
				});
		pro_dialog.setNegativeButton(activity.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		pro_dialog.show();
	}

	// title, body and an OK button
	public static void simple_dialog(String title, String body, Activity activity) {
		ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.CustomDialogTheme);
		AlertDialog.Builder simple_dialog = new AlertDialog.Builder(ctw);
		simple_dialog.setTitle(title);
		simple_dialog.setMessage(body);
		simple_dialog.setPositiveButton(activity.getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		simple_dialog.show();
	}

	// asks the package manager
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static Boolean isProInstalled(Context context) {
		return isAppInstalled(context, ProPackageName);
	}

	// true when the running app is the given package (the same code serves more than one app)
	public static boolean WhichAppIsThis(Context context, String packageName) {
		return context.getPackageName().equals(packageName);
	}

	// Start the today date notification service while the preference is on, else remove its notification
	public static void CheckAndStartTodayDateNotificationService(Context context, String action) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getBoolean("show_daily_on_status", true)) {
			Intent service = new Intent(context, TodayDateNotificationService.class);
			service.putExtra("action", action);
			context.startService(service);
		}
		else {
			NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotifyMgr.cancel(100000);
		}
	}

	// advertisements for users without the pro version
	public static void StartAd(Activity activity, InterstitialAd interstitial, int layoutId) {
		if (!isProInstalled(activity)) {
			if (interstitial == null)
				interstitial = new InterstitialAd(activity);
		}
	}

	// a new image button of size x size, the image fitted into it on a transparent background
	public static ImageButton CreateFixedImageButton(Activity activity, ImageButton imageButton, int drawableId, int size) {
		imageButton = new ImageButton(activity);
		imageButton.setImageResource(drawableId);
		imageButton.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		imageButton.setBackgroundColor(Color.TRANSPARENT);
		imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageButton;
	}

	/**
	 * The user's calendars: the spinner items (name, id as the tag, owner account) and the
	 * MyCalendar array in the same order. Without a calendar provider both stay empty.
	 */
	public static GetCalendar getCalendars(Activity activity, List<StringWithTag> list_spinner_choose_calendar, MyCalendar[] m_calendars) {
		String[] projection = new String[] { CalendarContract.Calendars._ID,
				CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.OWNER_ACCOUNT };
		List<MyCalendar> calendars = new ArrayList<MyCalendar>();
		try {
			Cursor cursor = activity.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(0);
					String name = cursor.getString(1);
					list_spinner_choose_calendar.add(new StringWithTag(name, Integer.valueOf(id), cursor.getString(2)));
					calendars.add(new MyCalendar(name, String.valueOf(id)));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		m_calendars = calendars.toArray(new MyCalendar[calendars.size()]);
		return new GetCalendar(list_spinner_choose_calendar, m_calendars);
	}

	// select in the spinner the calendar kept in the preference "calendar_pref" (its id)
	public static Spinner get_calendarPref(Spinner spinner, Activity activity, MyCalendar[] m_calendars) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String calendar_pref = prefs.getString("calendar_pref", "");
		for (int i = 0; i < m_calendars.length; i++) {
			if (m_calendars[i].id.equals(calendar_pref)) {
				spinner.setSelection(i);
				break;
			}
		}
		return spinner;
	}

	// the user's calendars in the spinner, the kept one selected, and last "without sync" (-1)
	public static void setCalendarSpinnerWithNoSync(Activity activity, Spinner spinner) {
		GetCalendar allUserCalendars = getCalendars(activity, new ArrayList<StringWithTag>(), null);
		List<StringWithTag> list_spinner_choose_calendar = allUserCalendars.get_list_spinner_choose_calendar();
		list_spinner_choose_calendar.add(new StringWithTag(activity.getString(R.string.withNoSyn), Integer.valueOf(-1), activity.getString(R.string.withNoSyn)));
		spinner.setAdapter(new ArrayAdapter<StringWithTag>(activity, R.layout.spinner_style, list_spinner_choose_calendar));
		get_calendarPref(spinner, activity, allUserCalendars.get_m_calendars());
	}

	// the id of the selected calendar, -1 when none is selected
	public static int getCalendarId(Spinner spinner) {
		StringWithTag calendar = (StringWithTag) spinner.getSelectedItem();
		if (calendar == null)
			return -1;
		return (Integer) calendar.tag;
	}

	// delete one event from the device calendar, returns the number of rows deleted
	public static int DeleteCalendarEntry(long entryID, Activity activity) {
		Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, entryID);
		return activity.getContentResolver().delete(eventUri, null, null);
	}

	// delete from the calendar the events this app wrote there (they carry its description)
	public static void getAllEventsFromCalendar(Activity activity, int calendarId) {
		activity.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
				CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.DESCRIPTION + " = ?",
				new String[] { String.valueOf(calendarId), activity.getString(R.string.description_event) });
	}

	// e.g. "10 Tishrei 5787" (the formatter is not in Hebrew format)
	public static String getEnglishFormatForDayAndMonth(JewishCalendar jewishDate, HebrewDateFormatter hdf, boolean withYear) {
		String date = hdf.formatday(jewishDate.getJewishDayOfMonth()) + " " + hdf.formatMonth(jewishDate);
		if (withYear)
			date += " " + hdf.formatYear(jewishDate.getJewishYear());
		return date;
	}

	// e.g. "21 באוקטובר 2026", month is 1-based
	public static String getGreHebrewFormat(int day, int month, int year) {
		String[] months = { "ינואר", "פברואר", "מרץ", "אפריל", "מאי", "יוני", "יולי", "אוגוסט",
				"ספטמבר", "אוקטובר", "נובמבר", "דצמבר" };
		return day + " ב" + months[month - 1] + " " + year;
	}

	// e.g. "21 October 2026", month is 1-based
	public static String getGreEnglishFormat(int day, int month, int year) {
		return day + " " + new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1] + " " + year;
	}
}
