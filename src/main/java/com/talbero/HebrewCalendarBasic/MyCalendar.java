package com.talbero.HebrewCalendarBasic;

/**
 * One calendar of the device: its name and its id as text; toString gives the name.
 */
public class MyCalendar {
	public String name;
	public String id;

	public MyCalendar(String _name, String _id) {
		name = _name;
		id = _id;
	}

	@Override
	public String toString() {
		return name;
	}
}
