package com.talbero.HebrewCalendarBasic;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The form of an event for ConvertSystem.add_event: a new one (Uniqid "From_Main_Activity" or
 * "From_widget") or the stored event Event_id (Uniqid "From_Edit_Button"), with its Hebrew day and
 * month, calendar, repeat, number of times, title numbering and up to three reminders.
 */
public class Adding_event extends ActionBarActivity {

	DatabaseHandler db;
	SharedPreferences prefs;
	String start_from;
	HebrewDateFormatter hdf = new HebrewDateFormatter();
	private MyCalendar[] m_calendars;
	List<StringWithTag> list_spinner_choose_calendar = new ArrayList<StringWithTag>();
	List<StringWithTag> list_spinner_reminder_time = new ArrayList<StringWithTag>();
	List<StringWithTag> list_spinner_reminder_hour = new ArrayList<StringWithTag>();
	ArrayList<ReminderDetails> list_ReminderDetails_add_reminder = new ArrayList<ReminderDetails>();
	EditText ET_title, ET_number_of_instances, ET_start_from_num;
	Spinner spinner_hebrew_day, spinner_hebrew_month, spinner_choose_calendar, spinner_repeat_type;
	TextView tv_choosen_date;
	CheckBox CB_SyncGoogleCalendar;
	LinearLayout reminders_layout;
	Event_db event_to_edit; // null for a new event
	String orgReminders = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (GeneralHelper.setLangFromSettings(this).equalsIgnoreCase("iw"))
			hdf.setHebrewFormat(true);
		setContentView(R.layout.activity_adding_event);

		db = new DatabaseHandler(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		start_from = getIntent().getStringExtra("Uniqid");

		ET_title = (EditText) findViewById(R.id.title_of_event);
		ET_number_of_instances = (EditText) findViewById(R.id.number_of_instances);
		ET_start_from_num = (EditText) findViewById(R.id.start_from_num);
		tv_choosen_date = (TextView) findViewById(R.id.choosen_date);
		CB_SyncGoogleCalendar = (CheckBox) findViewById(R.id.CB_SyncGoogleCalendar);
		reminders_layout = (LinearLayout) findViewById(R.id.reminders_layout);

		// Tag 0 (nothing chosen) until the user picks a day and a month; add_event refuses it.
		List<StringWithTag> list_spinner_day = new ArrayList<StringWithTag>();
		list_spinner_day.add(new StringWithTag(getString(R.string.addingEvent_day), 0));
		for (int day = 1; day <= 30; day++)
			list_spinner_day.add(new StringWithTag(hdf.formatday(day), day));
		spinner_hebrew_day = setAdapter((Spinner) findViewById(R.id.spinner_hebrew_day), list_spinner_day);

		// The months in the order of the Hebrew year: Tishrei 7 .. Adar 12, Adar II 13, Nisan 1 .. Elul 6.
		// 5784 is a leap year, so Adar II has its own name; Adar is shown as plain Adar.
		List<StringWithTag> list_spinner_month = new ArrayList<StringWithTag>();
		list_spinner_month.add(new StringWithTag(getString(R.string.addingEvent_month), 0));
		for (int i = 0; i < 13; i++) {
			int month = (i + 6) % 13 + 1;
			JewishDate date = new JewishDate(5784, month, 1);
			list_spinner_month.add(new StringWithTag(month == JewishDate.ADAR_II ? hdf.formatMonth(date) : hdf.formatMonth_withoutAdar(date), month));
		}
		spinner_hebrew_month = setAdapter((Spinner) findViewById(R.id.spinner_hebrew_month), list_spinner_month);

		List<StringWithTag> list_spinner_repeat_type = new ArrayList<StringWithTag>();
		list_spinner_repeat_type.add(new StringWithTag(getString(R.string.addingEvent_repeat_yearly), 1));
		list_spinner_repeat_type.add(new StringWithTag(getString(R.string.addingEvent_repeat_monthly), 2));
		spinner_repeat_type = setAdapter((Spinner) findViewById(R.id.spinner_repeat_type), list_spinner_repeat_type);

		// m_calendars is read back from the result, as in ImportDbByLink.
		GetCalendar allUserCalendars = GeneralHelper.getCalendars(this, list_spinner_choose_calendar, m_calendars);
		list_spinner_choose_calendar = allUserCalendars.get_list_spinner_choose_calendar();
		m_calendars = allUserCalendars.get_m_calendars();
		spinner_choose_calendar = GeneralHelper.get_calendarPref(
				setAdapter((Spinner) findViewById(R.id.spinner_choose_calendar), list_spinner_choose_calendar), this, m_calendars);

		ImportDbByLink.fillReminderLists(list_spinner_reminder_time, list_spinner_reminder_hour);

		if ("From_Edit_Button".equals(start_from))
			fillEventToEdit(getIntent().getIntExtra("Event_id", 0));

		AdapterView.OnItemSelectedListener showChoosenDate = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (spinner_hebrew_day.getSelectedItemPosition() > 0 && spinner_hebrew_month.getSelectedItemPosition() > 0)
					tv_choosen_date.setText(spinner_hebrew_day.getSelectedItem() + " " + spinner_hebrew_month.getSelectedItem());
				else
					tv_choosen_date.setText(R.string.chooseDate);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		spinner_hebrew_day.setOnItemSelectedListener(showChoosenDate);
		spinner_hebrew_month.setOnItemSelectedListener(showChoosenDate);
	}

	private Spinner setAdapter(Spinner spinner, List<StringWithTag> list) {
		ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(getApplicationContext(), R.layout.spinner_style, list);
		adapter.setDropDownViewResource(R.layout.spinner_style);
		spinner.setAdapter(adapter);
		return spinner;
	}

	private void selectByTag(Spinner spinner, int tag) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (((StringWithTag) spinner.getItemAtPosition(i)).tag.equals(tag))
				spinner.setSelection(i);
	}

	// The form opens with the stored values and reminders of the event to edit.
	private void fillEventToEdit(int event_id) {
		event_to_edit = db.getEvent(event_id);
		ET_title.setText(event_to_edit.get_title());
		spinner_hebrew_day.setSelection(event_to_edit.get_hebrew_day());
		selectByTag(spinner_hebrew_month, event_to_edit.get_hebrew_month());
		selectByTag(spinner_repeat_type, event_to_edit.get_Repeat_type());
		ET_number_of_instances.setText(String.valueOf(event_to_edit.get_number_of_instances()));
		if (event_to_edit.get_Start_from_num() != -1)
			ET_start_from_num.setText(String.valueOf(event_to_edit.get_Start_from_num()));
		if (event_to_edit.get_calendar_id() == -1)
			CB_SyncGoogleCalendar.setChecked(false);
		else
			selectByTag(spinner_choose_calendar, event_to_edit.get_calendar_id());
		for (Reminder_event reminder : db.getAllReminder_event(event_id))
			addReminderRow(reminder.get_reminder_time(), reminder.get_reminder_hour(), reminder.get_reminder_type_notification(),
					reminder.get_reminder_type_mail(), reminder.get_reminder_type_App_notification(), reminder.get_reminder_tag());
		orgReminders = remindersText();
	}

	// One reminder row: time and hour spinners (list indexes, as add_event reads them), the reminder types
	// and its minutes before the event, which add_event gives the calendar events that an edit adds.
	private void addReminderRow(int time, int hour, int notification, int mail, int App_notification, int tag) {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.reminder_row, reminders_layout, false);
		final ReminderDetails reminder = new ReminderDetails(
				setAdapter((Spinner) layout.findViewById(R.id.spinner_reminder_time), list_spinner_reminder_time),
				setAdapter((Spinner) layout.findViewById(R.id.spinner_reminder_hour), list_spinner_reminder_hour),
				(CheckBox) layout.findViewById(R.id.CB_reminder_App_notification),
				(CheckBox) layout.findViewById(R.id.CB_reminder_notification),
				(CheckBox) layout.findViewById(R.id.CB_reminder_mail), layout, tag,
				(TextView) layout.findViewById(R.id.TV_reminder_notification),
				(TextView) layout.findViewById(R.id.TV_reminder_mail));
		reminder.time.setSelection(time);
		reminder.hour.setSelection(hour);
		reminder.notificationOn.setChecked(notification == 1);
		reminder.mailOn.setChecked(mail == 1);
		reminder.App_notificationOn.setChecked(App_notification == 1);
		// A deleted row stays in the list, inactive, and add_event skips it.
		layout.findViewById(R.id.delete_reminder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reminder.setActive(false);
				reminder.layout.setVisibility(View.GONE);
			}
		});
		list_ReminderDetails_add_reminder.add(reminder);
		reminders_layout.addView(layout);
	}

	// The active reminders as text, to tell whether an edit changed them.
	private String remindersText() {
		String text = "";
		for (ReminderDetails reminder : list_ReminderDetails_add_reminder)
			if (reminder.active)
				text += reminder.time.getSelectedItemPosition() + "_" + reminder.hour.getSelectedItemPosition() + "_"
						+ reminder.notificationOn.isChecked() + reminder.mailOn.isChecked() + reminder.App_notificationOn.isChecked() + ":";
		return text;
	}

	public void add_reminder(View view) {
		int active_reminders = 0;
		for (ReminderDetails reminder : list_ReminderDetails_add_reminder)
			if (reminder.active)
				active_reminders++;
		// up to three reminders; a new one is a notification a day before at 10:00
		if (active_reminders < 3)
			addReminderRow(0, 4, 1, 0, 0, 0);
	}

	public void save_event(View view) {
		int hebrew_day = (Integer) ((StringWithTag) spinner_hebrew_day.getSelectedItem()).tag;
		int hebrew_month = (Integer) ((StringWithTag) spinner_hebrew_month.getSelectedItem()).tag;
		int Repeat_type = (Integer) ((StringWithTag) spinner_repeat_type.getSelectedItem()).tag;
		int number_of_instances = ET_number_of_instances.length() == 0 ? 1 : Integer.parseInt(ET_number_of_instances.getText().toString());
		// -1: no "(n)" in the titles
		int Start_from_num = ET_start_from_num.length() == 0 ? -1 : Integer.parseInt(ET_start_from_num.getText().toString());

		// -1 tells add_event not to sync with Google Calendar.
		int int_id_choosen_calendar = -1;
		String ownerAccount_choosen_calendar = "";
		if (CB_SyncGoogleCalendar.isChecked() && spinner_choose_calendar.getSelectedItem() != null) {
			int_id_choosen_calendar = GeneralHelper.getCalendarId(spinner_choose_calendar);
			ownerAccount_choosen_calendar = ((StringWithTag) spinner_choose_calendar.getSelectedItem()).ownerAccount;
			// the next form opens with this calendar chosen
			GeneralHelper.edit_string_pref(prefs, "calendar_pref", String.valueOf(int_id_choosen_calendar));
		}

		boolean flagReminderChangeOnEditPage = false;
		String orgValueTitleEdit = "";
		int id_of_edit_event = 0, orgValueCalendar_idEdit = 0, orgValueStart_from_num = 0, orgHebDayEdit = 0, orgHebMonthEdit = 0, Org_Stop_yearEdit = 0;
		ConvertSystem convertSystem = new ConvertSystem(this);
		if (event_to_edit != null) {
			id_of_edit_event = event_to_edit.getID();
			flagReminderChangeOnEditPage = !remindersText().equals(orgReminders);
			orgValueTitleEdit = event_to_edit.get_title();
			orgValueCalendar_idEdit = event_to_edit.get_calendar_id();
			orgValueStart_from_num = event_to_edit.get_Start_from_num();
			orgHebDayEdit = event_to_edit.get_hebrew_day();
			orgHebMonthEdit = event_to_edit.get_hebrew_month();
			Org_Stop_yearEdit = event_to_edit.get_Stop_year();
			// Fewer times: the latest occurrences leave the calendar.
			if (event_to_edit.get_number_of_instances() > number_of_instances)
				convertSystem.delEventStopYearChange(event_to_edit, this, db, event_to_edit.get_number_of_instances() - number_of_instances);
		}
		// add_event counts from this year and drops this year's occurrence when its date has passed
		JewishCalendar today = new JewishCalendar();
		if (hebrew_day > 0 && hebrew_month > 0 && ConvertSystem.checkIfDatePassed(today, today.getJewishYear(), hebrew_month, hebrew_day, this))
			number_of_instances++;
		// Without the pro app, no more than ten events can be stored; the widgets open this screen directly.
		if (event_to_edit == null && GeneralHelper.checkNumberOfEvents(this) > 9 && !GeneralHelper.isProInstalled(this)) {
			GeneralHelper.block_more_than_ten_events(this);
		}
		else {
			convertSystem.add_event(view, this, id_of_edit_event, number_of_instances, hebrew_day, hebrew_month, ET_title.getText().toString(),
					int_id_choosen_calendar, Repeat_type, "", Start_from_num, 0, flagReminderChangeOnEditPage,
					orgValueTitleEdit, orgValueCalendar_idEdit, orgValueStart_from_num, start_from, hebrew_month, orgHebDayEdit, orgHebMonthEdit,
					Org_Stop_yearEdit, list_ReminderDetails_add_reminder, ownerAccount_choosen_calendar, null);
		}
	}
}
