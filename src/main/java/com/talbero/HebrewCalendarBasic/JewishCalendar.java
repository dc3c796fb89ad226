package com.talbero.HebrewCalendarBasic;

/**
 * The app's calendar day: a JewishDate that starts on today.
 */
public class JewishCalendar extends JewishDate {

	public JewishCalendar() {
		super();
	}

	public JewishCalendar(int jewishYear, int jewishMonth, int jewishDayOfMonth) {
		super(jewishYear, jewishMonth, jewishDayOfMonth);
	}
}
