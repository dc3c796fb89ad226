/*
 * Imports one event shared as a link: the intent's data URI carries query parameters p1 (title),
 * p2 (day, month, stop year, repeat type), p3 and an optional p4 (up to three reminders). onCreate
 * applies the saved locale and loads the user's calendars into m_calendars and the spinner list.
 * Then getImportDate parses and range-checks the parameters into fields and shows a title and date
 * preview. Any parse or range failure calls showErrorReadingShareLink, which hides the inputs and
 * the OK button. button_okImportDbByLink reads the same fields, turns the reminders into
 * off-screen ReminderDetails widgets and passes everything to ConvertSystem.add_event, while the
 * sync checkbox flips SyncGoogleCalendar and swaps the calendar spinner's contents.
 */
package com.talbero.HebrewCalendarBasic;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.kskkbys.rate.RateThisApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImportDbByLink extends ActionBarActivity{

	private InterstitialAd interstitial;
	DatabaseHandler db;
	/**
	 * User calendars from GeneralHelper.getCalendars; getCalendar and getCalendarPostionByName
	 * search it and skip null entries.
	 */
	private MyCalendar[] m_calendars;
	List<StringWithTag> list_spinner_choose_calendar = new ArrayList<StringWithTag>();
	Spinner spinner_choose_calendar;
	SharedPreferences prefs_language;
	Boolean isProInstalled;
	/**
	 * Colon-split parts of p4, set in getImportDate and walked again in button_okImportDbByLink,
	 * so both see the same reminder count.
	 */
	String[] separated_reminder;
	ArrayList<ReminderDetails> list_ReminderDetails_add_reminder = new ArrayList<ReminderDetails>();
	FragmentManager mFragmentManager;
	String p1_title_Fix;
	String p4;
	String p6_description;
	int repeatType,ratch,p5_icon,stopYear,todayYear,hebDay, hebMonth;
	boolean appInstall_VacationsCalendar;
	String lang;
	/**
	 * Per-reminder values parsed from p4, index 0 to 2 in link order; a fourth reminder part
	 * overruns these arrays and ends in the error view through the outer catch. Unused slots stay
	 * 0.
	 */
	int[] reminderTypeNotification = new int[3], reminderTypeEmail = new int[3], reminderTime = new int[3], reminderHour = new int[3], reminderType_App_Notification = new int[3];
	CheckBox CB_SyncGoogleCalendar;
	/**
	 * True until the checkbox is cleared; when false the OK button passes calendar id -1.
	 */
	boolean SyncGoogleCalendar = true;
	

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs_language = PreferenceManager.getDefaultSharedPreferences(this);
		// "iw" is used when no language has been saved.
		String languageToLoad  = prefs_language.getString("default_language", "iw");
		Locale locale = new Locale(languageToLoad); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		// Done before setContentView so the layout is inflated with the chosen locale's resources.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
		//check whether this is the VacationsCalendar package
		appInstall_VacationsCalendar = getApplicationContext().getPackageName().equals("com.talbero.VacationsCalendar");
		
		// Runs only when the package name matches the vacations variant checked just above.
		if (appInstall_VacationsCalendar){
			setTitle(getString(R.string.app_name_vacations_app));
		}
	
		setContentView(R.layout.activity_importdbbylink);

		isProInstalled = GeneralHelper.isProInstalled(this);
		
		//get language from settings
		lang = GeneralHelper.getLangFromSettings(this);
		
		
		GeneralHelper.StartAd(this, interstitial, R.layout.activity_importdbbylink);
		
		// Connecting to DB
		db = new DatabaseHandler(this);

		//init check google checkbox
		CB_SyncGoogleCalendar = (CheckBox) findViewById(R.id.CB_SyncGoogleCalendar_import);
		// The listener reads spinner_choose_calendar, which getImportDate assigns later in
		// onCreate; it only runs when the check state changes.
		syncGoogleCalendarListener();
		//init tracker
		StartTracker();
				
		// The calendar list and array are taken from the returned GetCalendar, not from the
		// arguments passed in.
		GetCalendar allUserCalendars = GeneralHelper.getCalendars(this, list_spinner_choose_calendar, m_calendars);
		this.list_spinner_choose_calendar = allUserCalendars.get_list_spinner_choose_calendar();
		this.m_calendars = allUserCalendars.get_m_calendars();
		

		
		// Must follow the calendar loading, since it builds the spinner adapter from
		// list_spinner_choose_calendar and selects from m_calendars.
		getImportDate();
		// Kept for onOptionsItemSelected, which hands it to MenuHelper.
		mFragmentManager = getFragmentManager();
	}

	
	
	
	
	
	
	

	/**
	 * Sends one screen view named for this screen, with advertising id collection turned on.
	 */
	private void StartTracker() {
		// Get tracker.
		Tracker t = ((Appliction) getApplication())
				.getTracker(Appliction.TrackerName.APP_TRACKER);

		t.setScreenName("Importdbbylink");
		t.enableAdvertisingIdCollection(true);
		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}
	@Override
	public void onStart() {
	    super.onStart();
	    // Paired with reportActivityStop in onStop.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	    RateThisApp.onStart(this);
	    //call the RateThisApp to show the rate dialog if conditions are met
	    RateThisApp.showRateDialogIfNeeded(this);
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	/**
	 * Example: p1=Family_dinner&p2=15_7_5800_1&p3=0&p4=1_0_1_2_5 gives title "Family dinner", day
	 * 15, month 7, stop year 5800, repeat type 1, ratch 0, and one reminder with notification on,
	 * email off, app notification on, time index 2 and hour index 5. Everything runs inside one
	 * try, so a missing p1 or p2 or a bad number lands in the outer catch.
	 */
	public void getImportDate(){
		try {
		spinner_choose_calendar = (Spinner)findViewById(R.id.spinner_choose_calendar);
		ArrayAdapter<StringWithTag> adapter_choose_calendar = new ArrayAdapter<StringWithTag>(getApplicationContext(), R.layout.spinner_style, list_spinner_choose_calendar);
		// Drop down layout style - list view with radio button
		adapter_choose_calendar.setDropDownViewResource(R.layout.spinner_style);
		// attaching data adapter to spinner
		spinner_choose_calendar.setAdapter(adapter_choose_calendar);
		//select the spinner according to the value from settings
		spinner_choose_calendar = GeneralHelper.get_calendarPref(spinner_choose_calendar, this ,m_calendars );
		
		//read the link parameters
		Uri data = getIntent().getData();
		String p1_title = data.getQueryParameter("p1");
		// Underscores stand for spaces in the link.
		p1_title_Fix = p1_title.replace("_", " ");
		String p2 = data.getQueryParameter("p2");
		String p3 = data.getQueryParameter("p3");
		try{
			// getQueryParameter returns null when p4 is absent; a null p4 means the event has no
			// reminders.
			p4 = data.getQueryParameter("p4");
		}
		catch (Exception e){
			showErrorReadingShareLink();
		}

		// The link carries no icon or description, so these fixed values are what add_event
		// receives.
		p5_icon = 0;
		p6_description = "";
		
		

		
		// p2 needs four underscore parts; fewer make the indexing below throw.
		String[] separated_date = p2.split("_");
		try {
		hebDay  = Integer.parseInt(separated_date[0]);
		hebMonth = Integer.parseInt(separated_date[1]);
		stopYear  = Integer.parseInt(separated_date[2]);
		repeatType   = Integer.parseInt(separated_date[3]);
		ratch = Integer.parseInt(p3);
		}
		catch (Exception e){
			// Fields that fail to parse keep 0 from their declaration, which the range check below
			// also rejects; for example p2=31_7_5800_1 fails on day 31. The error call only
			// changes the views, so the method carries on after it.
			showErrorReadingShareLink();
		}
		
		// show an error if any value is out of range
		if (hebDay < 1 || hebDay > 30  || hebMonth < 1 || hebMonth > 13 || stopYear < 5555  || stopYear > 6000  || repeatType < 1 ||  repeatType > 2 || ratch < -1)
			showErrorReadingShareLink();

		// i indexes the reminder arrays in the order parts appear in p4.
		int i = 0;
		if (p4 != null){
			// Reminders are separated by ':' and each has five '_' parts: notification, email, app
			// notification, time index, hour index.
			separated_reminder = p4.split(":");
		
		for (String reminderPart : separated_reminder){
			
			
			String[] separated_reminder_in = reminderPart.split("_");
			reminderTypeNotification[i] = Integer.parseInt(separated_reminder_in[0]);
			reminderTypeEmail[i] = Integer.parseInt(separated_reminder_in[1]);
			reminderType_App_Notification[i] = Integer.parseInt(separated_reminder_in[2]);
			reminderTime[i] = Integer.parseInt(separated_reminder_in[3]);
			reminderHour[i] = Integer.parseInt(separated_reminder_in[4]);
			
			
			// The limits match the positions in fillReminderLists: four time choices (0–3) and
			// seventeen hours (0–16).
			if (reminderTime[i] < 0 || reminderTime[i] > 3 || reminderHour[i] < 0 || reminderHour[i] > 16)
				showErrorReadingShareLink();
			
			i++;
		}
		
		
		
		}
		
		//check valid p4 value
		checkValidP4(reminderTypeNotification);
		// All three flag arrays are checked even without p4; their unused 0 slots pass.
		checkValidP4(reminderTypeEmail);
		checkValidP4(reminderType_App_Notification);
		
		
		JewishCalendar jew_date = new JewishCalendar();
		HebrewDateFormatter hdf = new HebrewDateFormatter();
		// Day and month come out in Hebrew letters when the language is "iw".
		if (lang.equalsIgnoreCase("iw")) {
			hdf.setHebrewFormat(true);
		}
		// Only the day and month are displayed below, so the year here is fixed rather than read
		// from the link.
		jew_date.setJewishDate(5755, hebMonth, hebDay);
		
		
		//set Title text view
		TextView TV_title = (TextView)findViewById(R.id.tv_getTitle);
		TV_title.setText(p1_title_Fix);

		
		//set Date text view
		TextView tv_getDate = (TextView)findViewById(R.id.tv_getDate);
		// formatday gives the day and formatMonth_withoutAdar the month name.
		tv_getDate.setText( hdf.formatday(hebDay) + " " + hdf.formatMonth_withoutAdar(jew_date));
		}
		catch (Exception e){
			showErrorReadingShareLink();
		}
		
	}

	
	
	
	
	
	/**
	 * Each entry other than 0 or 1 triggers the error view; the loop does not stop at the first
	 * one.
	 */
	public void checkValidP4(int[] checkField){
		
		for (int Field : checkField){
			if (Field != 1 && Field != 0){
				showErrorReadingShareLink();
			}
		}
	}
	/**
	 * With the OK button hidden the event cannot be added from this screen; the error title
	 * replaces the import title, and an error_reading screen view is sent.
	 */
	private void showErrorReadingShareLink() {
		//set error Title
		
		TextView importEvent_title = (TextView)findViewById(R.id.importEvent1);
		importEvent_title.setText(getString(R.string.importEvent_error_title));
		
		// hide everything ( limit the ability to add event )
		
		
		//hide Title text view
		TextView TV_title = (TextView)findViewById(R.id.tv_getTitle);
		TV_title.setVisibility(View.GONE);

		
		//hide Date text view
		TextView tv_getDate = (TextView)findViewById(R.id.tv_getDate);
		tv_getDate.setVisibility(View.GONE);
		
		//hide sync google text view
		TextView importEvent2 = (TextView)findViewById(R.id.importEvent2);
		importEvent2.setVisibility(View.GONE);
		
		//remove sync google linear layout
		LinearLayout importDbByLink_syncGoogle = (LinearLayout)findViewById(R.id.importDbByLink_syncGoogle);
		importDbByLink_syncGoogle.setVisibility(View.GONE);
		
		//remove choose calendar linear layout
		LinearLayout importDbByLink_chooseCalendar = (LinearLayout)findViewById(R.id.importDbByLink_chooseCalendar);
		importDbByLink_chooseCalendar.setVisibility(View.GONE);
		
		//hide ok button
		Button importDbByLink_okButton = (Button)findViewById(R.id.importDbByLink_okButton);
		importDbByLink_okButton.setVisibility(View.GONE);
		
		//send error screen view to tracker
		Tracker t = ((Appliction) getApplication())
						.getTracker(Appliction.TrackerName.APP_TRACKER);
		t.setScreenName("error_reading");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	
	/**
	 * Relies on the fields filled by getImportDate; the OK button is hidden when that failed.
	 */
	public void button_okImportDbByLink(View view) {
		JewishCalendar todayHebrewDate = new JewishCalendar();
		todayYear = todayHebrewDate.getJewishYear();
		// Counted from this year; add_event drops this year when its date has passed. For example
		// stopYear 5800 and todayYear 5785 give 16 instances.
		int number_of_instances = stopYear-todayYear + 1;

		
		
		//for reminder
		int originalMonth = hebMonth;

		List<StringWithTag> list_spinner_reminder_time = new ArrayList<StringWithTag>();

		List<StringWithTag> list_spinner_reminder_hour = new ArrayList<StringWithTag>();

		
		//add reminder
		
		if (p4 != null){
			
			// Both lists are new and empty here, so they receive the full choices.
			fillReminderLists(list_spinner_reminder_time, list_spinner_reminder_hour);


			// Builds off-screen views carrying the link values because add_event reads reminders
			// from ReminderDetails widgets, not from plain ints. Each press starts a new list.
			list_ReminderDetails_add_reminder = new ArrayList<ReminderDetails>();
			// i lines each part up with the arrays parsed in getImportDate.
			int i = 0;	
			for (String reminderPart : separated_reminder){

				
				//create new spinner
				Spinner spinner_add_reminder_time = new Spinner(this);

				ArrayAdapter<StringWithTag> adapter_add_reminder_time = new ArrayAdapter<StringWithTag>(getApplicationContext(), R.layout.spinner_style, list_spinner_reminder_time);
				// Drop down layout style - list view with radio button
				adapter_add_reminder_time.setDropDownViewResource(R.layout.spinner_style);
				// attaching data adapter to spinner
				spinner_add_reminder_time.setAdapter(adapter_add_reminder_time);
				

				//create new spinner_add_reminder_hour
				Spinner spinner_add_reminder_hour = new Spinner(this);

				ArrayAdapter<StringWithTag> adapter_add_reminder_hour = new ArrayAdapter<StringWithTag>(getApplicationContext(), R.layout.spinner_style, list_spinner_reminder_hour);
				// Drop down layout style - list view with radio button
				adapter_add_reminder_hour.setDropDownViewResource(R.layout.spinner_style);
				// attaching data adapter to spinner
				spinner_add_reminder_hour.setAdapter(adapter_add_reminder_hour);
				
				

				
				
				CheckBox CB_reminderTypeNotification = new CheckBox(this);
				CB_reminderTypeNotification.setChecked(false);
				
				
				CheckBox CB_reminderTypeEmail = new CheckBox(this);
				CB_reminderTypeEmail.setChecked(false);
				
				
				
				CheckBox CB_reminderType_App_Notification = new CheckBox(this);
				CB_reminderType_App_Notification.setChecked(false);
				
				TextView TV_reminderTypeEmail = new TextView(this);
				TextView TV_reminderTypeNotification = new TextView(this);
				


				
				
				
				//add the values from the link to the UI
				spinner_add_reminder_time.setSelection(reminderTime[i]);
				// Spinner positions equal the tags, so link indexes select directly: hour index 5
				// selects 11:00.
				spinner_add_reminder_hour.setSelection(reminderHour[i]);
				
				
				if (reminderTypeNotification[i] == 1)
					CB_reminderTypeNotification.setChecked(true);
				
				if (reminderTypeEmail[i] == 1)
					CB_reminderTypeEmail.setChecked(true);
				
				
				if (reminderType_App_Notification[i] == 1)
					CB_reminderType_App_Notification.setChecked(true);

				
				LinearLayout new_reminder_layout = new LinearLayout(this);
				
				// Passed as is to ReminderDetails.
				int choosen_reminder_time = 0;
				
				ReminderDetails Reminder = new ReminderDetails(spinner_add_reminder_time,spinner_add_reminder_hour,CB_reminderType_App_Notification,CB_reminderTypeNotification,CB_reminderTypeEmail,new_reminder_layout, choosen_reminder_time, TV_reminderTypeNotification, TV_reminderTypeEmail);
				
				list_ReminderDetails_add_reminder.add(Reminder);
				i++;	
			}
		}
			
		
			// These edit-page inputs get neutral values (0, empty, false) for an import;
			// start_from tags the call with this screen.
			int id_of_edit_event = 0;
			String ownerAccount_choosen_calendar = "";
			// Without a usable selected item the owner account stays empty.
			try{
				StringWithTag s_calendar = (StringWithTag) spinner_choose_calendar.getSelectedItem();
				ownerAccount_choosen_calendar = s_calendar.ownerAccount;
			}
			catch(Exception e){
			}

			int int_id_choosen_calendar;
			// The calendar id is read from the spinner only while syncing; otherwise the spinner
			// holds just the no-sync entry.
			if (SyncGoogleCalendar){
				int_id_choosen_calendar = GeneralHelper.getCalendarId(spinner_choose_calendar);
			}
			else
				int_id_choosen_calendar = -1;//no sync with google calendar
			
			boolean flagReminderChangeOnEditPage = false;
			//from edit event
			String orgValueTitleEdit = "";
			// Integer edit parameter for dropdown list
			int orgValueCalendar_idEdit = 0, orgValueStart_from_num = 0, orgHebDayEdit = 0, orgHebMonthEdit = 0, Org_Stop_yearEdit = 0;
			String start_from = "From_ImportDbById";
			
			// Without the pro app, 10 or more saved events (checkNumberOfEvents above 9) block the
			// import; 9 events still allow it.
			if (GeneralHelper.checkNumberOfEvents(this) > 9 && !GeneralHelper.isProInstalled(this)){
				GeneralHelper.block_more_than_ten_events(this);
			}
			else {
				ConvertSystem convertSystem = new ConvertSystem(this);
				convertSystem.add_event(view, this,  id_of_edit_event, number_of_instances, hebDay, hebMonth, p1_title_Fix, int_id_choosen_calendar, repeatType, p6_description, ratch, p5_icon ,flagReminderChangeOnEditPage,  
						orgValueTitleEdit,  orgValueCalendar_idEdit, orgValueStart_from_num,  start_from,  originalMonth, orgHebDayEdit, orgHebMonthEdit, Org_Stop_yearEdit, list_ReminderDetails_add_reminder ,ownerAccount_choosen_calendar, null);
			}
	}
	
	// The reminder time (4) and hour (17) choices; Adding_event builds its reminder rows from them too
	static void fillReminderLists(List<StringWithTag> list_spinner_reminder_time, List<StringWithTag> list_spinner_reminder_hour) {
			// Each list is filled only when empty, so a filled list gets no duplicates; tags equal
			// positions.
			if (list_spinner_reminder_time.isEmpty()){
			list_spinner_reminder_time.add(new StringWithTag("יום לפני" , 0));
			list_spinner_reminder_time.add(new StringWithTag("יומיים לפני" , 1));
			list_spinner_reminder_time.add(new StringWithTag("שבוע לפני" , 2));
			list_spinner_reminder_time.add(new StringWithTag("שבועיים לפני" , 3));
			}
			
			if (list_spinner_reminder_hour.isEmpty()){	
			list_spinner_reminder_hour.add(new StringWithTag("6:00" , 0));
			list_spinner_reminder_hour.add(new StringWithTag("7:00" , 1));
			list_spinner_reminder_hour.add(new StringWithTag("8:00" , 2));
			list_spinner_reminder_hour.add(new StringWithTag("9:00" , 3));
			list_spinner_reminder_hour.add(new StringWithTag("10:00" , 4));
			list_spinner_reminder_hour.add(new StringWithTag("11:00" , 5));
			list_spinner_reminder_hour.add(new StringWithTag("12:00" , 6));
			list_spinner_reminder_hour.add(new StringWithTag("13:00" , 7));
			list_spinner_reminder_hour.add(new StringWithTag("14:00" , 8));
			list_spinner_reminder_hour.add(new StringWithTag("15:00" , 9));
			list_spinner_reminder_hour.add(new StringWithTag("16:00" , 10));
			list_spinner_reminder_hour.add(new StringWithTag("17:00" , 11));
			list_spinner_reminder_hour.add(new StringWithTag("18:00" , 12));
			list_spinner_reminder_hour.add(new StringWithTag("19:00" , 13));
			list_spinner_reminder_hour.add(new StringWithTag("20:00" , 14));
			list_spinner_reminder_hour.add(new StringWithTag("21:00" , 15));
			list_spinner_reminder_hour.add(new StringWithTag("22:00" , 16));
			}
	}
	
	//cancel
	public void button_cancelImportDbByLink(View view) {
		// Opens MainActivity; this activity is not finished here.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
	
	//for the menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		
		// Pro installs get the pro menu.
		if (isProInstalled)
			getMenuInflater().inflate(R.menu.main_pro, menu);
		else
			getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// All menu handling goes to MenuHelper.
		return new MenuHelper().onOptionsItemSelected_menu(item, this, mFragmentManager);
	}

	//get calendar by id
	public MyCalendar getCalendar(String id_string) {
		// Linear scan; returns the first calendar whose id equals id_string, or null when none
		// does.
		for (MyCalendar m_calendar : m_calendars) {
			if (m_calendar != null) {
				if (m_calendar.id.equals(id_string))
					return m_calendar;
			}
		}
		return null;
	}
	/**
	 * Compares toString() of each calendar with calendarName; returns its index, or -1.
	 */
	public int getCalendarPostionByName(String calendarName){
		for (int i=0;i<m_calendars.length;i++) {
			if (m_calendars[i] != null) {
				if (m_calendars[i].toString().equals(calendarName))
					return i;
			}
		}
		return -1;
	}
	
	
	/**
	 * Shows a help dialog whose back button only dismisses it.
	 */
	public void help_SyncGoogleCalendar(View v){
		ContextThemeWrapper ctw = new ContextThemeWrapper( this, R.style.CustomDialogTheme );
		AlertDialog.Builder help_SyncGoogleCalendar_dialog = new AlertDialog.Builder(ctw);
		help_SyncGoogleCalendar_dialog.setTitle(getText(R.string.help_SyncGoogleCalendar_title));
		help_SyncGoogleCalendar_dialog.setMessage(getText(R.string.help_SyncGoogleCalendarDialogMessage));
		help_SyncGoogleCalendar_dialog.setIcon(R.drawable.ic_action_help);

		help_SyncGoogleCalendar_dialog.setNegativeButton(getText(R.string.back),
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.cancel();
			}
		});
		help_SyncGoogleCalendar_dialog.show();
	}
	
	private void syncGoogleCalendarListener(){
		CB_SyncGoogleCalendar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
			
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {  
            	//change to sync OK
                if(buttonView.isChecked()){  
                	//enable spinner_choose_calendar
                	spinner_choose_calendar.setEnabled(true);
                	// A fresh adapter with the full calendar list replaces the single no-sync
                	// entry; it starts at its first item, not the saved choice.
                	ArrayAdapter<StringWithTag> adapter_choose_calendar = new ArrayAdapter<StringWithTag>(getApplicationContext(), R.layout.spinner_style, list_spinner_choose_calendar);
					// Drop down layout style - list view with radio button
					adapter_choose_calendar.setDropDownViewResource(R.layout.spinner_style);
					// attaching data adapter to spinner
					spinner_choose_calendar.setAdapter(adapter_choose_calendar);
					SyncGoogleCalendar = true;
            	}  
                else{ 
                	syncGoogleFalse();
                }  
            }  
        }); 
	}
	
	/**
	 * Runs when the box is cleared; the disabled spinner keeps this one entry until the box is
	 * checked again.
	 */
	private void syncGoogleFalse(){
		//replace the calendar spinner with a single "no sync" entry
    	spinner_choose_calendar.setEnabled(false);
    	List<StringWithTag> list_spinner_choose_calendar_not_Enabled = new ArrayList<StringWithTag>();
    	
		// Label and owner account both use the no-sync string, with tag -1.
		StringWithTag no_Syn = new StringWithTag(getString(R.string.withNoSyn), -1, getString(R.string.withNoSyn));
		list_spinner_choose_calendar_not_Enabled.add(no_Syn);
		

		ArrayAdapter<StringWithTag> adapter_choose_calendar = new ArrayAdapter<StringWithTag>(getApplicationContext(), R.layout.spinner_style, list_spinner_choose_calendar_not_Enabled);
		// Drop down layout style - list view with radio button
		adapter_choose_calendar.setDropDownViewResource(R.layout.spinner_style);
		// attaching data adapter to spinner
		spinner_choose_calendar.setAdapter(adapter_choose_calendar);

		SyncGoogleCalendar = false;
	}
}
