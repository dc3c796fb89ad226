package com.talbero.HebrewCalendarBasic;

import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

/**
 * zmanim's formatter with the day, the year and the month without the Adar I/II mark.
 */
public class HebrewDateFormatter extends com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter {

	// Hebrew numerals in Hebrew format, else digits
	public String formatday(int day) {
		return isHebrewFormat() ? formatHebrewNumber(day) : String.valueOf(day);
	}

	public String formatYear(int year) {
		return isHebrewFormat() ? formatHebrewNumber(year) : String.valueOf(year);
	}

	/**
	 * Adar I and Adar II are both shown as Adar.
	 */
	public String formatMonth_withoutAdar(JewishDate jewishDate) {
		if (jewishDate.getJewishMonth() == JewishDate.ADAR || jewishDate.getJewishMonth() == JewishDate.ADAR_II) {
			JewishDate adar = new JewishDate(5785, JewishDate.ADAR, 1); // a common year: plain Adar
			return formatMonth(adar);
		}
		return formatMonth(jewishDate);
	}
}
