/*
 * Fills every placed 2x1 widget of this provider with today's Hebrew date on one line, and makes a
 * tap open Adding_event. The saved language is applied first; when it is "iw", the
 * HebrewDateFormatter is switched to Hebrew output. GeneralHelper.checkSunset then decides whether
 * forward() is called on the JewishCalendar, and this happens before any text is built. Each
 * widget instance gets its own RemoteViews with the same text and click action.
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

public class TodayDateWidget2x1 extends AppWidgetProvider{

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String lang = GeneralHelper.setLangFromSettings(context); //get the language from shared preference and set it as the app language
		
		HebrewDateFormatter hdf = new HebrewDateFormatter();
		
		if (lang.equalsIgnoreCase("iw"))
			hdf.setHebrewFormat(true);
		
		JewishCalendar todayHebrewDate = new JewishCalendar();
		if (GeneralHelper.checkSunset(context, prefs, todayHebrewDate))
			todayHebrewDate.forward();
		
        ComponentName theWidget = new ComponentName(context, TodayDateWidget2x1.class);
        // The ids come from this provider's component, not from the appWidgetIds argument, so each
        // update refreshes every instance of this widget.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(theWidget);
        
        for (int widgetId : allWidgetIds) 
        {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.widget_layout_2x1);
            
            // Day, month and year are joined by single spaces into the single text view this
            // layout shows.
            String currentDate = String.format("%s %s %s", hdf.formatday(todayHebrewDate.getJewishDayOfMonth()), hdf.formatMonth(todayHebrewDate), hdf.formatYear(todayHebrewDate.getJewishYear()));
            remoteViews.setTextViewText(R.id.widgetDate, currentDate);
   
            //setting an action to the widget:
            Intent intent = new Intent(context, Adding_event.class);
            intent.putExtra("Uniqid","From_widget");
            intent.putExtra("Event_id",1);
            intent.putExtra("Widget","2x1");        
            // Request code 3 differs from the 2x2 widget's code 2. Android ignores extras when it
            // matches PendingIntents, so a shared code would let one widget's FLAG_CANCEL_CURRENT
            // cancel the other's intent and its "Widget" extra.
            PendingIntent pending = PendingIntent.getActivity(context, 3, intent,PendingIntent.FLAG_CANCEL_CURRENT);
        	
            remoteViews.setOnClickPendingIntent(R.id.layout2x1, pending);        
            
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

}
