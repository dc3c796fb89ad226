package com.talbero.HebrewCalendarBasic;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The app's Hebrew date: zmanim's JewishDate with the Gregorian day as a Date and a one-day forward.
 */
public class JewishDate extends com.kosherjava.zmanim.hebrewcalendar.JewishDate {

	public JewishDate() {
		super();
	}

	public JewishDate(int jewishYear, int jewishMonth, int jewishDayOfMonth) {
		super(jewishYear, jewishMonth, jewishDayOfMonth);
	}

	/**
	 * The Gregorian day of this date at 00:00 local time.
	 */
	public Date getTime() {
		return new GregorianCalendar(getGregorianYear(), getGregorianMonth(), getGregorianDayOfMonth()).getTime();
	}

	// one day on
	public void forward() {
		forward(Calendar.DATE, 1);
	}
}
