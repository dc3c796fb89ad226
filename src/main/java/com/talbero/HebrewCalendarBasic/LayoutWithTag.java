/*
 * Pairs a LinearLayout with an integer tag, which the constructor also applies as the layout's
 * view id.
 */
package com.talbero.HebrewCalendarBasic;

import android.widget.LinearLayout;

public class LayoutWithTag {
	public
		LinearLayout LinearLayout;
	public
		int event_id;
	public
		int tag;
	public LayoutWithTag(LinearLayout _LinearLayout, int _tag){
		LinearLayout = _LinearLayout;
		tag =  _tag;
		LinearLayout.setId(tag);
	}
	
	public void getEventId(){
		LinearLayout.getId();
	}
	
}
