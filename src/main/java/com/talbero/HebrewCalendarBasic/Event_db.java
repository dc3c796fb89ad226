/*
 * Holds the columns of one stored event as plain fields with getters and setters and no checks, so
 * any value is kept as given. The constructor with an id is for rows already stored. The one
 * without an id leaves _id at 0 until setID is called. When an event is edited, the form reads
 * these values back into its fields: a -1 calendar id leaves sync unchecked, and a -1 start number
 * leaves the numbering field empty.
 */
package com.talbero.HebrewCalendarBasic;

/**
 * Row model for one event of events_main: its Hebrew day and month, repeat, calendar and time of adding.
 */
public class Event_db {

	int _id;
	/**
	 * This is how many occurrences to create. When an edit lowers it, the form deletes the
	 * difference, taking the latest occurrences first.
	 */
	int _number_of_instances;
	int _hebrew_day;
	/**
	 * The Hebrew month uses zmanim's numbering, Nisan 1 to Adar II 13. The form uses 0 when no
	 * month is chosen, and a vacation batch passes -2.
	 */
	int _hebrew_month;
	String _title;
	/**
	 * -1 means the event is not synced with a device calendar. Otherwise this holds the calendar's
	 * id, taken from the spinner tag.
	 */
	int _calendar_id;
	/**
	 * 1 repeats yearly and 2 repeats monthly, as promotingMonthYearForNextShow reads it.
	 */
	int _Repeat_type;
	String _description;
	/**
	 * -1 when the titles carry no "(n)" number.
	 */
	int _Start_from_num;
	int _Start_year;
	int _icon;
	int _Stop_year;
	String _ownerAccount;
	long _add_event_time;

	// Empty constructor
	public Event_db() {

	}

	// constructor
	public Event_db(int id, int number_of_instances, int hebrew_day, int hebrew_month, String title, int calendar_id, int Repeat_type, String description, int Start_from_num, int Start_year, int icon, int Stop_year, String ownerAccount, long add_event_time) {
		// Used for a row read back with its id, so every column is set.
		this._id = id;
		this._number_of_instances = number_of_instances;
		this._hebrew_day = hebrew_day;
		this._hebrew_month = hebrew_month;
		this._title = title;
		this._calendar_id = calendar_id;
		this._Repeat_type = Repeat_type;
		this._description = description;
		this._Start_from_num = Start_from_num;
		this._Start_year = Start_year;
		this._icon = icon;
		this._Stop_year = Stop_year;
		this._ownerAccount = ownerAccount;
		this._add_event_time = add_event_time;
	}

	// constructor
	public Event_db(int number_of_instances, int hebrew_day, int hebrew_month, String title, int calendar_id, int Repeat_type, String description, int Start_from_num, int Start_year, int icon, int Stop_year, String ownerAccount, long add_event_time) {
		// Used for a new row, which has no id yet, so _id stays 0 until setID.
		this._number_of_instances = number_of_instances;
		this._hebrew_day = hebrew_day;
		this._hebrew_month = hebrew_month;
		this._title = title;
		this._calendar_id = calendar_id;
		this._Repeat_type = Repeat_type;
		this._description = description;
		this._Start_from_num = Start_from_num;
		this._Start_year = Start_year;
		this._icon = icon;
		this._Stop_year = Stop_year;
		this._ownerAccount = ownerAccount;
		this._add_event_time = add_event_time;
	}

	// getting ID
	public int getID() {
		return this._id;
	}

	// setting id
	public void setID(int id) {
		this._id = id;
	}

	public int get_number_of_instances() {
		return this._number_of_instances;
	}

	public void set_number_of_instances(int number_of_instances) {
		this._number_of_instances = number_of_instances;
	}

	public int get_hebrew_day() {
		return this._hebrew_day;
	}

	public void set_hebrew_day(int hebrew_day) {
		this._hebrew_day = hebrew_day;
	}

	public int get_hebrew_month() {
		return this._hebrew_month;
	}

	public void set_hebrew_month(int hebrew_month) {
		this._hebrew_month = hebrew_month;
	}

	public String get_title() {
		return this._title;
	}

	public void set_title(String title) {
		this._title = title;
	}

	public int get_calendar_id() {
		return this._calendar_id;
	}

	public void set_calendar_id(int calendar_id) {
		this._calendar_id = calendar_id;
	}

	public int get_Repeat_type() {
		return this._Repeat_type;
	}

	public void set_Repeat_type(int Repeat_type) {
		this._Repeat_type = Repeat_type;
	}

	public String get_description() {
		return this._description;
	}

	public void set_description(String description) {
		this._description = description;
	}

	public int get_Start_from_num() {
		return this._Start_from_num;
	}

	public void set_Start_from_num(int Start_from_num) {
		this._Start_from_num = Start_from_num;
	}

	public int get_Start_year() {
		return this._Start_year;
	}

	public void set_Start_year(int Start_year) {
		this._Start_year = Start_year;
	}

	public int get_icon() {
		return this._icon;
	}

	public void set_icon(int icon) {
		this._icon = icon;
	}

	public int get_Stop_year() {
		return this._Stop_year;
	}

	public void set_Stop_year(int Stop_year) {
		this._Stop_year = Stop_year;
	}

	public String get_ownerAccount() {
		return this._ownerAccount;
	}

	public void set_ownerAccount(String ownerAccount) {
		this._ownerAccount = ownerAccount;
	}

	public long get_add_event_time() {
		return this._add_event_time;
	}

	public void set_add_event_time(long add_event_time) {
		this._add_event_time = add_event_time;
	}
}
