/*
 * Turns a chosen Hebrew day and month into a series of Gregorian occurrences and stores each
 * series in up to three places. DatabaseHandler gets a main event row and one list-item row per
 * occurrence. The device calendar provider gets one all-day event per occurrence when a calendar
 * id other than -1 is chosen. AlarmManager gets an alarm for up to the first three occurrences.
 * add_event and add_batch do this work on a background thread and return to the UI thread only to
 * close the progress dialog and open Manage_event, or to show a failure. Most helpers share
 * instance fields instead of parameters: promotingMonthYearForNextShow advances the Hebrew month
 * and year fields, and putEventValue converts them into the gre_date_* fields that callers then
 * read.
 */
package com.talbero.HebrewCalendarBasic;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds the working state of one save: the Hebrew year, month and day of the current occurrence,
 * its Gregorian conversion, and the user's choices. Because of this shared state, one instance
 * should drive one save at a time.
 */
public class ConvertSystem {
	/**
	 * The date preview in the calling screen, found in add_event;
	 * checks_before_convert_heb_date_to_gre_date resets it to a prompt when no date is picked.
	 */
	TextView tv_preview_heb_date_without_year;
	/**
	 * Id of the main row that all occurrences belong to: returned by addEvent on a new save,
	 * copied from id_of_edit_event on an edit, and passed to Manage_event cast to int.
	 */
	long id_event_db;
	Event_db event_to_edit;
	/**
	 * Its Jewish year is taken as the current year by add_event and by
	 * checks_before_convert_heb_date_to_gre_date.
	 */
	JewishCalendar todayHebrewDate = new JewishCalendar();
	/**
	 * hebrew_spinner_year is the year of the occurrence being built. gre_date_month, gre_date_day
	 * and gre_date_year are written only by convert_heb_date_to_gre_date, with the month
	 * one-based.
	 */
	int hebrew_spinner_year,gre_date_month,gre_date_day,gre_date_year,hebrew_spinner_month,intiteration_number_for_singel_event;
	String ownerAccount_choosen_calendar,start_from;
	/**
	 * Repeat_type 1 means yearly, for which putEventValue recomputes the month each year.
	 * Start_from_num -1 means titles carry no number. iteration_number_for_singel_event is added
	 * to Start_from_num to number each title.
	 */
	int hebrew_spinner_day,int_id_choosen_calendar,Repeat_type,Start_from_num,number_of_instances,
	Stop_year,iteration_number_for_singel_event,Start_year,icon,id_of_edit_event,originalMonth,
	orgHebDayEdit,orgHebMonthEdit,Org_Stop_yearEdit;
	String title_of_enevt,description;
	/**
	 * Shared by add_event, add_batch and showFailure; whichever path ends the background work
	 * dismisses it.
	 */
	ProgressDialog progress;
	DatabaseHandler db;
	/**
	 * m_activity is set once by the constructor and used by UpdateHourOfAllEvents and
	 * GetNotificationHours. activity is set only by add_event and add_batch, so helpers that read
	 * it need one of those calls first.
	 */
	Activity m_activity,activity;
	public ConvertSystem(Activity activity){
		m_activity=activity;
		db = new DatabaseHandler(m_activity);
	}

	/**
	 * The int values go into the provider's reminder method column, where 1 is an on-screen alert
	 * and 2 is an email.
	 */
	public enum ReminderType
	{
		Notification(1),Mail(2);
		private final int value;
		private ReminderType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}

	/**
	 * Validates the title and the date and decides whether the first occurrence falls this Hebrew
	 * year or next. It then writes the occurrences on a background thread. A start_from of
	 * "From_Edit_Button" selects the edit path, which changes the stored occurrences of
	 * id_of_edit_event in place and then appends any extra ones. Any other value creates a new
	 * main row.
	 */
	public void add_event(View view,final Activity _activity,final int _id_of_edit_event,int _number_of_instances,
			final int _hebrew_spinner_day,int _hebrew_spinner_month,final String _title_of_enevt,
			final int _int_id_choosen_calendar,final int _Repeat_type,final String _description,
			final int _Start_from_num,final int _icon,boolean flagReminderChangeOnEditPage,String orgValueTitleEdit,
			int orgValueCalendar_idEdit,int orgValueStart_from_num,final String start_from,final int _originalMonth,
			final int _orgHebDayEdit,final int _orgHebMonthEdit,final int _Org_Stop_yearEdit,
			final ArrayList<ReminderDetails> list_ReminderDetails_add_reminder, final String _ownerAccount_choosen_calendar, final InterstitialAd interstitialAd_pass){

		// Copied into final locals so the anonymous Runnable below can read them.
		final boolean flagReminderChangeOnEdit = flagReminderChangeOnEditPage;
		final String orgValueTitleEditC = orgValueTitleEdit;
		final int orgValueCalendar_idEditC = orgValueCalendar_idEdit;
		final int orgValueStart_from_numC = orgValueStart_from_num;
		id_of_edit_event=_id_of_edit_event;
		// Stored one below the requested count and raised again below. Requesting 5 for a date not
		// yet passed gives 4 and then 5; for a date that has passed it stays 4, starting next
		// year.
		number_of_instances = _number_of_instances - 1;
		hebrew_spinner_day = _hebrew_spinner_day;
		hebrew_spinner_month = _hebrew_spinner_month;
		title_of_enevt = _title_of_enevt;
		int_id_choosen_calendar = _int_id_choosen_calendar;
		Repeat_type  = _Repeat_type;
		description = _description;
		Start_from_num = _Start_from_num;
		icon = _icon;
		// Reset so title numbering starts again from Start_from_num on every save.
		iteration_number_for_singel_event = 0;
		activity=_activity;
		final ContentResolver cr = activity.getContentResolver();
		tv_preview_heb_date_without_year = (TextView)activity.findViewById(R.id.choosen_date);

		originalMonth = _originalMonth;

		orgHebDayEdit = _orgHebDayEdit;
		orgHebMonthEdit = _orgHebMonthEdit;

		Org_Stop_yearEdit = _Org_Stop_yearEdit;

		ownerAccount_choosen_calendar = _ownerAccount_choosen_calendar;

		// Disabled while the checks run; every branch below makes it clickable again, the last one
		// right after the thread starts rather than when it finishes.
		view.setClickable(false);
		if(title_of_enevt.length()==0){
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_not_fill_title_of_event),Toast.LENGTH_LONG).show();
			view.setClickable(true);
		}
		else{
			// Besides validating, this sets hebrew_spinner_year to the current Hebrew year, which
			// fixYearAndMonth may then raise by one.
			boolean check = checks_before_convert_heb_date_to_gre_date();
			if (check==false){
				view.setClickable(true);
			}
			else{
				//////////// FOR Check_If_Date_Passed_and_Fix////////////
				int todayYear = todayHebrewDate.getJewishYear();
				boolean ifDateFassed = checkIfDatePassed(todayHebrewDate, todayYear, hebrew_spinner_month,hebrew_spinner_day,activity);

				//fix if passed
				fixYearAndMonth(ifDateFassed);

				//invite user 120 or keep
				if(ifDateFassed == false || number_of_instances==0 )
				{
					// The count is raised when the first date is still ahead, or when it would
					// otherwise be zero: requesting 1 for a passed date gives 0 and then 1.
					number_of_instances++; //for first
				}
				// Caps the series: a request of 200 becomes 120.
				if(number_of_instances>120)
					number_of_instances=120;//////////// END Check_If_Date_Passed_and_Fix ///////////
				
				//handle time off event
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.ZONE_OFFSET, TimeZone.getDefault().getRawOffset());
                // The save time, stored in the main row as TimeOffAddEventInMillis.
                final long TimeOffAddEventInMillis = calendar.getTimeInMillis();
				// Add a few events
				Start_year = todayYear;
				// Shown before the thread starts; closed later on the UI thread, either after
				// navigation is set up or by showFailure.
				progress = ProgressDialog.show(activity, activity.getString(R.string.addingEvent_Title),activity.getString(R.string.addingEvent_body), true);
				new Thread(new Runnable() {
					@SuppressWarnings({ "null", "unlikely-arg-type" })
					public void run() {
					try
                    {					
					// The year of the first occurrence plus the count, less one: a first year of
					// 5785 with 4 occurrences gives 5788.
					Stop_year = hebrew_spinner_year + number_of_instances - 1;
					Event_db event_db = new Event_db(
								id_of_edit_event,number_of_instances, hebrew_spinner_day,hebrew_spinner_month, title_of_enevt, int_id_choosen_calendar, 
													Repeat_type, description, Start_from_num, Start_year, icon, Stop_year,ownerAccount_choosen_calendar,TimeOffAddEventInMillis);
					AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

					// iter counts the stored occurrences walked on the edit path, so the later
					// loop adds only occurrences beyond them. startNum is the number sent with
					// each alarm.
					int iter=0, startNum=Start_from_num;
					// This is the final start_from parameter, which hides the field of the same
					// name; insertRemindersToRemindersTable reads the same parameter.
					if(start_from.equals("From_Edit_Button")){
						// Select event that need upadte:
						List<Event_list_item> list_of_events_for_update = new ArrayList<Event_list_item>();
						// Each flag marks a store that must change: the main row, the list items,
						// or the calendar events.
						int upMainTable=0,upShowsTable=0,upGoogleCalendar=0;
						list_of_events_for_update = db.getAllEvents_list_item(id_of_edit_event);

						// Title or calendar changes touch the main row and the calendar events. A
						// start-number change does the same. A day or month change touches all
						// three stores. A stop-year change touches only the main row.
						if(title_of_enevt.equals(orgValueTitleEditC)==false || orgValueCalendar_idEditC!=int_id_choosen_calendar){
							upMainTable=1;
							upGoogleCalendar=1;
						}
						if(Start_from_num!=orgValueStart_from_numC)
						{
							upMainTable=1;
							upGoogleCalendar=1;
						}
						if(hebrew_spinner_day!=orgHebDayEdit||hebrew_spinner_month!=orgHebMonthEdit)
						{
							upMainTable=1;
							upShowsTable=1;
							upGoogleCalendar=1;
						}
						if(Stop_year!=Org_Stop_yearEdit)
						{
							upMainTable=1;
						}
						// Moved into a calendar: each row is stored again with its new calendar event
						if(int_id_choosen_calendar!=-1 && orgValueCalendar_idEditC==-1)
						{
							upShowsTable=1;
						}
						if(upMainTable==1)
						{
							// event_db was built with id_of_edit_event, so updateEvent targets the
							// row being edited.
							edit_event_update_table_main(event_db);
						}
						
						///reminder
						if(flagReminderChangeOnEdit)
						{
							//delete reminders from db
							db.deleteReminderByEventId(id_of_edit_event);
							// The reminder rows are replaced as a whole, deleted and then inserted
							// again from the current reminder list.
							insertRemindersToRemindersTable();
						}
						// Set so the loop that adds more occurrences and the Manage_event screen
						// use the edited event's id.
						id_event_db = id_of_edit_event;
						for(Event_list_item event : list_of_events_for_update){
							// Kept in a local because moving into a calendar replaces it with the
							// newly inserted event's id.
							long googleId_event_shows=event.get_event_shows();	
							if(upGoogleCalendar==1){
								// Besides building the values, putEventValue converts this
								// occurrence's date into gre_date_*, and the list item below reads
								// those fields.
								ContentValues eventEdit = putEventValue(event_db);
								
								//Moved from no calendar into a calendar: insert the event
								if(int_id_choosen_calendar!=-1 && orgValueCalendar_idEditC==-1){
									Uri EVENTS_URI = Uri.parse(getCalendarUriBase() + "events");
									// The provider returns the new row's URI; its last segment is
									// the event id.
									Uri u1 = cr.insert(EVENTS_URI, eventEdit);
									// The row is stored again below with this event id
									googleId_event_shows = Long.valueOf(u1.getLastPathSegment());
								}
								
								if(int_id_choosen_calendar!=-1&& orgValueCalendar_idEditC!=-1){
									//Stays in a calendar: update the event
									cr.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.get_event_shows()), eventEdit, null, null);
								}
								//Moved out of the calendar: delete the event
								if(int_id_choosen_calendar==-1&& orgValueCalendar_idEditC!=-1){								
									long del_event_id = event.get_event_shows();
									GeneralHelper.DeleteCalendarEntry(del_event_id,activity);
								}
							}
							
							// upShowsTable is only ever set together with upGoogleCalendar, so
							// gre_date_* already hold this occurrence's date here.
							if(upShowsTable==1)
							{
								// The alarm is keyed by the list-item id; pi is null when no alarm
								// existed for it.
								PendingIntent pi = delete_notification(activity,alarmManager,(int)event.getID());
								db.deleteEvent_list_item(event);
								// Deleting and adding the row gives it a new id, and that new id
								// becomes the request code of any alarm made below.
								long newEventShowId = add_event_to_event_item_list(id_of_edit_event,googleId_event_shows,gre_date_day,gre_date_month,gre_date_year,hebrew_spinner_day,hebrew_spinner_month,hebrew_spinner_year, "");
								// The single & evaluates both sides. An alarm is recreated only
								// within the first three iterations, and only where one existed
								// before: a fourth occurrence is never rescheduled here.
								if(iter<3 & pi!=null){
									notificationAlert(activity, gre_date_month, gre_date_year,gre_date_day,
											newEventShowId, event_db.get_title(),new ArrayList<PendingIntent>(), startNum, hebrew_spinner_day, hebrew_spinner_month);								
								}
							}
							
							// Only events in a calendar have reminders there; one moved into a calendar gets them
							if((flagReminderChangeOnEdit || orgValueCalendar_idEditC==-1) && int_id_choosen_calendar!=-1)
							{
								// Existing reminders are removed first so that a second insert
								// does not duplicate them.
								deleteRemindersFromGoogleCalendar(googleId_event_shows);
								insertReminderToGoogleCalendar(cr, googleId_event_shows);
							}
							
							 // Moves to the next occurrence's month and year and bumps both
							 // counters before the next stored item.
							 promotingMonthYearForNextShow();
							 iteration_number_for_singel_event++;
							 iter++;
							 if(startNum!=-1) startNum++; // -1: the titles carry no number
						}
						
					}
					else{
							Stop_year = hebrew_spinner_year + number_of_instances - 1;
							//Building EVENT ITEM:
							id_event_db = add_event_to_event_db_table(number_of_instances, hebrew_spinner_day,hebrew_spinner_month, title_of_enevt, 
									int_id_choosen_calendar, Repeat_type, description, Start_from_num,
									Start_year, icon, Stop_year, ownerAccount_choosen_calendar,TimeOffAddEventInMillis);
							// Runs after the main row exists because each reminder row needs
							// id_event_db.
							insertRemindersToRemindersTable();
					}
					// The occurrences of a new event, and on edit those after the stored ones (more times)
					ArrayList<PendingIntent> intentArray = new ArrayList<PendingIntent>();
					// Stays -1 when no calendar is chosen, so every list item then records -1 as
					// its calendar event id.
					long new_event_id=-1;
					// Each occurrence is wrapped in its own try block, so a failed insert
					// skips only that occurrence; the month and year advance either way.
					for(int i = iter ; i < number_of_instances ; i++){
						Uri EVENTS_URI = Uri.parse(getCalendarUriBase() + "events");
						ContentValues eventValues = putEventValue(event_db);								
						iteration_number_for_singel_event++;
						try{
							if(int_id_choosen_calendar!=-1){
								Uri u1 = cr.insert(EVENTS_URI, eventValues);
								new_event_id = Long.valueOf(u1.getLastPathSegment());
								insertReminderToGoogleCalendar(cr, new_event_id);
							}
							// The list item is stored whether or not a calendar event was created.
							long event_list_item_id = add_event_to_event_item_list(id_event_db,new_event_id,gre_date_day,gre_date_month,gre_date_year,hebrew_spinner_day,hebrew_spinner_month,hebrew_spinner_year, "");
								// Alarms go only to the first three indexes, so an edit that
								// already walked three or more items adds none.
								if(i < 3)
								   notificationAlert(activity, gre_date_month, gre_date_year,gre_date_day,
										event_list_item_id, title_of_enevt,intentArray, startNum, 
										hebrew_spinner_day, hebrew_spinner_month);
						}catch (Exception e) {
							e.printStackTrace();
						}
						promotingMonthYearForNextShow();
						if(startNum!=-1) startNum++;
					}
					
                    }catch(Exception e)
                    {
						// Ends the thread without navigating; nothing written before the failure
						// is undone here.
						showFailure(e);
						return;
                    }
					// The dialog is closed and the next screen opened on the UI thread, after all
					// the work is done. When an ad is present, navigation waits until the ad is
					// closed.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							
							progress.dismiss();
							if(interstitialAd_pass != null){
								// Replaces any listener already on the ad, so Manage_event opens
								// only after the ad closes.
								interstitialAd_pass.setAdListener(new AdListener() {
						            public void onAdClosed() {
										Intent intent = new Intent(activity, Manage_event.class);
										intent.putExtra("new_event_id", (int)id_event_db);
										intent.putExtra("come_from", "ConvertingSystem");
										activity.startActivity(intent);
						            	activity.finish();
						            }
						        });
						        interstitialAd_pass.show();
							}
							else {
								Intent intent = new Intent(activity, Manage_event.class);
								intent.putExtra("new_event_id", (int)id_event_db);
								intent.putExtra("come_from", "ConvertingSystem");
								activity.startActivity(intent);
						    	activity.finish();
							}
							
						}
					});

					}

					// For each active reminder, adds a calendar alert when notification is checked
					// or when neither box is checked, and an email reminder when mail is checked.
					// Both can be added for one reminder. The minutes come from
					// choosen_reminder_time, which insertRemindersToRemindersTable computes.
					@SuppressWarnings("null")
					private void insertReminderToGoogleCalendar(ContentResolver cr, long new_event_id) {
						for (int x=0;x<list_ReminderDetails_add_reminder.size();x++)
						{
							final ReminderDetails reminder = list_ReminderDetails_add_reminder.get(x);
							Spinner spinner_reminder_time=reminder.time;
							final StringWithTag s_time = (StringWithTag) spinner_reminder_time.getSelectedItem();
							final String id_choosen_reminder_time = s_time.tag.toString();
							final int int_id_choosen_reminder_time = Integer.parseInt(id_choosen_reminder_time);
							
							
							if(reminder.active)
							{
								
								if(reminder.notificationOn.isChecked() || (!reminder.notificationOn.isChecked() && !reminder.mailOn.isChecked()))
									reminderInsertToGoogleCalendar(cr,new_event_id, reminder,ReminderType.Notification.getValue());
								if(reminder.mailOn.isChecked())
									reminderInsertToGoogleCalendar(cr,new_event_id, reminder,ReminderType.Mail.getValue());
							}
						}
					}

					// Queries the reminders tied to the event id, then deletes each by its own id;
					// the cursor is closed after the loop.
					public void deleteRemindersFromGoogleCalendar(long eventId) {
						String[] projection = new String[] { CalendarContract.Reminders._ID };
						// Create a cursor for the reminders
						Cursor cursor = CalendarContract.Reminders.query(cr, eventId, projection);
						// Delete each row in the cursor
						while (cursor.moveToNext()) {
						    // Get the ID of this row
						    long reminderId = cursor.getLong(0);
						    // Delete the row
						    Uri reminderUri = ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, reminderId);
						    cr.delete(reminderUri, null, null);
						}
						// Close the cursor
						cursor.close();
					}

					// Turns each active reminder's spinner choices into the minutes before the
					// event, stores that on the ReminderDetails for the calendar inserts, and
					// saves one reminder row per active reminder.
					private void insertRemindersToRemindersTable() {
						///INSERT REMINDER TO DATABASE TABLE FOR FUTURE USE
						for (int y=0;y<list_ReminderDetails_add_reminder.size();y++)
						{
							final ReminderDetails reminder = list_ReminderDetails_add_reminder.get(y);
							//InsertReminderSQL
							if(reminder.active)
							{
								Spinner spinner_reminder_time=reminder.time;
								final StringWithTag s_time = (StringWithTag) spinner_reminder_time.getSelectedItem();
								final String id_choosen_reminder_time = s_time.tag.toString();
								final int int_id_choosen_reminder_time = Integer.parseInt(id_choosen_reminder_time);
								
								Spinner spinner_reminder_hour=reminder.hour;
								final StringWithTag s_hour = (StringWithTag) spinner_reminder_hour.getSelectedItem();
								final String id_choosen_reminder_hour = s_hour.tag.toString();
								final int int_id_choosen_reminder_hour = Integer.parseInt(id_choosen_reminder_hour);
										
								final boolean notificationOn = reminder.notificationOn.isChecked();
								final boolean mailOn = reminder.mailOn.isChecked();
								final boolean dashborad_filter = reminder.App_notificationOn.isChecked(); 
											
								int hour = 0;
								
								// Hour index 0 to 16 maps to 6:00 to 22:00, which is the index
								// plus 6; any other index leaves hour at 0.
								switch (int_id_choosen_reminder_hour)
						        {
						            case 0:hour=6;break;
						            case 1:hour=7;break;
						            case 2:hour=8;break;
						            case 3:hour=9;break;
						            case 4:hour=10;break;
						            case 5:hour=11;break;
						            case 6:hour=12;break;
						            case 7:hour=13;break;
						            case 8:hour=14;break;
						            case 9:hour=15;break;
						            case 10:hour=16;break;
						            case 11:hour=17;break;
						            case 12:hour=18;break;
						            case 13:hour=19;break;
						            case 14:hour=20;break;
						            case 15:hour=21;break;
						            case 16:hour=22;break;
						            default:
						            	break;
					
						        }
								int reminder_tag=0;
								// Minutes before the start: 1440 is one day, 2880 two days, 10080
								// one week and 20160 two weeks, less the chosen hour. Index 0 with
								// 10:00 gives 1440 - 600 = 840, which is 10:00 the day before an
								// event starting at midnight.
								switch(int_id_choosen_reminder_time)
								{
								case 0:			reminder_tag=1440-(60*hour);		
											break;	
								case 1:reminder_tag=2880-(60*hour);		
											break;	
								case 2:reminder_tag=10080-(60*hour);		
											break;	
								case 3:reminder_tag=20160-(60*hour);		
										break;
								default:
						            	break;
								}
								// insertReminderToGoogleCalendar reads this value, so this method
								// has to run first for the same reminder list.
								reminder.choosen_reminder_time=reminder_tag;
								int int_notificationOn=0,int_mailOn=0,int_App_notificationOn=0;
								// In-app notification is set when asked for, and also as the
								// fallback when neither notification nor mail is chosen.
								if(dashborad_filter || (!notificationOn && !mailOn)) 	int_App_notificationOn=1;
								if(notificationOn) 	int_notificationOn=1;
								if(mailOn) 	int_mailOn=1;
								// An edit keeps the reminders on the edited event's id; a new save
								// uses the freshly stored id_event_db.
								if(start_from.equals("From_Edit_Button"))
								{
									db.addEvent_REMINDERS(new Reminder_event(id_of_edit_event, reminder_tag, int_id_choosen_reminder_time, int_id_choosen_reminder_hour, int_mailOn, int_notificationOn, int_App_notificationOn));
								}
								else{
									db.addEvent_REMINDERS(new Reminder_event(id_event_db, reminder_tag, int_id_choosen_reminder_time, int_id_choosen_reminder_hour, int_mailOn, int_notificationOn, int_App_notificationOn));
								}
							}
						}
					}

					// Inserts one reminder row for the calendar event, with the given method and
					// the stored minutes.
					private void reminderInsertToGoogleCalendar(ContentResolver cr,long new_event_id, 
							final ReminderDetails reminder, int choosen_reminder_type) {
						
						long new_reminder_id;
						Uri REMINDERS_URI = Uri.parse(getCalendarUriBase() + "reminders");
						ContentValues reminderValues = new ContentValues();

						reminderValues.put("event_id", new_event_id); // Set event fist
						reminderValues.put("method", choosen_reminder_type);
						reminderValues.put("minutes", reminder.choosen_reminder_time);
						Uri u_reminder = cr.insert(REMINDERS_URI, reminderValues);
						new_reminder_id= Long.valueOf(u_reminder.getLastPathSegment());
					}

					// The Hebrew month and year are advanced together, so a monthly step can roll
					// the year over.
					private void promotingMonthYearForNextShow() {				
						PromotingDate promotingDate = GeneralHelper.promotingMonthYearForNextShow(new PromotingDate(
								hebrew_spinner_month,hebrew_spinner_year,Repeat_type));
						hebrew_spinner_month = promotingDate.month;	hebrew_spinner_year = promotingDate.year;
					}
				}).start();

				// Runs right after the thread starts, not when it finishes.
				view.setClickable(true);
			}
	   }
	}

	/**
	 * Stores a list of built-in days as one batch: a main row whose hebrew_month is the batch type
	 * (-1 holidays, -2 vacations, -3 every day of the year), one list item per day and, when a
	 * calendar is chosen (not -1), one all-day event per day; then opens Manage_event on it.
	 */
	public void add_batch(final Activity _activity, final int batch_month, final String title_of_batch,
			final List<BuiltInEvent> days, final int _int_id_choosen_calendar, final String _ownerAccount_choosen_calendar){
		// Only the activity and calendar are set here; putEventValue reads the other fields set
		// inside the loop.
		activity = _activity;
		int_id_choosen_calendar = _int_id_choosen_calendar;
		final ContentResolver cr = activity.getContentResolver();
		progress = ProgressDialog.show(activity, activity.getString(R.string.addingEvent_Title),activity.getString(R.string.addingEvent_body), true);
		new Thread(new Runnable() {
			public void run() {
				try{
					// days must not be empty; get(0) on an empty list throws, which the catch
					// below reports through showFailure.
					int year = days.get(0).hebYear;
					// The batch row stores the day count, day 0, the batch type as its month, and
					// the first day's year as both start and stop year.
					Event_db event_db = new Event_db(days.size(), 0, batch_month, title_of_batch, int_id_choosen_calendar,
							0, "", -1, year, 0, year, _ownerAccount_choosen_calendar, System.currentTimeMillis());
					id_event_db = db.addEvent(event_db);
					Uri EVENTS_URI = Uri.parse(getCalendarUriBase() + "events");
					// no repeat and no number: putEventValue keeps each day's own month and name
					Repeat_type = 0; Start_from_num = -1;
					for(BuiltInEvent day : days){
						// putEventValue reads these fields, so they must be set before the values
						// are built for each day.
						hebrew_spinner_year = day.hebYear; hebrew_spinner_month = day.hebMonth; hebrew_spinner_day = day.hebDay;
						title_of_enevt = day.name;
						ContentValues eventValues = putEventValue(event_db);
						long new_event_id = -1;
						if(int_id_choosen_calendar != -1){
							Uri u1 = cr.insert(EVENTS_URI, eventValues);
							new_event_id = Long.valueOf(u1.getLastPathSegment());
						}
						// The day's name is stored as the list item's holiday title.
						add_event_to_event_item_list(id_event_db,new_event_id,gre_date_day,gre_date_month,gre_date_year,day.hebDay,day.hebMonth,day.hebYear, day.name);
					}
				}catch(Exception e){
					e.printStackTrace();
					showFailure(e);
					return;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						progress.dismiss();
						Intent intent = new Intent(activity, Manage_event.class);
						intent.putExtra("new_event_id", (int)id_event_db);
						// The come_from value follows the batch type: -1 holidays, -2 vacations,
						// anything else the every-day batch.
						intent.putExtra("come_from", batch_month == -1 ? "HolidayToGoogleBat" : batch_month == -2 ? "VactionBat" : "allDaysYearBat");
						activity.startActivity(intent);
						activity.finish();
					}
				});
			}
		}).start();
	}

	// A failed save is shown and the screen stays open, so nothing looks saved
	private void showFailure(final Exception e) {
		// Both callers show progress before starting their threads, so it is set by the time this
		// runs.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				progress.dismiss();
				Toast.makeText(activity.getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Builds the values for one all-day calendar event on the current occurrence's date. It also
	 * writes gre_date_* and, for a yearly event, hebrew_spinner_month, and callers rely on those
	 * side effects afterwards.
	 */
	private ContentValues putEventValue(Event_db event_db) {
		// For a yearly event the month is worked out again from originalMonth for each occurrence's
		// year, because the Adar month depends on the year; a monthly event keeps the month that
		// promotingMonthYearForNextShow moved it to.
		if(Repeat_type == 1)
			hebrew_spinner_month = GeneralHelper.handleAdar(originalMonth, hebrew_spinner_year);				
		convert_heb_date_to_gre_date();
		// Parsing in UTC makes dtstart midnight UTC of the Gregorian date, which is how the
		// provider stores all-day events.
		SimpleDateFormat sdf1 = new SimpleDateFormat("M d yyyy");
		sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
		String dateStarts = gre_date_month+" "+gre_date_day+" "+gre_date_year;
	    String dateEnds = gre_date_month+" "+gre_date_day+" "+gre_date_year;
	    
		Date startDate = null, endDate = null;
		try
		{
		startDate = sdf1.parse(dateStarts);
	    }
		catch(Exception e)
		{
		}
	    try
		{
		endDate= sdf1.parse(dateEnds);
	    }
		catch(Exception e)
		{
		}
		
	    ContentValues eventValues = new ContentValues();
        eventValues.put("eventTimezone", TimeZone.getDefault().getID());
        eventValues.put("calendar_id", event_db.get_calendar_id());
        String title;
        // Start_from_num 5 on iteration 2 gives the title "Name (7)".
        if(Start_from_num!=-1)
        	title = title_of_enevt+" ("+(Start_from_num+iteration_number_for_singel_event)+")";
        else
        	title = title_of_enevt;
        
        eventValues.put("title",title);
        // The calendar description comes from a string resource, not from the user's description.
        eventValues.put("description", activity.getString(R.string.description_event));
        eventValues.put("allDay", 1);
        eventValues.put("dtstart", startDate.getTime());
        eventValues.put("dtend",endDate.getTime());
        eventValues.put("hasAlarm", 1);
        eventValues.put("hasAttendeeData", 1);
        // Availability 1 marks the time as free, so the event does not block the day as busy.
        eventValues.put("availability", 1);
 
        return eventValues;
	}

	/**
	 * Builds a main row with no id and returns the id addEvent assigns, which later list items and
	 * reminders point to.
	 */
	public long add_event_to_event_db_table(int number_of_instances,
			 int hebrew_day, int hebrew_month, String title,
			 int calendar_id, int Repeat_type, 
			 String description, int Start_from_num, int Start_year, int icon, 
			 int Stop_year, String ownerAccount_choosen_calendar, long TimeOffAddEventInMillis) {		
		Event_db event_db = new Event_db(
				number_of_instances, hebrew_day, hebrew_month, title, calendar_id, 
									Repeat_type, description, Start_from_num, Start_year, icon, Stop_year, ownerAccount_choosen_calendar, TimeOffAddEventInMillis);
		long id = db.addEvent(event_db);
		return id;
	}

	public long add_event_to_event_item_list(long id_event_db,long new_event_id, int gre_date_day, int gre_date_month,
			int gre_date_year, int heb_date_day, int heb_date_month,
			int heb_date_year, String Holiday_title) {
		 // Setting only year, month and day keeps the current time of day, so TimeOfEventInMillis
		 // is the occurrence's date at the moment of saving.
		 Calendar calendar = Calendar.getInstance();
		 calendar.set(Calendar.ZONE_OFFSET, TimeZone.getDefault().getRawOffset());
		 // Calendar months are zero-based, while gre_date_month is stored one-based, so one is
		 // subtracted as in notificationAlert.
		 calendar.set(gre_date_year, gre_date_month - 1, gre_date_day);
		 long TimeOfEventInMillis = calendar.getTimeInMillis();

		 return db.addEvent_list_item(new Event_list_item(id_event_db, new_event_id, gre_date_day, gre_date_month, gre_date_year, 
				heb_date_day, heb_date_month, heb_date_year, Holiday_title, TimeOfEventInMillis));

	}

	/**
	 * For every stored occurrence of the event, deletes its calendar entry when the event has a
	 * calendar, cancels its alarm and removes its list row; the main row itself is left here.
	 */
	public void deleteShowsEvent(Event_db event, Activity activity){
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		List<Event_list_item> list_of_events_for_delete = new ArrayList<Event_list_item>();
		// Get all events in this event
		list_of_events_for_delete =db.getAllEvents_list_item(event.getID());
		for(Event_list_item event_item : list_of_events_for_delete){
			if(event.get_calendar_id()!=-1){// If not saved in Timeline table
				long del_event_id = event_item.get_event_shows();
				GeneralHelper.DeleteCalendarEntry(del_event_id,activity);
			}
			//delete pending intentes
			delete_notification(activity, alarmManager, (int)event_item.getID());
			//delete from list db
			db.deleteEvent_list_item(event_item);
		}
	}
	
	/**
	 * Reschedules the alarm of every occurrence not yet passed, using the notification time from
	 * preferences rather than the arguments. An alarm is rebuilt only where one existed.
	 */
	public void UpdateHourOfAllEvents(int hour, int minutes){
		AlarmManager alarmManager = (AlarmManager) m_activity.getSystemService(Context.ALARM_SERVICE);
        ArrayList<PendingIntent> allPI = new ArrayList<PendingIntent>();
        
        List<Event_db> events = new ArrayList<Event_db>();
		events = db.getAllEvents();
        for(Event_db mainEvent: events){
        	List<Event_list_item> list_of_events_for_delete=db.getAllEvents_list_item(mainEvent.getID());
    		int Start_from_num = mainEvent.get_Start_from_num();
    		for(Event_list_item event:list_of_events_for_delete){
    			Calendar calendar = Calendar.getInstance();
                Date today = calendar.getTime();
                calendar.set(event.get_gre_date_year(), event.get_gre_date_month() - 1, event.get_gre_date_day());
                Date eventDate = calendar.getTime();
                // eventDate keeps today's time of day, so an occurrence dated today is not counted
                // as passed.
                Boolean datePassed = today.after(eventDate);
                if(!datePassed){
 					PendingIntent pi = delete_notification(m_activity, alarmManager, (int)event.getID());
 					if(pi!=null){
 						notificationAlert(m_activity, event.get_gre_date_month(), event.get_gre_date_year(),
    							event.get_gre_date_day(),event.getID(), mainEvent.get_title(), allPI, Start_from_num, 
    							event.get_heb_date_day(), event.get_heb_date_month());
    				}
                }
                // Advanced for every item, passed or not, so each alarm keeps the number of its
                // position in the series.
                if(Start_from_num!=-1) Start_from_num++;
    		}
        }
	}

	/**
	 * FLAG_NO_CREATE returns the existing broadcast for this request code or null, never a new
	 * one. Intent matching ignores extras, so the bare MyReceiver intent finds alarms made by
	 * notificationAlert. The result tells callers whether an alarm existed.
	 */
	public PendingIntent delete_notification(Activity activity, AlarmManager alarmManager, int requestCode){
		Intent intent = new Intent(activity.getApplicationContext(), MyReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(activity.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_NO_CREATE);
		if(pi!=null)
		{
			alarmManager.cancel(pi);
			pi.cancel();
		}
		return pi;
	}
	
	
	// Returns the hour and the minute of the notification time
	public int[] GetNotificationHours(int hour, int minute){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(m_activity);
		String timePref = sharedPref.getString("notification_default_time","10:00");
		hour = GeneralHelper.getHour(timePref);
		minute = GeneralHelper.getMinute(timePref);
		return new int[]{hour, minute};
	}
		
	/**
	 * Sets a wake-up alarm at the preferred time on the given Gregorian date, where month is
	 * one-based and request code is the list-item id. With flags 0, an existing matching
	 * PendingIntent is reused with its old extras, which is why update paths cancel the old one
	 * first.
	 */
	public void notificationAlert(Activity activity, int month, int year,
			int dayOfMonth, long id_event_at_db, String title_of_enevt,ArrayList<PendingIntent> intentArray, int Start_from_num,
			int hebrew_spinner_day, int hebrew_spinner_month){
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
		String timePref = sharedPref.getString("notification_default_time", "10:00");
		int hour = GeneralHelper.getHour(timePref);
		int minute = GeneralHelper.getMinute(timePref);
		
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MONTH, (month-1));
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 00);
		cal.set(Calendar.ZONE_OFFSET, TimeZone.getDefault().getRawOffset());
		
		// A static field, so each call overwrites the value left by the previous one.
		MyAlarmService.notifiction_title = title_of_enevt;
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		
		Intent new_intent = new Intent(activity.getBaseContext(), MyReceiver.class);
		new_intent.putExtra("title", title_of_enevt);
		new_intent.putExtra("Start_from_num",Start_from_num);
		new_intent.putExtra("hebrew_spinner_day", hebrew_spinner_day);
		new_intent.putExtra("hebrew_spinner_month", hebrew_spinner_month);
		new_intent.putExtra("id_event_at_db", (int)id_event_at_db);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), (int)id_event_at_db, new_intent, 0);
		alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
		intentArray.add(pendingIntent);
	}
	
	/**
	 * Deletes one event row through the detected provider base and returns how many rows went.
	 */
	private int DeleteCalendarEntry(long entryID) {
	    int iNumRowsDeleted = 0;
	    
	    Uri eventsUri = Uri.parse(getCalendarUriBase() + "events");
	    Uri eventUri = ContentUris.withAppendedId(eventsUri, entryID);
	    iNumRowsDeleted = activity.getContentResolver().delete(eventUri, null, null);
	        
	    return iNumRowsDeleted;
	}

	public void edit_event_update_table_main(Event_db event) {
		db.updateEvent(event);
	}

	/**
	 * Sets the current title_of_enevt and the event's calendar id on every stored occurrence of
	 * id_of_edit_event, so those fields must be set first.
	 */
	public void edit_event_update_google_calendar(Event_db event, int id_choosen_calendar) {
		List<Event_list_item> list_of_events_for_update = new ArrayList<Event_list_item>();
		list_of_events_for_update = db.getAllEvents_list_item(id_of_edit_event);
			for(Event_list_item event_item : list_of_events_for_update){
				ContentValues eventEdit = new ContentValues();
		        eventEdit.put("title", title_of_enevt);
		        eventEdit.put("calendar_id", event.get_calendar_id());
		        Uri EVENTS_URI = Uri.parse(getCalendarUriBase() + "events");
		        ContentResolver edit = activity.getContentResolver();
		        edit.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,  event_item.get_event_shows()), eventEdit, null, null);
			}
	}
	
	/**
	 * Also resets hebrew_spinner_year to the current year. It rejects a missing day or month, and
	 * day 30 in months 2, 4, 6, 10 and 12.
	 */
	public  boolean checks_before_convert_heb_date_to_gre_date(){
			boolean is_ok = true;
			hebrew_spinner_year = todayHebrewDate.getJewishYear();
			if(hebrew_spinner_month==0 || hebrew_spinner_day==0){
						Toast.makeText(activity.getApplicationContext(), R.string.noDatePicked,Toast.LENGTH_LONG).show();
						is_ok=false;tv_preview_heb_date_without_year.setText(R.string.chooseDate);
			}
			else{
					if (hebrew_spinner_day ==30 && (hebrew_spinner_month == 2 || hebrew_spinner_month == 4 
														|| hebrew_spinner_month == 6 || hebrew_spinner_month == 10 
														|| hebrew_spinner_month == 12) ){	
							Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_day_at_Missing_Month),Toast.LENGTH_LONG).show();
							is_ok = false;
						}
			}
			return is_ok;
	}
	
	///Returns True if passed
	public static boolean checkIfDatePassed(JewishDate todayHebrewDate,int todayYear, int hebrew_spinner_month, int hebrew_spinner_day, Activity activity)
	{
		boolean passed= false;
		try{
					Date todayGreDate = todayHebrewDate.getTime();
					int chosenMonth = GeneralHelper.handleAdar(hebrew_spinner_month, todayYear);
					JewishDate chosenHebrewDate = new JewishDate(todayYear, chosenMonth, hebrew_spinner_day); 
					Date chosenGreDate = chosenHebrewDate.getTime();
					passed = todayGreDate.after(chosenGreDate);	

		}
		catch(Exception e)
		{
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_day_at_Missing_Month),Toast.LENGTH_LONG).show();
		}
        
		return passed;
	}
	
	/**
	 * Works from originalMonth rather than the spinner month, so a passed date moves to next year
	 * and its month is worked out for that year.
	 */
	public void fixYearAndMonth(boolean ifDateFassed)
	{
		if(ifDateFassed)
		 {
			 // increase year for first event
			 hebrew_spinner_year++;
		 }
		
		//Handle Adar
		hebrew_spinner_month = GeneralHelper.handleAdar(originalMonth, hebrew_spinner_year);
	}
	
	/**
	 * getGregorianMonth is zero-based, so January is stored as 1.
	 */
	public void convert_heb_date_to_gre_date(){
		JewishDate convert_date_to_gre = new JewishDate();
		convert_date_to_gre.setJewishDate(hebrew_spinner_year, hebrew_spinner_month, hebrew_spinner_day);
		gre_date_month = convert_date_to_gre.getGregorianMonth()+1;
		gre_date_day = convert_date_to_gre.getGregorianDayOfMonth();
		gre_date_year = convert_date_to_gre.getGregorianYear();
	}
	
	

	 /**
	  * Tries the older calendar authority first and then com.android.calendar, returning whichever
	  * answers a query, or null if neither does. Callers append "events" or "reminders", and the
	  * loops call it again for every occurrence.
	  */
	 public String getCalendarUriBase() {
	     String calendarUriBase = null;
	     Uri calendars = Uri.parse("content://calendar/calendars");
	     Cursor managedCursor = null;
	     try {
	         managedCursor = activity.getContentResolver().query(calendars, null, null, null, null);
	     } catch (Exception e) {   
	    	e.printStackTrace();
	     }
	     if (managedCursor != null) {
	         managedCursor.close();
	         calendarUriBase = "content://calendar/";
	     } else {
	         calendars = Uri.parse("content://com.android.calendar/calendars");
	         try {
	             managedCursor = activity.getContentResolver().query(calendars, null, null, null, null);
	         } catch (Exception e) {   
	        	e.printStackTrace();
	         }
	         if (managedCursor != null) {
	             managedCursor.close();
	             calendarUriBase = "content://com.android.calendar/";
	         }
	     }
	     return calendarUriBase;
	 }

	/**
	 * Takes its own DatabaseHandler and reads the occurrences newest first, so deleting the first
	 * dif_stop_year items removes the latest years.
	 */
	public void delEventStopYearChange(Event_db event, Activity activity, DatabaseHandler db, int dif_stop_year) {
	    List<Event_list_item> list_of_events_for_delete = new ArrayList<Event_list_item>();
		list_of_events_for_delete = db.getAllEvents_list_item_desc(event.getID());
		// The list is in descending order, so only the latest dif_stop_year occurrences are
		// deleted, from the device calendar, the alarms and the list. The list has to hold at
		// least that many items.
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		for(int i=0;i<dif_stop_year;i++){
			Event_list_item event_item = list_of_events_for_delete.get(i);
			long del_event_id = event_item.get_event_shows();
			GeneralHelper.DeleteCalendarEntry(del_event_id,activity);
			delete_notification(activity, alarmManager, (int)event_item.getID());
			db.deleteEvent_list_item(event_item);
		}
	}	
}
