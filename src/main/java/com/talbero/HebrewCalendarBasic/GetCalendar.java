/*
 * Bundles a list of spinner items with an array of MyCalendar objects as given to the constructor;
 * the getters return those same references, so callers share and can alter them.
 */
package com.talbero.HebrewCalendarBasic;

import java.util.List;

/**
 * The device's calendars as spinner items and as MyCalendar objects.
 */
public class GetCalendar {
	List<StringWithTag> list_spinner_choose_calendar;
	MyCalendar[] m_calendars;

	public GetCalendar(List<StringWithTag> _list_spinner_choose_calendar, MyCalendar[] _m_calendars) {
		list_spinner_choose_calendar = _list_spinner_choose_calendar;
		m_calendars = _m_calendars;
	}

	public List<StringWithTag> get_list_spinner_choose_calendar() {
		return list_spinner_choose_calendar;
	}

	public MyCalendar[] get_m_calendars() {
		return m_calendars;
	}
}
