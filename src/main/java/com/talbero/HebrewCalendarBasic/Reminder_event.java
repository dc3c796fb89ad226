/*
 * Holds one reminder tied to an event: its own id, the id of its event, a tag, time and hour
 * values, and three int settings for mail, notification and app notification. The fields are
 * package-private and are also reached through getter and setter pairs, which read and write them
 * with no checks.
 */
package com.talbero.HebrewCalendarBasic;

public class Reminder_event {

	/**
	 * Stays 0 when the constructor without an id is used, until setID assigns one.
	 */
	long _id;
	long _id_event_db;
	int _reminder_tag;
	int _reminder_time;
	int _reminder_hour;
	int _reminder_type_mail;
	int _reminder_type_notification;
	/**
	 * The three type fields are ints, not booleans, and the class places no range on them.
	 */
	int _reminder_type_App_notification;

	// Empty constructor
	public Reminder_event() {

	}

	// constructor
	public Reminder_event(long id, long id_event_db, int reminder_tag, int reminder_time, int reminder_hour,
			int reminder_type_mail, int reminder_type_notification, int reminder_type_App_notification) {
		this._id = id;
		this._id_event_db = id_event_db;
		this._reminder_tag = reminder_tag;
		this._reminder_time = reminder_time;
		this._reminder_hour = reminder_hour;
		this._reminder_type_mail = reminder_type_mail;
		this._reminder_type_notification = reminder_type_notification;
		this._reminder_type_App_notification = reminder_type_App_notification;

	}

	// constructor
	public Reminder_event(long id_event_db, int reminder_tag, int reminder_time, int reminder_hour,
			int reminder_type_mail, int reminder_type_notification, int reminder_type_App_notification) {
		// Same as the full constructor except for _id, which keeps its default 0.
		this._id_event_db = id_event_db;
		this._reminder_tag = reminder_tag;
		this._reminder_time = reminder_time;
		this._reminder_hour = reminder_hour;
		this._reminder_type_mail = reminder_type_mail;
		this._reminder_type_notification = reminder_type_notification;
		this._reminder_type_App_notification = reminder_type_App_notification;

	}

	// getting ID
	public long getID() {
		return this._id;
	}

	// setting id
	public void setID(long id) {
		this._id = id;
	}

	// getting event id
	public long get_id_event_db() {
		return _id_event_db;
	}

	// setting event id
	public void set_id_event_db(long id) {
		this._id_event_db = id;
	}

	public int get_reminder_tag() {
		return this._reminder_tag;
	}

	public void set_reminder_tag(int reminder_tag) {
		this._reminder_tag = reminder_tag;
	}

	/**
	 * Returns the stored value as given; the meaning of time and hour is set by callers, not here.
	 */
	public int get_reminder_time() {
		return this._reminder_time;
	}

	public void set_reminder_time(int _reminder_time) {
		this._reminder_time = _reminder_time;
	}

	public int get_reminder_hour() {
		return _reminder_hour;
	}

	public void set_reminder_hour(int _reminder_hour) {
		this._reminder_hour = _reminder_hour;
	}

	public int get_reminder_type_mail() {
		return _reminder_type_mail;
	}

	public void set_reminder_type_mail(int _reminder_type_mail) {
		this._reminder_type_mail = _reminder_type_mail;
	}

	public int get_reminder_type_notification() {
		return _reminder_type_notification;
	}

	public void set_reminder_type_notification(int _reminder_type_notification) {
		this._reminder_type_notification = _reminder_type_notification;
	}
	
	public int get_reminder_type_App_notification() {
		return this._reminder_type_App_notification;
	}

	public void set_reminder_type_App_notification(int _reminder_type_App_notification) {
		this._reminder_type_App_notification = _reminder_type_App_notification;
	}

}
