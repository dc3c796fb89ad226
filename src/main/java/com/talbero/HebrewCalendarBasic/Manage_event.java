package com.talbero.HebrewCalendarBasic;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

/**
 * Lists the stored events of one type (the user's events, holidays, vacations or every day of the
 * year, by come_from), with a title search and a sort order; a tap on an event opens its dates,
 * with edit and delete buttons.
 */
public class Manage_event extends ActionBarActivity {

	DatabaseHandler db;
	Boolean isProInstalled;
	boolean appInstall_VacationsCalendar;
	String lang;
	FragmentManager mFragmentManager;
	HebrewDateFormatter hdf;
	// getAllEvents_bySearch type: -1 the user's events, 0 holidays, -2 vacations, -3 every day of the year
	int type;
	int new_event_id;
	EditText ET_search;
	Spinner spinner_sort, spinner_choose_calendar;
	LinearLayout LL_events_list;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appInstall_VacationsCalendar = getApplicationContext().getPackageName().equals("com.talbero.VacationsCalendar");
		if (appInstall_VacationsCalendar){
			setTitle(getString(R.string.app_name_vacations_app));
		}

		setContentView(R.layout.activity_manage_event);

		isProInstalled = GeneralHelper.isProInstalled(this);

		//get language from settings
		lang = GeneralHelper.getLangFromSettings(this);
		hdf = new HebrewDateFormatter();
		if (lang.equalsIgnoreCase("iw")) {
			hdf.setHebrewFormat(true);
		}

		GeneralHelper.StartAd(this, interstitial, R.layout.activity_manage_event);

		db = new DatabaseHandler(this);
		StartTracker();
		mFragmentManager = getFragmentManager();

		String come_from = getIntent().getStringExtra("come_from");
		if ("HolidayToGoogleBat".equals(come_from))
			type = 0;
		else if ("VactionBat".equals(come_from))
			type = -2;
		else if ("allDaysYearBat".equals(come_from))
			type = -3;
		else
			type = -1;
		// set by ConvertSystem after an add: that event is shown open
		new_event_id = getIntent().getIntExtra("new_event_id", -1);

		LL_events_list = (LinearLayout) findViewById(R.id.LL_events_list);
		ET_search = (EditText) findViewById(R.id.ET_search);
		spinner_sort = (Spinner) findViewById(R.id.spinner_sort);

		// the five orders of getAllEvents_bySearch, in its position order
		ArrayAdapter<CharSequence> adapter_sort = ArrayAdapter.createFromResource(this, R.array.sort_events, R.layout.spinner_style);
		adapter_sort.setDropDownViewResource(R.layout.spinner_style);
		spinner_sort.setAdapter(adapter_sort);

		// holidays and every day of the year are added to a calendar chosen here
		spinner_choose_calendar = (Spinner) findViewById(R.id.spinner_choose_calendar);
		if (type == 0 || type == -3) {
			spinner_choose_calendar.setVisibility(View.VISIBLE);
			GeneralHelper.setCalendarSpinnerWithNoSync(this, spinner_choose_calendar);
		}

		showEvents();

		ET_search.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				showEvents();
			}
		});
		spinner_sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showEvents();
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	/**
	 * Lists again, from the search text and the sort order: a title per event (the user's events
	 * with their Hebrew day and month) above its closed details.
	 */
	public void showEvents() {
		LL_events_list.removeAllViews();
		List<Event_db> events = db.getAllEvents_bySearch(type, ET_search.getText().toString(), spinner_sort.getSelectedItemPosition());
		for (Event_db event : events) {
			LinearLayout LL_event = new LinearLayout(this);
			LL_event.setOrientation(LinearLayout.VERTICAL);

			TextView TV_title = new TextView(this);
			String title = event.get_title();
			if (type == -1) {
				// the month's name from its first day, so that day 30 is not carried into the next month
				JewishCalendar jew_date = new JewishCalendar();
				jew_date.setJewishDate(5755, event.get_hebrew_month(), 1);
				title += " - " + hdf.formatday(event.get_hebrew_day()) + " " + hdf.formatMonth_withoutAdar(jew_date);
			}
			TV_title.setText(title);
			TV_title.setPadding(0, 20, 0, 20);

			LinearLayout LL_details = new LinearLayout(this);
			LL_details.setOrientation(LinearLayout.VERTICAL);
			LL_details.setVisibility(View.GONE);

			TV_title.setTag(new ManageEventTag(LL_details, event.getID()));
			TV_title.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openCloseDetails((ManageEventTag) v.getTag());
				}
			});

			LL_event.addView(TV_title);
			LL_event.addView(LL_details);
			LL_events_list.addView(LL_event);

			if (event.getID() == new_event_id)
				openCloseDetails((ManageEventTag) TV_title.getTag());
		}
	}

	// the details are built on the first open, later taps only show or hide them
	private void openCloseDetails(ManageEventTag tag) {
		if (!tag.isEverClicked) {
			buildDetails(tag);
			tag.isEverClicked = true;
		}
		tag.isClicked = !tag.isClicked;
		tag.detailsLayout.setVisibility(tag.isClicked ? View.VISIBLE : View.GONE);
	}

	private void buildDetails(final ManageEventTag tag) {
		// one line per occurrence: Gregorian date, Hebrew date and the day's name where set
		for (Event_list_item item : db.getAllEvents_list_item_soryByAdd_event_time(tag.eventId)) {
			JewishCalendar jew_date = new JewishCalendar();
			jew_date.setJewishDate(item.get_heb_date_year(), item.get_heb_date_month(), item.get_heb_date_day());
			String line;
			if (lang.equalsIgnoreCase("iw"))
				line = GeneralHelper.getGreHebrewFormat(item.get_gre_date_day(), item.get_gre_date_month(), item.get_gre_date_year())
						+ " - " + hdf.format(jew_date);
			else
				line = GeneralHelper.getGreEnglishFormat(item.get_gre_date_day(), item.get_gre_date_month(), item.get_gre_date_year())
						+ " - " + GeneralHelper.getEnglishFormatForDayAndMonth(jew_date, hdf, true);
			if (item.get_Holiday_title() != null && item.get_Holiday_title().length() > 0)
				line += " - " + item.get_Holiday_title();
			TextView TV_item = new TextView(this);
			TV_item.setText(line);
			tag.detailsLayout.addView(TV_item);
		}

		LinearLayout LL_buttons = new LinearLayout(this);
		LL_buttons.setOrientation(LinearLayout.HORIZONTAL);
		// only the user's events are edited; the batches are deleted and added again
		if (type == -1) {
			Button button_edit = new Button(this);
			button_edit.setText(getString(R.string.edit_event));
			button_edit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent edit_event = new Intent(Manage_event.this, Adding_event.class);
					edit_event.putExtra("Uniqid", "From_Edit_Button");
					edit_event.putExtra("Event_id", tag.eventId);
					startActivity(edit_event);
					finish();
				}
			});
			LL_buttons.addView(button_edit);
		}
		Button button_delete = new Button(this);
		button_delete.setText(getString(R.string.delete_event));
		button_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteEvent(tag.eventId);
			}
		});
		LL_buttons.addView(button_delete);
		tag.detailsLayout.addView(LL_buttons);
	}

	/**
	 * After a confirm: the occurrences with their calendar events and alarms, the reminders and
	 * the event itself.
	 */
	public void deleteEvent(final int eventId) {
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.CustomDialogTheme);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctw);
		alertDialog.setTitle(getString(R.string.delete_event_title));
		alertDialog.setMessage(getString(R.string.delete_event_text));
		alertDialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Event_db event = db.getEvent(eventId);
				new ConvertSystem(Manage_event.this).deleteShowsEvent(event, Manage_event.this);
				db.deleteReminderByEventId(eventId);
				db.deleteEvent(event);
				showEvents();
				dialog.dismiss();
			}
		});
		alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	public void addEvent(View view) {
		// the same cap as the main screen's add button
		if (GeneralHelper.checkNumberOfEvents(this) > 9 && !GeneralHelper.isProInstalled(this)) {
			GeneralHelper.block_more_than_ten_events(this);
		} else if (type == -1) {
			Intent add_event = new Intent(this, Adding_event.class);
			add_event.putExtra("Uniqid", "From_Main_Activity");
			add_event.putExtra("Event_id", 1);
			startActivity(add_event);
			finish();
		} else if (type == -2) {
			startActivity(new Intent(this, DownloadVacations.class));
			finish();
		} else {
			// the coming Hebrew year's holidays, or every day of it named by its Hebrew date
			int year = new JewishCalendar().getJewishYear() + 1;
			boolean hebrewFormat = lang.equalsIgnoreCase("iw");
			List<BuiltInEvent> days = type == 0 ? BuiltInEvent.getHolidays(year, true, hebrewFormat) : BuiltInEvent.getAllDays(year, hebrewFormat);
			String title = getString(type == 0 ? R.string.holidays_batch_title : R.string.all_days_batch_title, hdf.formatYear(year));
			StringWithTag calendar = (StringWithTag) spinner_choose_calendar.getSelectedItem();
			new ConvertSystem(this).add_batch(this, type == 0 ? -1 : -3, title, days, GeneralHelper.getCalendarId(spinner_choose_calendar), calendar.ownerAccount);
		}
	}

	private void StartTracker() {
		Tracker t = ((Appliction) getApplication()).getTracker(Appliction.TrackerName.APP_TRACKER);
		t.setScreenName("Manage_event");
		t.enableAdvertisingIdCollection(true);
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MainActivity finished itself when it opened this screen (or the adding screen)
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (isProInstalled)
			getMenuInflater().inflate(R.menu.main_pro, menu);
		else
			getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return new MenuHelper().onOptionsItemSelected_menu(item, this, mFragmentManager);
	}
}
