/*
 * Holds one occurrence of a stored event as plain fields with getters and setters: the id of its
 * parent event, its Gregorian and Hebrew day, month and year, a holiday title and a time value.
 * Ids and the time are longs, and the date parts are ints. The constructor with an id is for rows
 * already stored. The other constructor leaves _id at 0 until setID is called.
 */
package com.talbero.HebrewCalendarBasic;

/**
 * Row model for one occurrence of an event in events_list_items: its calendar event id and its dates.
 */
public class Event_list_item {

	long _id;
	/**
	 * The _id of the Event_db row this occurrence belongs to, which links the occurrence to its
	 * event.
	 */
	long _id_event_db;
	long _event_shows;
	/**
	 * The date is kept twice, Gregorian and Hebrew, each as separate day, month and year ints.
	 * Nothing in this class keeps the two in agreement.
	 */
	int _gre_date_day;
	int _gre_date_month;
	int _gre_date_year;
	int _heb_date_day;
	int _heb_date_month;
	int _heb_date_year;
	String _Holiday_title;
	/**
	 * Kept as a long beside the separate date fields and set only through the constructors or its
	 * setter.
	 */
	long _TimeOfEventInMillis;

	// Empty constructor
	public Event_list_item() {

	}

	// constructor
	public Event_list_item(long id, long id_event_db, long event_shows, int gre_date_day, int gre_date_month, int gre_date_year, int heb_date_day, int heb_date_month, int heb_date_year, String Holiday_title, long TimeOfEventInMillis) {
		// Used for a row read back with its id, so every column is set.
		this._id = id;
		this._id_event_db = id_event_db;
		this._event_shows = event_shows;
		this._gre_date_day = gre_date_day;
		this._gre_date_month = gre_date_month;
		this._gre_date_year = gre_date_year;
		this._heb_date_day = heb_date_day;
		this._heb_date_month = heb_date_month;
		this._heb_date_year = heb_date_year;
		this._Holiday_title = Holiday_title;
		this._TimeOfEventInMillis = TimeOfEventInMillis;
	}

	// constructor
	public Event_list_item(long id_event_db, long event_shows, int gre_date_day, int gre_date_month, int gre_date_year, int heb_date_day, int heb_date_month, int heb_date_year, String Holiday_title, long TimeOfEventInMillis) {
		// Used for a new row, which has no id yet, so _id stays 0 until setID.
		this._id_event_db = id_event_db;
		this._event_shows = event_shows;
		this._gre_date_day = gre_date_day;
		this._gre_date_month = gre_date_month;
		this._gre_date_year = gre_date_year;
		this._heb_date_day = heb_date_day;
		this._heb_date_month = heb_date_month;
		this._heb_date_year = heb_date_year;
		this._Holiday_title = Holiday_title;
		this._TimeOfEventInMillis = TimeOfEventInMillis;
	}

	// getting ID
	public long getID() {
		return this._id;
	}

	// setting id
	public void setID(long id) {
		this._id = id;
	}

	public long get_id_event_db() {
		return this._id_event_db;
	}

	public void set_id_event_db(long id_event_db) {
		this._id_event_db = id_event_db;
	}

	public long get_event_shows() {
		return this._event_shows;
	}

	public void set_event_shows(long event_shows) {
		this._event_shows = event_shows;
	}

	public int get_gre_date_day() {
		return this._gre_date_day;
	}

	public void set_gre_date_day(int gre_date_day) {
		this._gre_date_day = gre_date_day;
	}

	public int get_gre_date_month() {
		return this._gre_date_month;
	}

	public void set_gre_date_month(int gre_date_month) {
		this._gre_date_month = gre_date_month;
	}

	public int get_gre_date_year() {
		return this._gre_date_year;
	}

	public void set_gre_date_year(int gre_date_year) {
		this._gre_date_year = gre_date_year;
	}

	public int get_heb_date_day() {
		return this._heb_date_day;
	}

	public void set_heb_date_day(int heb_date_day) {
		this._heb_date_day = heb_date_day;
	}

	public int get_heb_date_month() {
		return this._heb_date_month;
	}

	public void set_heb_date_month(int heb_date_month) {
		this._heb_date_month = heb_date_month;
	}

	public int get_heb_date_year() {
		return this._heb_date_year;
	}

	public void set_heb_date_year(int heb_date_year) {
		this._heb_date_year = heb_date_year;
	}

	public String get_Holiday_title() {
		return this._Holiday_title;
	}

	public void set_Holiday_title(String Holiday_title) {
		this._Holiday_title = Holiday_title;
	}

	public long get_TimeOfEventInMillis() {
		return this._TimeOfEventInMillis;
	}

	public void set_TimeOfEventInMillis(long TimeOfEventInMillis) {
		this._TimeOfEventInMillis = TimeOfEventInMillis;
	}
}
