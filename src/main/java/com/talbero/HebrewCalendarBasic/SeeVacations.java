/*
 * Shows the vacations layout under the vacations app title. onCreate reads the pro-install flag
 * and the language from GeneralHelper, sends a screen view to the app tracker, forces the overflow
 * menu, sets the content view and starts an ad. The pro flag read there later picks which menu
 * resource onCreateOptionsMenu inflates. Item selection is handed to MenuHelper together with this
 * activity's fragment manager.
 */
package com.talbero.HebrewCalendarBasic;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;

public class SeeVacations extends Activity {
	Boolean isProInstalled;
	DatabaseHandler db;
	String lang;
	FragmentManager mFragmentManager;
	boolean appInstall_VacationsCalendar;

	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.app_name_vacations_app));

		// onCreateOptionsMenu branches on this value, so it is read only after onCreate has set it
		// here.
		isProInstalled = GeneralHelper.isProInstalled(this);
		lang = GeneralHelper.getLangFromSettings(this);
		mFragmentManager = getFragmentManager();

		// get Tracker
		StartTracker();

		// init menu
		getOverflowMenu();

		// SET THE CONTENT VIEW

		setContentView(R.layout.activity_see_vacations);

		GeneralHelper.StartAd(this, interstitial, R.layout.activity_see_vacations);

	}

	// TRACKER

	private void StartTracker() {
		// Get tracker.
		Tracker t = ((Appliction) this.getApplication()).getTracker(Appliction.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName("SeeVacationsActivity");

		t.enableAdvertisingIdCollection(true);

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	// forces the overflow menu even on devices with a hardware menu key
	private void getOverflowMenu() {

		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Sets the private sHasPermanentMenuKey field to false through reflection. If the
			// field is absent on a platform version, the exception is only printed and onCreate
			// carries on.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (isProInstalled) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.main_pro, menu);
		} else {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.main, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		MenuHelper menu_help = new MenuHelper();
		// A fresh MenuHelper is made for each selection, and its boolean result goes straight back
		// to the framework.
		return menu_help.onOptionsItemSelected_menu(item, this, mFragmentManager);
	}

}
