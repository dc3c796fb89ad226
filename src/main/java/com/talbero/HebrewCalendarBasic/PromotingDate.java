/*
 * Holds a month, a year and a Repeat_type value as public mutable fields.
 */
package com.talbero.HebrewCalendarBasic;

public class PromotingDate {

	public int month, year, Repeat_type;

	public PromotingDate( int _month, int _year, int _Repeat_type) {
		this.month = _month;
		this.year = _year;
		this.Repeat_type = _Repeat_type;
	}

}
