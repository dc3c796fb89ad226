/*
 * Bundles an event id with its details layout and two click flags, which the two-argument
 * constructor sets to false.
 */
package com.talbero.HebrewCalendarBasic;

import android.widget.LinearLayout;

public class ManageEventTag {
	
	public LinearLayout detailsLayout;
	public Boolean isClicked;
	public Boolean isEverClicked;
	public int eventId;
	
	public ManageEventTag(LinearLayout _detailsLayout, int _eventId) {
		detailsLayout = _detailsLayout;
		isClicked = false;
		isEverClicked = false;
		eventId = _eventId;
	}
	
	/**
	 * Leaves every field unset, so both Boolean flags and the layout stay null until assigned.
	 */
	public ManageEventTag() {
		
	}

}
