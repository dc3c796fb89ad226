package com.talbero.HebrewCalendarBasic;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Converts a Gregorian date to its Hebrew date and a Hebrew date (day, month, year) to its
 * Gregorian date.
 */
public class ConvertingDate extends ActionBarActivity {

	private InterstitialAd interstitial;
	Boolean isProInstalled;
	String lang;
	FragmentManager mFragmentManager;
	DatePicker datePicker_gre;
	NumberPicker picker_heb_day, picker_heb_month, picker_heb_year;
	HebrewDateFormatter hdf = new HebrewDateFormatter();
	// zmanim's months in the order of the Hebrew year, Tishrei first
	int[] hebMonths = { 7, 8, 9, 10, 11, 12, 13, 1, 2, 3, 4, 5, 6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_converting_date);

		isProInstalled = GeneralHelper.isProInstalled(this);
		lang = GeneralHelper.getLangFromSettings(this);
		GeneralHelper.StartAd(this, interstitial, R.layout.activity_converting_date);
		StartTracker();
		mFragmentManager = getFragmentManager();

		datePicker_gre = (DatePicker) findViewById(R.id.datePicker_gre);

		hdf.setHebrewFormat(lang.equalsIgnoreCase("iw"));
		String[] monthNames = new String[hebMonths.length];
		for (int i = 0; i < hebMonths.length; i++) {
			// a leap year, so that month 13 is Adar II; month 12 is shown as Adar
			JewishDate month = new JewishDate(5784, hebMonths[i], 1);
			monthNames[i] = hebMonths[i] == JewishDate.ADAR ? hdf.formatMonth_withoutAdar(month) : hdf.formatMonth(month);
		}

		JewishDate today = new JewishDate();
		picker_heb_day = (NumberPicker) findViewById(R.id.picker_heb_day);
		picker_heb_day.setMinValue(1);
		picker_heb_day.setMaxValue(30);
		picker_heb_day.setValue(today.getJewishDayOfMonth());
		picker_heb_month = (NumberPicker) findViewById(R.id.picker_heb_month);
		picker_heb_month.setMinValue(0);
		picker_heb_month.setMaxValue(hebMonths.length - 1);
		picker_heb_month.setDisplayedValues(monthNames);
		for (int i = 0; i < hebMonths.length; i++)
			if (hebMonths[i] == today.getJewishMonth())
				picker_heb_month.setValue(i);
		picker_heb_year = (NumberPicker) findViewById(R.id.picker_heb_year);
		picker_heb_year.setMinValue(5660);
		picker_heb_year.setMaxValue(5860);
		picker_heb_year.setValue(today.getJewishYear());
	}

	private void StartTracker() {
		Tracker t = ((Appliction) getApplication()).getTracker(Appliction.TrackerName.APP_TRACKER);
		t.setScreenName("ConvertingDate");
		t.enableAdvertisingIdCollection(true);
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	// the Gregorian date of the picker as a Hebrew date
	public void convertGreToHeb(View view) {
		JewishDate jewishDate = new JewishDate();
		jewishDate.setGregorianDate(datePicker_gre.getYear(), datePicker_gre.getMonth(), datePicker_gre.getDayOfMonth());
		TextView tv_result = (TextView) findViewById(R.id.tv_gre_to_heb_result);
		tv_result.setText(hdf.formatday(jewishDate.getJewishDayOfMonth()) + " " + hdf.formatMonth(jewishDate) + " "
				+ hdf.formatYear(jewishDate.getJewishYear()));
	}

	// the chosen Hebrew date as a Gregorian date, or an error when that date does not exist
	public void convertHebToGre(View view) {
		int day = picker_heb_day.getValue();
		TextView tv_result = (TextView) findViewById(R.id.tv_heb_to_gre_result);
		try {
			// zmanim throws for Adar II in a common year and moves day 30 of a 29-day month to 29
			JewishDate jewishDate = new JewishDate(picker_heb_year.getValue(), hebMonths[picker_heb_month.getValue()], day);
			if (jewishDate.getJewishDayOfMonth() != day)
				throw new IllegalArgumentException();
			int greDay = jewishDate.getGregorianDayOfMonth(), greMonth = jewishDate.getGregorianMonth() + 1, greYear = jewishDate.getGregorianYear();
			if (lang.equalsIgnoreCase("iw"))
				tv_result.setText(GeneralHelper.getGreHebrewFormat(greDay, greMonth, greYear));
			else
				tv_result.setText(GeneralHelper.getGreEnglishFormat(greDay, greMonth, greYear));
		}
		catch (IllegalArgumentException e) {
			tv_result.setText(R.string.error_day_at_Missing_Month);
		}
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
