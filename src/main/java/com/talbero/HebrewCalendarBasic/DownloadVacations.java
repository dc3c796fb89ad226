/*
 * Shows a form with audience, sector and calendar. On the button it builds the vacation list for
 * the next Hebrew year and passes it, with a title and the chosen calendar, to
 * ConvertSystem.add_batch. onCreate sets the language, title and layout, starts the ad and the
 * screen-view hit, then fills the three spinners. onStart and onStop report the activity to
 * analytics. The ten-event limit is checked before any list is built.
 */
package com.talbero.HebrewCalendarBasic;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

/**
 * Stores the vacation days of the coming Hebrew year for one audience and sector as a batch
 * (hebrew_month -2), in the chosen calendar or without sync.
 */
public class DownloadVacations extends ActionBarActivity {

	private InterstitialAd interstitial;
	Spinner spinner_audience, spinner_sector, spinner_choose_calendar;
	Boolean isProInstalled;
	FragmentManager mFragmentManager;
	String lang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the language is set before setContentView so the layout inflates in it
		lang = GeneralHelper.setLangFromSettings(this);
		// The same code can run as the vacations app, and only its package name switches the
		// title.
		if (getApplicationContext().getPackageName().equals("com.talbero.VacationsCalendar")) {
			setTitle(getString(R.string.app_name_vacations_app));
		}
		setContentView(R.layout.activity_download_vacations);
		isProInstalled = GeneralHelper.isProInstalled(this);
		GeneralHelper.StartAd(this, interstitial, R.layout.activity_download_vacations);
		mFragmentManager = getFragmentManager();

		// One screen-view hit is sent each time the activity is created.
		Tracker t = ((Appliction) getApplication()).getTracker(Appliction.TrackerName.APP_TRACKER);
		t.setScreenName("DownloadVacations");
		t.send(new HitBuilders.ScreenViewBuilder().build());

		spinner_audience = (Spinner) findViewById(R.id.spinner_vacation_audience);
		// The audience and sector spinners take their text from array resources.
		// button_downloadVacations maps their positions onto enum values, so each array must list
		// its items in its enum's order.
		spinner_audience.setAdapter(ArrayAdapter.createFromResource(this, R.array.vacation_audiences, R.layout.spinner_style));
		spinner_sector = (Spinner) findViewById(R.id.spinner_vacation_sector);
		spinner_sector.setAdapter(ArrayAdapter.createFromResource(this, R.array.vacation_sectors, R.layout.spinner_style));

		spinner_choose_calendar = (Spinner) findViewById(R.id.spinner_choose_calendar);
		// The last item is "without sync" with tag -1, so getCalendarId returns -1 when it is
		// chosen.
		GeneralHelper.setCalendarSpinnerWithNoSync(this, spinner_choose_calendar);
	}

	@Override
	public void onStart() {
		super.onStart();
		// reportActivityStart and reportActivityStop are paired across onStart and onStop so
		// analytics sees when the screen is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	public void button_downloadVacations(View view) {
		// Without the pro app, no more than ten events can be stored.
		if (GeneralHelper.checkNumberOfEvents(this) > 9 && !isProInstalled) {
			GeneralHelper.block_more_than_ten_events(this);
			return;
		}
		// For example, during 5785 the vacation days of 5786 are built.
		int year = new JewishCalendar().getJewishYear() + 1;
		boolean hebrewFormat = lang.equalsIgnoreCase("iw");
		HebrewDateFormatter hdf = new HebrewDateFormatter();
		hdf.setHebrewFormat(hebrewFormat);
		List<BuiltInEvent> days = BuiltInEvent.getVacations(year,
				BuiltInEvent.Vacation.values()[spinner_audience.getSelectedItemPosition()],
				BuiltInEvent.Migzar.values()[spinner_sector.getSelectedItemPosition()], hebrewFormat);
		// The batch title is filled with the selected audience text and the year formatted in the
		// chosen language.
		String title = getString(R.string.vacations_batch_title, spinner_audience.getSelectedItem(), hdf.formatYear(year));
		StringWithTag calendar = (StringWithTag) spinner_choose_calendar.getSelectedItem();
		new ConvertSystem(this).add_batch(this, -2, title, days, GeneralHelper.getCalendarId(spinner_choose_calendar), calendar.ownerAccount);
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
