/*
 * Hands every broadcast it receives, with its action string, to
 * GeneralHelper.CheckAndStartTodayDateNotificationService and does nothing else.
 */
package com.talbero.HebrewCalendarBasic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TodayDateNotificationReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
	{

		String action = intent.getAction();
		
		// start - service
		GeneralHelper.CheckAndStartTodayDateNotificationService(context,action);

	}
}
