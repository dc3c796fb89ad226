/*
 * Robolectric tests of the date converter, opened from the main screen's button after the display
 * language preference is set. They convert a Gregorian date to Hebrew with a DatePicker, and a
 * Hebrew date to Gregorian with three NumberPickers, in English and Hebrew. They also check that
 * dates which do not exist show the missing-month error instead of a result.
 */
package com.talbero.HebrewCalendarBasic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConvertingDateTest {

	// the main screen's button opens the converter
	private Activity open(String lang) {
		// commit() writes synchronously, so the language is set before the activities below are
		// created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("default_language", lang).commit();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.string.convert_date);
		return Robolectric.buildActivity(ConvertingDate.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private void click(Activity a, int textId) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches text that contains the string, ignoring case, and only the
		// first match is clicked.
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(textId), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private String hebToGre(Activity a, int day, int monthIndex, int year) {
		((NumberPicker) a.findViewById(R.id.picker_heb_day)).setValue(day);
		((NumberPicker) a.findViewById(R.id.picker_heb_month)).setValue(monthIndex);
		((NumberPicker) a.findViewById(R.id.picker_heb_year)).setValue(year);
		click(a, R.string.convert_heb_to_gre);
		return ((TextView) a.findViewById(R.id.tv_heb_to_gre_result)).getText().toString();
	}

	@Test
	public void gregorianToHebrew() {
		// DatePicker months are 0-based, so (2026, 8, 21) is 21 September 2026.
		String[][] cases = { { "en", "10 Tishrei 5787" }, { "iw", "י׳ תשרי תשפ״ז" } };
		for (String[] c : cases) {
			Activity a = open(c[0]);
			((DatePicker) a.findViewById(R.id.datePicker_gre)).updateDate(2026, 8, 21);
			click(a, R.string.convert_gre_to_heb);
			assertEquals(c[1], ((TextView) a.findViewById(R.id.tv_gre_to_heb_result)).getText().toString());
		}
	}

	@Test
	public void hebrewToGregorian() {
		// month index 0 is Tishrei, 6 is Adar II
		assertEquals("21 September 2026", hebToGre(open("en"), 10, 0, 5787));
		assertEquals("10 במרץ 2027", hebToGre(open("iw"), 1, 6, 5787));
	}

	@Test
	public void missingDateShowsError() {
		Activity a = open("en");
		String error = a.getString(R.string.error_day_at_Missing_Month);
		// The same error text fills the result view for both impossible dates: day 30 of a month
		// with only 29 days, and Adar II in a year that has none.
		assertEquals(error, hebToGre(a, 30, 1, 5786)); // Cheshvan 5786 has 29 days
		assertEquals(error, hebToGre(a, 1, 6, 5786)); // 5786 has no Adar II
	}
}
