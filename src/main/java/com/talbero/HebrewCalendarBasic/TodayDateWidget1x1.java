/*
 * Home-screen widget provider that shows today's Hebrew day of month in Hebrew letters, moved
 * ahead by one day after sunset, and opens Adding_event when tapped. The date is worked out once
 * per update and written to every placed instance of this widget.
 */
package com.talbero.HebrewCalendarBasic;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public class TodayDateWidget1x1 extends AppWidgetProvider {
	private static final String ACTION_CLICK = "ACTION_CLICK";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		GeneralHelper.setLangFromSettings(context);
		
		  // always hebrew format
		  HebrewDateFormatter hdf = new HebrewDateFormatter();
		    hdf.setHebrewFormat(true);
		   
		    
			// check if after sunset --> then add one day to the jewish date
			JewishCalendar todayHebrewDate = new JewishCalendar();
			boolean afterSunset = GeneralHelper.checkSunset(context,
					prefs, todayHebrewDate);

			// add one if after sunset
			if (afterSunset) {
			todayHebrewDate.forward();
			}

		
		
		// Get all ids
		ComponentName thisWidget = new ComponentName(context, TodayDateWidget1x1.class);
		// The ids come from the manager for this component rather than from the appWidgetIds
		// argument, so all instances are redrawn together.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		for (int widgetId : allWidgetIds) {

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_1x1);

	
			// Removes the geresh (׳) and gershayim (״) marks from the formatted day, leaving only
			// its letters.
			remoteViews.setTextViewText(R.id.widgetDay, hdf.formatday(todayHebrewDate
					.getJewishDayOfMonth()).replace("׳", "").replace("״", ""));

			// Register an onClickListener
			Intent intent = new Intent(context, Adding_event.class);
			
			// The same fixed extras go with the launch of Adding_event from every instance.
			intent.putExtra("Uniqid", "From_widget");
			intent.putExtra("Event_id", 1);
			intent.putExtra("Widget", "1x1");

			// Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that has
			// the same code, so the extras set just above are the ones delivered.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.layout1x1, pendingIntent);

			// Instruct the widget manager to update the widget
			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}


}
