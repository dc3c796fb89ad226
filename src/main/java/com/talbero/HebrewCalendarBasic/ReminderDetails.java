/*
 * Bundles the views that make up one reminder row with the chosen reminder time and an active
 * flag, so callers can pass one row around as a unit. The views are two spinners, three
 * checkboxes, two text views and their LinearLayout.
 */
package com.talbero.HebrewCalendarBasic;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class ReminderDetails {

	public TextView TV_notification, TV_mail;
	
	public CheckBox App_notificationOn;

	public Spinner time;

	public Spinner hour;

	public int choosen_reminder_time;

	public CheckBox notificationOn;

	public CheckBox mailOn;

	public LinearLayout layout;

	public boolean active;

	public ReminderDetails(Spinner _time, Spinner _hour, CheckBox _App_notificationOn, CheckBox _notificationOn, CheckBox _mailOn,
			LinearLayout _layout, int _choosen_reminder_time, TextView _TV_notification, TextView _TV_mail) {

		this.time = _time;
		this.hour = _hour;
		this.notificationOn = _notificationOn;
		this.mailOn = _mailOn;
		this.layout = _layout;
		// Every new row starts active, and only setActive changes the flag afterwards.
		this.active = true;
		this.choosen_reminder_time = _choosen_reminder_time;
		
		this.App_notificationOn = _App_notificationOn;
		TV_notification = _TV_notification;
		TV_mail = _TV_mail;
	}

	public void setActive(boolean _active) {
		this.active = _active;

	}

}
