/*
 * Turns an incoming broadcast into a start of MyAlarmService. It copies five extras from the
 * received intent onto the service intent under the same keys: title, Start_from_num,
 * hebrew_spinner_day, hebrew_spinner_month and id_event_at_db.
 */
package com.talbero.HebrewCalendarBasic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent service1 = new Intent(context.getApplicationContext(),MyAlarmService.class);
		
		// A missing key yields null for the string and 0 for each int, and those defaults are
		// passed on unchanged.
		String title = intent.getExtras().getString("title");
		int Start_from_num = intent.getExtras().getInt("Start_from_num");
		int hebrew_spinner_day = intent.getExtras().getInt("hebrew_spinner_day");
		int hebrew_spinner_month = intent.getExtras().getInt("hebrew_spinner_month");
		int id_event_at_db = intent.getExtras().getInt("id_event_at_db");

		service1.putExtra("title", title);
		service1.putExtra("Start_from_num", Start_from_num);
		service1.putExtra("hebrew_spinner_day", hebrew_spinner_day);
		service1.putExtra("hebrew_spinner_month", hebrew_spinner_month);
		service1.putExtra("id_event_at_db", id_event_at_db);

		 context.startService(service1);

	}
}
