/*
 * A screen where the user picks one of their calendars from a spinner and, after confirming in a
 * dialog, passes that calendar's id to GeneralHelper.getAllEventsFromCalendar on a worker thread.
 * onCreate must run first: it fills the spinner and m_calendars from GeneralHelper.getCalendars,
 * sets isProInstalled, which decides the options menu, and stores the FragmentManager used by
 * MenuHelper. The delete button opens the confirmation dialog. Confirming shows an indeterminate
 * progress dialog, which the worker thread dismisses on the UI thread when it finishes, whether or
 * not the call failed.
 */
package com.talbero.HebrewCalendarBasic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class deleteAllActivity extends Activity {

	DatabaseHandler db;
	String S_currentDate;
	MyCalendar[] m_calendars; // Array for the selected user calendars
	Spinner spinner_choose_calendar;
	Activity activity = this;
	ProgressDialog progress;
    Boolean isProInstalled;
    boolean appInstall_VacationsCalendar;
    String lang;
    FragmentManager mFragmentManager;
	String[] filenamesArray;
	String PickDBname; // database names in the database folder
	String SelectDBname; // the name of the selected database
	String NewBackupDBname; // the name to put for the new database
	String currentDBPath;
	String importDatabaseFileName;
	String appName = "HebrewDateManager";
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    // The title is switched only when the running package is the vacations calendar build, so
	    // one class serves both package names.
	    appInstall_VacationsCalendar = getApplicationContext().getPackageName().equals("com.talbero.VacationsCalendar");
	    if (appInstall_VacationsCalendar)
	        setTitle(getString(R.string.app_name_vacations_app));
	    
		isProInstalled = GeneralHelper.isProInstalled(this);	
		
		setContentView(R.layout.activity_delete_all_events);
		
		GeneralHelper.StartAd(this, interstitial, R.layout.activity_delete_all_events);

        // Spinner chooseCalendar
        spinner_choose_calendar = (Spinner) findViewById(R.id.spinner_choose_calendar_holiday2);	

        List<StringWithTag> list_spinner_choose_calendar = new ArrayList<StringWithTag>();
        // m_calendars is still null when passed here; the filled list and array are read back from
        // the returned GetCalendar on the next two lines.
        GetCalendar allUserCalendars = GeneralHelper.getCalendars(deleteAllActivity.this, list_spinner_choose_calendar, m_calendars);
        list_spinner_choose_calendar = allUserCalendars.get_list_spinner_choose_calendar();
        m_calendars = allUserCalendars.get_m_calendars();

        // Spinner Drop down elements
        ArrayAdapter<StringWithTag> adapter_choose_calendar = new ArrayAdapter<StringWithTag>(getApplicationContext(), R.layout.spinner_style, list_spinner_choose_calendar);
        adapter_choose_calendar.setDropDownViewResource(R.layout.spinner_style);
        spinner_choose_calendar.setAdapter(adapter_choose_calendar);
        // Index 0 preselects the first calendar, so a calendar id is always available when the
        // user confirms.
        spinner_choose_calendar.setSelection(0);
		
		StartTracker();
		
	    // onOptionsItemSelected hands this manager to MenuHelper, so it must be set before any
	    // menu item can be chosen.
	    mFragmentManager = getFragmentManager();			
	}	

	/**
	 * Takes a View so it can serve as the delete button's click handler; it only builds and shows
	 * the confirmation dialog, and nothing is removed until the positive button is pressed.
	 */
	public void deleteAll(View v) {
		    	
        ContextThemeWrapper ctw = new ContextThemeWrapper( this, R.style.CustomDialogTheme);
    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctw);
    	
    	alertDialog.setTitle(getString(R.string.deleteEvents_Title));
    	alertDialog.setMessage(getString(R.string.deleteEvents_text));
    	  	
    	//On pressing confirm button
    	alertDialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int which) {
			    // delete_events_progress returns as soon as its thread starts, so the dialog is
			    // dismissed while the work continues in the background.
			    delete_events_progress();
	    		dialog.dismiss(); 	
	    	}
    	});
    	
    	//On pressing cancel button
        alertDialog.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
          	  dialog.cancel(); //cancel the dialog box (do nothing)
            }
        });
    	
    	//Showing Alert Message
    	alertDialog.show();   	
	}

    public void delete_events_progress() {
        // create a progress bar while deleting events
        progress = ProgressDialog.show(deleteAllActivity.this,
                getString(R.string.deleteEvents_Title), getString(R.string.deleteEvents_body),
                true);
        // Inside the anonymous Runnable, "this" refers to the Runnable, so the activity is
        // captured here for the helper call.
        final deleteAllActivity deleteActivity = this;

        // delete all the events - perform the process on a separate thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int calendarId = GeneralHelper.getCalendarId(spinner_choose_calendar);

                    GeneralHelper.getAllEventsFromCalendar(deleteActivity, calendarId);

                } catch (final Exception e) {
                    // The failure is shown
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A Toast must be shown from the UI thread, so the exception text is
                            // posted back through runOnUiThread instead of being shown from the
                            // worker.
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Runs whether or not the call threw; the dialog is always dismissed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses the ProgressDialog stored in the field when
                        // delete_events_progress started.
                        progress.dismiss();
                    }
                });
            }
        }).start();

    }

	/**
	 * The screen name is set before the hit is built, so the screen view sent at the end carries
	 * "deleteAllActivity".
	 */
	private void StartTracker() {
		// Get tracker.
		Tracker t = ((Appliction)this.getApplication()).getTracker(Appliction.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName("deleteAllActivity");
				
		t.enableAdvertisingIdCollection(true);
		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());	
	}
	
    private void getOverflowMenu() {

        try {
           ViewConfiguration config = ViewConfiguration.get(this);
           // Uses reflection to clear the private static flag ViewConfiguration uses to report a
           // hardware menu key, so the system behaves as if none is present. Any reflection
           // failure falls into the catch block and is only printed.
           Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
           if(menuKeyField != null) {
               menuKeyField.setAccessible(true);
               menuKeyField.setBoolean(config, false);
           }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }	
     
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
	    // Pro installs get the main_pro menu; all others get main. This relies on onCreate having
	    // set isProInstalled first.
	    if (isProInstalled)
			getMenuInflater().inflate(R.menu.main_pro, menu);
		else
			getMenuInflater().inflate(R.menu.main, menu);
		
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Menu handling is delegated to MenuHelper, which receives this activity and the
		// FragmentManager stored in onCreate.
		MenuHelper menu_3dots = new MenuHelper();
		return menu_3dots.onOptionsItemSelected_menu(item, this, mFragmentManager);				
    }    
}
